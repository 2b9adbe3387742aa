/*
 * Collects the on-screen regions of two kinds of controls into Area shapes in drawComponent's
 * coordinate space, then fills them with translucent colors taken from registry values. A
 * component counts as a "Be" control if it carries a certain client property or is a
 * BeControlsAccessibleJPanel, and as a "Lux" control if it is a LuxFrontendPanel. handleComponent
 * is called once per component along with its parent chain. Depending on the nearest control among
 * those parents, it adds the component's visible rectangle to one shape and cuts it out of the
 * other. Components with no control above them go through the cell renderers of JTree, JTable and
 * JList. paint reads what the calls so far have built up, and nothing in the class ever clears the
 * shapes, so each instance keeps accumulating for as long as it lives.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil.layoutRecursively
import com.intellij.util.ui.UIUtil.toAlpha
import com.intellij.util.ui.UIUtil.uiTraverser
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities.convertRectangle

private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of Be control regions; filled after the Lux shape, so Be color is drawn on top where
   * they overlap.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls found inside a Be control; paint strokes them with the Be color at
   * full alpha.
   */
  private val beControlLine = GeneralPath()

  /**
   * Order of calls matters: a subtract only removes area added earlier, so a later add for an
   * ancestor would cover a hole cut for a descendant again.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val beControl = component.isBeControl()
    val luxControl = component.isLuxControl()
    // Skips the first element of parents, then takes the nearest entry that is either kind of
    // control; null means no control ancestor, and both parent flags are then false.
    val firstParentControl = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }
    val parentBeControl = firstParentControl?.isBeControl() ?: false
    val parentLuxControl = firstParentControl?.isLuxControl() ?: false

    if (beControl && parentBeControl) return  // can't be nested, correct?
    if (luxControl && parentLuxControl) return  // can't be nested, correct?

    if (beControl) {
      val r = component.visibleBounds(drawComponent)
      beControlShape.add(Area(r))

      // A Be control inside a Lux control is cut out of the Lux shape so the two colors do not mix
      // over it.
      if (parentLuxControl) luxControlShape.subtract(Area(r))
    }
    else if (luxControl) {
      val r = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(r))

      // A Lux control inside a Be control gets an outline and is removed from the Be fill, leaving
      // it framed rather than tinted.
      if (parentBeControl) {
        beControlLine.append(r, false)
        beControlShape.subtract(Area(r))
      }
    }
    else if (parentLuxControl) {
      val r = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(r))
      beControlShape.subtract(Area(r))
    }
    else if (parentBeControl) {
      // pass
    }
    else {
      // Only components with no control ancestor reach the renderer check, which handles only
      // trees, tables and lists.
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When this registry flag is false, only the first row is examined and the whole component is
    // colored from it.
    val preciseHighlighting = Registry.get(decryptString(138600091, -138606791, 138607266)).asBoolean()

    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val value = component.getPathForRow(row).lastPathComponent

          // Renders each row unselected, collapsed, as a leaf and without focus; only its control
          // structure matters here.
          val rendererComponent =
            component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, row, false)

          // Giving the renderer the row's rectangle in tree coordinates lets handleRenderer lay it
          // out and offset its children into the tree's space.
          rendererComponent.bounds = component.getRowBounds(row)

          handleRenderer(component, rendererComponent, value, preciseHighlighting)

          if (!preciseHighlighting) return  // iterate over all items for precise highlighting
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (column in 0 until component.columnCount) {
            val value = component.getValueAt(row, column)

            val rendererComponent =
              component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)

            rendererComponent.bounds = component.getCellRect(row, column, false)

            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }

          // Returns after every column of the first row, so without precise highlighting row 0
          // alone decides the table's color.
          if (!preciseHighlighting) return  // iterate over all items for precise highlighting
        }
      }
      is JList<*> -> {
        for (index in 0 until component.model.size) {
          val value = component.model.getElementAt(index)

          @Suppress("UNCHECKED_CAST")
          val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>)
            .getListCellRendererComponent(component, value, index, false, false)
          // getCellBounds(index, index) is the single cell's rectangle in list coordinates, used
          // the same way as the tree's row bounds.
          rendererComponent.bounds = component.getCellBounds(index, index)

          handleRenderer(component, rendererComponent, value, preciseHighlighting)

          if (!preciseHighlighting) return  // iterate over all items for precise highlighting
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Preorder walk of the renderer, itself included, keeping only visible components of either
    // control kind.
    val components = uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { it.isLuxControl() || it.isBeControl() }

    // Without precise highlighting, or for BeControl data, the whole visible component is highlighted
    val highlightWhole = !preciseHighlighting || nodeValue.isBeControlData()
    if (!highlightWhole) {

      // Renderers are not in a showing hierarchy, so children need an explicit layout before their
      // bounds can be used.
      layoutRecursively(rendererComponent)

      // Only tested for emptiness: a cell scrolled outside the visible rect adds nothing.
      val rWorld = rendererComponent.bounds.intersection(component.visibleRect)
      if (rWorld.isEmpty) return

      for (comp in components) {
        val layer = when {
          comp.isBeControl() -> beControlShape
          comp.isLuxControl() -> luxControlShape
          else -> continue
        }

        // Example: a child at (10,2) sized 30x16 in a renderer at (0,40) gives cWorld
        // (10,2,30,16), clipped to the renderer's own size.
        val cWorld = convertRectangle(comp, Rectangle(0, 0, comp.width, comp.height), rendererComponent)
        val cCell = cWorld.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

        if (cCell.isEmpty) continue

        // Shifting by the renderer's bounds moves the rectangle into the owning component's
        // coordinates, giving (10,42,30,16) in the example, before the last conversion to
        // drawComponent.
        cCell.x += rendererComponent.x
        cCell.y += rendererComponent.y
        val cWorld1 = convertRectangle(component, cCell, drawComponent)

        layer.add(Area(cWorld1))
      }
    }
    else {

      // Whole-component mode colors the list, tree or table's entire visible area with a single
      // kind.
      val r = component.visibleBounds(drawComponent)
      val firstControl = components.first()
      // The row value being a BeControl makes the area Be even when the renderer holds no Be
      // component.
      val isBe = firstControl.isBeControl() || nodeValue.isBeControlData()
      if (isBe) {
        beControlShape.add(Area(r))
      }
      else if (firstControl.isLuxControl()) {
        luxControlShape.add(Area(r))
      }
    }
  }

  /**
   * Maps the visible part of this component into drawComponent's coordinates, which all three
   * shapes use.
   */
  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle =
    convertRectangle(this, visibleRect, drawComponent)

  fun paint() {
    val luxControlColor = getColor(
      Registry.get(decryptString(-2135929532, 2135917380, -2135922320)),
      Registry.get(decryptString(-2135929529, 2135938528, -2135922320))
    )
    val beControlColor = getColor(
      Registry.get(decryptString(-2135929530, -2135947605, -2135922320)),
      Registry.get(decryptString(-2135929535, -2135923311, -2135922320))
    )

    if (!luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }

    // toAlpha with 0xFF makes the outline opaque while the fills keep their configured alpha.
    g.color = toAlpha(beControlColor, 0xFF)
    g.draw(beControlLine)
  }

  /**
   * A client property under a key produced by decryptString, or the panel type, marks a Be
   * control; a null receiver gives false.
   */
  private fun Component?.isBeControl(): Boolean {
    return (this is JComponent && getClientProperty(decryptString(1726424101, -1726434449, 1726414869)) != null) ||
           (this is BeControlsAccessibleJPanel)
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  private fun Any?.isBeControlData(): Boolean {
    return this is BeControl
  }

  private fun getColor(colorRegistryValue: RegistryValue, alphaRegistryValue: RegistryValue): Color {
    // Falls back to magenta when the registry value cannot be read as a color; alpha always comes
    // from the second value.
    return toAlpha(colorRegistryValue.asColor(JBColor.MAGENTA), alphaRegistryValue.asInteger())
  }

  private companion object {
    /**
     * Fifteen slots filled once in init by the two unpackSegment calls; decryptString turns an
     * entry into its readable form on first request.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // The string table is packed in two segments; after the first entry of a segment, each entry is prefixed by its length
      val strings = arrayOfNulls<String>(15)
      val count = unpackSegment("", 13, 7, strings, 0)
      // Starting at the count returned by the first segment makes the second segment's entries
      // follow the first's without gaps.
      unpackSegment("", 17, 35, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    /**
     * Reads an entry of firstLength chars, then treats the char after each entry as the length of
     * the next one, until the data runs out; returns the next free index.
     */
    private fun unpackSegment(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The per-position key cycles every 7 chars and is combined with the segment's mask.
          chars[j] = (chars[j].code xor (mask xor segmentKey(j % 7))).toChar()
        }
        target[index++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return index
        length = data[pos].code
        pos++
      }
    }

    /**
     * Positions 6 and above fall to the else branch; callers pass j % 7, so only 0..6 occur.
     */
    private fun segmentKey(position: Int): Int = when (position) {
      0 -> 17; 1 -> 110; 2 -> 74; 3 -> 23; 4 -> 89; 5 -> 75
      else -> 107
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(id: Int, salt: Int, key: Int): String {
      // Only the low 16 bits form the array index.
      val index = (id xor key xor 0x243d) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = charOffset(chars[0].code and 0xff)
      val mixed = salt xor key
      // The low byte of salt xor key seeds even positions and the next byte seeds odd ones, each
      // reduced by the offset and wrapped into 0..255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the char just produced; for key 11: 11
          // ushr 3 = 1, (11 shl 5) and 0xff = 96, giving 97 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Stored so later calls with the same index return the interned string without repeating the
      // loop.
      decryptedStrings[index] = result
      return result
    }

    /**
     * Fixed lookup on the low byte of the entry's first char; 255 is handled by the else branch.
     */
    private fun charOffset(first: Int): Int = when (first) {
      0 -> 119; 1 -> 15; 2 -> 205; 3 -> 115; 4 -> 8; 5 -> 251; 6 -> 0; 7 -> 191; 8 -> 201; 9 -> 14
      10 -> 9; 11 -> 49; 12 -> 167; 13 -> 242; 14 -> 141; 15 -> 189; 16 -> 146; 17 -> 87; 18 -> 196; 19 -> 100
      20 -> 144; 21 -> 222; 22 -> 246; 23 -> 192; 24 -> 138; 25 -> 38; 26 -> 155; 27 -> 241; 28 -> 88; 29 -> 31
      30 -> 147; 31 -> 92; 32 -> 177; 33 -> 225; 34 -> 55; 35 -> 128; 36 -> 252; 37 -> 237; 38 -> 60; 39 -> 235
      40 -> 95; 41 -> 114; 42 -> 139; 43 -> 140; 44 -> 182; 45 -> 238; 46 -> 233; 47 -> 227; 48 -> 30; 49 -> 172
      50 -> 190; 51 -> 1; 52 -> 136; 53 -> 135; 54 -> 156; 55 -> 217; 56 -> 118; 57 -> 76; 58 -> 210; 59 -> 63
      60 -> 43; 61 -> 130; 62 -> 248; 63 -> 143; 64 -> 193; 65 -> 86; 66 -> 51; 67 -> 181; 68 -> 64; 69 -> 96
      70 -> 243; 71 -> 126; 72 -> 103; 73 -> 179; 74 -> 209; 75 -> 13; 76 -> 224; 77 -> 131; 78 -> 206; 79 -> 70
      80 -> 145; 81 -> 162; 82 -> 24; 83 -> 124; 84 -> 245; 85 -> 203; 86 -> 57; 87 -> 220; 88 -> 161; 89 -> 29
      90 -> 153; 91 -> 160; 92 -> 26; 93 -> 68; 94 -> 216; 95 -> 42; 96 -> 10; 97 -> 102; 98 -> 173; 99 -> 90
      100 -> 50; 101 -> 61; 102 -> 212; 103 -> 230; 104 -> 168; 105 -> 174; 106 -> 101; 107 -> 197; 108 -> 229; 109 -> 171
      110 -> 211; 111 -> 125; 112 -> 45; 113 -> 11; 114 -> 94; 115 -> 104; 116 -> 110; 117 -> 123; 118 -> 97; 119 -> 208
      120 -> 54; 121 -> 215; 122 -> 33; 123 -> 183; 124 -> 82; 125 -> 65; 126 -> 109; 127 -> 254; 128 -> 18; 129 -> 169
      130 -> 213; 131 -> 198; 132 -> 228; 133 -> 20; 134 -> 219; 135 -> 249; 136 -> 73; 137 -> 80; 138 -> 27; 139 -> 71
      140 -> 120; 141 -> 200; 142 -> 40; 143 -> 194; 144 -> 28; 145 -> 105; 146 -> 99; 147 -> 85; 148 -> 107; 149 -> 151
      150 -> 83; 151 -> 17; 152 -> 137; 153 -> 32; 154 -> 37; 155 -> 44; 156 -> 170; 157 -> 2; 158 -> 142; 159 -> 98
      160 -> 221; 161 -> 16; 162 -> 89; 163 -> 117; 164 -> 234; 165 -> 116; 166 -> 81; 167 -> 22; 168 -> 112; 169 -> 93
      170 -> 148; 171 -> 3; 172 -> 4; 173 -> 46; 174 -> 186; 175 -> 66; 176 -> 180; 177 -> 165; 178 -> 184; 179 -> 48
      180 -> 255; 181 -> 106; 182 -> 21; 183 -> 232; 184 -> 35; 185 -> 163; 186 -> 23; 187 -> 47; 188 -> 175; 189 -> 239
      190 -> 159; 191 -> 158; 192 -> 187; 193 -> 202; 194 -> 250; 195 -> 58; 196 -> 67; 197 -> 69; 198 -> 122; 199 -> 41
      200 -> 199; 201 -> 52; 202 -> 154; 203 -> 152; 204 -> 188; 205 -> 226; 206 -> 132; 207 -> 129; 208 -> 176; 209 -> 19
      210 -> 223; 211 -> 127; 212 -> 56; 213 -> 36; 214 -> 113; 215 -> 253; 216 -> 111; 217 -> 185; 218 -> 247; 219 -> 178
      220 -> 121; 221 -> 25; 222 -> 75; 223 -> 150; 224 -> 244; 225 -> 6; 226 -> 133; 227 -> 134; 228 -> 59; 229 -> 240
      230 -> 79; 231 -> 53; 232 -> 5; 233 -> 34; 234 -> 207; 235 -> 236; 236 -> 91; 237 -> 12; 238 -> 218; 239 -> 72
      240 -> 84; 241 -> 195; 242 -> 108; 243 -> 214; 244 -> 157; 245 -> 78; 246 -> 39; 247 -> 77; 248 -> 166; 249 -> 74
      250 -> 149; 251 -> 7; 252 -> 62; 253 -> 231; 254 -> 204
      else -> 164
    }
  }
}
