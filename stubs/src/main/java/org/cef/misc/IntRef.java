// Stand-in for JCEF, not part of the product.
package org.cef.misc;

public class IntRef {
  private int value;

  public IntRef() {
  }

  public IntRef(int value) {
    this.value = value;
  }

  public void set(int value) {
    this.value = value;
  }

  public int get() {
    return value;
  }
}
