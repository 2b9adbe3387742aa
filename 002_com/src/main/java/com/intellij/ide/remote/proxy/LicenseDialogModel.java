package com.intellij.ide.remote.proxy;

/** The model of the licence-server panel. */
public interface LicenseDialogModel {
  void refresh();
}
