// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

import java.util.HashMap;
import java.util.Map;
import javax.swing.Icon;

public final class Presentation implements Cloneable {
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;
  private Map<Object, Object> clientProperties = new HashMap<>();

  public Icon getIcon() {
    return icon;
  }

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

  public void setEnabledAndVisible(boolean value) {
    enabled = value;
    visible = value;
  }

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) {
    return (T)clientProperties.get(key);
  }

  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) {
    clientProperties.put(key, value);
  }

  public void copyFrom(Presentation other) {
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
