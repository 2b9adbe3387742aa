package app.diagram;

/**
 * A realizer whose painting and hit-testing come from a named configuration.
 */
public class NodeRealizer extends Flags {
    RealizerConfig config;

    public void paint(final java.awt.Graphics2D gfx) {
        if (config.nodeMapper != null) {
            config.nodeMapper.paint(this, gfx);
        }
    }

    public boolean contains(final double x, final double y) {
        return config.bendMapper != null && config.bendMapper.contains(this, x, y);
    }

    /** Nothing is cached here; a subclass that caches its layout drops it. */
    void invalidateLayout() {
    }

    /** A subclass that caches its layout rebuilds it. */
    void updateRealizer() {
    }
}
