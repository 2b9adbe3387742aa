package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/**
 * The application session of the client that controls this unattended host, or null while no controller is connected.
 */
val Application.controllerSessionOrNull: ClientAppSession?
  @JvmName("controllerSessionOrNullOf")
  get() = getControllerSessionOrNull(this)

fun getControllerSessionOrNull(application: Application): ClientAppSession? =
  ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).firstOrNull()

fun getControllerSession(application: Application): ClientAppSession =
  getControllerSessionOrNull(application) ?: throw IllegalStateException("No controller session is connected")
