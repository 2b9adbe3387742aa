package app.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A map that remembers every put in order, so the history of one key can be walked newest first
 * and undone one step at a time.
 */
public final class HistoryMap {

   private final Map map = new HashMap();

   private final List list = new ArrayList();

   public Object put(Object key, Object value) {
      final Object displaced = map.put(key, value);
      list.add(new LinkedEntry(key, key == null ? 0 : key.hashCode(), displaced));
      return displaced;
   }

   public Object get(Object key) {
      return map.get(key);
   }

   /** The puts of this key, newest first; remove undoes the one last returned. */
   public Iterator history(Object key) {
      return new ReverseKeyIterator(this, key == null ? 0 : key.hashCode());
   }

   static List backingList(HistoryMap map) {
      return map.list;
   }

   static Map backingMap(HistoryMap map) {
      return map.map;
   }
}
