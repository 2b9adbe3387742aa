/*
 * Walks a JSON document with a Jackson streaming parser and reports objects, arrays and scalar
 * values to a JsonVisitor, with every step between the reading methods made through reflection.
 * Each hop resolves its target with ReflectionArgs.findMethod from a constant and a 64-bit key,
 * packs arguments with ReflectionArgs.pack, and calls invokeUnwrapped so that the target's own
 * exception surfaces. The keys passed down the chain are derived by XOR-ing the caller's key with
 * fixed constants, and some are split into two ints and rebuilt on the far side. Work goes ahead
 * only while CacheHost.flags() returns null. A visitor callback that returns false raises
 * StopSignal, which parseTokens catches to end the walk early and still return the visitor.
 */
package com.intellij.ide.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.intellij.ide.common.Flag;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonDelegatingReader {
  /**
   * Table filled once by the static initializer; myFormat reads it by index, and entries keep
   * their masked form until myFormat unmasks them.
   */
  private static final String[] strings;

  /**
   * Lazily filled results of myFormat, indexed like strings, so each entry is unmasked at most
   * once; it has the same length, two, as the decoded table.
   */
  private static final String[] cache;

  // Splits the packed table into length-prefixed chunks and unmasks each chunk.
  static {
    // The table holds two slots, so at most two chunks can be stored; a further chunk would
    // overflow it.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0011';
    // Starts at -1 because the increment at the top of each pass skips the length character before
    // a chunk; the first chunk has no such character and uses the preset length 17.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: mask = 25; break;
          case 1: mask = 21; break;
          case 2: mask = 71; break;
          case 3: mask = 87; break;
          case 4: mask = 37; break;
          case 5: mask = 29; break;
          default: mask = 77; break;
        }
        // Each character is XOR-ed with 61 ^ mask, where the mask repeats every seven positions,
        // so positions 0 and 7 share one mask value.
        chars[pos] = (char) (chars[pos] ^ (61 ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves offset onto the length character of the next chunk. For example, a 17-character
      // first chunk read at 0..16 leaves offset at 17, that character gives the next length, and
      // the increment at the top starts the next chunk at 18.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
    cache = new String[2];
  }

  /**
   * Packs the bytes, the callback and a key derived from callId into one argument array and calls
   * the method that findMethod resolves for callId, returning its result unchanged.
   */
  public static Object invoke(long callId, byte[] bytes, Callback callback) throws Throwable {
    return invokeUnwrapped(null, ReflectionArgs.pack(bytes, callback, callId ^ 0x14ed2eae224aL, null),
        ReflectionArgs.findMethod(-3742743367764108228L, callId));
  }

  /**
   * Wraps str and the callback in a StringCapture, passes it through the resolved method, then
   * reads a field of the returned capture through ReflectionArgs.findField and returns that field
   * as a String; the casts throw ClassCastException if the method returns something else.
   */
  public static Object readStringValue(byte[] bytes, Callback callback, long callId, String str) throws Throwable {
    Object result = invokeUnwrapped(null,
        ReflectionArgs.pack(callId ^ 0x1e860246ed7bL, bytes, new StringCapture(str, callId ^ 0x26b61dc588a1L, callback)),
        ReflectionArgs.findMethod(-1613762054274051500L, callId));
    StringCapture capture = (StringCapture) result;
    return (String) ReflectionArgs.findField(-1615340856091359703L, callId).get(capture);
  }

  public static Object invokeVarargs(int low, int high, byte[] bytes, Callback callback, Callback... callbacks)
    throws Throwable {
    // Joins the two ints into one long: high supplies the upper 32 bits, and the shift pair clears
    // the sign extension of low. For example, low 1 and high -1 give 0x00000001FFFFFFFF.
    long key = (long) low << 32 | (long) high << 32 >>> 32;
    long delegateKey = key ^ 0x596f9a7ff7f8L;
    long argsKey = key ^ 0x7769f2331092L;
    long runKey = key ^ 0x476fa5d07097L;
    // First call builds a DelegateCall holding the callbacks; the second call runs a method on
    // that returned object, so the two calls must happen in this order.
    Object result = invokeUnwrapped(null,
        ReflectionArgs.pack(argsKey, bytes, new DelegateCall(delegateKey, callbacks, callback)),
        ReflectionArgs.findMethod(1473708530694909885L, key));
    DelegateCall delegateCall = (DelegateCall) result;
    return invokeUnwrapped(delegateCall, ReflectionArgs.pack(runKey), ReflectionArgs.findMethod(1476062710168330658L, key));
  }

  private static JsonVisitor parseTokens(long callId, byte[] bytes, JsonVisitor visitor) throws Throwable {
    // The derived key is split into halves that the next method joins back together, so high and
    // low here must stay the inverse of the join at its start.
    long key = callId ^ 0x7962fcdf1cfaL;
    int high = (int) (key >>> 32);
    int low = (int) (key << 32 >>> 32);
    Flag[] flags = CacheHost.flags();
    try {
      JsonParser parser = new JsonFactory().createParser(bytes);
      try {
        // An empty input makes nextToken return null, and then nothing is visited and the
        // untouched visitor is returned.
        if (flags == null && parser.nextToken() != null) {
          // The packed arguments line up with readObject's parameters: an int, a null name for the
          // root, the parser, an int and the visitor.
          invokeUnwrapped(null, ReflectionArgs.pack(high, null, parser, low, visitor),
              ReflectionArgs.findMethod(355381350945405918L, callId));
        }
      } catch (Throwable e) {
        // On failure the parser is closed only when callId is positive; a failure while closing is
        // attached to the original error as suppressed, so the first cause is the one thrown.
        if (callId > 0L) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        // A StopSignal also passes through here: it is caught by the inner handler first, the
        // parser may be closed, and it is rethrown to the outer handler, which swallows it.
        throw passThrough(e);
      }
      // Reached only on success; the parser is closed on this path whatever the sign of callId.
      parser.close();
    } catch (StopSignal ignored) {
    }
    return visitor;
  }

  /**
   * Handles a JSON object whose START_OBJECT token is current, naming it str, which is null at the
   * root. The visitor's start callback decides whether the fields are read or the whole object is
   * skipped.
   */
  private static void readObject(int objectId, String str, JsonParser parser, int visitorId, JsonVisitor visitor)
    throws IOException {
    try {
      // The other join in the chain; objectId and visitorId are the halves split from a caller's
      // key.
      long key = (long) objectId << 32 | (long) visitorId << 32 >>> 32;
      long startKey = key ^ 0x865c7639d8cL;
      long fieldsKey = key ^ 0x4f3df67e6867L;
      int fieldsHigh = (int) (fieldsKey >>> 32);
      int fieldsLow = (int) (fieldsKey << 32 >>> 32);
      long endKey = key ^ 0x2b321acb2912L;
      long errorKey = key ^ 0x7ea7c14549b3L;
      Flag[] flags = CacheHost.flags();
      JsonToken current = parser.currentToken();
      if (flags == null && current == JsonToken.START_OBJECT) {
        if ((Boolean) invokeUnwrapped(visitor, ReflectionArgs.pack(str, startKey),
            ReflectionArgs.findMethod(1735574432566743821L, key))) {
          // Steps past START_OBJECT so that the field reader begins on the first FIELD_NAME or on
          // END_OBJECT for an empty object.
          parser.nextToken();
          invokeUnwrapped(null, ReflectionArgs.pack(fieldsHigh, fieldsLow, parser, visitor),
              ReflectionArgs.findMethod(1735500274492570915L, key));
        } else {
          // Jackson's skipChildren leaves the parser on the matching END_OBJECT, so the end check
          // below sees the same token as in the visited branch.
          parser.skipChildren();
        }
        JsonToken current2 = parser.currentToken();
        // With a non-negative visitorId the end check is skipped and the parser stays on
        // END_OBJECT without being advanced.
        if (visitorId >= 0) {
          return;
        }
        if (current2 == JsonToken.END_OBJECT) {
          // A true result from the end callback advances past END_OBJECT so that the caller sees
          // the next token. False raises StopSignal, which stops the whole parse.
          if ((Boolean) invokeUnwrapped(visitor, ReflectionArgs.pack(endKey, str),
              ReflectionArgs.findMethod(1735680992519390946L, key))) {
            parser.nextToken();
            return;
          }
          throw new StopSignal();
        }
        // Any token other than END_OBJECT after the fields goes to the error handler, which
        // receives the token and a derived key.
        invokeUnwrapped(null, ReflectionArgs.pack(current2, errorKey), ReflectionArgs.findMethod(1735621143333343479L, key));
        return;
      }
      // Reached when the current token is not START_OBJECT or the flags are set.
      invokeUnwrapped(null, ReflectionArgs.pack(current, errorKey), ReflectionArgs.findMethod(1735621143333343479L, key));
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Loops over the members of an object. Each FIELD_NAME is read, the parser is moved onto its
   * value, and the value handler is called. The loop returns on END_OBJECT, or on END_ARRAY when
   * low is non-negative.
   */
  private static void readFields(int high, int low, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      long valueKey = key ^ 0x1dda0a65f769L;
      long errorKey = key ^ 0x319a373b21d4L;
      Flag[] flags = CacheHost.flags();
      do {
        JsonToken current = parser.currentToken();
        if (current == JsonToken.FIELD_NAME) {
          String name = parser.currentName();
          parser.nextToken();
          invokeUnwrapped(null, ReflectionArgs.pack(name, parser, visitor, valueKey),
              ReflectionArgs.findMethod(8102450129252000901L, key));
          // In a do-while, continue jumps to the loop condition, so with no flags the loop goes on
          // to the next token left by the value handler.
          continue;
        }
        if (flags == null) {
          if (current == JsonToken.END_OBJECT) {
            return;
          }
          if (low >= 0 && current == JsonToken.END_ARRAY) {
            return;
          }
        }
        // Any other token is passed to the error handler. If that handler returns without
        // throwing, the loop runs again on the same token.
        invokeUnwrapped(null, ReflectionArgs.pack(current, errorKey), ReflectionArgs.findMethod(8102368281185548432L, key));
      } while (flags == null);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Dispatches one value by its current token. A scalar goes to the visitor with its text, an
   * object goes to the object reader and an array goes to the array reader. Any other token builds
   * a message and sends it on. key is the field name, or null inside an array.
   */
  private static void readValue(String key, JsonParser parser, JsonVisitor visitor, long key2) throws IOException {
    try {
      long scalarKey = key2 ^ 0x78425c7d0e20L;
      long objectKey = key2 ^ 0x52e7fc1b9f0eL;
      int objectHigh = (int) (objectKey >>> 32);
      int objectLow = (int) (objectKey << 32 >>> 32);
      long arrayKey = key2 ^ 0x7ffb3817ce09L;
      Flag[] flags = CacheHost.flags();
      JsonToken current = parser.currentToken();
      // isScalarValue covers strings, numbers, booleans and null, and getText supplies their text,
      // for example "null" for a JSON null.
      if (flags == null && current.isScalarValue()) {
        if ((Boolean) invokeUnwrapped(visitor, ReflectionArgs.pack(key, parser.getText(), scalarKey),
            ReflectionArgs.findMethod(-8711388928902753154L, key2))) {
          parser.nextToken();
          return;
        }
        // A false result from the scalar callback stops the whole parse rather than skipping this
        // one value.
        throw new StopSignal();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // When key2 is negative, an object is not sent to the object reader, and the expected token
      // stays START_OBJECT for the call below.
      if (key2 >= 0L && flags == null) {
        if (current == JsonToken.START_OBJECT) {
          // Splits the derived key into two ints, placed as the first and fourth arguments to
          // match readObject's parameter order.
          invokeUnwrapped(null, ReflectionArgs.pack(objectHigh, key, parser, objectLow, visitor),
              ReflectionArgs.findMethod(-8711444982023407574L, key2));
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (current == expected) {
        // The arguments match readArray's parameter list: name, parser, visitor and a long key.
        invokeUnwrapped(null, ReflectionArgs.pack(key, parser, visitor, arrayKey),
            ReflectionArgs.findMethod(-8711350320056254776L, key2));
        if (flags == null) {
          return;
        }
      }
      String tokenName = current.name();
      // The message text comes from the string table through myFormat, with the token's enum name
      // appended, for example a prefix followed by "END_ARRAY".
      invokeUnwrapped(null,
          ReflectionArgs.pack(myFormat(955500300 - (char) -551, 955369230 + (char) -16665, (int) key2) + tokenName),
          ReflectionArgs.findMethod(-8711280491870188869L, key2));
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Handles a JSON array whose START_ARRAY token is current. Elements are passed one by one to the
   * value handler with a null name, then the end callback is asked whether to go on.
   */
  private static void readArray(String str, JsonParser parser, JsonVisitor visitor, long j) throws IOException {
    try {
      long startKey = j ^ 0x88f5d999f2bL;
      long valueKey = j ^ 0x7ffb3817ce09L;
      long endKey = j ^ 0x3216d52b99e9L;
      int endHigh = (int) (endKey >>> 32);
      int endLow = (int) (endKey << 32 >>> 32);
      long errorKey = j ^ 0x53bb054918b4L;
      Flag[] flags = CacheHost.flags();
      JsonToken current = parser.currentToken();
      if (flags == null && current == JsonToken.START_ARRAY) {
        if ((Boolean) invokeUnwrapped(visitor, ReflectionArgs.pack(startKey, str),
            ReflectionArgs.findMethod(5265185132316553518L, j))) {
          parser.nextToken();
          // The loop ends only once the invoked handler has moved the parser to END_ARRAY, so each
          // element handler must consume its whole value.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            invokeUnwrapped(null, ReflectionArgs.pack(null, parser, visitor, valueKey),
                ReflectionArgs.findMethod(5265215217046920677L, j));
          }
        } else {
          // Leaves the parser on the matching END_ARRAY, so the checks below behave the same for
          // skipped and visited arrays.
          parser.skipChildren();
        }
        JsonToken current2 = parser.currentToken();
        // With a negative j the end check is skipped and the parser is left on END_ARRAY.
        if (j < 0L) {
          return;
        }
        if (current2 == JsonToken.END_ARRAY) {
          // The end callback receives the split halves of a derived key around the name. True
          // advances past END_ARRAY, and false stops the parse through StopSignal.
          if ((Boolean) invokeUnwrapped(visitor, ReflectionArgs.pack(endHigh, str, endLow),
              ReflectionArgs.findMethod(5264800388026226649L, j))) {
            parser.nextToken();
            return;
          }
          throw new StopSignal();
        }
        invokeUnwrapped(null, ReflectionArgs.pack(current2, errorKey), ReflectionArgs.findMethod(5264997304347574768L, j));
        return;
      }
      invokeUnwrapped(null, ReflectionArgs.pack(current, errorKey), ReflectionArgs.findMethod(5264997304347574768L, j));
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Builds a message from a string-table entry and the token's enum name, then passes it to the
   * method resolved for j; the single String argument matches throwError.
   */
  private static void handleUnexpectedToken(JsonToken jsonToken, long j) throws IOException {
    try {
      String tokenName = jsonToken.name();
      invokeUnwrapped(null,
          ReflectionArgs.pack(myFormat(95156820 + 9531, -95156820 + -(char) -32512, (int) j) + tokenName),
          ReflectionArgs.findMethod(5883527179795913734L, j));
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * The terminal step of the error path: every unexpected token reaches it through reflection and
   * becomes a ProtocolError.
   */
  private static void throwError(String msg) throws IOException {
    throw new ProtocolError(msg);
  }

  // Invokes a reflectively resolved method and rethrows the exception thrown by the target itself.
  private static Object invokeUnwrapped(Object target, Object[] args, Method method) throws Throwable {
    try {
      // A static target is called with a null target. Failures in the reflective call itself, such
      // as IllegalAccessException or IllegalArgumentException, are not unwrapped and propagate as
      // they are.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns its argument unchanged, so the throw in parseTokens rethrows the same object with its
   * suppressed close error.
   */
  private static Throwable passThrough(Throwable ex) {
    return ex;
  }

  // Decodes an entry of the string table once and caches it.
  private static String myFormat(int i, int i2, int key) {
    // Only the low 16 bits of i ^ key ^ 0x4aa1 are kept. An index past the two-slot table throws
    // ArrayIndexOutOfBoundsException.
    int index = (i ^ key ^ 0x4aa1) & 0xffff;
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int seed;
      // The low byte of the first masked character selects one of 256 seeds, so the first
      // character also shapes the keys for the whole entry.
      switch (chars[0] & 0xff) {
        case 0: seed = 222; break;
        case 1: seed = 180; break;
        case 2: seed = 209; break;
        case 3: seed = 83; break;
        case 4: seed = 46; break;
        case 5: seed = 240; break;
        case 6: seed = 122; break;
        case 7: seed = 66; break;
        case 8: seed = 225; break;
        case 9: seed = 8; break;
        case 10: seed = 162; break;
        case 11: seed = 21; break;
        case 12: seed = 192; break;
        case 13: seed = 118; break;
        case 14: seed = 163; break;
        case 15: seed = 106; break;
        case 16: seed = 187; break;
        case 17: seed = 3; break;
        case 18: seed = 38; break;
        case 19: seed = 59; break;
        case 20: seed = 98; break;
        case 21: seed = 143; break;
        case 22: seed = 16; break;
        case 23: seed = 108; break;
        case 24: seed = 37; break;
        case 25: seed = 243; break;
        case 26: seed = 50; break;
        case 27: seed = 142; break;
        case 28: seed = 186; break;
        case 29: seed = 211; break;
        case 30: seed = 167; break;
        case 31: seed = 9; break;
        case 32: seed = 45; break;
        case 33: seed = 1; break;
        case 34: seed = 25; break;
        case 35: seed = 224; break;
        case 36: seed = 88; break;
        case 37: seed = 165; break;
        case 38: seed = 48; break;
        case 39: seed = 241; break;
        case 40: seed = 28; break;
        case 41: seed = 191; break;
        case 42: seed = 62; break;
        case 43: seed = 229; break;
        case 44: seed = 47; break;
        case 45: seed = 96; break;
        case 46: seed = 51; break;
        case 47: seed = 155; break;
        case 48: seed = 75; break;
        case 49: seed = 18; break;
        case 50: seed = 244; break;
        case 51: seed = 205; break;
        case 52: seed = 24; break;
        case 53: seed = 201; break;
        case 54: seed = 158; break;
        case 55: seed = 84; break;
        case 56: seed = 117; break;
        case 57: seed = 242; break;
        case 58: seed = 23; break;
        case 59: seed = 151; break;
        case 60: seed = 120; break;
        case 61: seed = 42; break;
        case 62: seed = 64; break;
        case 63: seed = 5; break;
        case 64: seed = 146; break;
        case 65: seed = 90; break;
        case 66: seed = 35; break;
        case 67: seed = 213; break;
        case 68: seed = 29; break;
        case 69: seed = 22; break;
        case 70: seed = 53; break;
        case 71: seed = 164; break;
        case 72: seed = 255; break;
        case 73: seed = 7; break;
        case 74: seed = 130; break;
        case 75: seed = 87; break;
        case 76: seed = 20; break;
        case 77: seed = 10; break;
        case 78: seed = 67; break;
        case 79: seed = 12; break;
        case 80: seed = 14; break;
        case 81: seed = 227; break;
        case 82: seed = 159; break;
        case 83: seed = 183; break;
        case 84: seed = 200; break;
        case 85: seed = 172; break;
        case 86: seed = 80; break;
        case 87: seed = 57; break;
        case 88: seed = 77; break;
        case 89: seed = 230; break;
        case 90: seed = 248; break;
        case 91: seed = 137; break;
        case 92: seed = 119; break;
        case 93: seed = 123; break;
        case 94: seed = 135; break;
        case 95: seed = 160; break;
        case 96: seed = 94; break;
        case 97: seed = 154; break;
        case 98: seed = 79; break;
        case 99: seed = 220; break;
        case 100: seed = 102; break;
        case 101: seed = 19; break;
        case 102: seed = 43; break;
        case 103: seed = 49; break;
        case 104: seed = 219; break;
        case 105: seed = 60; break;
        case 106: seed = 157; break;
        case 107: seed = 109; break;
        case 108: seed = 212; break;
        case 109: seed = 171; break;
        case 110: seed = 131; break;
        case 111: seed = 139; break;
        case 112: seed = 184; break;
        case 113: seed = 149; break;
        case 114: seed = 152; break;
        case 115: seed = 174; break;
        case 116: seed = 238; break;
        case 117: seed = 0; break;
        case 118: seed = 44; break;
        case 119: seed = 141; break;
        case 120: seed = 195; break;
        case 121: seed = 166; break;
        case 122: seed = 86; break;
        case 123: seed = 70; break;
        case 124: seed = 41; break;
        case 125: seed = 114; break;
        case 126: seed = 202; break;
        case 127: seed = 144; break;
        case 128: seed = 188; break;
        case 129: seed = 125; break;
        case 130: seed = 26; break;
        case 131: seed = 126; break;
        case 132: seed = 231; break;
        case 133: seed = 216; break;
        case 134: seed = 33; break;
        case 135: seed = 129; break;
        case 136: seed = 6; break;
        case 137: seed = 232; break;
        case 138: seed = 145; break;
        case 139: seed = 204; break;
        case 140: seed = 81; break;
        case 141: seed = 253; break;
        case 142: seed = 161; break;
        case 143: seed = 115; break;
        case 144: seed = 150; break;
        case 145: seed = 27; break;
        case 146: seed = 176; break;
        case 147: seed = 113; break;
        case 148: seed = 179; break;
        case 149: seed = 206; break;
        case 150: seed = 175; break;
        case 151: seed = 177; break;
        case 152: seed = 252; break;
        case 153: seed = 254; break;
        case 154: seed = 182; break;
        case 155: seed = 245; break;
        case 156: seed = 30; break;
        case 157: seed = 52; break;
        case 158: seed = 71; break;
        case 159: seed = 138; break;
        case 160: seed = 140; break;
        case 161: seed = 215; break;
        case 162: seed = 101; break;
        case 163: seed = 124; break;
        case 164: seed = 203; break;
        case 165: seed = 103; break;
        case 166: seed = 214; break;
        case 167: seed = 194; break;
        case 168: seed = 198; break;
        case 169: seed = 61; break;
        case 170: seed = 100; break;
        case 171: seed = 65; break;
        case 172: seed = 58; break;
        case 173: seed = 226; break;
        case 174: seed = 196; break;
        case 175: seed = 147; break;
        case 176: seed = 199; break;
        case 177: seed = 95; break;
        case 178: seed = 236; break;
        case 179: seed = 133; break;
        case 180: seed = 39; break;
        case 181: seed = 233; break;
        case 182: seed = 127; break;
        case 183: seed = 82; break;
        case 184: seed = 221; break;
        case 185: seed = 217; break;
        case 186: seed = 251; break;
        case 187: seed = 235; break;
        case 188: seed = 234; break;
        case 189: seed = 228; break;
        case 190: seed = 116; break;
        case 191: seed = 210; break;
        case 192: seed = 78; break;
        case 193: seed = 34; break;
        case 194: seed = 153; break;
        case 195: seed = 74; break;
        case 196: seed = 92; break;
        case 197: seed = 104; break;
        case 198: seed = 239; break;
        case 199: seed = 190; break;
        case 200: seed = 93; break;
        case 201: seed = 173; break;
        case 202: seed = 110; break;
        case 203: seed = 168; break;
        case 204: seed = 73; break;
        case 205: seed = 223; break;
        case 206: seed = 111; break;
        case 207: seed = 72; break;
        case 208: seed = 237; break;
        case 209: seed = 32; break;
        case 210: seed = 17; break;
        case 211: seed = 246; break;
        case 212: seed = 76; break;
        case 213: seed = 15; break;
        case 214: seed = 13; break;
        case 215: seed = 40; break;
        case 216: seed = 56; break;
        case 217: seed = 170; break;
        case 218: seed = 185; break;
        case 219: seed = 121; break;
        case 220: seed = 189; break;
        case 221: seed = 169; break;
        case 222: seed = 112; break;
        case 223: seed = 218; break;
        case 224: seed = 68; break;
        case 225: seed = 4; break;
        case 226: seed = 148; break;
        case 227: seed = 97; break;
        case 228: seed = 193; break;
        case 229: seed = 2; break;
        case 230: seed = 178; break;
        case 231: seed = 107; break;
        case 232: seed = 55; break;
        case 233: seed = 207; break;
        case 234: seed = 105; break;
        case 235: seed = 136; break;
        case 236: seed = 99; break;
        case 237: seed = 85; break;
        case 238: seed = 63; break;
        case 239: seed = 156; break;
        case 240: seed = 134; break;
        case 241: seed = 11; break;
        case 242: seed = 208; break;
        case 243: seed = 91; break;
        case 244: seed = 69; break;
        case 245: seed = 54; break;
        case 246: seed = 89; break;
        case 247: seed = 36; break;
        case 248: seed = 249; break;
        case 249: seed = 247; break;
        case 250: seed = 132; break;
        case 251: seed = 31; break;
        case 252: seed = 128; break;
        case 253: seed = 250; break;
        case 254: seed = 181; break;
        default: seed = 197; break;
      }
      // Two lane keys come from the low and second bytes of i2 ^ key, each reduced by the seed
      // modulo 256. For example, mixed 0x1234 with seed 0x40 gives 0x34 - 0x40 = -12, so 244, and
      // 0x12 - 0x40 = -46, so 210.
      int mixed = i2 ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate lanes. After each character, its lane key is rotated
      // right by three bits within a byte and XOR-ed with the unmasked character. For example, key
      // 0x01 rotates to 0x20, so every later character depends on all earlier ones in the same
      // lane.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning and caching make later calls with the same index return the same String without
      // unmasking again; the cache is not synchronized, so concurrent first calls may each compute
      // the entry.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  // Lets checked exceptions pass through methods that do not declare them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
