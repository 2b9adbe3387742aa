/*
 * Declares an abstract base that keeps a context given at construction and leaves every operation
 * to subclasses.
 */
package com.intellij.ide.Y.p;

/** Base of the handler that keeps the licence (Y6). */
public abstract class YV implements com.intellij.ide.Y.i<Object> {
  /**
   * Set once by the constructor and not read anywhere in this class.
   */
  private final com.intellij.ide.Y.Q context;

  /**
   * The two int key arguments are accepted but not stored.
   */
  protected YV(int keyHigh, int keyLow, com.intellij.ide.Y.Q context) {
    this.context = context;
  }

  public abstract void v(com.intellij.jbaccount.G.G group, long key) throws Yu;

  public abstract void G(int keyHigh, int keyLow);

  public abstract void h(long key);

  public abstract boolean v_3();

  public abstract void Y(int keyHigh, int keyLow, com.intellij.jbaccount.G.G item);

  public abstract void v(long key);

  public abstract void v(long key, boolean force);

  public abstract com.intellij.jbaccount.G.G v();

  public abstract void v(Object request) throws com.intellij.ide.Y.D;
}
