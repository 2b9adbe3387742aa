package com.intellij.ide.consent.ui;

import com.intellij.ide.consent2.ConsentSource;

/** Shows the consent flow for a consent source. */
public interface RemoteAction {
  void show(ConsentSource source, long key);
}
