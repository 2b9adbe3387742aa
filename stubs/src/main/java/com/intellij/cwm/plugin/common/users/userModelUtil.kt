// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common.users

import com.jetbrains.codeWithMe.model.RdUserModel

/** The stand-in holds no session roles, so no user counts as the host. */
val RdUserModel.isHost: Boolean
  get() = false
