// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel

// No notification is shown here, and nobody answers a question, so onAccept is not run.
object UserNotifications {
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, onAccept: () -> Unit) {
  }

  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) {
  }
}
