// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.hostStatus

import com.intellij.util.application

class UnattendedHostStatusData {
  @Volatile
  var httpLink: String? = null
    private set

  @Volatile
  var projectLink: String? = null
    private set

  fun setUnattendedLinks(httpLink: String?, projectLink: String?) {
    this.httpLink = httpLink
    this.projectLink = projectLink
  }

  companion object {
    @JvmStatic
    fun getInstance(): UnattendedHostStatusData = application.getService(UnattendedHostStatusData::class.java)
  }
}
