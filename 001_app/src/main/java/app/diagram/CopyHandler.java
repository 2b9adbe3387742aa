package app.diagram;

import app.copy.GraphCopier;
import app.copy.GraphCopyFactory;

/**
 * Copies grouped graphs: its factory wraps the copier's own, and postCopy rebuilds the grouping.
 */
abstract class CopyHandler {
    final GraphCopier copier;

    CopyHandler(final GraphCopier copier) {
        this.copier = copier;
    }

    abstract int getType();

    abstract GraphCopyFactory getCopyFactory();
}
