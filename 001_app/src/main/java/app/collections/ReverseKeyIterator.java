package app.collections;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Yields entries of the owner's backing list whose hash equals the target, walking from the end
 * toward the start, so the newest comes first.
 */
final class ReverseKeyIterator
      implements Iterator {

   private final ListIterator reverseIterator;

   private final int targetHash;

   private LinkedEntry lastReturned;

   /**
    * One-entry lookahead: hasNext only tests it, so advance runs in the constructor and in every
    * next.
    */
   private LinkedEntry nextMatch;

   private final HistoryMap owner;

   ReverseKeyIterator(HistoryMap map, int hash) {
      owner = map;

      // Set up an iterator that walks the list backward. We'll use
      // this to find the most recent state for the particular key.
      reverseIterator = HistoryMap.backingList(map).listIterator(HistoryMap.backingList(map).size());
      targetHash = hash;

      // Find the first match.
      lastReturned = null;
      nextMatch = null;
      advance();
   }

   public boolean hasNext() {
      return (nextMatch != null);
   }

   public Object next() throws NoSuchElementException {
      if (nextMatch == null) {
         throw new NoSuchElementException();
      } else {
         lastReturned = nextMatch;
         advance();
         return (lastReturned);
      }
   }

   public void remove() {
      if (lastReturned == null){
         // Reached when next has not returned an entry since the last remove.
         throw new IllegalStateException();
      }
      // We're going to remove the most recent ***copy*** for this
      // particular key from the list. The lookahead has already stepped
      // past it, so walk forward to it and back again.
      int steps = 0;
      while (reverseIterator.next() != lastReturned) steps++;
      reverseIterator.remove();
      while (steps-- > 0) reverseIterator.previous();

      // Reset the current entry to the key's earlier displaced value. If
      // there was no such value, delete the key altogether.
      if (LinkedEntry.displacedValue(lastReturned) == null){
         HistoryMap.backingMap(owner).remove(lastReturned.key);

      } else {
         HistoryMap.backingMap(owner).put(lastReturned.key, LinkedEntry.displacedValue(lastReturned));
      }
      lastReturned = null;
   }

   private void advance() {
      nextMatch = null;
      boolean notFound = true;

      while (reverseIterator.hasPrevious() && notFound) {
         nextMatch = (LinkedEntry)reverseIterator.previous();
         // Only the hash is compared, so any entry with this hash matches.
         notFound = (nextMatch.hash != targetHash);
      }

      // No entry with the target hash remains.
      if (notFound) {
         // The loop leaves the last scanned entry here even when it did not match.
         nextMatch = null;
      }
   }
}
