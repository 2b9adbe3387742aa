/*
 * Builds a vV subclass whose constructor fills two final booleans by calling reflectively obtained
 * static methods with the strategy string and arguments derived from a 64-bit key. Its override of
 * v either hands control back to the superclass or schedules activate through the Application,
 * depending on a chain of reflective lookups and checks. Each reflective call rethrows the cause
 * of an InvocationTargetException, and every method passes any Throwable on unchecked through
 * sneakyThrow. Numeric arguments are mostly the key XORed with fixed constants. Text comes from a
 * seven-entry table that the static initializer unpacks once and decode turns into strings on
 * demand.
 */
package com.intellij.ide.Y.p;

import com.intellij.ide.Y.F;
import com.intellij.ide.Y.M;
import com.intellij.ide.Y.R;
import com.intellij.ide.Y.i;
import com.intellij.ide.Y.t.vQ;
import com.intellij.ide.Y.t.vc;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.jbaccount.G.G;
import com.jetbrains.codeWithMe.model.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class vs extends vV {
  /**
   * Set once in the constructor from the first static check, which gets the strategy and the key
   * XORed with one constant.
   */
  private final boolean enabled;
  /**
   * Set once in the constructor from the second static check, which gets the strategy and a
   * differently XORed key split into two ints.
   */
  private final boolean visible;
  /**
   * Seven entries unpacked by the static initializer; decode reads them by index.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache for decode, the same length as encodedStrings; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the two length-prefixed string tables used by decode.
  static {
    // count advances once per chunk across both packed tables, so they can hold at most seven
    // chunks between them; an eighth store would go past the array.
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk length is the char code of ')', which is 41; each later length is read from
    // the character just after the previous chunk.
    char chunkLength = ')';
    int seed = 81;
    boolean lastTable = false;
    // Starts at -1 because the loop increments first, so the first chunk begins at 0; after each
    // chunk offset lands on the length character, and the next increment steps past it.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters and is XORed with seed; for example index 8
        // gives 8 % 7 = 1, mask 90, and 81 ^ 90 = 11 is the value XORed into the char.
        switch (index % 7) {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 54;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 73;
            break;
          default:
            mask = 88;
            break;
        }
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal strings from either table share one instance.
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      // While data remains, the character at offset gives the length of the next chunk, and the
      // loop continues in the same table.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second table is the last one, so running off its end ends the initializer.
      if (lastTable) {
        break;
      }
      // Switches to the second table, with a starting chunk length of 23 and seed 53, and resets
      // offset so its first chunk also begins at 0.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0017';
      seed = 53;
      lastTable = true;
      offset = -1;
    }
    encodedStrings = strings;
    // Left empty so that each string is decoded only when decode first asks for it.
    decodedStrings = new String[7];
  }

  /**
   * keyHigh and keyLow are the two halves of the key. keyLow is shifted left and then right
   * unsigned so that its sign bit cannot fill the upper word: keyHigh 1 with keyLow -1 gives
   * 0x00000001FFFFFFFF, not -1.
   */
  vs(Yr owner0, String name, @NotNull M spec, @NotNull vQ consent, vc enabler, @NlsContexts.DetailedDescription int keyHigh,
     @NlsContexts.DetailedDescription R extra, String strategy, int keyLow) {
    // checkAvailable runs while the super arguments are evaluated, before the null checks below.
    // The superclass gets null in place of strategy when that check returns true, and gets the
    // strategy itself when it returns false.
    super(owner0, ((long)keyHigh << 32 | (long)keyLow << 32 >>> 32) ^ 0x3233fa8d69d7L, name, spec, consent, enabler, extra,
          checkAvailable(strategy, ((long)keyHigh << 32 | (long)keyLow << 32 >>> 32) ^ 0x759f9da635dbL) ? null : strategy);
    long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
    long enabledKey = key ^ 0x2067f873e390L;
    // visibleKey is later passed as two ints, its high word and its low word.
    long visibleKey = key ^ 0x227314575d4L;
    int visibleKeyA = (int)(visibleKey >>> 32);
    int visibleKeyB = (int)(visibleKey << 32 >>> 32);
    // The @NotNull annotations do not stop a null at run time, so the parameters are checked here.
    // reportBadArgument always throws, using index 0 for consent and 1 for enabler.
    if (consent == null) {
      reportBadArgument(0);
    }
    if (enabler == null) {
      reportBadArgument(1);
    }
    try {
      // Both checks are invoked with a null receiver, so they must be static. The Boolean they
      // return is unboxed into the final fields.
      Object[] enabledArgs = x.a(strategy, enabledKey);
      Method enabledCheck = x.d(-1488977222123223507L, key);
      boolean enabledResult;
      try {
        enabledResult = (Boolean)enabledCheck.invoke(null, enabledArgs);
      }
      catch (InvocationTargetException failure) {
        // Rethrowing the target exception lets callers see the original failure instead of the
        // reflection wrapper.
        throw failure.getTargetException();
      }
      enabled = enabledResult;
      Object[] visibleArgs = x.a(strategy, visibleKeyA, visibleKeyB);
      Method visibleCheck = x.d(-1488930964084325525L, key);
      boolean visibleResult;
      try {
        visibleResult = (Boolean)visibleCheck.invoke(null, visibleArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      visible = visibleResult;
    }
    catch (Throwable failure) {
      // sneakyThrow never returns normally. The throw on its result only satisfies the compiler
      // that the final fields are always assigned or the constructor exits.
      throw sneakyThrow(failure);
    }
  }

  @Override
  public void v(long key, boolean immediate) {
    try {
      long enabledValue = key ^ 0x218b9efca714L;
      long handlerValue = key ^ 0xc9a9a52f689L;
      long checkedValue = key ^ 0x15f944805cbdL;
      long firedValue = key ^ 0x412b62cd50ceL;
      // XOR with zero leaves the key unchanged, so the superclass receives the same key this
      // method got.
      long useMarkerValue = key ^ 0L;
      F[] flags = YM.v_19();
      // Whenever YM.v_19() returns a non-null array, v does nothing at all, not even the
      // superclass call.
      if (flags != null) {
        return;
      }
      if (!immediate) {
        Object target = this;
        Object[] args = flags;
        // With a key of zero or below, target stays this and args stays null, so the details
        // method is invoked on this with no arguments.
        if (key > 0L) {
          // Reads a boolean on this. If it is true, or the second boolean read below is true,
          // control moves on to the owner lookup; if both are false, the superclass handles the
          // call.
          if (args == null && key > 0L && !x.c(-4015210718264645987L, key).getBoolean(target)) {
            if (key < 0L) {
              return;
            }
            if (flags != null || !x.c(-4014995094685067325L, key).getBoolean(this)) {
              super.v(useMarkerValue, immediate);
              return;
            }
          }
          // The receiver for the details method is reached in two steps, first an object held by
          // this and then an object held by that one, and the call gets enabledValue.
          Object owner = x.c(-4015067612979093789L, key).get(target);
          target = x.c(-3803597177431951589L, key).get(owner);
          args = x.a(enabledValue);
        }
        Method detailsMethod = x.d(-3810848936554709517L, key);
        i details;
        try {
          details = (i)detailsMethod.invoke(target, args);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }

        i source = details;
        Object[] valueArgs = flags;
        boolean lookUpValue = true;
        // For a positive key, a null details result turns off the value lookup, so value stays
        // null and the fallback handler is used.
        if (key > 0L) {
          if (valueArgs == null && source == null) {
            lookUpValue = false;
          }
          else {
            valueArgs = x.d();
          }
        }
        G value = null;
        if (lookUpValue) {
          Method valueMethod = x.d(-3804611390443950588L, key);
          try {
            value = (G)valueMethod.invoke(source, valueArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }

        j handler;
        // A non-null value builds the handler from a resolved object, the details and
        // checkedValue; otherwise a static handler is read with a null receiver.
        if (value != null) {
          // model and owner come from the same lookup on this, and the container is read from
          // owner.
          Object model = x.c(-4015067612979093789L, key).get(this);
          Object owner = x.c(-4015067612979093789L, key).get(this);
          Object container = x.c(-3803597177431951589L, key).get(owner);
          Object[] resolveArgs = x.a(handlerValue);
          Method resolveMethod = x.d(-3811470216412160309L, key);
          Object resolved;
          try {
            resolved = resolveMethod.invoke(container, resolveArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] handlerArgs = x.a(checkedValue, resolved, details);
          Method handlerMethod = x.d(-3805457616708844985L, key);
          try {
            handler = (j)handlerMethod.invoke(model, handlerArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        else {
          handler = (j)x.c(-3805181408230056688L, key).get(null);
        }

        // checked starts as the null flags array and is replaced by the handler's check result
        // only for a positive key.
        Object checked = flags;
        if (key > 0L) {
          if (checked != null) {
            return;
          }
          Object[] checkArgs = x.a(firedValue);
          Method checkMethod = x.d(-3804133530916103138L, key);
          try {
            checked = checkMethod.invoke(handler, checkArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        // The check result is unboxed, so the handler method must return a Boolean.
        boolean confirmed = (Boolean)checked;
        if (!confirmed) {
          Application application = ApplicationManager.getApplication();
          // The method reference is bound to this, so whatever the application does with the
          // Runnable runs activate on this instance.
          Object[] invoker = x.a((Runnable)this::activate);
          Method count = x.d(-3793193070662162712L, key);
          try {
            count.invoke(application, invoker);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // Returning here means a declined check never reaches super.v.
          return;
        }
      }
      super.v(useMarkerValue, immediate);
    }
    catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  /**
   * Runs up to two static checks. A true result from the first returns true at once. If YM.v_19()
   * gave a non-null array, the first result is returned whatever it is. Otherwise the second check
   * decides.
   */
  private static boolean checkAvailable(String className, long key) {
    try {
      long id = key ^ 0x55f865d5d64bL;
      long keyValue = key ^ 0x77b8ace3400fL;
      int keyA = (int)(keyValue >>> 32);
      // The mask keeps the low 32 bits. For keyValue 0x0000000500000007, keyA is 5 and keyB is 7.
      int keyB = (int)(keyValue & 4294967295L);
      F[] flags = YM.v_19();
      boolean available;
      try {
        Object[] target = x.a(className, id);
        Method cls = x.d(-2410161900574428170L, key);
        try {
          available = (Boolean)cls.invoke(null, target);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (flags != null) {
          return available;
        }
        if (available) {
          return true;
        }
      }
      catch (IllegalArgumentException firstFailure) {
        // unwrap returns the same exception, so the IllegalArgumentException is rethrown
        // unchanged.
        throw unwrap(firstFailure);
      }
      try {
        Object[] target = x.a(className, keyA, keyB);
        Method cls = x.d(-2410212282789611856L, key);
        try {
          available = (Boolean)cls.invoke(null, target);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        return available;
      }
      catch (IllegalArgumentException secondFailure) {
        throw unwrap(secondFailure);
      }
    }
    catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  private static boolean probe(String className, int keyA, int keyB) {
    try {
      // Joins the two ints back into one long in the same way the constructor does. Only its low
      // 32 bits take part in decode, through the int cast.
      long keyValue = (long)keyA << 32 | (long)keyB << 32 >>> 32;
      // The decoded string and className are passed to a static method, and its Boolean result is
      // unboxed.
      Object[] target = x.a(decode(1023263490 + 6016, 1023263490 + 13101, (int)keyValue), className);
      Method cls = x.d(-7075292954071339401L, keyValue);
      try {
        return (Boolean)cls.invoke(null, target);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  /**
   * Uses a fixed id rather than a parameter, so every argument it derives is constant. It gets a
   * target from a model held by this, gets a state from a container held by that model, and then
   * invokes a method on the target with checkedValue, the state, false and a boolean read from
   * this.
   */
  private void activate() {
    try {
      long id = 95574703829923L;
      long enabledValue = id ^ 0x48d6cf5c1677L;
      long handlerValue = id ^ 0x3513252d9189L;
      long checkedValue = id ^ 0x2f895f1cff20L;
      Object model = x.c(8168300913324533759L, id).get(this);
      Object[] task = x.a(enabledValue);
      Method targetMethod = x.d(8235401595706155009L, id);
      Object target;
      try {
        target = targetMethod.invoke(model, task);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Reads the same model again, and the container is then taken from it.
      Object sameModel = x.c(8168300913324533759L, id).get(this);
      Object container = x.c(8226624771211447815L, id).get(sameModel);
      Object[] constraints = x.a(handlerValue);
      Method stateMethod = x.d(8230066388823046427L, id);
      Object state;
      try {
        state = stateMethod.invoke(container, constraints);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The last argument is read from this when activate runs, not when v scheduled it.
      Object[] applyArgs = x.a(checkedValue, state, false, x.c(8168368758828429023L, id).getBoolean(this));
      Method cls = x.d(8224744109309396612L, id);
      try {
        cls.invoke(target, applyArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  /**
   * Works like probe but takes the whole long key. The cast keeps its low 32 bits for decode.
   */
  private static boolean checkEnabled(String className, long key) {
    try {
      // Casting a negative int to char wraps it into 0..65535, so -(char)-17043 is -(65536 -
      // 17043), which is -48493.
      Object[] target = x.a(decode(-171177420 + -(char)-17043, -171177420 + -(char)-11724, (int)key), className);
      Method cls = x.d(831935353139394611L, key);
      try {
        return (Boolean)cls.invoke(null, target);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  /**
   * Always ends by throwing IllegalArgumentException, with a message built by String.format from
   * decoded table entries. index 1 picks one entry for the first argument, and any other index
   * picks another.
   */
  private static void reportBadArgument(int index) {
    // The cast to int keeps only the low 32 bits of this constant as the decode key.
    long persisted = 117165058610650L;
    F[] flags = YM.v_19();
    String format = decode(-1649253810 - -12498, -1649253810 - -30539, (int)persisted);
    Object[] args = new Object[3];
    // When YM.v_19() returns a non-null array, the first argument is left null and is passed to
    // String.format as such.
    if (flags == null) {
      switch (index) {
        case 1:
          args[0] = decode(-1649253810 - -12504, -1649253810 - -12813, (int)persisted);
          break;
        default:
          args[0] = decode(-1649253810 - -12499, 1649253810 - 12222, (int)persisted);
          if (flags != null) {
            args[0] = decode(-1649253810 - -12504, -1649253810 - -12813, (int)persisted);
          }
      }
    }
    args[1] = decode(-1649253810 - -12505, 1649253810 - 16106, (int)persisted);
    args[2] = decode(-1649253810 - -12502, -1649253810 - -18470, (int)persisted);
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged. Callers throw the result themselves.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException failure) {
    return failure;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decode(int slot, int keyBits, int key) {
    // Only the low 16 bits of slot ^ key ^ 0x46f8 are kept, and the result must fall in 0..6,
    // because any other index is outside the seven-entry tables.
    int index = (slot ^ key ^ 0x46f8) & 0xffff;
    // Only the first call for an index decodes. Later calls get the cached text even if they pass
    // different keyBits or key.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first character picks a shift value between 0 and 255. Masking with
      // 0xff keeps the value in 0..255, so the default branch is the case for 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 65; break;
        case 1: shift = 206; break;
        case 2: shift = 129; break;
        case 3: shift = 87; break;
        case 4: shift = 64; break;
        case 5: shift = 163; break;
        case 6: shift = 41; break;
        case 7: shift = 115; break;
        case 8: shift = 123; break;
        case 9: shift = 34; break;
        case 10: shift = 77; break;
        case 11: shift = 102; break;
        case 12: shift = 241; break;
        case 13: shift = 240; break;
        case 14: shift = 96; break;
        case 15: shift = 186; break;
        case 16: shift = 130; break;
        case 17: shift = 4; break;
        case 18: shift = 23; break;
        case 19: shift = 254; break;
        case 20: shift = 247; break;
        case 21: shift = 103; break;
        case 22: shift = 1; break;
        case 23: shift = 22; break;
        case 24: shift = 178; break;
        case 25: shift = 116; break;
        case 26: shift = 192; break;
        case 27: shift = 18; break;
        case 28: shift = 173; break;
        case 29: shift = 10; break;
        case 30: shift = 149; break;
        case 31: shift = 229; break;
        case 32: shift = 251; break;
        case 33: shift = 239; break;
        case 34: shift = 174; break;
        case 35: shift = 118; break;
        case 36: shift = 128; break;
        case 37: shift = 76; break;
        case 38: shift = 25; break;
        case 39: shift = 110; break;
        case 40: shift = 245; break;
        case 41: shift = 141; break;
        case 42: shift = 124; break;
        case 43: shift = 121; break;
        case 44: shift = 132; break;
        case 45: shift = 39; break;
        case 46: shift = 94; break;
        case 47: shift = 89; break;
        case 48: shift = 187; break;
        case 49: shift = 202; break;
        case 50: shift = 185; break;
        case 51: shift = 253; break;
        case 52: shift = 166; break;
        case 53: shift = 51; break;
        case 54: shift = 54; break;
        case 55: shift = 83; break;
        case 56: shift = 85; break;
        case 57: shift = 29; break;
        case 58: shift = 197; break;
        case 59: shift = 90; break;
        case 60: shift = 181; break;
        case 61: shift = 184; break;
        case 62: shift = 36; break;
        case 63: shift = 75; break;
        case 64: shift = 45; break;
        case 65: shift = 14; break;
        case 66: shift = 177; break;
        case 67: shift = 161; break;
        case 68: shift = 50; break;
        case 69: shift = 72; break;
        case 70: shift = 61; break;
        case 71: shift = 0; break;
        case 72: shift = 230; break;
        case 73: shift = 183; break;
        case 74: shift = 156; break;
        case 75: shift = 82; break;
        case 76: shift = 255; break;
        case 77: shift = 209; break;
        case 78: shift = 31; break;
        case 79: shift = 223; break;
        case 80: shift = 224; break;
        case 81: shift = 170; break;
        case 82: shift = 59; break;
        case 83: shift = 11; break;
        case 84: shift = 135; break;
        case 85: shift = 214; break;
        case 86: shift = 60; break;
        case 87: shift = 188; break;
        case 88: shift = 147; break;
        case 89: shift = 32; break;
        case 90: shift = 8; break;
        case 91: shift = 97; break;
        case 92: shift = 220; break;
        case 93: shift = 195; break;
        case 94: shift = 250; break;
        case 95: shift = 153; break;
        case 96: shift = 232; break;
        case 97: shift = 53; break;
        case 98: shift = 140; break;
        case 99: shift = 139; break;
        case 100: shift = 222; break;
        case 101: shift = 227; break;
        case 102: shift = 146; break;
        case 103: shift = 126; break;
        case 104: shift = 134; break;
        case 105: shift = 219; break;
        case 106: shift = 203; break;
        case 107: shift = 205; break;
        case 108: shift = 79; break;
        case 109: shift = 133; break;
        case 110: shift = 99; break;
        case 111: shift = 7; break;
        case 112: shift = 225; break;
        case 113: shift = 38; break;
        case 114: shift = 108; break;
        case 115: shift = 46; break;
        case 116: shift = 122; break;
        case 117: shift = 164; break;
        case 118: shift = 158; break;
        case 119: shift = 2; break;
        case 120: shift = 234; break;
        case 121: shift = 238; break;
        case 122: shift = 69; break;
        case 123: shift = 70; break;
        case 124: shift = 216; break;
        case 125: shift = 175; break;
        case 126: shift = 56; break;
        case 127: shift = 152; break;
        case 128: shift = 207; break;
        case 129: shift = 154; break;
        case 130: shift = 159; break;
        case 131: shift = 104; break;
        case 132: shift = 190; break;
        case 133: shift = 204; break;
        case 134: shift = 28; break;
        case 135: shift = 106; break;
        case 136: shift = 231; break;
        case 137: shift = 58; break;
        case 138: shift = 19; break;
        case 139: shift = 165; break;
        case 140: shift = 78; break;
        case 141: shift = 37; break;
        case 142: shift = 12; break;
        case 143: shift = 109; break;
        case 144: shift = 137; break;
        case 145: shift = 9; break;
        case 146: shift = 52; break;
        case 147: shift = 6; break;
        case 148: shift = 248; break;
        case 149: shift = 125; break;
        case 150: shift = 199; break;
        case 151: shift = 3; break;
        case 152: shift = 179; break;
        case 153: shift = 107; break;
        case 154: shift = 194; break;
        case 155: shift = 47; break;
        case 156: shift = 176; break;
        case 157: shift = 66; break;
        case 158: shift = 49; break;
        case 159: shift = 20; break;
        case 160: shift = 168; break;
        case 161: shift = 191; break;
        case 162: shift = 71; break;
        case 163: shift = 91; break;
        case 164: shift = 117; break;
        case 165: shift = 201; break;
        case 166: shift = 93; break;
        case 167: shift = 252; break;
        case 168: shift = 246; break;
        case 169: shift = 237; break;
        case 170: shift = 198; break;
        case 171: shift = 244; break;
        case 172: shift = 35; break;
        case 173: shift = 44; break;
        case 174: shift = 43; break;
        case 175: shift = 243; break;
        case 176: shift = 119; break;
        case 177: shift = 167; break;
        case 178: shift = 86; break;
        case 179: shift = 26; break;
        case 180: shift = 114; break;
        case 181: shift = 15; break;
        case 182: shift = 143; break;
        case 183: shift = 105; break;
        case 184: shift = 42; break;
        case 185: shift = 228; break;
        case 186: shift = 68; break;
        case 187: shift = 151; break;
        case 188: shift = 24; break;
        case 189: shift = 17; break;
        case 190: shift = 226; break;
        case 191: shift = 113; break;
        case 192: shift = 172; break;
        case 193: shift = 100; break;
        case 194: shift = 127; break;
        case 195: shift = 40; break;
        case 196: shift = 200; break;
        case 197: shift = 62; break;
        case 198: shift = 193; break;
        case 199: shift = 92; break;
        case 200: shift = 213; break;
        case 201: shift = 160; break;
        case 202: shift = 249; break;
        case 203: shift = 111; break;
        case 204: shift = 27; break;
        case 205: shift = 218; break;
        case 206: shift = 157; break;
        case 207: shift = 142; break;
        case 208: shift = 145; break;
        case 209: shift = 208; break;
        case 210: shift = 162; break;
        case 211: shift = 155; break;
        case 212: shift = 73; break;
        case 213: shift = 33; break;
        case 214: shift = 210; break;
        case 215: shift = 182; break;
        case 216: shift = 55; break;
        case 217: shift = 67; break;
        case 218: shift = 180; break;
        case 219: shift = 221; break;
        case 220: shift = 95; break;
        case 221: shift = 150; break;
        case 222: shift = 131; break;
        case 223: shift = 101; break;
        case 224: shift = 171; break;
        case 225: shift = 212; break;
        case 226: shift = 235; break;
        case 227: shift = 136; break;
        case 228: shift = 21; break;
        case 229: shift = 189; break;
        case 230: shift = 120; break;
        case 231: shift = 242; break;
        case 232: shift = 215; break;
        case 233: shift = 81; break;
        case 234: shift = 148; break;
        case 235: shift = 84; break;
        case 236: shift = 98; break;
        case 237: shift = 57; break;
        case 238: shift = 112; break;
        case 239: shift = 80; break;
        case 240: shift = 63; break;
        case 241: shift = 236; break;
        case 242: shift = 196; break;
        case 243: shift = 233; break;
        case 244: shift = 30; break;
        case 245: shift = 217; break;
        case 246: shift = 88; break;
        case 247: shift = 144; break;
        case 248: shift = 13; break;
        case 249: shift = 48; break;
        case 250: shift = 211; break;
        case 251: shift = 5; break;
        case 252: shift = 138; break;
        case 253: shift = 16; break;
        case 254: shift = 169; break;
        default: shift = 74; break;
      }
      // The low byte of mixed gives the key for even positions and the next byte gives the key for
      // odd positions, each reduced by shift modulo 256. For example, mixed 0x1234 with shift 65
      // gives an even key of 52 - 65 + 256 = 243 and an odd key of 18 - 65 + 256 = 209.
      int mixed = keyBits ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character is decoded, its key is rotated right by three bits within eight bits
      // and XORed with the decoded character, so later keys depend on earlier output. For example,
      // 243 rotates to 126 before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The cached string is interned so that repeated lookups return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable failure) throws T {
    throw (T)failure;
  }
}
