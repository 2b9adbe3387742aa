// Stand-in for the host platform, not part of the product.
package com.intellij.platform.project

import com.intellij.openapi.project.Project

fun Project.projectId(): ProjectId = ProjectId(name)
