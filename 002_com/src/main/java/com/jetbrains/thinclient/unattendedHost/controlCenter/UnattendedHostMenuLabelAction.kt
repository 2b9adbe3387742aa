package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.AnAction

class UnattendedHostMenuLabelAction : AnAction() {
  companion object {
    const val ACTION_PLACE: String = "UnattendedHostMenuLabel"
  }
}
