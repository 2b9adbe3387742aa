// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lang

interface RdLanguageSplitRpc {
  suspend fun getModulesInfo(pluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo

  companion object {
    @Volatile
    var registered: RdLanguageSplitRpc? = null

    fun getInstance(): RdLanguageSplitRpc = registered ?: throw IllegalStateException("No RdLanguageSplitRpc is registered")
  }
}
