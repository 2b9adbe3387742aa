package com.intellij.ide.consent.ui;

import com.intellij.ide.consent.CardType;

import java.awt.CardLayout;
import javax.swing.JPanel;

/** Shows the card of a consent panel whose name is the given card type's. */
final class CardSwitcher implements Callback {
  private final ConsentPanel panel;
  private final CardLayout layout;
  private final JPanel cards;

  CardSwitcher(ConsentPanel panel, CardLayout layout, JPanel cards) {
    this.panel = panel;
    this.layout = layout;
    this.cards = cards;
  }

  @Override
  public void cardChanged(CardType type) {
    if (type != null) {
      layout.show(cards, type.name());
    }
  }
}
