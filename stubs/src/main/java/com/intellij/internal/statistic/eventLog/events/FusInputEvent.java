// Stand-in for the host platform, not part of the product.
package com.intellij.internal.statistic.eventLog.events;

public class FusInputEvent {
  private final java.awt.AWTEvent inputEvent;

  public FusInputEvent(java.awt.AWTEvent inputEvent) {
    this.inputEvent = inputEvent;
  }

  public static FusInputEvent from(java.awt.event.ActionEvent event) {
    return event == null ? null : new FusInputEvent(event);
  }
}
