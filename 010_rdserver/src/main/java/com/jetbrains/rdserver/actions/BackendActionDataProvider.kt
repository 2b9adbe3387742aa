package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Adds data for actions a client runs on the backend: [dataSnapshot] reads what the client sent
 * (see [BackendDataKeys]) and puts the platform data the actions ask for into the sink.
 */
interface BackendActionDataProvider {
  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BackendActionDataProvider> = ExtensionPointName("com.jetbrains.rdserver.backendActionDataProvider")
  }

  fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot)
}
