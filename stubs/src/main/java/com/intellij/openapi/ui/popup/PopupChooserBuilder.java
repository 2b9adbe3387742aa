// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

/** Keeps the chooser component and a few settings; building the popup is the host's. */
public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  /**
   * Only the visible row count and the autoselect and auto-pack flags are kept; every other setter
   * here drops its argument and returns this, whereas the platform builder uses them to configure
   * the popup.
   */
  private final JComponent chooserComponent;
  private boolean autoselectOnMouseMove = true;
  private boolean autoPackHeightOnFiltering = true;
  private int visibleRowCount = 15;

  public PopupChooserBuilder(JTable table) {
    chooserComponent = table;
  }

  public PopupChooserBuilder(JList<T> list) {
    chooserComponent = list;
  }

  public PopupChooserBuilder(JTree tree) {
    chooserComponent = tree;
  }

  public PopupChooserBuilder<T> setTitle(String title) {
    return this;
  }

  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
    return this;
  }

  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<T>> callback) {
    return this;
  }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) {
    return this;
  }

  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) {
    return this;
  }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) {
    return this;
  }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) {
    return this;
  }

  public PopupChooserBuilder<T> setResizable(boolean forceResizable) {
    return this;
  }

  public PopupChooserBuilder<T> setMovable(boolean forceMovable) {
    return this;
  }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) {
    return this;
  }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) {
    return this;
  }

  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) {
    return this;
  }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) {
    return this;
  }

  public PopupChooserBuilder<T> setMinSize(Dimension dimension) {
    return this;
  }

  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) {
    return this;
  }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) {
    return this;
  }

  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) {
    return this;
  }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) {
    return this;
  }

  public PopupChooserBuilder<T> setSettingButton(Component button) {
    return this;
  }

  public PopupChooserBuilder<T> addListener(JBPopupListener listener) {
    return this;
  }

  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) {
    return this;
  }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) {
    return this;
  }

  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) {
    return this;
  }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) {
    return this;
  }

  public IPopupChooserBuilder<T> setSelectionMode(int selection) {
    return this;
  }

  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    return this;
  }

  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> c) {
    return this;
  }

  public IPopupChooserBuilder<T> setFont(Font f) {
    return this;
  }

  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    return this;
  }

  /**
   * Returns null here, where the platform returns the built popup, so a caller that goes on to
   * show or cancel the result gets a NullPointerException.
   */
  public JBPopup createPopup() {
    return null;
  }

  public GenericListComponentUpdater<T> getBackgroundUpdater() {
    return null;
  }

  public IPopupChooserBuilder<T> withHintUpdateSupply() {
    return this;
  }

  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) {
    return this;
  }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) {
    return this;
  }

  public PopupChooserBuilder<T> setAdText(String ad) {
    return this;
  }

  public IPopupChooserBuilder<T> setAccessibleName(String title) {
    return this;
  }

  public int getVisibleRowCount() {
    return visibleRowCount;
  }

  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) {
    this.visibleRowCount = visibleRowCount;
    return this;
  }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) {
    return this;
  }

  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) {
    return this;
  }

  public PopupChooserBuilder<T> setAdText(String ad, int alignment) {
    return this;
  }

  /**
   * Null here even after setNamerForFiltering, because that setter drops the namer; the platform
   * returns the namer it was given.
   */
  public Function<? super T, String> getItemsNamer() {
    return null;
  }

  /**
   * Null in this stub; the platform returns the scroll pane that wraps the chooser component.
   */
  protected JScrollPane getScrollPane() {
    return null;
  }

  public JComponent getChooserComponent() {
    return chooserComponent;
  }

  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) {
    return this;
  }

  public PopupChooserBuilder<T> setAlpha(float alpha) {
    return this;
  }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) {
    return this;
  }

  protected JComponent getPreferableFocusComponent() {
    return chooserComponent;
  }

  protected void addCenterComponentToContentPane(JPanel contentPane, JComponent component) {
  }

  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) {
    autoselectOnMouseMove = doAutoSelect;
    return this;
  }

  public boolean isAutoselectOnMouseMove() {
    return autoselectOnMouseMove;
  }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) {
    return this;
  }

  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) {
    return this;
  }

  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) {
    this.autoPackHeightOnFiltering = autoPackHeightOnFiltering;
    return this;
  }

  public boolean isAutoPackHeightOnFiltering() {
    return autoPackHeightOnFiltering;
  }
}
