/*
 * Tests two registries: ConfigRegistry2, which maps slot types to components per name and applies
 * them to a DiagramGraph, and ConfigRegistry, which lays named settings over defaults in a
 * ConfigSession.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ConfigRegistryTest {

    @Test
    void componentConfigIsAppliedOncePerChange() {
        ConfigRegistry2 registry = ConfigRegistry2.getInstance();
        List configured = new ArrayList();
        // Starts from the default factories and swaps the _F slot for one that records each graph
        // it is applied to.
        Map factories = registry.buildDefaultFactories();
        factories.put(_F.class, (_F) configured::add);
        registry.createConfig("custom", factories);
        DiagramGraph graph = new DiagramGraph();

        registry.applyConfig(graph, "custom");
        // Applying the same name twice runs _F and onConfigChanged only once.
        registry.applyConfig(graph, "custom");

        assertEquals(List.of(graph), configured);
        assertEquals(1, graph.getConfigChanges());
        assertSame(factories.get(N.class), registry.lookup("custom", N.class));
        // lookup gives null for Rp in this configuration.
        assertNull(registry.lookup("custom", Rp.class));
    }

    @Test
    void componentConfigNeedsPathCalculatorAndKnownName() {
        ConfigRegistry2 registry = ConfigRegistry2.getInstance();
        Map factories = registry.buildDefaultFactories();
        // Without the N factory, createConfig refuses the name, so the name is never registered
        // and applying it fails as well.
        factories.remove(N.class);
        assertThrows(IllegalArgumentException.class, () -> registry.createConfig("broken", factories));
        assertFalse(registry.getConfigNames().contains("broken"));
        assertThrows(IllegalArgumentException.class, () -> registry.applyConfig(new DiagramGraph(), "broken"));
    }

    @Test
    void selectingAConfigurationAppliesItsSettingsOverTheDefaults() {
        // Defaults are color black and width 1; bold overrides width to 3.
        ConfigRegistry registry = new ConfigRegistry(Map.of("color", "black", "width", 1));
        registry.register("bold", Map.of("width", 3));
        ConfigSession session = new ConfigSession(registry.copyDefaults());

        registry.select(session, "bold");
        assertEquals(Map.of("color", "black", "width", 3), session.settings);
        // A failed select leaves the earlier settings in place.
        assertThrows(IllegalArgumentException.class, () -> registry.select(session, "missing"));
        assertEquals(3, session.settings.get("width"));
        // Selecting null returns to the defaults, width 1; the two successful selects each updated
        // the view once and the failed one did not.
        registry.select(session, null);
        assertEquals(1, session.settings.get("width"));
        assertEquals(2, session.viewUpdates);
        // get with Y.G.WR.class returns the entry's own settings without the defaults, and null
        // for an unknown name.
        assertEquals(Map.of("width", 3), registry.get("bold", Y.G.WR.class));
        assertNull(registry.get("missing", Y.G.WR.class));
    }
}
