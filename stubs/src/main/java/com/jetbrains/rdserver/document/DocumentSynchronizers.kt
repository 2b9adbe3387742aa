// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.document

import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import java.util.concurrent.ConcurrentHashMap

class DocumentSynchronizers {
  private val synchronizers = ConcurrentHashMap<RdDocumentId, DocumentSynchronizer>()

  fun put(id: RdDocumentId, synchronizer: DocumentSynchronizer) {
    synchronizers[id] = synchronizer
  }

  operator fun get(id: RdDocumentId): DocumentSynchronizer? = synchronizers[id]
}
