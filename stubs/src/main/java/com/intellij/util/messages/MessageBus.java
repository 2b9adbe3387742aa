// Stand-in for the host platform, not part of the product.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
  private static final MessageBus APPLICATION_BUS = new MessageBus();

  final List<Object[]> subscriptions = new CopyOnWriteArrayList<>();

  public static MessageBus applicationBus() {
    return APPLICATION_BUS;
  }

  private static final java.util.Map<Object, MessageBus> OWNED = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** The bus of [owner] (a project, say), made on first use. */
  public static MessageBus of(Object owner) {
    return OWNED.computeIfAbsent(owner, o -> new MessageBus());
  }

  /** A connection that lasts until it is disposed. */
  public MessageBusConnection connect() {
    return new MessageBusConnection(this, null);
  }

  public MessageBusConnection connect(Disposable parentDisposable) {
    return new MessageBusConnection(this, parentDisposable);
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object[] subscription : subscriptions) {
        if (subscription[0] == topic) method.invoke(subscription[1], args);
      }
      return null;
    });
  }
}
