package com.jetbrains.thinclient.lux.rendering

import java.awt.Graphics2D
import java.awt.Image
import java.awt.Transparency
import java.awt.image.BufferedImage
import java.awt.image.VolatileImage
import javax.swing.JComponent

/**
 * The off-screen bitmap the host's draw operations go to, sized to the panel in device pixels.
 * A new buffer keeps the old picture (top-left aligned) until the host repaints.
 */
internal sealed class LuxBufferManager(protected val component: JComponent) {
  protected abstract val image: Image?

  protected fun deviceScale(): Double = component.graphicsConfiguration?.defaultTransform?.scaleX ?: 1.0

  protected fun deviceSize(): Pair<Int, Int>? {
    val scale = deviceScale()
    val width = Math.ceil(component.width * scale).toInt()
    val height = Math.ceil(component.height * scale).toInt()
    return if (width <= 0 || height <= 0) null else width to height
  }

  abstract fun hasBuffer(): Boolean

  /** Makes a buffer of the panel's current size; false when the panel has no size yet. */
  abstract fun recreateBuffer(): Boolean

  /** Graphics drawing into the buffer in the panel's coordinates, or null without a buffer. */
  abstract fun createGraphics(): Graphics2D?

  val bufferSizeInBytes: Long
    get() = image?.let { it.getWidth(null).toLong() * it.getHeight(null) * 4 } ?: 0

  /** Paints the buffer onto the panel. */
  fun draw(g: Graphics2D) {
    val current = image ?: return
    g.drawImage(current, 0, 0, component.width, component.height, null)
  }

  protected fun Graphics2D.inPanelCoordinates(): Graphics2D = apply { scale(deviceScale(), deviceScale()) }

  abstract fun dispose()
}

internal class LuxBufferedImageBufferManager(component: JComponent) : LuxBufferManager(component) {
  override var image: BufferedImage? = null
    private set

  override fun hasBuffer(): Boolean = image != null

  override fun recreateBuffer(): Boolean {
    val (width, height) = deviceSize() ?: return false
    val old = image
    if (old != null && old.width == width && old.height == height) return true
    val created = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    if (old != null) created.createGraphics().apply { drawImage(old, 0, 0, null); dispose() }
    old?.flush()
    image = created
    return true
  }

  override fun createGraphics(): Graphics2D? = image?.createGraphics()?.inPanelCoordinates()

  override fun dispose() {
    image?.flush()
    image = null
  }
}

internal class LuxVolatileImageBufferManager(component: JComponent) : LuxBufferManager(component) {
  override var image: VolatileImage? = null
    private set

  override fun hasBuffer(): Boolean = image?.contentsLost() == false

  override fun recreateBuffer(): Boolean {
    val (width, height) = deviceSize() ?: return false
    val configuration = component.graphicsConfiguration ?: return false
    val old = image
    if (old != null && old.width == width && old.height == height &&
        old.validate(configuration) != VolatileImage.IMAGE_INCOMPATIBLE) return true
    val created = configuration.createCompatibleVolatileImage(width, height, Transparency.TRANSLUCENT)
    if (old != null && !old.contentsLost()) created.createGraphics().apply { drawImage(old, 0, 0, null); dispose() }
    old?.flush()
    image = created
    return true
  }

  override fun createGraphics(): Graphics2D? = image?.createGraphics()?.inPanelCoordinates()

  override fun dispose() {
    image?.flush()
    image = null
  }
}
