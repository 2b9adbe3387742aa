// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common.users

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.Property

class ConnectableUser(val user: RdUserModel, val connected: Property<Boolean>)
