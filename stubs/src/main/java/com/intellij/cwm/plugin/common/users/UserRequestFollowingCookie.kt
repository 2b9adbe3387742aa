// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common.users

/** Marks following requests made by this side while [using] runs its action. */
object UserRequestFollowingCookie {
  @Volatile
  var isLocalChange: Boolean = false
    private set

  fun using(action: () -> Unit) {
    val previous = isLocalChange
    isLocalChange = true
    try {
      action()
    }
    finally {
      isLocalChange = previous
    }
  }
}
