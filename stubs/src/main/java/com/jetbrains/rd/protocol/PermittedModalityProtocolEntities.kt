// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.util.lifetime.Lifetime

class PermittedModalityProtocolEntities {
  @Suppress("UNUSED_PARAMETER")
  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modality: ModalityState) {
  }

  companion object {
    private val instance = PermittedModalityProtocolEntities()

    @JvmStatic
    fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
