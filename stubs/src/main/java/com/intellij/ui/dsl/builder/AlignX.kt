// Stand-in for the host platform, not part of the product.
package com.intellij.ui.dsl.builder

enum class AlignX { LEFT, CENTER, RIGHT, FILL }
