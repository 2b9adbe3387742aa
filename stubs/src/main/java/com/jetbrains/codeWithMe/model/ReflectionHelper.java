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

  public static Method resolveMethod(long id, long key) {
    throw ReflectionArgs.missing("method", id);
  }
}
