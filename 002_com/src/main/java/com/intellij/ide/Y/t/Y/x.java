package com.intellij.ide.Y.t.Y;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** Property store of a licence session (f is the one in use). */
public interface x {
  com.intellij.ide.Y.t.m v(long sessionId);

  vU v(v2 guard, Consumer consumer, long sessionId);

  vU v(v2 guard, v2 otherGuard, Consumer consumer, long sessionId);

  void v(long sessionId, v2 guard, Object newValue);

  Object v(v2 guard, long sessionId);

  vU v(v2 guard, v2 sourceGuard, Function mapping, long sessionId);

  vU v(v2 resultGuard, v2 firstGuard, long sessionId, v2 secondGuard, BiFunction mapping);
}
