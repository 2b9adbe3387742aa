// Stand-in for the host platform, not part of the product.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class JBTreeTraverser<T> {
  private final T root;
  private final Function<T, ? extends Iterable<? extends T>> children;

  public JBTreeTraverser(T root, Function<T, ? extends Iterable<? extends T>> children) {
    this.root = root;
    this.children = children;
  }

  /**
   * Walks the whole tree eagerly into a list, unlike the platform traverser, which is lazy.
   */
  public JBIterable<T> preOrderDfsTraversal() {
    List<T> result = new ArrayList<>();
    collect(root, result);
    return JBIterable.from(result);
  }

  private void collect(T node, List<T> result) {
    result.add(node);
    for (T child : children.apply(node)) collect(child, result);
  }
}
