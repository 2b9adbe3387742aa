// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId

fun RdDocumentId.toSynchronizerOrNull(session: ClientAppSession): DocumentSynchronizer? =
  session.getService(DocumentSynchronizers::class.java)?.get(this)
