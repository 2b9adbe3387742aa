// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse() {
  override fun toString(): String = "RdCefQueryFailure(errorCode=$errorCode, errorMessage=$errorMessage)"
}
