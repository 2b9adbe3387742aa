// Stand-in for the host platform, not part of the product.
package com.intellij.platform.project

data class ProjectId(val serializedValue: String)
