/*
 * Tracks the configuration entry a view uses and, on applyEntry, copies that entry's merged
 * settings into settings; a new session starts on an entry built from the defaults alone.
 * viewUpdates only counts calls to updateView.
 */
package app.diagram;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration a view currently uses, and the settings applied from it.
 */
class ConfigSession {
    static Class valueClass;
    static Class mapClass;
    static Class defaultsClass;
    static Class entryNamesClass;
    static Class extraClass;

    ConfigEntry entry;
    private final Map defaults;
    final Map settings = new HashMap();
    int viewUpdates;

    ConfigSession(final Map defaults) {
        this.defaults = defaults;
        this.entry = defaultEntry();
    }

    ConfigEntry defaultEntry() {
        return new ConfigEntry(null, defaults, null);
    }

    void applyEntry() {
        // Clearing first drops keys from the previous entry that the new entry lacks.
        settings.clear();
        settings.putAll((Map) entry.value);
    }

    void updateView() {
        viewUpdates++;
    }

    /**
     * A missing class surfaces as an error instead of a checked exception.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
