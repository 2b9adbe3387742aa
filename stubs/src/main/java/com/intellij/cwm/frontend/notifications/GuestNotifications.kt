// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.frontend.notifications

import com.intellij.openapi.project.Project

// No dialog is shown here: each one counts as closed at once and runs its onClose.
object GuestNotifications {
  fun showFollowingStoppedNotification(project: Project) {
  }

  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) {
    onClose?.invoke()
  }
}
