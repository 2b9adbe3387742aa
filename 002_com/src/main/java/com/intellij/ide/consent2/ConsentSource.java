package com.intellij.ide.consent2;

/** Where a consent panel takes the product it is shown for and whether it offers tips. */
public interface ConsentSource {
  String getProductName(ActionSpec actionSpec);

  ActionSpec getCurrentAction(long key);

  boolean needShowTipsAndFeature(long key, ActionSpec actionSpec);
}
