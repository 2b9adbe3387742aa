// Stand-in for the host platform, not part of the product.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

public class MessageBusConnection implements Disposable {
  private final MessageBus bus;
  private final java.util.List<Object[]> mine = new java.util.ArrayList<>();

  MessageBusConnection(MessageBus bus, Disposable parentDisposable) {
    this.bus = bus;
    if (parentDisposable != null) Disposer.register(parentDisposable, this);
  }

  public <L> void subscribe(Topic<L> topic, L handler) {
    Object[] subscription = {topic, handler};
    mine.add(subscription);
    bus.subscriptions.add(subscription);
  }

  @Override
  public void dispose() {
    bus.subscriptions.removeAll(mine);
    mine.clear();
  }
}
