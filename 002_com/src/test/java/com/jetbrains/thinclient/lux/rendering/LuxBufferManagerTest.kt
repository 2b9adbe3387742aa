/*
 * Checks that a buffer manager over a Swing panel keeps what the host drew. Drawing goes through
 * createGraphics, and draw paints the buffer onto the graphics it is given. The buffer follows the
 * panel's size only when recreateBuffer is called, and a panel without a size gets no buffer.
 */
package com.jetbrains.thinclient.lux.rendering

import java.awt.Color
import java.awt.image.BufferedImage
import javax.swing.JPanel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LuxBufferManagerTest {
  private val panel = JPanel()
  private val buffer = LuxBufferedImageBufferManager(panel)

  /**
   * Paints the current buffer into a new ARGB image the size of the panel, so a pixel read from it
   * is what the panel would show.
   */
  private fun shown(): BufferedImage =
    BufferedImage(panel.width, panel.height, BufferedImage.TYPE_INT_ARGB).also { buffer.draw(it.createGraphics()) }

  @Test
  fun hostDrawingReachesThePanelAndSurvivesAResize() {
    panel.setSize(10, 10)
    assertTrue(buffer.recreateBuffer())
    buffer.createGraphics()!!.apply { color = Color.RED; fillRect(2, 2, 1, 1); dispose() }
    assertEquals(Color.RED.rgb, shown().getRGB(2, 2))

    panel.setSize(20, 15)
    assertTrue(buffer.recreateBuffer())
    // 20 by 15 pixels at 4 bytes each gives 1200 bytes, so the buffer now matches the new panel
    // size.
    assertEquals(20L * 15 * 4, buffer.bufferSizeInBytes)
    // The red pixel drawn before the resize is still at (2, 2), so recreating the buffer keeps its
    // old content.
    assertEquals(Color.RED.rgb, shown().getRGB(2, 2))
  }

  @Test
  fun panelWithoutSizeGetsNoBuffer() {
    // A new JPanel is 0 by 0, so no buffer can be made for it.
    assertFalse(buffer.recreateBuffer())
    assertFalse(buffer.hasBuffer())
    assertNull(buffer.createGraphics())
  }
}
