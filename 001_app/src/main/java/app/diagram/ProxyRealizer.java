/*
 * Wraps a list of realizers, one of which callers mark as active; the active realizer starts null
 * and is not required to come from the list.
 */
package app.diagram;

import java.util.List;

/**
 * Shows one of several realizers for its node.
 */
public class ProxyRealizer extends Flags {
    private final List realizers;
    private Flags activeRealizer;

    public ProxyRealizer(final List realizers) {
        this.realizers = realizers;
    }

    /**
     * The list checks the index, so an index out of range throws from List.get.
     */
    public Flags getRealizer(final int index) {
        return (Flags) realizers.get(index);
    }

    public Flags getActiveRealizer() {
        return activeRealizer;
    }

    public void setActiveRealizer(final Flags realizer) {
        this.activeRealizer = realizer;
    }
}
