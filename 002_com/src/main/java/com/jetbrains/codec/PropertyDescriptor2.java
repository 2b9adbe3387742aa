/*
 * Holds one bean property as the serializer sees it; all four values are fixed in the constructor,
 * and every getter returns its field, ignoring its key arguments.
 */
package com.jetbrains.codec;

import java.lang.reflect.Method;

/** A bean property as the serializer sees it: name, type, getter and setter. */
public final class PropertyDescriptor2 {
  private final String name;
  private final Class<?> propertyType;
  private final Method readMethod;
  private final Method writeMethod;

  PropertyDescriptor2(String name, Class<?> propertyType, long key, Method readMethod, Method writeMethod) {
    this.name = name;
    this.propertyType = propertyType;
    this.readMethod = readMethod;
    this.writeMethod = writeMethod;
  }

  String getName(long key) {
    return name;
  }

  Class<?> getPropertyType(long key) {
    return propertyType;
  }

  Method getReadMethod(long key) {
    return readMethod;
  }

  /**
   * Unlike the other getters this one takes two int halves, which it also ignores.
   */
  Method getWriteMethod(int keyHigh, int keyLow) {
    return writeMethod;
  }
}
