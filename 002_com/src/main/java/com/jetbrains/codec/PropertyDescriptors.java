package com.jetbrains.codec;

import java.util.List;

/** Entry point to the cached bean properties of a type. */
final class PropertyDescriptors {
  private PropertyDescriptors() {
  }

  @SuppressWarnings("unchecked")
  static List<PropertyDescriptor2> allPropertiesOf(int keyHigh, Class<?> type, int keyLow) {
    return (List<PropertyDescriptor2>) ReflectionCache.getProperties(keyHigh, type, keyLow);
  }
}
