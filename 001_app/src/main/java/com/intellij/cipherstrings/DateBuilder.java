/*
 * Builds Date values for a year, month and day in a time zone whose id is decrypted once when the
 * class loads. The static initializer turns the seed into an eight-byte DES key and decrypts the
 * id with DES/CBC and a zero IV. The public makeDate that takes a long resolves that zone, makes a
 * US-locale Calendar in it, and passes it to the Calendar overload.
 */
package com.intellij.cipherstrings;

import com.intellij.ide.crypto.keys.KeySource;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateBuilder {

  /**
   * Static initializers run in textual order, so this value exists before the static block below
   * reads it.
   */
  private static final long seed =
    KeySource.create(-3721611342807915961L, -2409175693475896386L, null).derive(116566083679226L);
  private static final String timeZoneId;

  public static Date makeDate(int n, int n2, int n3, long l) {
    Calendar calendar;
    l ^= seed;
    Object object = TimeZone.getTimeZone(timeZoneId);
    // TimeZone.getTimeZone returns GMT for an id it does not recognize, so a bad id gives a GMT
    // calendar rather than an error.
    calendar = Calendar.getInstance((TimeZone)object, Locale.US);
    return DateBuilder.makeDate(n, n2, n3, calendar);
  }

  private static String decodeUtf8(byte[] byArray) {
    int n = 0;
    int n2 = byArray.length;
    char[] cArray = new char[n2];
    for (int i = 0; i < n2; ++i) {
      int n3;
      // Bytes below 192, including stray continuation bytes, become one char each; for example
      // 0xC3 0xA9 gives (3 << 6) | 41 = 233.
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

  public static Date makeDate(int n, int n2, int n3, Calendar calendar) {
    Calendar calendar2 = calendar;
    // clear() also resets the time fields, so the result falls at midnight; the passed calendar is
    // changed in place.
    calendar2.clear();
    // The month is zero-based as in Calendar.set, and a lenient calendar rolls over, so day 32 of
    // month 0 becomes day 1 of month 1.
    calendar.set(n, n2, n3);
    return calendar.getTime();
  }

  // Decrypts the time zone id with a key derived from the seed.
  static {
    try {
      long l = seed ^ 0x10614C0B45EFL;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
      byte[] byArray = new byte[8];
      // Packs l big-endian: byte i is bits 63-8i down to 56-8i.
      byArray[0] = (byte)(l >>> 56);
      for (int i = 1; i < 8; ++i) {
        byArray[i] = (byte)(l << i * 8 >>> 56);
      }
      cipher.init(2, secretKeyFactory.generateSecret(new DESKeySpec(byArray)), new IvParameterSpec(new byte[8]));
      timeZoneId = DateBuilder.decodeUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    }
    catch (Throwable throwable) {
      // The throw lets the compiler treat the final field as assigned on every path.
      throw DateBuilder.sneakyThrow(throwable);
    }
  }

  /**
   * T is inferred as an unchecked type at the call site, so checked exceptions pass through
   * undeclared; it never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
