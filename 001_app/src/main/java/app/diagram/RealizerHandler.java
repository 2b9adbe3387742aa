package app.diagram;

/**
 * Told when a realizer's configuration changes.
 */
public interface RealizerHandler {
    void refresh(NodeRealizer realizer);
}
