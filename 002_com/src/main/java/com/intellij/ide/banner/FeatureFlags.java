package com.intellij.ide.banner;

/** The control-flow tags the banner panels branch on; none is ever set, so each reads false. */
final class FeatureFlags {
  /** The scope under which a panel listens to its model. */
  static final Object LISTENER_CONTEXT = new Object();

  private static boolean tag;

  private FeatureFlags() {
  }

  static boolean isAlternateMode() { return tag; }

  static boolean isDefaultMode() { return tag; }

  static boolean isCompact() { return tag; }

  static boolean useDefaults() { return tag; }

  static boolean isEnabled() { return tag; }

  static boolean isNotificationApiFeedbackTypeEnabled() { return tag; }

  static boolean isComponentVisible() { return tag; }

  static boolean isActive() { return tag; }

  static boolean isBypassed() { return tag; }
}
