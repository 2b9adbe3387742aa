// Stand-in for the host platform, not part of the product.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Numeric-id resolver; its table is empty here, so every lookup fails naming the id. */
public final class x {
  private x() {
  }

  public static Object[] a(Object... values) {
    return values;
  }

  public static Object[] d() {
    return new Object[0];
  }

  public static Object[] e(long first, long second) {
    return new Object[]{first, second};
  }

  public static Field c(long id, long key) {
    throw ReflectionArgs.missing("field", id);
  }

  public static Method d(long id, long key) {
    throw ReflectionArgs.missing("method", id);
  }
}
