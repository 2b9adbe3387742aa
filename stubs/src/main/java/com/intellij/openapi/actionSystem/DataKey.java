// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

/**
 * create builds new keys; the platform reuses by name.
 */
public final class DataKey<T> {
  private final String name;

  private DataKey(String name) {
    this.name = name;
  }

  public static <T> DataKey<T> create(String name) {
    return new DataKey<>(name);
  }

  public String getName() {
    return name;
  }

  @SuppressWarnings("unchecked")
  public T getData(DataContext dataContext) {
    return (T) dataContext.getData(name);
  }

  public boolean is(String dataId) {
    return name.equals(dataId);
  }
}
