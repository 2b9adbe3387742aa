package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.util.lifetime

/**
 * The host's follow-me manager, created by the platform as the project's [FollowMeManager] service.
 * The host user is registered for as long as the project lives.
 */
class BackendFollowMeManager(private val project: Project) : FollowMeManager(project.lifetime) {
  init {
    initializeHostUser(project.lifetime)
  }

  override fun assertIsDispatchThread() {
    check(application.isDispatchThread) { "Access is allowed from the event dispatch thread only" }
  }

  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) {
    // Guests learn of the retarget through their session's user model; the host user is told here.
    if (who == ClientId.localId) {
      UserNotifications.showFollowingRetargetNotification(project, whomUser, getUser(transitiveFollowId))
    }
  }
}
