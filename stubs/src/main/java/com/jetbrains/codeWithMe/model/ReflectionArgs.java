// Stand-in for the host platform, not part of the product.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Numeric-id resolver; its table is empty here, so every lookup fails naming the id. */
public final class ReflectionArgs {
  private ReflectionArgs() {
  }

  public static Object[] args(Object... values) {
    return values;
  }

  public static Object[] longArgs(long value) {
    return new Object[] {value};
  }

  public static Object[] intPairArgs(int high, int low) {
    return new Object[] {high, low};
  }

  public static Object[] longCheckArgs(long value, Object check) {
    return new Object[] {value, check};
  }

  public static Object[] assetLongArgs(Object asset, long value) {
    return new Object[] {asset, value};
  }

  public static Object[] assetIntPairArgs(Object asset, int high, int low) {
    return new Object[] {asset, high, low};
  }

  public static Object[] intPairAssetArgs(int high, int low, Object asset) {
    return new Object[] {high, low, asset};
  }

  public static Object[] of(Object... values) {
    return values;
  }

  public static Object[] pack(Object... values) {
    return values;
  }

  public static Object[] noArgs() {
    return new Object[0];
  }

  public static Object[] none() {
    return new Object[0];
  }

  public static Object[] emptyArgs() {
    return new Object[0];
  }

  public static Object[] empty() {
    return new Object[0];
  }

  public static Object[] elementArgs(Object element, long key) {
    return new Object[] {element, key};
  }

  public static Object[] nodeListArgs(long key, Object nodes) {
    return new Object[] {key, nodes};
  }

  public static Method findMethod(long id, long key) {
    throw missing("method", id);
  }

  public static Field findField(long id, long key) {
    throw missing("field", id);
  }

  public static Method method(long id, long key) {
    throw missing("method", id);
  }

  public static Method lookup(long id, long key) {
    throw missing("method", id);
  }

  public static Method lookupMethod(long id, long key) {
    throw missing("method", id);
  }

  public static Method resolveMethod(long id, long key) {
    throw missing("method", id);
  }

  public static Field field(long id, long key) {
    throw missing("field", id);
  }

  public static Field lookupField(long id, long key) {
    throw missing("field", id);
  }

  public static Field resolveField(long id, long key) {
    throw missing("field", id);
  }

  static IllegalStateException missing(String kind, long id) {
    return new IllegalStateException("No " + kind + " for id " + id + ": the id table is empty");
  }
}
