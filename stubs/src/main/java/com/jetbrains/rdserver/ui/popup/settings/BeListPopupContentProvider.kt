// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/** Keeps the chooser's list settings and callbacks. */
class BeListPopupContentProvider<T>(content: JComponent) : BePopupContentProvider(content) {
  constructor(table: JTable) : this(table as JComponent)
  constructor(list: JList<T>) : this(list as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  private var itemChosenCallback: Consumer<in T>? = null
  private var itemsChosenCallback: Consumer<in Set<T>>? = null
  private var itemChosenRunnable: Runnable? = null
  private var itemSelectedCallback: Consumer<in T>? = null
  private var namer: Function<in T, String>? = null
  private var font: Font? = null
  private var isFilterAlwaysVisible = false
  private var isAutoSelectIfEmpty = true
  private var isAutoselectOnMove = true
  private var isCloseOnEnter = true
  private var shouldScrollToPreselectedValue = true

  fun setItemChosenCallBack(callback: Consumer<in T>) { itemChosenCallback = callback }
  fun setItemsChosenCallBack(callback: Consumer<in Set<T>>) { itemsChosenCallback = callback }
  fun setItemChosenRunnable(runnable: Runnable) { itemChosenRunnable = runnable }
  fun setItemSelectedCallback(callback: Consumer<in T>?) { itemSelectedCallback = callback }
  fun setNamerForFiltering(namer: Function<in T, String>?) { this.namer = namer }
  fun setFont(font: Font?) { this.font = font }
  fun setFilterAlwaysVisible(state: Boolean) { isFilterAlwaysVisible = state }
  fun setAutoSelectIfEmpty(autoSelect: Boolean) { isAutoSelectIfEmpty = autoSelect }
  fun setAutoselectOnMove(doAutoSelect: Boolean) { isAutoselectOnMove = doAutoSelect }
  fun setCloseOnEnter(closeOnEnter: Boolean) { isCloseOnEnter = closeOnEnter }
  fun setShouldScrollToPreselectedValue(shouldScroll: Boolean) { shouldScrollToPreselectedValue = shouldScroll }
}
