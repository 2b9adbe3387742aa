package app.diagram;

import app.graph.Graph;

/**
 * A graph that carries the component configuration applied to it.
 */
public class DiagramGraph extends Graph {
    private ComponentConfig config;
    private int configChanges;

    static ComponentConfig getConfig(final DiagramGraph graph) {
        return graph.config;
    }

    static void setConfig(final DiagramGraph graph, final ComponentConfig config) {
        graph.config = config;
    }

    /** Counts the changes, so views can tell that they must rebuild. */
    protected void onConfigChanged() {
        configChanges++;
    }

    public int getConfigChanges() {
        return configChanges;
    }
}
