/*
 * Tests a snap line that locks one coordinate of a point to a fixed value.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geometry.Position;
import java.awt.geom.Point2D;
import org.junit.jupiter.api.Test;

class AxisLockPortCalculatorTest {

    @Test
    void fixesOneCoordinateAndFlagsIt() {
        AxisLockPortCalculator horizontal = new AxisLockPortCalculator(0, null, true, 5, null);
        AxisLockPortCalculator vertical = new AxisLockPortCalculator(0, null, false, 7, null);
        Point2D.Double point = new Point2D.Double(1, 2);

        // The horizontal line moves x to 5 and returns 3 for modifiers 2; the vertical line then
        // moves y to 7 and returns 2 for modifiers 0.
        assertEquals(3, horizontal.snapPoint(null, point, (byte) 2));
        assertEquals(new Point2D.Double(5, 2), point);
        assertEquals(2, vertical.snapPoint(null, point, (byte) 0));
        assertEquals(new Point2D.Double(5, 7), point);
        // The vertical line does not count (7, 0) as aligned, even though its first coordinate is
        // 7.
        assertTrue(horizontal.isAligned(null, new Position(5, 0), (byte) 0));
        assertFalse(vertical.isAligned(null, new Position(7, 0), (byte) 0));
    }
}
