// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

/** Keeps queued updates, merging those that eat each other, and runs them on flush. */
public class MergingUpdateQueue {
  public static final JComponent ANY_COMPONENT = new JComponent() {
  };

  private final String name;
  private int mergingTimeSpan;
  private final List<Update> queue = new ArrayList<>();

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent) {
    this.name = name;
    this.mergingTimeSpan = mergingTimeSpan;
  }

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, null);
  }

  public void setMergingTimeSpan(int timeSpan) {
    mergingTimeSpan = timeSpan;
  }

  public int getMergingTimeSpan() {
    return mergingTimeSpan;
  }

  /**
   * Nothing runs until flush is called; the platform also runs queued updates by itself after the
   * merging time span.
   */
  public synchronized void queue(Update update) {
    for (Update queued : queue) {
      if (queued.canEat(update)) return;
    }
    queue.removeIf(update::canEat);
    queue.add(update);
  }

  public void flush() {
    List<Update> toRun;
    synchronized (this) {
      toRun = new ArrayList<>(queue);
      queue.clear();
    }
    toRun.forEach(Update::run);
  }
}
