// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor

/**
 * Module-type rules per runtime; module info collection here ignores the descriptor and returns
 * empty lists.
 */
class RdLanguageSplitHelper(val moduleType: Companion.ModuleType) {
  fun collectModulesInfo(pluginDescriptor: IdeaPluginDescriptor): Companion.ModulesInfo = Companion.ModulesInfo(emptyList(), emptyList())

  companion object {
    enum class ModuleType { FE, BE, COMMON }

    enum class WhereItRuns(val allowedTypes: Set<ModuleType>) {
      FRONTEND(setOf(ModuleType.FE, ModuleType.COMMON)),
      BACKEND(setOf(ModuleType.BE, ModuleType.COMMON)),
      COMMON(setOf(ModuleType.FE, ModuleType.BE, ModuleType.COMMON)),
    }

    class ExtensionInfo(
      val epName: String,
      val whereItRuns: WhereItRuns,
      val allowedInCurrentRuntime: Boolean,
      val severity: String,
      val implementationList: List<String>,
    )

    class ModuleInfo(val moduleName: String, val type: ModuleType, val extensions: List<ExtensionInfo>)

    class ModulesInfo(val modules: List<ModuleInfo>, val missingMandatoryExtensions: List<ExtensionInfo>)
  }
}
