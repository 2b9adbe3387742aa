// Stand-in for the diagram library, not part of the product.
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class Graph {
    private final List nodes = new ArrayList();
    private final List edges = new ArrayList();

    public Node createNode() {
        Node node = new Node(this);
        nodes.add(node);
        return node;
    }

    public Edge createEdge(Node source, Node target) {
        Edge edge = new Edge(source, target);
        edges.add(edge);
        return edge;
    }

    public void changeEdge(Edge edge, Node source, Node target) {
        edge.source = source;
        edge.target = target;
    }
}
