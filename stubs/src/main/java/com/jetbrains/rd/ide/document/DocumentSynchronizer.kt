// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document

interface DocumentSynchronizer {
  val document: Document
}
