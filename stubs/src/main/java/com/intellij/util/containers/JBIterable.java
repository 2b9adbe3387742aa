// Stand-in for the host platform, not part of the product.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class JBIterable<E> implements Iterable<E> {
  private final Iterable<E> items;

  protected JBIterable(Iterable<E> items) {
    this.items = items;
  }

  public static <E> JBIterable<E> from(Iterable<E> items) {
    return new JBIterable<>(items);
  }

  @Override
  public Iterator<E> iterator() {
    return items.iterator();
  }

  private List<E> toList() {
    List<E> result = new ArrayList<>();
    items.forEach(result::add);
    return result;
  }

  /**
   * skip and filter copy items into a list when called, unlike the platform JBIterable, whose
   * operations are lazy.
   */
  public JBIterable<E> skip(int count) {
    List<E> list = toList();
    return from(list.subList(Math.min(count, list.size()), list.size()));
  }

  public JBIterable<E> filter(Predicate<? super E> condition) {
    List<E> result = new ArrayList<>();
    for (E item : items) if (condition.test(item)) result.add(item);
    return from(result);
  }

  public E find(Predicate<? super E> condition) {
    for (E item : items) if (condition.test(item)) return item;
    return null;
  }

  public E first() {
    Iterator<E> iterator = items.iterator();
    return iterator.hasNext() ? iterator.next() : null;
  }
}
