/*
 * Returns strings chosen by a caller key and a case number, decrypting them in two layers. The
 * static initializer derives a DES key from the seed and decrypts two packed blobs into a
 * nine-entry table whose entries are still encrypted. pick XORs the caller key with the seed and a
 * per-case constant and hands it to decryptString, which turns the number and key into a table
 * index, decrypts that entry with a DES key built from the same long, and caches the text. Cipher
 * objects for that step are kept per thread id.
 */
package com.intellij.cipherstrings;

import com.intellij.ide.crypto.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesStrings {

  private static final long seed = KeySource.create(-2649764279552628277L, -6662826659876970912L, null).derive(7881331737935L);
  private static final String[] strings;
  /**
   * Holds decrypted text per table index; null means that entry has not been decrypted yet.
   */
  private static final String[] cache;
  /**
   * Maps a boxed thread id to an array of a Cipher, a SecretKeyFactory and a zero IV, in that
   * order.
   */
  private static final Map threadCache = new HashMap(13);

  public static String pick(long l, int n) {
    long l2;
    // Each case below XORs a constant into this value, so the key reaching decryptString depends
    // on both the caller key and the case.
    l2 = l ^ seed;
    try {
      switch (n) {
        case 0: {
          return DesStrings.decryptString(682, 0x360CFF4234586D50L ^ l2);
        }
        case 1: {
          return DesStrings.decryptString(9762, 0x896CA6B381CC9DBL ^ l2);
        }
        case 2: {
          return DesStrings.decryptString(46, 0x6182A9033582EFD0L ^ l2);
        }
        case 3: {
          return DesStrings.decryptString(19336, 0x2d47a29a5582473L ^ l2);
        }
        case 4: {
          return DesStrings.decryptString(25724, 0x2e36e5f09670b83L ^ l2);
        }
        case 5: {
          return DesStrings.decryptString(32502, 0x4a0cdeb0dba2110eL ^ l2);
        }
        case 6: {
          return DesStrings.decryptString(11597, 0x54729c44c2d742b1L ^ l2);
        }
        case 7: {
          return DesStrings.decryptString(24387, 0x3fdef4152aee30beL ^ l2);
        }
      }
    }
    catch (IllegalArgumentException illegalArgumentException) {
      // An IllegalArgumentException from decryption is rethrown unchanged.
      throw passThrough(illegalArgumentException);
    }
    // Reached for any n outside 0 to 7; the message is another table entry followed by n.
    throw new IllegalArgumentException(DesStrings.decryptString(29555, 0x40BAC843268F9C81L ^ l2) + n);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decrypts the length-prefixed string table with a key derived from the seed.
  static {
    Cipher cipher;
    try {
      long l;
      String[] stringArray = new String[9];
      int n = 0;
      l = seed ^ 0x7F02543273D6L;
      cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
      byte[] byArray = new byte[8];
      byArray[0] = (byte)(l >>> 56);
      for (int n2 = 1; n2 < 8; ++n2) {
        byArray[n2] = (byte)(l << n2 * 8 >>> 56);
      }
      cipher.init(2, secretKeyFactory.generateSecret(new DESKeySpec(byArray)), new IvParameterSpec(new byte[8]));
      String string = "";
      int n4 = string.length();
      // Each blob is a run of records, each preceded by a one-char length, except the first, whose
      // length is this literal. With 24, the first record spans chars 0 to 23, the char at 24
      // holds the next length, and that record starts at 25.
      char c = '\u0018';
      int n5 = -1;
      do {
        ++n5;
        byte[] bytes = string.substring(n5, n5 + c).getBytes("ISO-8859-1");
        // doFinal resets the cipher to its initialized state, so the same cipher decrypts every
        // record.
        stringArray[n++] = DesStrings.decodeUtf8(cipher.doFinal(bytes)).intern();
        if ((n5 += c) >= n4) break;
        c = string.charAt(n5);
      } while (true);
      // The second blob keeps filling the same array from where the first stopped; its first
      // record is 32 chars.
      string = "";
      n4 = string.length();
      c = ' ';
      n5 = -1;
      do {
        ++n5;
        byte[] bytes = string.substring(n5, n5 + c).getBytes("ISO-8859-1");
        stringArray[n++] = DesStrings.decodeUtf8(cipher.doFinal(bytes)).intern();
        if ((n5 += c) >= n4) break;
        c = string.charAt(n5);
      } while (true);
      strings = stringArray;
      cache = new String[9];
    }
    catch (Throwable throwable) {
      throw DesStrings.sneakyThrow(throwable);
    }
  }

  private static String decodeUtf8(byte[] byArray) {
    int n = 0;
    int n2 = byArray.length;
    char[] cArray = new char[n2];
    for (int i = 0; i < n2; ++i) {
      int n3;
      // Same decoder as elsewhere: one-, two- and three-byte forms, and a three-byte lead too
      // close to the end is dropped.
      if ((n3 = 0xFF & byArray[i]) < 192) {
        cArray[n++] = (char)n3;
        continue;
      }
      if (n3 < 224) {
        cArray[n++] = (char)((char)((char)(n3 & 0x1F) << 6) | (char)(byArray[++i] & 0x3F));
        continue;
      }
      if (i >= n2 - 2) continue;
      cArray[n++] = (char)((char)((char)(n3 & 0xF) << 12) | (char)(byArray[++i] & 0x3F) << 6 | (char)(byArray[++i] & 0x3F));
    }
    return new String(cArray, 0, n);
  }

  // Decrypts one table entry on first use and caches it; cipher objects are kept per thread.
  private static String decryptString(int n, long l) {
    try {
      Object[] objectArray;
      DESKeySpec dESKeySpec;
      // The mask keeps the result non-negative; only 0 to 8 are valid, and any other value throws
      // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
      int index = n ^ (int)(l & 0x7FFFL) ^ 0xCEA;
      if (cache[index] == null) {
        try {
          Long threadId = Thread.currentThread().getId();
          objectArray = (Object[])threadCache.get(threadId);
          if (objectArray == null) {
            objectArray = new Object[3];
            objectArray[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            objectArray[1] = SecretKeyFactory.getInstance("DES");
            objectArray[2] = new IvParameterSpec(new byte[8]);
            threadCache.put(threadId, objectArray);
          }
        }
        catch (Exception exception) {
          // Lookup failures are wrapped with a fixed message.
          throw new RuntimeException("com/intellij/v/Y/p", exception);
        }
        byte[] byArray = new byte[8];
        // The high bits of l form the key while its low 15 bits went into the index.
        byArray[0] = (byte)(l >>> 56);
        for (int i = 1; i < 8; ++i) {
          byArray[i] = (byte)(l << i * 8 >>> 56);
        }
        dESKeySpec = new DESKeySpec(byArray);
        // The cipher is re-initialized on every miss because each entry has its own key.
        SecretKey secretKey = ((SecretKeyFactory)objectArray[1]).generateSecret(dESKeySpec);
        ((Cipher)objectArray[0]).init(2, secretKey, (IvParameterSpec)objectArray[2]);
        // ISO-8859-1 maps chars 0 to 255 one-to-one back to the stored bytes.
        byte[] bytes = strings[index].getBytes("ISO-8859-1");
        // Later calls for this index return the cached text without checking or using the key
        // again.
        cache[index] = DesStrings.decodeUtf8(((Cipher)objectArray[0]).doFinal(bytes));
      }
      return cache[index];
    }
    catch (Throwable throwable) {
      throw DesStrings.sneakyThrow(throwable);
    }
  }

  /**
   * Rethrows any throwable unwrapped; the generic cast hides checked exceptions from the compiler.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
