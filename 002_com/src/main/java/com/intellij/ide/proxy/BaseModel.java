/*
 * Gives every model member a default body that throws UnsupportedOperationException with the
 * member's name. A subclass overrides only the members of its own form, and any call outside that
 * form fails at once. The members fall into two groups by the package of the ActionSpec, Config
 * and ChildHandle types they take. The registry and the name are fixed at construction for
 * subclasses to read.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.consent2.ModelConfig;
import com.intellij.ide.consent2.ModelRoot;

import java.util.Collection;

/**
 * The model of the actions a session registry holds. It comes in two forms: the plugin-hook form
 * ({@link ModelProxy}, on the {@code com.intellij.ide.models} types) and the remote-session form
 * ({@link RemoteSessionModel}, on the {@code com.intellij.ide.model} types). Each subclass implements its own
 * form; a call to the other form's members is refused.
 */
abstract class BaseModel {
  final HookRegistry registry;
  final String name;

  BaseModel(HookRegistry registry, String name) {
    this.registry = registry;
    this.name = name;
  }

  /**
   * The exception is built and returned rather than thrown, so each caller writes throw and needs
   * no return value. getClass() gives the runtime subclass, so a call on subclass X reads "X has
   * no getOwner".
   */
  private UnsupportedOperationException unsupported(String member) {
    return new UnsupportedOperationException(getClass().getName() + " has no " + member);
  }

  // The plugin-hook form.

  public com.intellij.ide.models.ActionSpec getOwner(long seed) {
    throw unsupported("getOwner");
  }

  public ModelRoot obtainHandler(int seedHigh, int seedLow) {
    throw unsupported("obtainHandler");
  }

  public com.intellij.ide.models.ActionSpec findOwner(long seed) {
    throw unsupported("findOwner");
  }

  public Collection listItems(long seed) {
    throw unsupported("listItems");
  }

  public com.intellij.ide.models.Config createInfo(long seed, com.intellij.ide.models.ActionSpec spec) {
    throw unsupported("createInfo");
  }

  public boolean hasEntry(long seed, com.intellij.ide.models.ActionSpec spec) {
    throw unsupported("hasEntry");
  }

  /**
   * getChildren is overloaded by spec type; a call with a null first argument is ambiguous and
   * needs a cast to pick a group.
   */
  public Collection getChildren(com.intellij.ide.models.ActionSpec spec, long seed) {
    throw unsupported("getChildren");
  }

  public String nameOf(com.intellij.ide.models.ActionSpec spec) {
    throw unsupported("nameOf");
  }

  public com.intellij.ide.models.Config register(int seedHigh, com.intellij.ide.models.ActionSpec spec,
      com.intellij.ide.models.ChildHandle child, int seedLow) {
    throw unsupported("register");
  }

  public void unregister(long seed, com.intellij.ide.models.ActionSpec spec) {
    throw unsupported("unregister");
  }

  public void scheduleRefresh(long seed, boolean force) {
    throw unsupported("scheduleRefresh");
  }

  // The remote-session form.

  public com.intellij.ide.model.ActionSpec lookupOwner(long cacheId) {
    throw unsupported("lookupOwner");
  }

  public ModelRoot getRootModel(int modId, int callerId) {
    throw unsupported("getRootModel");
  }

  public ModelConfig getModelConfig(int modId, int callerId) {
    throw unsupported("getModelConfig");
  }

  public com.intellij.ide.model.ActionSpec getPrimaryKey(long cacheId) {
    throw unsupported("getPrimaryKey");
  }

  public Collection listEntries(long cacheId) {
    throw unsupported("listEntries");
  }

  public com.intellij.ide.model.Config findNode(long cacheId, com.intellij.ide.model.ActionSpec key) {
    throw unsupported("findNode");
  }

  public boolean containsNode(long cacheId, com.intellij.ide.model.ActionSpec spec) {
    throw unsupported("containsNode");
  }

  public Collection getChildren(com.intellij.ide.model.ActionSpec key, long cacheId) {
    throw unsupported("getChildren");
  }

  public com.intellij.ide.model.Config attachNode(int modelId, com.intellij.ide.model.ActionSpec goal,
      com.intellij.ide.model.ChildHandle origin, int redefId) {
    throw unsupported("attachNode");
  }

  public String describe(com.intellij.ide.model.ActionSpec goal) {
    throw unsupported("describe");
  }

  public void removeEntry(long cacheId, com.intellij.ide.model.ActionSpec target) {
    throw unsupported("removeEntry");
  }

  public void markStartup(long cacheId, boolean setLatch) {
    // Like every member here, this throws unless a subclass overrides it, whatever setLatch is.
    throw unsupported("markStartup");
  }
}
