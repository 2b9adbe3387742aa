// Stand-in for the host platform, not part of the product.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

/** Numeric-id resolver; its table is empty here, so every lookup fails naming the id. */
public final class ReflectionHelper {
  private ReflectionHelper() {
  }

  public static Object[] packArguments(Object... values) {
    return values;
  }

  /** The arguments of a hidden call; the table is empty here, so there are none. */
  public static Object[] invocationArguments() {
    return new Object[0];
  }

  public static Method resolveMethod(long id, long key) {
    throw ReflectionArgs.missing("method", id);
  }
}
