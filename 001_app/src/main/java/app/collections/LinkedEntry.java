package app.collections;

/**
 * One put into a HistoryMap: the key, its hash and the value that the put displaced (null when the
 * key was new).
 */
final class LinkedEntry {
   final Object key;

   final int hash;

   private final Object displaced;

   LinkedEntry(Object key, int hash, Object displaced) {
      this.key = key;
      this.hash = hash;
      this.displaced = displaced;
   }

   static Object displacedValue(LinkedEntry entry) {
      return entry.displaced;
   }
}
