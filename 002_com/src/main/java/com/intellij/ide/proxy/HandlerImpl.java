package com.intellij.ide.proxy;

import com.intellij.ide.consent2.ReportView;
import com.intellij.ide.licensing.ConnectionSettings;

/** The connection settings a licensed session reports through its view. */
final class HandlerImpl implements ConnectionSettings {
  final LicensedSession session;
  final long key;
  final ReportView view;

  HandlerImpl(LicensedSession session, long key, ReportView view) {
    this.session = session;
    this.key = key;
    this.view = view;
  }
}
