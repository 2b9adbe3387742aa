package com.jetbrains.rdserver.options

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.ConfigurableGroupInfo
import com.jetbrains.codeWithMe.model.ConfigurableInfo

/**
 * The settings pages of [project] (with the application's own pages) for one remote settings session: each page gets
 * an id the client addresses it by, and the client is told the pages ([configurablesInfos]) and their groups
 * ([groupInfos]).
 */
internal class BackendConfigurablesStorage(project: Project?) {
  private val configurablesById = LinkedHashMap<String, Configurable>()

  val configurablesInfos: List<ConfigurableInfo>
  val groupInfos: List<ConfigurableGroupInfo>

  init {
    val infos = ArrayList<ConfigurableInfo>()
    val groups = ArrayList<ConfigurableGroupInfo>()
    ShowSettingsUtilImpl.getConfigurableGroups(project, true).forEachIndexed { index, group ->
      val groupId = index.toString()
      groups += ConfigurableGroupInfo(groupId, group.displayName)
      for (configurable in group.configurables) {
        val id = uniqueId(configurable.javaClass.name)
        configurablesById[id] = configurable
        infos += ConfigurableInfo(id, configurable.displayName ?: id, groupId)
      }
    }
    configurablesInfos = infos
    groupInfos = groups
  }

  val configurables: Array<Configurable>
    get() = configurablesById.values.toTypedArray()

  fun getConfigurable(id: String): Configurable? = configurablesById[id]

  // Two pages of one class get the ids "name" and "name#2".
  private fun uniqueId(name: String): String {
    var id = name
    var count = 1
    while (configurablesById.containsKey(id)) {
      id = name + "#" + ++count
    }
    return id
  }
}
