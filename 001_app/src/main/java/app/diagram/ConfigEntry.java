/*
 * Builds one named configuration by laying its own settings over a copy of the defaults, so a key
 * present in both keeps the entry's value.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One named configuration: its own settings over the shared defaults.
 */
final class ConfigEntry {
    final Object value;
    final Map map;
    final Map defaults;
    final Set entryNames;
    final Object extra;

    ConfigEntry(final Map map, final Map defaults, final String description) {
        this.map = map;
        this.defaults = defaults;
        final Map merged = new HashMap(defaults);
        // A null map, as defaultEntry passes, leaves the merged settings equal to the defaults.
        if (map != null) {
            merged.putAll(map);
        }
        this.value = merged;
        // entryNames is an unmodifiable view of the merged keys, while the merged map itself is
        // stored in value.
        this.entryNames = Collections.unmodifiableSet(merged.keySet());
        this.extra = description;
    }
}
