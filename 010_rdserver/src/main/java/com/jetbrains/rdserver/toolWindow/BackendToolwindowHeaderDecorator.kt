package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator

/** Holds the component of a [BackendToolWindow]; the header itself is drawn by the client. */
internal class BackendToolwindowHeaderDecorator(val toolWindow: BackendToolWindow) : InternalDecorator()
