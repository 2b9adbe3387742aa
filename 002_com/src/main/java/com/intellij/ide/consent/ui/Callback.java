package com.intellij.ide.consent.ui;

import com.intellij.ide.consent.CardType;

/** Told which card a consent panel shows now. */
interface Callback {
  void cardChanged(CardType type);
}
