package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something that paints itself and knows the area it covers.
 */
interface Drawable {
    void paint(Graphics2D gfx);

    Rectangle getBounds();
}
