package app.diagram;

import app.graph.Edge;
import app.graph.Node;

/**
 * Called while a graph is walked from a start node.
 */
interface NodeVisitor {
    void onVisitStart(int depth);

    boolean acceptsDepth(int depth);

    void onEdgeVisited(Node node, Edge edge, Node target, int depth);

    boolean addEdgeTarget(Node node, Edge edge, Node target, int depth);

    void addNode(Node node);
}
