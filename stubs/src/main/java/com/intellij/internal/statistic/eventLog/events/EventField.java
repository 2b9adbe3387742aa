// Stand-in for the host platform, not part of the product.
package com.intellij.internal.statistic.eventLog.events;

public class EventField {
}
