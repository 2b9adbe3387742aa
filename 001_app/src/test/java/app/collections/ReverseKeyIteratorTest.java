/*
 * Tests the history iterator of HistoryMap: it walks the puts of one key newest first, and remove
 * drops the last returned put from the backing list and restores the value that put displaced.
 */
package app.collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class ReverseKeyIteratorTest {

   /**
    * Three puts, k to v0, x to w, then k to v2, give the list e0, e1, e2, so the history of k is
    * e2 then e0.
    */
   private static HistoryMap history() {
      HistoryMap map = new HistoryMap();
      map.put("k", "v0");
      map.put("x", "w");
      map.put("k", "v2");
      return map;
   }

   @Test
   void walksNewestFirstAndRemovesTheEntryLastReturned() {
      HistoryMap map = history();
      List list = HistoryMap.backingList(map);
      Object e0 = list.get(0);
      Object e1 = list.get(1);
      Iterator it = map.history("k");
      Object e2 = it.next();
      assertSame(list.get(2), e2);

      // Undoing e2 restores v0, the value it displaced, and leaves e1 for key x untouched.
      it.remove();

      assertEquals(List.of(e0, e1), list);
      assertEquals("v0", map.get("k"));
      assertSame(e0, it.next());
      // e0 displaced nothing, so undoing it leaves k unmapped and its history empty.
      it.remove();
      assertEquals(List.of(e1), list);
      assertFalse(map.history("k").hasNext());
      assertEquals(null, map.get("k"));
      assertEquals("w", map.get("x"));
   }

   @Test
   void removeBeforeNextThrowsAndChangesNothing() {
      HistoryMap map = history();
      Iterator it = map.history("k");

      // Before any next there is no entry to undo.
      assertThrows(IllegalStateException.class, it::remove);

      assertEquals(3, HistoryMap.backingList(map).size());
      assertEquals("v2", map.get("k"));
   }

   @Test
   void secondRemoveWithoutNextThrowsAndTheWalkGoesOn() {
      HistoryMap map = new HistoryMap();
      map.put("x", 1);
      map.put("y", 2);
      map.put("x", 3);
      map.put("x", 4);
      List list = HistoryMap.backingList(map);
      Object first = list.get(0);
      Object third = list.get(2);
      Iterator it = map.history("x");
      it.next();
      it.remove();

      // A second remove without next throws; the list keeps three entries, and x maps to 3, the
      // value the fourth put displaced.
      assertThrows(IllegalStateException.class, it::remove);

      assertEquals(3, list.size());
      assertEquals(3, map.get("x"));
      // The walk then resumes at the third put and ends with the first.
      assertSame(third, it.next());
      assertSame(first, it.next());
      assertFalse(it.hasNext());
   }
}
