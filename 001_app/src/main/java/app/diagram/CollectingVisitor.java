/*
 * Traversal visitor that gathers every added node and every edge target into a collection the
 * caller supplies, with no depth limit and no work per edge.
 */
package app.diagram;

import app.graph.Edge;
import app.graph.Node;
import java.util.Collection;

class CollectingVisitor implements NodeVisitor {
    private final Collection collected;

    CollectingVisitor(final Collection collected) {
        this.collected = collected;
    }

    public void onVisitStart(final int depth) {
        // nothing
    }

    public boolean acceptsDepth(final int depth) {
        return true;
    }

    public void onEdgeVisited(final Node node, final Edge edge, final Node target, final int depth) {
        // nothing
    }

    public boolean addEdgeTarget(final Node node, final Edge edge, final Node target, final int depth) {
        // Returning true accepts each target. Whether duplicates are kept or dropped depends on
        // the collection that was passed in.
        collected.add(target);
        return true;
    }

    public void addNode(final Node node) {
        collected.add(node);
    }
}
