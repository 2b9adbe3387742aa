// Stand-in for the diagram library, not part of the product.
package app.graph;

public class Node {
    private final Graph graph;

    Node(Graph graph) {
        this.graph = graph;
    }

    public Graph getGraph() {
        return graph;
    }
}
