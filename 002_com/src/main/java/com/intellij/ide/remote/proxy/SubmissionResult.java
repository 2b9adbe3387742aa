package com.intellij.ide.remote.proxy;

import com.intellij.cache.model.Cacheable;
import com.intellij.ide.proxy.ApplicationService;
import com.intellij.ide.proxy.LicensedAsset;
import com.intellij.ide.proxy.PageCache;

/** What an error report is sent with: the sending model element and the asset or cached value it carries. */
final class SubmissionResult {
  private final Object sender;
  private final Object payload;

  SubmissionResult(PageCache sender, LicensedAsset asset) {
    this.sender = sender;
    this.payload = asset;
  }

  SubmissionResult(ApplicationService sender, Cacheable cacheable) {
    this.sender = sender;
    this.payload = cacheable;
  }
}
