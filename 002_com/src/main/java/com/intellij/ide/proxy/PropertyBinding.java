package com.intellij.ide.proxy;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

class PropertyBinding implements PropertyProvider {
  final String name;
  final Object value;

  PropertyBinding(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  // Fields are read through a reflective lookup keyed by a constant and the caller's id.
  @Override
  public String getName(long callerId) {
    try {
      return (String) ReflectionArgs.lookupField(-4096585896451805943L, callerId).get(this);
    } catch (Throwable thrown) {
      // rethrow never returns; the outer throw only tells the compiler this branch ends, so no
      // return value is needed.
      throw rethrow(thrown);
    }
  }

  @Override
  public Object getValue(long callerId) {
    try {
      return ReflectionArgs.lookupField(1240332297642754806L, callerId).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring or wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased and never fails, so checked throwables escape undeclared.
    throw (T) thrown;
  }
}
