/*
 * Formats a Date with a pattern decrypted once at class load and reads the text back as an int.
 * The static initializer installs a four-slot string array, derives an eight-byte DES key from the
 * seed, and decrypts the pattern with DES/CBC and a zero IV. formatToInt then formats with that
 * pattern in the US locale and parses the output.
 */
package com.intellij.cipherstrings;

import com.intellij.ide.crypto.keys.KeySource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFormatter {

  /**
   * Set by the static initializer to an array of four nulls; getStrings hands out this same array,
   * and setStrings can replace it.
   */
  private static String[] strings;
  private static final long seed =
    KeySource.create(-3440551726416270727L, 2055355366621589047L, null).derive(42009818822875L);
  private static final String datePattern;

  private static String decodeUtf8(byte[] byArray) {
    int n = 0;
    int n2 = byArray.length;
    char[] cArray = new char[n2];
    for (int i = 0; i < n2; ++i) {
      int n3;
      if ((n3 = 255 & byArray[i]) < 192) {
        cArray[n++] = (char)n3;
        continue;
      }
      if (n3 < 224) {
        cArray[n++] = (char)((char)((char)(n3 & 31) << 6) | (char)(byArray[++i] & 63));
        continue;
      }
      if (i >= n2 - 2) continue;
      cArray[n++] = (char)((char)((char)(n3 & 15) << 12) | (char)((byArray[++i] & 63) << 6) | (char)(byArray[++i] & 63));
    }
    return new String(cArray, 0, n);
  }

  public static int formatToInt(int n, Date date, int n2) {
    long l = seed ^ ((long)n << 32 | (long)n2 << 32 >>> 32);
    // A new SimpleDateFormat on each call keeps callers from sharing one formatter, which is not
    // thread-safe.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatter.datePattern, Locale.US);
    // Integer.valueOf throws NumberFormatException unless the formatted text is an optional sign
    // and digits that fit in an int.
    return Integer.valueOf(simpleDateFormat.format(date));
  }

  // Decrypts the date pattern with a key derived from the seed.
  static {
    try {
      String[] stringArray = new String[4];
      long l = seed ^ 0x31748D7A26B8L;
      DateFormatter.setStrings(stringArray);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
      byte[] byArray = new byte[8];
      // Key bytes are taken from l most significant first, so l << 8 >>> 56 yields its
      // second-highest byte.
      byArray[0] = (byte)(l >>> 56);
      for (int i = 1; i < 8; ++i) {
        byArray[i] = (byte)(l << i * 8 >>> 56);
      }
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, secretKeyFactory.generateSecret(new DESKeySpec(byArray)), new IvParameterSpec(new byte[8]));
      datePattern = DateFormatter.decodeUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    }
    catch (Throwable throwable) {
      // Any failure, checked or not, aborts class initialization with the original throwable.
      throw DateFormatter.sneakyThrow(throwable);
    }
  }

  /**
   * T is inferred as unchecked at the call site, so checked exceptions escape without a throws
   * clause.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  public static void setStrings(String[] stringArray) {
    strings = stringArray;
  }

  public static String[] getStrings() {
    return strings;
  }

}
