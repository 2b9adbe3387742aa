// Stand-in for the host platform, not part of the product.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

fun Project.moduleContext(element: Any?): Module? = null

fun Project.moduleContexts(elements: Array<out Any>): List<Module> = emptyList()
