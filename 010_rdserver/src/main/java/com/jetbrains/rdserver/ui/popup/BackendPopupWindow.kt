package com.jetbrains.rdserver.ui.popup

import java.awt.Window
import javax.swing.JWindow

/**
 * The window that stands for a popup shown on the client, so that the popup can be found (and closed)
 * by its model's data id.
 */
internal class BackendPopupWindow(owner: Window?) : JWindow(owner)
