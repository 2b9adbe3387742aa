package com.intellij.ide.statistics.proxy;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** The event group an {@link EventLogProxy} has begun and not yet ended. */
final class GroupScope {
  final EventLogProxy owner;
  final EventGroup group;
  final EventData data;
  final String label;
  final FusInputEvent event;
  final long key;

  GroupScope(EventLogProxy owner, EventGroup group, EventData data, String label, FusInputEvent event, long key) {
    this.owner = owner;
    this.group = group;
    this.data = data;
    this.label = label;
    this.event = event;
    this.key = key;
  }
}
