// Stand-in for the host platform, not part of the product.
package com.intellij.platform.backend.presentation

import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color
import javax.swing.Icon

interface TargetPresentation {
  val presentableText: String
  /**
   * Null by default here, unlike the platform's abstract properties set through its builder.
   */
  val backgroundColor: Color? get() = null
  val icon: Icon? get() = null
  val presentableTextAttributes: TextAttributes? get() = null
  val containerText: String? get() = null
  val containerTextAttributes: TextAttributes? get() = null
  val locationText: String? get() = null
  val locationIcon: Icon? get() = null
}
