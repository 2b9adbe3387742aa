package com.intellij.ide.remote.proxy;

import java.util.function.Consumer;

/** The model of a card layout panel; tells its listeners which card to show. */
public interface LayoutSpec {
  <V> void onChange(Object scope, Consumer<ComponentState<V>> listener, long key);
}
