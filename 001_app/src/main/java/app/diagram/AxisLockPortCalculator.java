/*
 * Snap rule that locks one axis of a point to a fixed coordinate. When horizontal is true it pins
 * x, otherwise it pins y, and it reports the pinned axis as a bit in the returned modifier byte.
 */
package app.diagram;

import app.geometry.Position;
import java.awt.geom.Point2D;

class AxisLockPortCalculator extends SnapLine {
    private final boolean horizontal;
    private final double coordinate;

    public AxisLockPortCalculator(final double angle, final Drawable painter,
            final boolean horizontal, final double coordinate, final Object data) {
        super(angle, painter, data);
        this.horizontal = horizontal;
        this.coordinate = coordinate;
    }

    public byte snapPoint(final Position context, final Point2D.Double point, final byte modifiers) {
        if (horizontal) {
            point.x = coordinate;
            // bit 1: x coordinate fixed
            return (byte) (modifiers | 1);
        } else {
            point.y = coordinate;
            // bit 2: y coordinate fixed
            return (byte) (modifiers | 2);
        }
    }

    public boolean isAligned(final Position slot, final Position source, final byte modifiers) {
        // The comparison is exact, so a source at 10.0000001 is not aligned with coordinate 10.
        // The slot and modifiers are not consulted.
        return horizontal ? source.x == coordinate : source.y == coordinate;
    }
}
