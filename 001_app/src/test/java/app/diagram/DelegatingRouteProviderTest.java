/*
 * Tests the copy factory that PrimaryCopyHandler builds over a plain one-to-one factory: after the
 * copy, its postCopy rebuilds the grouping hierarchy in the copied graph, moves an inter-edge onto
 * copied nodes and sets the parent's proxy to show a realizer.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.copy.GraphCopier;
import app.copy.GraphCopyFactory;
import app.diagram.hierarchy.Hierarchy;
import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DelegatingRouteProviderTest {

    /** Copies nodes and edges one to one into a new RealizerGraph. */
    private static final class PlainCopyFactory implements GraphCopyFactory {
        /**
         * Gives the copy the same realizer object as the source node, so the copied parent shares
         * the original proxy.
         */
        public Node copyNode(Graph graph, Node node) {
            Node copy = graph.createNode();
            ((RealizerGraph) graph).setRealizer(copy, ((RealizerGraph) node.getGraph()).getRealizer(node));
            return copy;
        }

        public Edge copyEdge(Graph graph, Node start, Node end, Edge edge) {
            return graph.createEdge(start, end);
        }

        public Graph createGraph() {
            return new RealizerGraph();
        }

        public void preCopy(Graph source, Graph target) {
        }

        public void postCopy(Graph source, Graph target, Map nodeMap, Map edgeMap) {
        }
    }

    @Test
    void rebuildsGroupsAndReconnectsInterEdges() {
        // Builds parent, child under parent, inner under child, and other; the edge runs from
        // child to other but is recorded as an inter-edge from inner to other.
        RealizerGraph graph = new RealizerGraph();
        Hierarchy hierarchy = graph.getHierarchy();
        Node parent = graph.createNode();
        Node child = graph.createNode();
        Node inner = graph.createNode();
        Node other = graph.createNode();
        hierarchy.setParent(child, parent);
        hierarchy.setParent(inner, child);
        Edge edge = graph.createEdge(child, other);
        hierarchy.setInterEdge(edge, inner, other);
        Flags folded = new Flags();
        // The proxy holds a single realizer, and none is active yet.
        ProxyRealizer proxy = new ProxyRealizer(List.of(folded));
        graph.setRealizer(parent, proxy);

        GraphCopyFactory factory = new PrimaryCopyHandler(new GraphCopier(new PlainCopyFactory())).getCopyFactory();
        RealizerGraph copy = (RealizerGraph) factory.createGraph();
        Map nodes = new HashMap();
        // Copies parent and other first, then child; inner is never copied.
        for (Node node : List.of(parent, other)) {
            nodes.put(node, factory.copyNode(copy, node));
        }
        Node copiedParent = (Node) nodes.get(parent);
        Node copiedOther = (Node) nodes.get(other);
        nodes.put(child, factory.copyNode(copy, child));
        // The copied edge starts at the copied parent, so the later check on its source shows
        // postCopy moving it.
        Edge copiedEdge = factory.copyEdge(copy, copiedParent, copiedOther, edge);
        factory.postCopy(graph, copy, nodes, Map.of(edge, copiedEdge));

        Hierarchy copied = copy.getHierarchy();
        // The copied parent is no longer a normal node and is the parent of the copied child.
        assertFalse(copied.isNormalNode(copiedParent));
        assertSame(copiedParent, copied.getParent((Node) nodes.get(child)));
        // The inner node was not copied: the edge goes to its nearest copied ancestor.
        assertSame(nodes.get(child), copiedEdge.source());
        assertSame(copiedOther, copiedEdge.target());
        // The parent's proxy now shows its first realizer.
        assertSame(proxy, copy.getRealizer(copiedParent));
        assertSame(folded, proxy.getActiveRealizer());
    }
}
