package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.ide.model.uiautomation.UIAutomationModel

/**
 * Per-client holder of the popup part of the UI automation model: the popups shown to the client by id.
 */
class BackendPopupModelHost {
  val uiModel: UIAutomationModel = UIAutomationModel()

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.service()
  }
}
