/*
 * Builds a machine identifier string from a caller-supplied override, an anonymized ID from
 * MachineIdManager, and a check of whether the host reports a virtual platform. computeMachineId
 * passes the anonymized ID through two methods looked up by ReflectionArgs, then prepends one of
 * two decoded prefixes chosen by isVirtualized. isVirtualized gets a vendor/model pair from the OS
 * (a WMI query on Windows, an IOKit service on macOS, two files on Linux) and compares it against
 * decoded candidate strings. Every literal comes from decodeString, which decodes entries of a
 * table filled by the static initializer and caches them. Each key argument is the long given to
 * computeMachineId, XORed with constants along the way.
 */
package com.intellij.ide.proxy;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds only static members; the shared state is the encoded table and its decode cache, both set
 * once by the static initializer.
 */
final class MachineIdUtil {
  /**
   * Only getOsMachineIds writes to this logger, at debug level. It is assigned last in the static
   * initializer.
   */
  private static final Logger logger;

  /**
   * The result is a decoded prefix followed by an ID part. The key must be the expected value,
   * because every decodeString call and method lookup below is derived from it. Any failure,
   * checked or not, reaches the caller unchanged through rethrow.
   */
  static String computeMachineId(long key, String MachineIdOverride) {
    try {
      // isVirtualized gets its own key, derived from this one, and XORs it again before passing it
      // further down.
      long virtualizationKey = key ^ 0x4c6c305e98daL;

      // An empty override fails fast with a decoded message. A null override throws
      // NullPointerException here, and the catch below rethrows it unchanged.
      if (MachineIdOverride.isEmpty()) {
        throw new IllegalArgumentException(decodeString(-1094565570 + -(char) -21995, 1094565570 + 24888, (int) key));
      }
      // A null result is allowed and selects the decoded fallback ID part below instead of the two
      // reflective calls.
      String anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(MachineIdOverride);
      String idPart;
      if (anonymizedId != null) {
        // The anonymized ID is handed on as UTF-8 bytes, so its value does not depend on the
        // platform default charset.
        Object[] hashArgs = ReflectionArgs.args(anonymizedId.getBytes(StandardCharsets.UTF_8));
        Method hashMethod = ReflectionArgs.method(-5647691492171942673L, key);
        Object hashed;
        try {
          // The null receiver means the method resolved by this id must be static.
          hashed = hashMethod.invoke(null, hashArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping InvocationTargetException lets the caller see the real cause rather than
          // the reflection wrapper.
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionArgs.noArgs();
        // This second method is invoked on the object returned by the first call, with no
        // arguments. Its result is cast to String, so any other return type ends in a
        // ClassCastException.
        Method formatMethod = ReflectionArgs.method(-5493219313123278082L, key);
        try {
          idPart = (String) formatMethod.invoke(hashed, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }else{
        idPart = decodeString(-1094565570 + -(char) -21994, -1094565570 - 17340, (int) key);
      }

      // The prefix is the only part that depends on the platform check; the ID part is the same
      // whether the host is virtual or not.
      String MachineId = isVirtualized(virtualizationKey) ? decodeString(-1094565570 + -(char) -21997, -1094565570 - 18026, (int) key) :
        decodeString(-1094565570 + -(char) -21996, 1094565570 + (char) -18158, (int) key);
      return MachineId + idPart;
    }
    catch (Throwable t) {
      // rethrow always throws, so this throw statement is never reached. It is there so the
      // compiler sees that this path ends.
      throw rethrow(t);
    }
  }


  /**
   * Returns false when no vendor/model pair is available. Otherwise it returns true on the first
   * match, tried in this order: vendor in six candidates, model in four candidates, two
   * vendor-plus-model prefix rules, and finally a model-only prefix.
   */
  private static boolean isVirtualized(long key) {
    try {
      // getOsMachineIds catches everything and returns null, so OS query failures end in false
      // rather than an exception.
      Pair<String, String> ids = getOsMachineIds(key ^ 0x50a554d44a22L);
      if (ids == null) {
        return false;
      }
      String vendor = ids.first;
      String model = ids.second;

      // The six decoded strings are passed to a static method resolved by id. Its return value is
      // the receiver that the vendor is tested against.
      Object[] vendorCandidateArgs = ReflectionArgs.args(decodeString(-1902218910 - -(char) -24939, 1902218910 - (char) -15918, (int) key),
        decodeString(-1902218910 - -(char) -24940, -1902218910 - -(char) -21258, (int) key),
        decodeString(-1902218910 - -(char) -24941, -1902218910 - -(char) -14276, (int) key),
        decodeString(-1902218910 - -(char) -24942, 1902218910 - (char) -25319, (int) key),
        decodeString(-1902218910 - -(char) -24935, 1902218910 - (char) -24877, (int) key),
        decodeString(-1902218910 - -(char) -24936, -1902218910 - -(char) -18928, (int) key));
      Method vendorCandidateMethod = ReflectionArgs.method(2973644907978454929L, key);
      Object vendorCandidates;
      try {
        vendorCandidates = vendorCandidateMethod.invoke(null, vendorCandidateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] vendorArgs = ReflectionArgs.args(vendor);
      // The same method id is resolved again for the model check, so both candidate objects are
      // queried the same way.
      Method vendorContainsMethod = ReflectionArgs.method(2946647802430652690L, key);
      boolean vendorMatches;
      try {
        // The reflective result is unboxed from Boolean, so a null return would throw
        // NullPointerException; the catch below rethrows it.
        vendorMatches = (Boolean) vendorContainsMethod.invoke(vendorCandidates, vendorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (vendorMatches) {
        return true;
      }

      // Four decoded model candidates, built by a different static method than the vendor
      // candidates.
      Object[] modelCandidateArgs = ReflectionArgs.args(decodeString(-1902218910 - -(char) -24937, 1902087840 + (char) -1103, (int) key),
        decodeString(-1902218910 - -(char) -24938, 1902218910 - (char) -18707, (int) key),
        decodeString(-1902218910 - -(char) -24931, -1902218910 - -(char) -9483, (int) key),
        decodeString(-1902218910 - -(char) -24932, -1902218910 - -(char) -9652, (int) key));
      Method modelCandidateMethod = ReflectionArgs.method(2973736933218633368L, key);
      Object modelCandidates;
      try {
        modelCandidates = modelCandidateMethod.invoke(null, modelCandidateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelArgs = ReflectionArgs.args(model);
      Method modelContainsMethod = ReflectionArgs.method(2946647802430652690L, key);
      boolean modelMatches;
      try {
        modelMatches = (Boolean) modelContainsMethod.invoke(modelCandidates, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (modelMatches) {
        return true;
      }

      // Both conditions must hold. startsWith is case-sensitive, so the reported values must match
      // the decoded prefixes exactly.
      if (vendor.startsWith(decodeString(-1902218910 - -(char) -24933, 1902087840 + (char) -919, (int) key)) &&
          model.startsWith(decodeString(-1902218910 - -(char) -24934, -1902218910 - -(char) -12887, (int) key))) {
        return true;
      }
      // Here the vendor prefix is combined with either a model prefix or a model substring.
      if (vendor.startsWith(decodeString(-1902218910 - -(char) -24959, 1902218910 - (char) -5705, (int) key)) &&
          (model.startsWith(decodeString(-1902218910 - -(char) -24960, 1902218910 - (char) -26194, (int) key)) ||
           model.contains(decodeString(-1902218910 - -(char) -24961, 1902087840 + (char) -898, (int) key)))) {
        return true;
      }
      // This last rule looks only at the model, so a match here needs no vendor agreement.
      return model.startsWith(decodeString(-1902218910 - -(char) -24962, 1902218910 - (char) -347, (int) key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The key is split into the values each platform helper expects. For example, if key ^ C equals
   * 0x0000123489ABCDEF, then id1 is 0x1234 and id0 is (int) 0x89ABCDEF, which is negative. The
   * helper then rebuilds the original long from the two halves.
   */
  private static Pair<String, String> getOsMachineIds(long key) {
    int id1 = (int) ((key ^ 0x2528d0abd45cL) >>> 32);
    // On a long, << 32 >>> 32 clears the upper 32 bits, so the int cast keeps exactly the low
    // half.
    int id0 = (int) ((key ^ 0x2528d0abd45cL) << 32 >>> 32);
    long id2 = key ^ 0x25050db8b448L;

    int id3 = (int) ((key ^ 0xda0ee53049eL) >>> 32);
    int id4 = (int) ((key ^ 0xda0ee53049eL) << 32 >>> 32);
    try {
      // Operating systems without a case yield null, which isVirtualized treats as not virtual.
      switch (OS.CURRENT) {
        case Windows:
          return queryWmiIds(id1, id0);
        case macOS:
          return readMacPlatformIds(id2);
        case Linux:
          return readLinuxMachineIds(id3, id4);
        default:
          return null;
      }
    }
    catch (Throwable e) {
      logger.debug(e);
      return null;
    }
  }

  /**
   * Returns the first result row's two properties, or null when the query has no rows or either
   * value is not a String.
   */
  private static Pair<String, String> queryWmiIds(int keyHigh, int keyLow) throws Exception {
    // The << 32 >>> 32 zero-extends keyLow. Without it, a negative keyLow would sign-extend to all
    // ones in the high half and wipe out keyHigh in the OR. With it, 0x1234 and 0x89ABCDEF rebuild
    // 0x0000123489ABCDEF.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;

    // COM must be initialized on the calling thread before WbemcliUtil can query WMI; flag 2 is
    // apartment-threaded mode.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    WbemcliUtil.WmiQuery<WmiPlatformFields> query =
      new WbemcliUtil.WmiQuery<>(decodeString(182449440 + (char) -25479, -182449440 + -(char) -21338, (int) key), WmiPlatformFields.class);
    // The query waits at most 2000 milliseconds; an empty result yields null.
    WbemcliUtil.WmiResult<WmiPlatformFields> result = query.execute(2000);
    if (result.getResultCount() <= 0) {
      return null;
    }
    // The property constant is read reflectively from a static field looked up by id. Index 0
    // selects the first result row only.
    Object vendor = result.getValue((WmiPlatformFields) ReflectionArgs.field(-5243164728440925844L, key).get(null), 0);
    Object model = result.getValue((WmiPlatformFields) ReflectionArgs.field(-5242910328195163056L, key).get(null), 0);
    // instanceof also rejects null, so a missing property yields null instead of a
    // ClassCastException.
    if (!(vendor instanceof String) || !(model instanceof String)) {
      return null;
    }
    return new Pair<>((String) vendor, (String) model);
  }

  private static Pair<String, String> readMacPlatformIds(long key) {
    // If no IOKit service matches the decoded name, there is nothing to release, so the method
    // returns null straight away.
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-671864820 - 13952, 671864820 + 20096, (int) key));
    if (service == null) {
      return null;
    }
    byte[] vendorBytes = service.getByteArrayProperty(decodeString(-671864820 - 13949, 671864820 + (char) -23690, (int) key));
    // Native.toString stops at the first zero byte, so a trailing NUL terminator in the property
    // data does not end up in the string.
    String vendor = vendorBytes == null ? null : Native.toString(vendorBytes, StandardCharsets.UTF_8);
    byte[] modelBytes = service.getByteArrayProperty(decodeString(-671864820 - 13950, -671864820 - 11878, (int) key));
    String model = modelBytes == null ? null : Native.toString(modelBytes, StandardCharsets.UTF_8);
    // The service is released only after both properties have been copied into Java strings.
    service.release();
    // Both properties must be present; if either is missing the pair is null.
    return vendor == null || model == null ? null : new Pair<>(vendor, model);
  }

  /**
   * Reads the vendor and model from two files under a decoded directory. A missing or unreadable
   * file throws IOException, which getOsMachineIds turns into null.
   */
  private static Pair<String, String> readLinuxMachineIds(int keyHigh, int keyLow) throws Exception {
    // Same zero-extending reassembly as in queryWmiIds.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;

    Path dmiPath = Path.of(decodeString(873974760 + 30063, 873974760 + 31597, (int) key));
    // trim removes surrounding whitespace, including a trailing newline in the file, so the
    // startsWith and contains checks compare bare values.
    String vendor = Files.readString(dmiPath.resolve(decodeString(873974760 + 30062, 873974760 + 26036, (int) key))).trim();
    String model = Files.readString(dmiPath.resolve(decodeString(873974760 + 30061, -873974760 + -(char) -22009, (int) key))).trim();
    return new Pair<>(vendor, model);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  /**
   * Maps a slot and a key to a table index and decodes that entry on first use. Later calls that
   * reach the same index get the cached string whatever seed they pass. An index outside the
   * table's 27 entries throws ArrayIndexOutOfBoundsException.
   */
  private static String decodeString(int slot, int seed, int key) {
    // The & 65535 keeps the index non-negative; the key must bring it into range of the table.
    int index = (slot ^ key ^ 0x251d) & 65535;
    if (decodedCache[index] == null) {
      char[] encoded = encodedStrings[index].toCharArray();
      int scramble;
      // The low byte of the entry's first char selects a starting value from this fixed table, so
      // each entry carries its own selector.
      switch (encoded[0] & 255) {
        case 0:
          scramble = 80;
          break;
        case 1:
          scramble = 16;
          break;
        case 2:
          scramble = 72;
          break;
        case 3:
          scramble = 223;
          break;
        case 4:
          scramble = 41;
          break;
        case 5:
          scramble = 92;
          break;
        case 6:
          scramble = 78;
          break;
        case 7:
          scramble = 50;
          break;
        case 8:
          scramble = 135;
          break;
        case 9:
          scramble = 87;
          break;
        case 10:
          scramble = 203;
          break;
        case 11:
          scramble = 202;
          break;
        case 12:
          scramble = 118;
          break;
        case 13:
          scramble = 94;
          break;
        case 14:
          scramble = 86;
          break;
        case 15:
          scramble = 233;
          break;
        case 16:
          scramble = 65;
          break;
        case 17:
          scramble = 48;
          break;
        case 18:
          scramble = 232;
          break;
        case 19:
          scramble = 84;
          break;
        case 20:
          scramble = 240;
          break;
        case 21:
          scramble = 242;
          break;
        case 22:
          scramble = 184;
          break;
        case 23:
          scramble = 176;
          break;
        case 24:
          scramble = 185;
          break;
        case 25:
          scramble = 220;
          break;
        case 26:
          scramble = 4;
          break;
        case 27:
          scramble = 210;
          break;
        case 28:
          scramble = 252;
          break;
        case 29:
          scramble = 155;
          break;
        case 30:
          scramble = 177;
          break;
        case 31:
          scramble = 165;
          break;
        case 32:
          scramble = 179;
          break;
        case 33:
          scramble = 90;
          break;
        case 34:
          scramble = 27;
          break;
        case 35:
          scramble = 112;
          break;
        case 36:
          scramble = 59;
          break;
        case 37:
          scramble = 145;
          break;
        case 38:
          scramble = 146;
          break;
        case 39:
          scramble = 69;
          break;
        case 40:
          scramble = 43;
          break;
        case 41:
          scramble = 67;
          break;
        case 42:
          scramble = 227;
          break;
        case 43:
          scramble = 200;
          break;
        case 44:
          scramble = 39;
          break;
        case 45:
          scramble = 153;
          break;
        case 46:
          scramble = 189;
          break;
        case 47:
          scramble = 161;
          break;
        case 48:
          scramble = 114;
          break;
        case 49:
          scramble = 119;
          break;
        case 50:
          scramble = 209;
          break;
        case 51:
          scramble = 226;
          break;
        case 52:
          scramble = 229;
          break;
        case 53:
          scramble = 214;
          break;
        case 54:
          scramble = 163;
          break;
        case 55:
          scramble = 138;
          break;
        case 56:
          scramble = 85;
          break;
        case 57:
          scramble = 0;
          break;
        case 58:
          scramble = 169;
          break;
        case 59:
          scramble = 143;
          break;
        case 60:
          scramble = 254;
          break;
        case 61:
          scramble = 32;
          break;
        case 62:
          scramble = 100;
          break;
        case 63:
          scramble = 77;
          break;
        case 64:
          scramble = 75;
          break;
        case 65:
          scramble = 52;
          break;
        case 66:
          scramble = 76;
          break;
        case 67:
          scramble = 172;
          break;
        case 68:
          scramble = 160;
          break;
        case 69:
          scramble = 241;
          break;
        case 70:
          scramble = 248;
          break;
        case 71:
          scramble = 159;
          break;
        case 72:
          scramble = 171;
          break;
        case 73:
          scramble = 30;
          break;
        case 74:
          scramble = 196;
          break;
        case 75:
          scramble = 5;
          break;
        case 76:
          scramble = 36;
          break;
        case 77:
          scramble = 191;
          break;
        case 78:
          scramble = 249;
          break;
        case 79:
          scramble = 14;
          break;
        case 80:
          scramble = 129;
          break;
        case 81:
          scramble = 132;
          break;
        case 82:
          scramble = 8;
          break;
        case 83:
          scramble = 2;
          break;
        case 84:
          scramble = 89;
          break;
        case 85:
          scramble = 55;
          break;
        case 86:
          scramble = 158;
          break;
        case 87:
          scramble = 71;
          break;
        case 88:
          scramble = 20;
          break;
        case 89:
          scramble = 224;
          break;
        case 90:
          scramble = 60;
          break;
        case 91:
          scramble = 190;
          break;
        case 92:
          scramble = 37;
          break;
        case 93:
          scramble = 144;
          break;
        case 94:
          scramble = 131;
          break;
        case 95:
          scramble = 182;
          break;
        case 96:
          scramble = 206;
          break;
        case 97:
          scramble = 111;
          break;
        case 98:
          scramble = 58;
          break;
        case 99:
          scramble = 142;
          break;
        case 100:
          scramble = 156;
          break;
        case 101:
          scramble = 244;
          break;
        case 102:
          scramble = 137;
          break;
        case 103:
          scramble = 17;
          break;
        case 104:
          scramble = 178;
          break;
        case 105:
          scramble = 82;
          break;
        case 106:
          scramble = 213;
          break;
        case 107:
          scramble = 198;
          break;
        case 108:
          scramble = 96;
          break;
        case 109:
          scramble = 225;
          break;
        case 110:
          scramble = 34;
          break;
        case 111:
          scramble = 38;
          break;
        case 112:
          scramble = 239;
          break;
        case 113:
          scramble = 152;
          break;
        case 114:
          scramble = 141;
          break;
        case 115:
          scramble = 199;
          break;
        case 116:
          scramble = 246;
          break;
        case 117:
          scramble = 188;
          break;
        case 118:
          scramble = 98;
          break;
        case 119:
          scramble = 150;
          break;
        case 120:
          scramble = 195;
          break;
        case 121:
          scramble = 120;
          break;
        case 122:
          scramble = 93;
          break;
        case 123:
          scramble = 26;
          break;
        case 124:
          scramble = 128;
          break;
        case 125:
          scramble = 33;
          break;
        case 126:
          scramble = 194;
          break;
        case 127:
          scramble = 245;
          break;
        case 128:
          scramble = 53;
          break;
        case 129:
          scramble = 174;
          break;
        case 130:
          scramble = 180;
          break;
        case 131:
          scramble = 164;
          break;
        case 132:
          scramble = 10;
          break;
        case 133:
          scramble = 207;
          break;
        case 134:
          scramble = 234;
          break;
        case 135:
          scramble = 12;
          break;
        case 136:
          scramble = 181;
          break;
        case 137:
          scramble = 97;
          break;
        case 138:
          scramble = 183;
          break;
        case 139:
          scramble = 243;
          break;
        case 140:
          scramble = 123;
          break;
        case 141:
          scramble = 151;
          break;
        case 142:
          scramble = 218;
          break;
        case 143:
          scramble = 73;
          break;
        case 144:
          scramble = 166;
          break;
        case 145:
          scramble = 25;
          break;
        case 146:
          scramble = 235;
          break;
        case 147:
          scramble = 56;
          break;
        case 148:
          scramble = 35;
          break;
        case 149:
          scramble = 23;
          break;
        case 150:
          scramble = 197;
          break;
        case 151:
          scramble = 230;
          break;
        case 152:
          scramble = 205;
          break;
        case 153:
          scramble = 251;
          break;
        case 154:
          scramble = 83;
          break;
        case 155:
          scramble = 250;
          break;
        case 156:
          scramble = 42;
          break;
        case 157:
          scramble = 46;
          break;
        case 158:
          scramble = 106;
          break;
        case 159:
          scramble = 88;
          break;
        case 160:
          scramble = 63;
          break;
        case 161:
          scramble = 175;
          break;
        case 162:
          scramble = 101;
          break;
        case 163:
          scramble = 49;
          break;
        case 164:
          scramble = 212;
          break;
        case 165:
          scramble = 64;
          break;
        case 166:
          scramble = 107;
          break;
        case 167:
          scramble = 24;
          break;
        case 168:
          scramble = 215;
          break;
        case 169:
          scramble = 79;
          break;
        case 170:
          scramble = 108;
          break;
        case 171:
          scramble = 133;
          break;
        case 172:
          scramble = 204;
          break;
        case 173:
          scramble = 154;
          break;
        case 174:
          scramble = 1;
          break;
        case 175:
          scramble = 149;
          break;
        case 176:
          scramble = 44;
          break;
        case 177:
          scramble = 122;
          break;
        case 178:
          scramble = 222;
          break;
        case 179:
          scramble = 238;
          break;
        case 180:
          scramble = 192;
          break;
        case 181:
          scramble = 29;
          break;
        case 182:
          scramble = 110;
          break;
        case 183:
          scramble = 219;
          break;
        case 184:
          scramble = 99;
          break;
        case 185:
          scramble = 217;
          break;
        case 186:
          scramble = 237;
          break;
        case 187:
          scramble = 117;
          break;
        case 188:
          scramble = 68;
          break;
        case 189:
          scramble = 126;
          break;
        case 190:
          scramble = 28;
          break;
        case 191:
          scramble = 7;
          break;
        case 192:
          scramble = 168;
          break;
        case 193:
          scramble = 221;
          break;
        case 194:
          scramble = 208;
          break;
        case 195:
          scramble = 140;
          break;
        case 196:
          scramble = 13;
          break;
        case 197:
          scramble = 3;
          break;
        case 198:
          scramble = 228;
          break;
        case 199:
          scramble = 130;
          break;
        case 200:
          scramble = 121;
          break;
        case 201:
          scramble = 113;
          break;
        case 202:
          scramble = 54;
          break;
        case 203:
          scramble = 116;
          break;
        case 204:
          scramble = 201;
          break;
        case 205:
          scramble = 18;
          break;
        case 206:
          scramble = 147;
          break;
        case 207:
          scramble = 21;
          break;
        case 208:
          scramble = 236;
          break;
        case 209:
          scramble = 95;
          break;
        case 210:
          scramble = 6;
          break;
        case 211:
          scramble = 9;
          break;
        case 212:
          scramble = 40;
          break;
        case 213:
          scramble = 211;
          break;
        case 214:
          scramble = 51;
          break;
        case 215:
          scramble = 125;
          break;
        case 216:
          scramble = 31;
          break;
        case 217:
          scramble = 61;
          break;
        case 218:
          scramble = 167;
          break;
        case 219:
          scramble = 115;
          break;
        case 220:
          scramble = 70;
          break;
        case 221:
          scramble = 255;
          break;
        case 222:
          scramble = 57;
          break;
        case 223:
          scramble = 136;
          break;
        case 224:
          scramble = 170;
          break;
        case 225:
          scramble = 15;
          break;
        case 226:
          scramble = 173;
          break;
        case 227:
          scramble = 81;
          break;
        case 228:
          scramble = 247;
          break;
        case 229:
          scramble = 127;
          break;
        case 230:
          scramble = 19;
          break;
        case 231:
          scramble = 157;
          break;
        case 232:
          scramble = 105;
          break;
        case 233:
          scramble = 162;
          break;
        case 234:
          scramble = 91;
          break;
        case 235:
          scramble = 216;
          break;
        case 236:
          scramble = 102;
          break;
        case 237:
          scramble = 104;
          break;
        case 238:
          scramble = 74;
          break;
        case 239:
          scramble = 22;
          break;
        case 240:
          scramble = 109;
          break;
        case 241:
          scramble = 253;
          break;
        case 242:
          scramble = 193;
          break;
        case 243:
          scramble = 11;
          break;
        case 244:
          scramble = 62;
          break;
        case 245:
          scramble = 103;
          break;
        case 246:
          scramble = 148;
          break;
        case 247:
          scramble = 231;
          break;
        case 248:
          scramble = 186;
          break;
        case 249:
          scramble = 139;
          break;
        case 250:
          scramble = 134;
          break;
        case 251:
          scramble = 47;
          break;
        case 252:
          scramble = 124;
          break;
        case 253:
          scramble = 187;
          break;
        case 254:
          scramble = 45;
          break;
        default:
          scramble = 66;
      }

      // Both stream states start as a seed-derived byte minus the selected value, wrapped into
      // 0..255. For example, if (seed ^ key) & 255 is 10 and the selected value is 80, then 10 -
      // 80 = -70, plus 256 gives 186.
      int strKey = scramble;
      int strKey1 = (seed ^ key) & 65535;
      int strKey2 = (seed ^ key) & 255;
      int remainder = strKey2 - strKey;
      if (remainder < 0) {
        remainder += 256;
      }

      // The second stream works the same way but uses bits 8 to 15 of seed ^ key.
      int remainder1 = (strKey1 >>> 8) - strKey;
      if (remainder1 < 0) {
        remainder1 += 256;
      }

      // Chars at even positions use the first state and chars at odd positions use the second.
      // Each state is updated from the char it has just decoded, so decoding must go left to
      // right.
      for (int x = 0; x < encoded.length; ++x) {
        if (x % 2 == 0) {
          encoded[x] = (char) (encoded[x] ^ remainder);
          // On an 8-bit state, (r >>> 3 | r << 5) & 255 rotates it right by 3 bits. For example, 1
          // becomes 32, and that value is XORed with the decoded char to give the next state.
          remainder = (encoded[x] ^ (remainder >>> 3 | remainder << 5)) & 255;
        }
        else {
          encoded[x] = (char) (encoded[x] ^ remainder1);
          remainder1 = (encoded[x] ^ (remainder1 >>> 3 | remainder1 << 5)) & 255;
        }
      }

      // The decoded string is interned and stored at its index, so later calls skip decoding.
      decodedCache[index] = new String(encoded).intern();
    }

    return decodedCache[index];
  }

  /**
   * Holds the 27 encoded entries produced by the static initializer; decodeString reads them by
   * index.
   */
  private static final String[] encodedStrings;
  /**
   * Has the same length as encodedStrings. Each slot stays null until decodeString fills it.
   */
  private static final String[] decodedCache;

  /**
   * T is inferred as an unchecked type at the call sites, and the cast is erased at run time. So
   * any Throwable, checked or not, is thrown without being wrapped or declared, and the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  // Splits the two packed sources into length-prefixed chunks and unmasks each one into the string table.
  static {
    // The 27 slots match the size of decodedCache, so every decoded index has a cache entry.
    String[] strings = new String[27];
    int stringArrayIndex = 0;
    String source = "";
    int sourceLen = source.length();
    int chunkLen = 25;
    // The counter starts at -1 because each pass first increments it to step over the length char
    // that comes before a chunk. The first chunk's length is given here rather than read. For
    // example, the first chunk covers 0 to 25, the char at 25 gives the next length L, and the
    // next chunk is substring(26, 26 + L).
    int chunkStart = -1;
    int keyStart = 59;
    boolean secondSource = false;

    while (true) {
      chunkStart++;
      char[] chunkBytes = source.substring(chunkStart, chunkStart + chunkLen).toCharArray();
      int i1 = 0;
      do {
        int mask;
        // The mask repeats every 7 positions and is XORed with the per-source start value. For
        // example, position 2 of a chunk from the first source is XORed with 59 ^ 126, which is
        // 69.
        switch (i1 % 7) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 126;
            break;
          case 3:
            mask = 5;
            break;
          case 4:
            mask = 67;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 3;
        }
        chunkBytes[i1] = (char) (chunkBytes[i1] ^ (keyStart ^ mask));
        i1++;
      }
      while (i1 < chunkBytes.length);

      // Chunks are stored in order, so an entry's table index equals its position across the first
      // source followed by the second.
      strings[stringArrayIndex++] = new String(chunkBytes).intern();
      chunkStart += chunkLen;
      // As long as data remains, the char just past the chunk is the next chunk's length.
      if (chunkStart < sourceLen) {
        chunkLen = source.charAt(chunkStart);
        continue;
      }
      // Once the second source runs out, the loop ends. After the first source, it is reset below
      // with its own first length and start value.
      if (secondSource) {
        break;
      }

      source = "";
      sourceLen = source.length();
      chunkLen = 10;
      chunkStart = -1;
      keyStart = 69;
      secondSource = true;
    }

    encodedStrings = strings;
    decodedCache = new String[27];
    // The logger is created last, after the string table and cache are in place.
    logger = Logger.getInstance(MachineIdUtil.class);
  }
}
