package com.intellij.ide.proxy;

import com.intellij.ide.license.Descriptor;
import com.intellij.ide.licensing.descriptor.DescriptorSource;

/** A link of the handler chain made for one licence descriptor. */
class Entry extends HandlerChain {
  final Descriptor descriptor;
  final DescriptorSource source;

  Entry(LicensedSession session, Descriptor descriptor, long key, DescriptorSource source) {
    super(session, null, key);
    this.descriptor = descriptor;
    this.source = source;
  }
}
