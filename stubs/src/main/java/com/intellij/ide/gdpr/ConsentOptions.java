// Stand-in for the host platform, not part of the product.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  public static Predicate<Object> condEAPFeedbackConsent() {
    return consent -> false;
  }

  /** No consents are stored here: an empty list, and no reconfirmation needed. */
  public Pair<List<Object>, Boolean> getConsents(Predicate<Object> filter) {
    return Pair.create(Collections.emptyList(), Boolean.FALSE);
  }
}
