package app.diagram;

import java.awt.Graphics2D;

/**
 * The painting slot of a realizer configuration.
 */
public interface NodeMapper {
    void paint(Flags context, Graphics2D gfx);
}
