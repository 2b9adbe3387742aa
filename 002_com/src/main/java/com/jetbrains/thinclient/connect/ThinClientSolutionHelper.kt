package com.jetbrains.thinclient.connect

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution
import java.util.concurrent.ConcurrentHashMap

// The host's solution model that the client session bound to each project
object ThinClientSolutionHelper {
  private val solutions = ConcurrentHashMap<Project, Solution>()

  fun getSolution(project: Project): Solution =
    solutions[project] ?: throw IllegalStateException("No solution is bound to $project")

  fun bind(project: Project, solution: Solution) {
    solutions[project] = solution
  }

  fun unbind(project: Project) {
    solutions.remove(project)
  }
}
