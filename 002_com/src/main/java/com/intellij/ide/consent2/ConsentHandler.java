package com.intellij.ide.consent2;

import com.intellij.account.model.Cacheable;
import com.intellij.ide.licensing.ActionSpec;

/** Texts the licence and consent panels show for an action and for a cached licence. */
public interface ConsentHandler {
  String formatLabel(ActionSpec spec, long key);

  String findLabel(ActionSpec spec, long key);

  String resolveName(Cacheable target, long key);

  String buildTitle(Cacheable target, long key);

  String formatTimestamp(long key, Cacheable target);

  String describeState(long key, Cacheable target);

  String buildSummary(Cacheable target, long key);

  String renderDetails(long key, Cacheable target, ActionSpec spec);
}
