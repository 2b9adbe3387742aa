/*
 * Keeps the parts of one licensed-action request, each fixed at construction.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.consent2.ModelConfig;
import com.intellij.ide.consent2.ModelRoot;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.licensing.Task;

/** A request a licensed session makes for one action; it keeps what the request is made of. */
final class ProxyAction implements RemoteModel {
  final SessionBase session;
  final String name;
  final ActionSpec spec;
  final ModelRoot root;
  final ModelConfig config;
  final long key;
  final Task task;
  final String text;

  ProxyAction(SessionBase session, String name, ActionSpec spec, ModelRoot root, ModelConfig config, int keyHigh,
      Task task, String text, int keyLow) {
    this.session = session;
    this.name = name;
    this.spec = spec;
    this.root = root;
    this.config = config;
    // Joins two ints into one key. The shift pair zero-extends keyLow's low 32 bits, so keyHigh 1
    // and keyLow -1 give 0x00000001FFFFFFFF. Without it, -1 would sign-extend and set every high
    // bit.
    this.key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    this.task = task;
    this.text = text;
  }
}
