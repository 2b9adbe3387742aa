package app.diagram;

import app.copy.GraphCopier;
import app.copy.GraphCopyFactory;
import app.graph.Node;

/**
 * Type 1: a parent that turns into a group shows its unfolded realizer.
 */
class PrimaryCopyHandler extends CopyHandler {
    PrimaryCopyHandler(final GraphCopier copier) {
        super(copier);
    }

    int getType() {
        return 1;
    }

    GraphCopyFactory getCopyFactory() {
        return new DelegatingRouteProvider(this);
    }

    Flags createRealizer(final Node source, final Node target) {
        return DelegatingRouteProvider.unfoldTargetRealizer(source, target);
    }
}
