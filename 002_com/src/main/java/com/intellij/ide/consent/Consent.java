package com.intellij.ide.consent;

import com.intellij.ide.consent2.ReportView;
import com.intellij.ide.proxy.CacheException;
import com.intellij.jbaccount.license.Cacheable;

import java.util.List;

/** The dialogs and texts shown when an action fails or asks the user to send an error report. */
public interface Consent {
  void showErrorMessage(long key, ActionSpec action);

  void showExceptionDialog(ActionSpec action, CacheException exception, long key);

  List buildReportLines(ActionSpec action, Cacheable license, long key);

  ReportResult showDialogAndGetResult(ActionSpec action, boolean is_modal, boolean resubmit, long key);

  boolean confirmDialog(long key, ActionSpec action, boolean is_modal, boolean resubmit);

  void showDialogAndBrowse(long key, ActionSpec action, boolean is_modal, boolean resubmit);

  String getMessageTitle(long key, ActionSpec action, boolean short_text);

  String getSubject(ActionSpec action, boolean is_direct, long key);

  String getDetails(ActionSpec action, int keyHigh, int keyLow, boolean is_direct);

  String getHelpText(ActionSpec action, boolean is_direct, long key);

  String getFooterText(ActionSpec action, long key, boolean has_last_log_section);

  ReportView getView(long key);

  String getDisclaimer(ActionSpec action, long key);

  String getTip(long key, ActionSpec action);

  String getCaption(long key, ActionSpec action);

  String getCommentPrompt(ActionSpec action, long key, String caption);

  String getPlaceholder(int keyHigh, int keyLow, String initial_text);
}
