package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxDrawOperation
import java.awt.Graphics2D

/** Told what the renderer does with the host's draw operations and its bitmap. */
interface LuxRendererListener {
  fun afterBitmapBufferCreated() {}

  fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {}

  fun afterBitmapBufferDrawn(g: Graphics2D) {}
}
