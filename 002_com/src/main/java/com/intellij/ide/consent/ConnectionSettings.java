package com.intellij.ide.consent;

import com.intellij.caching.api.Cacheable;
import com.intellij.ide.consent2.ReportView;
import com.intellij.ide.proxy.CacheException;

import java.util.List;

/** The report dialogs and texts a consent handler gives for an action spec. */
public interface ConnectionSettings {
  ReportResult createResult(ActionSpec spec, boolean strict, boolean flag, long key);

  boolean isEnabled(long key, ActionSpec spec, boolean strict, boolean flag);

  void update(long key, ActionSpec spec, boolean strict, boolean flag);

  void clear(long key, ActionSpec spec);

  void handleCacheException(ActionSpec spec, CacheException cacheException, long key);

  List collect(ActionSpec spec, Cacheable cacheable, long key);

  String describe(long key, ActionSpec spec, boolean flag);

  String getName(ActionSpec spec, boolean strict, long key);

  String getText(ActionSpec spec, int keyHigh, int keyLow, boolean strict);

  String getLabel(ActionSpec spec, boolean flag, long key);

  String getDetails(ActionSpec spec, long key, boolean flag);

  ReportView getReportView(long key);

  String getTitle(ActionSpec spec, long key);

  String getMessage(long key, ActionSpec spec);

  String getDescription(long key, ActionSpec spec);

  String formatText(ActionSpec spec, long key, String text);

  String formatMessage(int keyHigh, int keyLow, String text);
}
