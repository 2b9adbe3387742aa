package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Paints rectangles as outlines and reports the whole-pixel area they cover.
 */
class RectangleRenderer {
    void paintRectangle(final Graphics2D gfx, final Rectangle2D rect) {
        gfx.draw(rect);
    }

    Rectangle getRectangleBounds(final Rectangle2D rect) {
        return rect.getBounds();
    }
}
