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
