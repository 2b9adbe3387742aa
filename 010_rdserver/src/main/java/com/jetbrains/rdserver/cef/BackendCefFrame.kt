package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefFrame
import org.cef.browser.CefFrame

/** The frame a query came from, as the client described it. */
internal class BackendCefFrame(private val model: RdCefFrame) : CefFrame {
  override fun getIdentifier(): Long = model.identifier

  override fun getName(): String? = model.name

  override fun getURL(): String? = model.url

  override fun isMain(): Boolean = model.isMain

  override fun isValid(): Boolean = true
}

internal fun fromModel(frame: RdCefFrame): CefFrame = BackendCefFrame(frame)
