// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.WeakHashMap

private val projectLifetimes = WeakHashMap<Project, LifetimeDefinition>()

/** One lifetime per project; nothing here closes a project, so it does not end. */
val Project.lifetime: Lifetime
  get() = synchronized(projectLifetimes) { projectLifetimes.getOrPut(this) { LifetimeDefinition() } }
