// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

import java.util.HashMap;
import java.util.Map;
import javax.swing.Icon;

public final class Presentation implements Cloneable {
  private final java.beans.PropertyChangeSupport changeSupport = new java.beans.PropertyChangeSupport(this);
  private String text;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;
  private Map<Object, Object> clientProperties = new HashMap<>();

  public String getText() {
    return text;
  }

  public void setText(String text) {
    String old = this.text;
    this.text = text;
    changeSupport.firePropertyChange("text", old, text);
  }

  public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public Icon getIcon() {
    return icon;
  }

  /**
   * Unlike the platform's Presentation, which notifies listeners when icon, enabled or visible
   * change, these setters fire no event; only text and client properties do.
   */
  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isEnabledAndVisible() {
    return enabled && visible;
  }

  public void setEnabledAndVisible(boolean value) {
    enabled = value;
    visible = value;
  }

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) {
    return (T)clientProperties.get(key);
  }

  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) {
    Object old = clientProperties.put(key, value);
    changeSupport.firePropertyChange(key.toString(), old, value);
  }

  public void copyFrom(Presentation other) {
    text = other.text;
    icon = other.icon;
    enabled = other.enabled;
    visible = other.visible;
    clientProperties = new HashMap<>(other.clientProperties);
  }

  @Override
  public Presentation clone() {
    Presentation copy = new Presentation();
    copy.copyFrom(this);
    return copy;
  }
}
