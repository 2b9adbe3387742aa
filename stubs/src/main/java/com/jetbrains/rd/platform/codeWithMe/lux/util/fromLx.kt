// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent

// The conversion of client events to AWT events is the host's; the stand-ins convert none (null: not dispatchable).

fun fromLx(event: LxKeyEvent, clientId: ClientId, target: Window): AWTEvent? = null

fun fromLx(event: LxMouseEventBase, clientId: ClientId, target: Window, isPopup: Boolean, refEvent: MouseEvent?): AWTEvent? = null

fun fromLx(event: LxInputMethodEvent, clientId: ClientId, target: Window): AWTEvent? = null

fun fromLx(event: LxWindowEvent, clientId: ClientId, target: Window, resolveWindow: (LxWindowRef?) -> Window?): AWTEvent? = null
