// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

fun Icon.toModel(): IconModel? = null

fun IconModel.fromModel(): Icon? = null
