package com.intellij.ide.consent;

import com.intellij.ide.consent2.ReportView;
import com.intellij.ide.proxy.CacheException;
import com.intellij.jbaccount.license.Cacheable;

import java.util.List;

/**
 * The dialogs and texts shown when an action fails or asks the user to send an error report.
 * It is also the {@link ConnectionSettings} a consent handler falls back to: each of those calls is the one here with
 * the same parameters.
 */
public interface Consent extends ConnectionSettings {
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

  @Override
  default ReportResult createResult(ActionSpec spec, boolean strict, boolean flag, long key) {
    return showDialogAndGetResult(spec, strict, flag, key);
  }

  @Override
  default boolean isEnabled(long key, ActionSpec spec, boolean strict, boolean flag) {
    return confirmDialog(key, spec, strict, flag);
  }

  @Override
  default void update(long key, ActionSpec spec, boolean strict, boolean flag) {
    showDialogAndBrowse(key, spec, strict, flag);
  }

  @Override
  default void clear(long key, ActionSpec spec) {
    showErrorMessage(key, spec);
  }

  @Override
  default void handleCacheException(ActionSpec spec, CacheException cacheException, long key) {
    showExceptionDialog(spec, cacheException, key);
  }

  @Override
  default List collect(ActionSpec spec, com.intellij.caching.api.Cacheable cacheable, long key) {
    return buildReportLines(spec, (Cacheable) cacheable, key);
  }

  @Override
  default String describe(long key, ActionSpec spec, boolean flag) {
    return getMessageTitle(key, spec, flag);
  }

  @Override
  default String getName(ActionSpec spec, boolean strict, long key) {
    return getSubject(spec, strict, key);
  }

  @Override
  default String getText(ActionSpec spec, int keyHigh, int keyLow, boolean strict) {
    return getDetails(spec, keyHigh, keyLow, strict);
  }

  @Override
  default String getLabel(ActionSpec spec, boolean flag, long key) {
    return getHelpText(spec, flag, key);
  }

  @Override
  default String getDetails(ActionSpec spec, long key, boolean flag) {
    return getFooterText(spec, key, flag);
  }

  @Override
  default ReportView getReportView(long key) {
    return getView(key);
  }

  @Override
  default String getTitle(ActionSpec spec, long key) {
    return getDisclaimer(spec, key);
  }

  @Override
  default String getMessage(long key, ActionSpec spec) {
    return getTip(key, spec);
  }

  @Override
  default String getDescription(long key, ActionSpec spec) {
    return getCaption(key, spec);
  }

  @Override
  default String formatText(ActionSpec spec, long key, String text) {
    return getCommentPrompt(spec, key, text);
  }

  @Override
  default String formatMessage(int keyHigh, int keyLow, String text) {
    return getPlaceholder(keyHigh, keyLow, text);
  }
}
