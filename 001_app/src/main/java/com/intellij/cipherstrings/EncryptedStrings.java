/*
 * Holds two tables of DES-encrypted strings and returns decrypted text chosen by an integer tag.
 * The static block turns a shared 64-bit value into a DES key and fills cipherTexts from
 * length-prefixed segments. lookupMessage XORs the caller's long with that shared value and, for
 * each known tag, passes decryptString an index seed and an entry key. decryptString derives the
 * table slot from that key, decrypts the slot on first use and caches the result in plainTexts.
 */
package com.intellij.cipherstrings;

import com.intellij.ide.crypto.keys.KeyDerivation;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedStrings {
  
  /**
   * Shared secret mixed into the table key and into every key that lookupMessage builds.
   */
  private static final long decryptKey = KeyDerivation.create(-8624746349057704567L, -1135307629718209555L, null).derive(4851331732407L);
    
  private static final String[] cipherTexts = new String[10];
  /**
   * Parallel to cipherTexts; a slot stays null until decryptString first fills it.
   */
  private static final String[] plainTexts = new String[10];
  /**
   * Maps a thread id (Long) to an Object[3] holding a Cipher, a SecretKeyFactory and an
   * IvParameterSpec, in that order.
   */
  private static final Map threadCiphers = new HashMap(13);

  // Unpacks the length-prefixed string tables with a DES key taken from the shared key.
  static {
    try {
      int i = 0;

      long k = decryptKey ^ 0x1e0360eff323L;
      Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory f = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (k >>> 56);
      for (int j = 1; j < 8; j++) {
        // Byte j is the j-th byte from the top: shifting left by 8j and then unsigned right by 56
        // isolates it, so 0x0102030405060708 gives bytes 01 through 08.
        keyBytes[j] = (byte) (k << (j * 8) >>> 56);
      }
      DESKeySpec spec = new DESKeySpec(keyBytes);
      SecretKey key = f.generateSecret(spec);
      c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[8]));

      {
        String s = "";
        final int fLength = s.length();
        // The first segment is 16 chars long; each later length is the char right after the
        // previous segment, which the next j++ skips.
        char m = '\020';
        int j = -1;
        while (true) {
          j++;
          String part = s.substring(j, j + m);
          // ISO-8859-1 maps each char 0 to 255 onto one byte, so the string carries raw ciphertext
          // bytes.
          byte[] encrypted = part.getBytes("ISO-8859-1");
          // i carries on into the second block, so both tables fill one array in order.
          cipherTexts[i++] = decodeModifiedUtf8(c.doFinal(encrypted)).intern();
          if ((j += m) >= fLength) {
            break;
          }
          m = s.charAt(j);
        }
      }

      {
        String s = "";
        final int fLength = s.length();
        char m = '\020';
        int j = -1;
        while (true) {
          j++;
          String part = s.substring(j, j + m);
          byte[] encrypted = part.getBytes("ISO-8859-1");
          cipherTexts[i++] = decodeModifiedUtf8(c.doFinal(encrypted)).intern();
          if ((j += m) >= fLength) {
            break;
          }
          m = s.charAt(j);
        }
      }

    } catch (Throwable t) { throw sneakyThrow(t); }
  }
  public static String lookupMessage(final long k, int tag) {
  try {
    final long key_ = k ^ decryptKey;
    switch (tag) {
      case 1:
        return decryptString(1772, 0x64cc3fa158ffe580L ^ key_);
      case 4:
        return decryptString(14267, 0x580f586d6d79d4d6L ^ key_);
      case 5:
        return decryptString(5404, 0x70080677663f7672L ^ key_);
      case 6:
        return decryptString(13735, 0x5065f277ca52d6c8L ^ key_);
      case 7:
        return decryptString(31481, 0xf0731d491211991L ^ key_);
      case 8:
        return decryptString(27809, 0x562efa7d6c090fc8L ^ key_);
      case 9:
        return decryptString(118, 0x78c0772dfacfe31cL ^ key_);
      case 10:
        return decryptString(14456, 0x474b354c3a425b13L ^ key_);
      case 11:
        return decryptString(14629, 0x659f4099d4e8da41L ^ key_);      
    }
    // Any tag without a case, such as 2 or 3, falls through to here.
    throw new IllegalArgumentException(decryptString(3784, 0x60f175821c5cedadL ^ key_) + tag);
  }catch (IllegalArgumentException e){
    throw e;
  }
  }
  
    private static String decodeModifiedUtf8(byte[] d) {
      char[] r = new char[d.length];
      int n = 0, z = d.length, c;
      for (int i = 0; i < z; i++) {
          // Bytes below 192 become one char, 192 to 223 start a two-byte char, and higher bytes a
          // three-byte char only when two more bytes remain. The output never has more chars than
          // input bytes.
          if ((c = d[i] & 0xFF) < 192) r[n++] = (char) c;
          else if (c < 224)  r[n++] = (char) (((char) (c & 0x1F) << 6) | ((char) (d[++i] & 0x3F)));
          else if (i < z - 2) r[n++] = (char) (((char) (c & 15) << 12) | ((char) (d[++i] & 63) << 6) |
                                               ((char) (d[++i] & 63)));
      }
      return new String(r, 0, n);
    }
  
    // Decrypts one table entry on first use; cipher objects are cached per thread.
    private static String decryptString(int tag, long k) {
    try {
        int hash = (int) (k & 0x7FFF);
        // The low 15 bits of the key, XORed with the tag and 0x12e5, must land in 0 to 9, or the
        // array access throws.
        int index = tag ^ hash ^ 0x12e5;
        if (plainTexts[index] == null) {
          Object[] thread = null;
          try {
            // Each thread gets its own Cipher because init and doFinal keep state between the two
            // calls.
            Long threadId = Thread.currentThread().getId();
            thread = (Object[]) threadCiphers.get(threadId);
            if (thread == null) {
              thread = new Object[3];
              thread[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
              thread[1] = SecretKeyFactory.getInstance("DES");
              thread[2] = new IvParameterSpec(new byte[8]);
              threadCiphers.put(threadId, thread);
            }
          } catch (Exception e) {
            throw new RuntimeException("com/intellij/v/Y/G", e);
          }

          // Same big-endian byte expansion as in the static block.
          byte[] keyBytes = new byte[8];
          keyBytes[0] = (byte) (k >>> 56);
          for (int j = 1; j < 8; j++) {
            keyBytes[j] = (byte) (k << (j * 8) >>> 56);
          }
          DESKeySpec spec = new DESKeySpec(keyBytes);
          SecretKey key = ((SecretKeyFactory) thread[1]).generateSecret(spec);
          ((Cipher) thread[0]).init(Cipher.DECRYPT_MODE, key, ((IvParameterSpec) thread[2]));
          byte[] encrypted = cipherTexts[index].getBytes("ISO-8859-1");
          plainTexts[index] = decodeModifiedUtf8(((Cipher) thread[0]).doFinal(encrypted));
        }
      return plainTexts[index];
    } catch (Throwable t) { throw sneakyThrow(t); }
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast is erased, so the original throwable propagates unchanged; the return type lets
    // callers write throw sneakyThrow(t).
    throw (T) t;
  }
}
