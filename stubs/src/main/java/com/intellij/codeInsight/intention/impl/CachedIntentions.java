// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.intention.impl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.ArrayList;
import javax.swing.Icon;

public class CachedIntentions {
  private final Set<IntentionActionWithTextCaching> errorFixes = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> inspectionFixes = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> intentions = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> gutters = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> notifications = new LinkedHashSet<>();

  public Set<IntentionActionWithTextCaching> getErrorFixes() {
    return errorFixes;
  }

  public Set<IntentionActionWithTextCaching> getInspectionFixes() {
    return inspectionFixes;
  }

  public Set<IntentionActionWithTextCaching> getIntentions() {
    return intentions;
  }

  public Set<IntentionActionWithTextCaching> getGutters() {
    return gutters;
  }

  public Set<IntentionActionWithTextCaching> getNotifications() {
    return notifications;
  }

  public List<IntentionActionWithTextCaching> getAllActions() {
    List<IntentionActionWithTextCaching> all = new ArrayList<>(errorFixes);
    all.addAll(inspectionFixes);
    all.addAll(intentions);
    all.addAll(gutters);
    all.addAll(notifications);
    return all;
  }

  /**
   * This stub gives null for every action, while the platform chooses an icon from the action and
   * the group it is in.
   */
  public Icon getIcon(IntentionActionWithTextCaching action) {
    return null;
  }
}
