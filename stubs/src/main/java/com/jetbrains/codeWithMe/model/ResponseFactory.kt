// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

interface ResponseFactory {
  fun <T : Any> createResponse(type: Class<T>, body: String): T

  companion object {
    // The host builds results with its generated lobby models; the stand-in has none.
    private val standIn = object : ResponseFactory {
      override fun <T : Any> createResponse(type: Class<T>, body: String): T =
        throw UnsupportedOperationException("Stand-in has no deserialiser for " + type.name)
    }

    @JvmStatic
    fun instance(): ResponseFactory = standIn
  }
}
