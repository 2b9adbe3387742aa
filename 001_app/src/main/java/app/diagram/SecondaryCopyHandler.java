package app.diagram;

import app.copy.GraphCopier;
import app.copy.GraphCopyFactory;
import app.graph.Node;

/**
 * Type 2: a parent that turns into a group keeps the realizer it has.
 */
class SecondaryCopyHandler extends CopyHandler {
    SecondaryCopyHandler(final GraphCopier copier) {
        super(copier);
    }

    int getType() {
        return 2;
    }

    GraphCopyFactory getCopyFactory() {
        return new DelegatingRouteProvider(this);
    }

    Flags createRealizer(final Node source, final Node target) {
        return ((RealizerGraph) target.getGraph()).getRealizer(target);
    }
}
