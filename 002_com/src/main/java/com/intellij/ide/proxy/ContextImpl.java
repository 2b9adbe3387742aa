/*
 * Holds what a licensed session resolves for its cache context: the session, owner action, level
 * in number and text form, name, key, hook registry and storage file, each set once by the
 * constructor.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.licensing.CacheContext;

import java.io.File;

/** The context a licensed session resolves: its owner, level, name and storage file. */
final class ContextImpl implements CacheContext {
  final SessionBase session;
  final ActionSpec owner;
  final int level;
  final String levelText;
  final String name;
  final long key;
  final HookRegistry registry;
  final File storageFile;

  ContextImpl(SessionBase session, ActionSpec owner, int level, String levelText, String name, long key,
      HookRegistry registry, File storageFile) {
    this.session = session;
    this.owner = owner;
    this.level = level;
    this.levelText = levelText;
    this.name = name;
    this.key = key;
    this.registry = registry;
    this.storageFile = storageFile;
  }
}
