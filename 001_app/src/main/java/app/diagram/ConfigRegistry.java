/*
 * Keeps named configuration entries, each built over one shared defaults map, and switches a
 * ConfigSession between them. select uses the session's default entry for a null name, or else
 * requires a registered name, and then applies the entry and refreshes the view. get returns one
 * field of a named entry, chosen by comparing the requested class with classes cached on
 * ConfigSession.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry {

	Map entries;
	private final Map defaults;
	Set entryNames;

	ConfigRegistry(final Map defaults) {
		this.entries = new HashMap();
		// A live read-only view of the keys, so register and unregister show through getEntryNames
		// without rebuilding it.
		this.entryNames = Collections.unmodifiableSet(this.entries.keySet());
		this.defaults = defaults;
	}

	public Map copyDefaults() {
		final Map copy = new HashMap();
		// Callers get a fresh top-level map, so adding or removing keys leaves the shared defaults
		// unchanged.
		copy.putAll(this.defaults);
		return copy;
	}

	public void register(final String description, final Map map) {
		if (description == null) {
			throw new NullPointerException("description");
		}
		final ConfigEntry entry = new ConfigEntry(map, this.defaults,
				description);
		// A repeated description replaces the earlier entry.
		this.entries.put(description, entry);
	}

	public void select(final ConfigSession session, final String description) {
		if (description == null) {
			session.entry = session.defaultEntry();
		} else {
			final ConfigEntry entry = (ConfigEntry) this.entries
					.get(description);
			if (entry == null) {
				throw new IllegalArgumentException(
						"Unregistered configuration: " + description);
			}
			if (session.entry != entry) {
				session.entry = entry;
			}
		}
		// These run even when the selected entry is already current, so reselecting reapplies it.
		session.applyEntry();
		session.updateView();
	}

	public Set getEntryNames() {
		return this.entryNames;
	}

	public void unregister(final String description) {
		this.entries.remove(description);
	}

	public Object get(final String description, final Class type) {
		final ConfigEntry entry = (ConfigEntry) this.entries.get(description);
		if (entry == null) {
			return null;
		}
		// The requested types are looked up by name once and cached on ConfigSession.
		if (type == (ConfigSession.valueClass == null ? (ConfigSession.valueClass = ConfigSession
				.loadClass("Y.G.vi")) : ConfigSession.valueClass)) {
			return entry.value;
		}
		if (type == (ConfigSession.mapClass == null ? (ConfigSession.mapClass = ConfigSession
				.loadClass("Y.G.WR")) : ConfigSession.mapClass)) {
			return entry.map;
		}
		if (type == (ConfigSession.defaultsClass == null ? (ConfigSession.defaultsClass = ConfigSession
				.loadClass("Y.G.xV")) : ConfigSession.defaultsClass)) {
			return entry.defaults;
		}
		if (type == (ConfigSession.entryNamesClass == null ? (ConfigSession.entryNamesClass = ConfigSession
				.loadClass("Y.G.hA")) : ConfigSession.entryNamesClass)) {
			return entry.entryNames;
		}
		if (type == (ConfigSession.extraClass == null ? (ConfigSession.extraClass = ConfigSession
				.loadClass("Y.G.RG")) : ConfigSession.extraClass)) {
			return entry.extra;
		}
		// An unmatched type gives null, just like an unregistered description.
		return null;
	}
}
