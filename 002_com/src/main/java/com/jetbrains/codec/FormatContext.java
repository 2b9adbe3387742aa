package com.jetbrains.codec;

/** Decides which properties the serializer writes; the default context writes all of them. */
public abstract class FormatContext {
  public static final FormatContext DEFAULT = new FormatContext() {
    @Override
    boolean doWriteProperty(PropertyDescriptor2 property) {
      return true;
    }
  };

  abstract boolean doWriteProperty(PropertyDescriptor2 property);
}
