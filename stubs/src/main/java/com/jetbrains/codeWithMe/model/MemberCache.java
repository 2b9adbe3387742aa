// Stand-in for the host platform, not part of the product.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Numeric-id resolver; its table is empty here, so every lookup fails naming the id. */
public final class MemberCache {
  private MemberCache() {
  }

  public static Object[] args(Object... values) {
    return values;
  }

  public static Object[] noArgs() {
    return new Object[0];
  }

  public static Field field(long id, long key) {
    throw ReflectionArgs.missing("field", id);
  }

  public static Method method(long id, long key) {
    throw ReflectionArgs.missing("method", id);
  }
}
