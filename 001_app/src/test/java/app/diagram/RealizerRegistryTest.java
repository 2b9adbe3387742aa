/*
 * Tests the registry that maps slot interfaces to implementations per configuration name and
 * applies them to a NodeRealizer, using one triangle shape for both painting and hit-testing.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RealizerRegistryTest {

    /**
     * The asserts treat the path as scaled into the frame (10, 20, 40, 30): the corners land at
     * (10, 20), (50, 20) and (10, 50), so (15, 24) gives 5/40 + 4/30, about 0.26, inside, and (45,
     * 45) gives 35/40 + 25/30, about 1.71, outside.
     */
    private static GeneralPathNodeRealizer triangle() {
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 0);
        path.lineTo(1, 0);
        path.lineTo(0, 1);
        path.closePath();
        return new GeneralPathNodeRealizer(path);
    }

    @Test
    void paintsAndHitTestsANodeThroughItsConfiguration() {
        RealizerRegistry registry = RealizerRegistry.getInstance();
        GeneralPathNodeRealizer shape = triangle();
        Map map = registry.createMap();
        // The same object fills both the NodeMapper and the BendMapper slot.
        map.put(NodeMapper.class, shape);
        map.put(BendMapper.class, shape);
        registry.register("triangle", map);
        assertSame(shape, registry.lookupByType("triangle", BendMapper.class));
        assertTrue(registry.getConfigNames().contains("triangle"));

        NodeRealizer node = new NodeRealizer();
        registry.applyConfig(node, "triangle");
        node.setFrame(10, 20, 40, 30);
        node.setFillColor(Color.RED);
        // With no line color only the fill is painted, so no outline pixels affect the sampled
        // points.
        node.setLineColor(null);
        node.setSelected(true);
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D gfx = image.createGraphics();
        node.paint(gfx);
        gfx.dispose();

        // Selection is ignored: the fill is the plain fill color.
        assertEquals(Color.RED.getRGB(), image.getRGB(15, 24));
        // (45, 45) keeps the image's initial black because it lies outside the triangle.
        assertEquals(Color.BLACK.getRGB(), image.getRGB(45, 45));
        assertTrue(node.contains(15, 24));
        assertFalse(node.contains(45, 45));
    }

    @Test
    void unknownConfigurationsAndTypes() {
        RealizerRegistry registry = RealizerRegistry.getInstance();
        // An empty map registers a name whose slots look up as null, and an unrelated type such as
        // String also gives null.
        registry.register("empty", registry.createMap());
        assertNull(registry.lookupByType("empty", NodeMapper.class));
        assertNull(registry.lookupByType("empty", String.class));
        assertNull(registry.lookupByType("missing", NodeMapper.class));
        // After removal the name is unknown, so applying it throws.
        registry.removeConfig("empty");
        assertThrows(IllegalArgumentException.class, () -> registry.applyConfig(new NodeRealizer(), "empty"));
        Map wrong = registry.createMap();
        wrong.put(NodeMapper.class, "not a painter");
        // A value of the wrong type for its slot is rejected at register time, and the name is not
        // kept.
        assertThrows(ClassCastException.class, () -> registry.register("wrong", wrong));
        assertFalse(registry.getConfigNames().contains("wrong"));
    }
}
