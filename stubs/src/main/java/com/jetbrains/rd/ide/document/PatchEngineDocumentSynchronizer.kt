// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ide.document


interface PatchEngineDocumentSynchronizer : DocumentSynchronizer {
  fun sendInitialTextChange()
}
