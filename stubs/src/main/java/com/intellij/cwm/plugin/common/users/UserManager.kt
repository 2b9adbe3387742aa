// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.thinclient.unattendedHost.model.LibCodeWithMeSessionStateEntity

/** Keeps the users registered with it and the followers, lead and session state that are set. */
abstract class UserManager(val project: Project) {
  open val cwmActionsAllowed: Boolean
    get() = true

  protected val serviceLifetime: Lifetime = project.lifetime.createNested()

  private val myConnectableUsers = ViewableMap<RdUserId, ConnectableUser>()
  val connectableUsers: IViewableMap<RdUserId, ConnectableUser>
    get() = myConnectableUsers

  protected val followersList: ViewableList<RdUserModel> = ViewableList()
  val followers: ViewableList<RdUserModel>
    get() = followersList

  protected val leadProperty: Property<RdUserModel?> = Property(null)
  val lead: IPropertyView<RdUserModel?>
    get() = leadProperty

  val me: Property<RdUserModel?> = Property(null)

  private var recentLead: Property<RdUserModel?> = Property(null)
  val recentLeadValue: RdUserModel?
    get() = recentLead.value

  protected val sessionEnabledProperty: Property<Boolean> = Property(false)
  val sessionEnabled: IPropertyView<Boolean>
    get() = sessionEnabledProperty

  /** Adds [user] while [lifetime] lasts. */
  protected fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    myConnectableUsers[user.userId] = ConnectableUser(user, Property(false))
    lifetime.onTermination { myConnectableUsers.remove(user.userId) }
  }

  protected fun setRecentLead(lead: Property<RdUserModel?>) {
    recentLead = lead
  }

  abstract fun startFollowing(user: RdUserModel)

  abstract fun stopFollowing()

  abstract fun requestFollowing(user: RdUserModel, force: Boolean)

  abstract fun requestStopFollowing(user: RdUserModel)

  abstract fun getUserById(id: RdUserId): RdUserModel?

  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  abstract fun jumpTo(user: RdUserModel)

  /** The stand-in offers no actions of its own. */
  open fun createUserActions(user: RdUserModel): List<AnAction> = emptyList()

  /** An action that does nothing when run: the stand-in has no session to remove a user from. */
  protected fun createKickAction(session: LibCodeWithMeSessionStateEntity, user: RdUserModel): AnAction =
    object : AnAction() {}

  companion object {
    fun getInstance(project: Project): UserManager = project.service()
  }
}
