// Stand-in for the diagram library, not part of the product.
package app.copy;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node;
import java.util.Map;

public interface GraphCopyFactory {
    Node copyNode(Graph graph, Node node);

    Edge copyEdge(Graph graph, Node start, Node end, Edge edge);

    Graph createGraph();

    void preCopy(Graph source, Graph target);

    void postCopy(Graph source, Graph target, Map nodeMap, Map edgeMap);
}
