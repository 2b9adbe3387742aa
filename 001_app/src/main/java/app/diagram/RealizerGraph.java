/*
 * Extends a graph with a grouping hierarchy and a map from each node to its realizer; both are
 * created with the graph and live as long as it does.
 */
package app.diagram;

import app.diagram.hierarchy.Hierarchy;
import app.graph.Graph;
import app.graph.Node;
import java.util.HashMap;
import java.util.Map;

/**
 * A graph whose nodes have realizers and a grouping hierarchy.
 */
public class RealizerGraph extends Graph {
    private final Hierarchy hierarchy = new Hierarchy();
    private final Map realizers = new HashMap();

    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    /**
     * Returns null for a node that never had a realizer set; setRealizer replaces any earlier one.
     */
    public Flags getRealizer(final Node node) {
        return (Flags) realizers.get(node);
    }

    public void setRealizer(final Node node, final Flags realizer) {
        realizers.put(node, realizer);
    }
}
