// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.WeakHashMap

private val projectIds = WeakHashMap<Project, RdProjectId>()

fun Project.getOrCreateRdProjectId(): RdProjectId = synchronized(projectIds) {
  projectIds.getOrPut(this) { RdProjectId(projectIds.size + 1) }
}

val Project.rdProjectId: RdProjectId?
  get() = synchronized(projectIds) { projectIds[this] }
