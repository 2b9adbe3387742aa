// Stand-in for the diagram library, not part of the product.
package app.graph;

public class Edge {
    Node source;
    Node target;

    Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }
}
