// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui.tree;

import com.intellij.openapi.util.ActionCallback;
import com.intellij.ui.tree.TreeVisitor;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public final class TreeUtil {
  private TreeUtil() {
  }

  /**
   * Does nothing here; the platform registers its tree navigation actions.
   */
  public static void installActions(JTree tree) {
  }

  /** Depth-first walk of the model's loaded nodes; the path where the visitor interrupts, or null. */
  public static TreePath visit(TreeModel model, TreeVisitor visitor) {
    Object root = model.getRoot();
    return root == null ? null : visit(model, new TreePath(root), visitor);
  }

  private static TreePath visit(TreeModel model, TreePath path, TreeVisitor visitor) {
    TreeVisitor.Action action = visitor.visit(path);
    if (action == TreeVisitor.Action.INTERRUPT) return path;
    if (action != TreeVisitor.Action.CONTINUE) return null;
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) {
      TreePath found = visit(model, path.pathByAddingChild(model.getChild(node, i)), visitor);
      if (found != null) return found;
    }
    return null;
  }

  public static Promise<TreePath> promiseMakeVisible(JTree tree, TreeVisitor visitor) {
    TreePath path = visit(tree.getModel(), visitor);
    if (path == null) return Promises.rejectedPromise("not found");
    tree.makeVisible(path);
    return Promises.resolvedPromise(path);
  }

  /**
   * Only sets the selection; the platform also scrolls the path into view.
   */
  public static ActionCallback selectPath(JTree tree, TreePath path) {
    tree.setSelectionPath(path);
    return ActionCallback.DONE;
  }
}
