package app.diagram;

import app.geometry.Position;
import java.awt.geom.Point2D;

/**
 * A line that ports snap to. Subclasses decide which coordinate they fix.
 */
abstract class SnapLine {
    final double angle;
    final Drawable painter;
    final Object data;

    SnapLine(final double angle, final Drawable painter, final Object data) {
        this.angle = angle;
        this.painter = painter;
        this.data = data;
    }

    public abstract byte snapPoint(Position context, Point2D.Double point, byte modifiers);

    public abstract boolean isAligned(Position slot, Position source, byte modifiers);
}
