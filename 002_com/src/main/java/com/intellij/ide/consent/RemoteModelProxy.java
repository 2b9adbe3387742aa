/*
 * Backs a consent option model that is reached remotely through a client session, exposing its
 * display name, its readiness, activity and visibility flags, request handling and refresh. Almost
 * every step resolves a field or method through ReflectionArgs with a fixed number and the
 * caller's long key, then invokes it. Invocation failures are unwrapped and rethrown unchanged.
 * handleRequest and refresh share one pattern: a kept Future is cancelled when unfinished before
 * new work begins. setState and refresh both end in the same key-resolved update routine and
 * differ only in the boolean flag they pass. The static initializer fills the string table that
 * decryptString reads lazily for getDisplayName's message keys.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent2.ConsentOptionsHolder;
import com.intellij.ide.proxy.ClientSession;
import com.intellij.ide.proxy.ModelRef;
import com.intellij.ide.proxy.RemoteCallException;
import com.intellij.ide.consent.proxy.RemoteResponse;
import com.intellij.ide.proxy.StateVisitor;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionArgs by numeric keys.
public class RemoteModelProxy extends RemoteBase {
  @NotNull
  private final ModelRef<ConsentOptionsHolder> state;
  private final boolean forTerms;
  @Nullable
  private final String htmlProviderId;
  private boolean finished;
  private Future<?> pendingTask;
  /**
   * Filled once by the static initializer with 18 entries, and read only by decryptString, which
   * indexes it by the same slot as the cache below.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache with the same 18 slots; a slot stays null until decryptString first
   * computes it, and later calls return the cached interned string.
   */
  private static final String[] decryptedStrings;

  /**
   * The key argument is never read here. The session goes to the superclass before any field is
   * assigned, and the three remaining values are kept as final fields.
   */
  public RemoteModelProxy(ClientSession session,
                          @NotNull long key,
                          @NotNull ModelRef<ConsentOptionsHolder> state,
                          @Nullable boolean forTerms,
                          @Nullable String htmlProviderId) {
    super(session);
    this.state = state;
    this.forTerms = forTerms;
    this.htmlProviderId = htmlProviderId;
  }

  /**
   * Derives a second key by XOR with a fixed mask and splits it into two 32-bit halves. It reads a
   * target object from a key-resolved field and calls a key-resolved method on it with the halves,
   * returning that method's String result.
   */
  @Nullable
  public String setKey(long arg) {
    try {
      long argKey = arg ^ 0x1b57977ad565L;
      int high = (int) (argKey >>> 32);
      // Shifting left 32 and then unsigned right 32 keeps only the low 32 bits. For
      // 0x00000001_00000002, high becomes 1 and low becomes 2.
      int low = (int) (argKey << 32 >>> 32);
      Object target = ReflectionArgs.field(7363320985097089974L, arg).get(this);
      Object[] callArgs = ReflectionArgs.args(high, low);
      Method getter = ReflectionArgs.method(7378119411538453226L, arg);
      try {
        return (String) getter.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping makes the caller's exception the one the invoked method threw, not the
        // reflection wrapper; the outer catch then passes it on untouched.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow never returns normally; the throw keyword only tells the compiler this branch
      // ends.
      throw rethrow(t);
    }
  }

  /**
   * Forwards to the key-resolved update method with the visitor, a masked key and false. refresh
   * reaches the same kind of call with true, so the flag tells the two paths apart.
   */
  @Override
  protected void setState(@NotNull long arg, @NotNull StateVisitor state) {
    try {
      long updateKey = arg ^ 0x5619235ac110L;
      Object[] updateArgs = ReflectionArgs.args(state, updateKey, false);
      Method update = ReflectionArgs.method(4220035826940061384L, arg);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs up to three stages against the visitor. First, when a key-resolved boolean check on the
   * visitor is false, each item in one collection field receives a value read from a source
   * object. Next, every listener in another collection field is told about the visitor. Finally,
   * if the check is still false, a boolean field is set to true and the same listeners get a
   * second notice carrying op.
   */
  private void updateState(@NotNull StateVisitor state, long arg, boolean op) {
    try {
      long checkKey = arg ^ 0x9ed78798e94L;
      Object[] checkArgs = ReflectionArgs.args(checkKey);
      Method check = ReflectionArgs.method(-146166927288196981L, arg);
      boolean active;
      try {
        // The result is unboxed, so the invoked method must return a non-null Boolean or this line
        // fails with a NullPointerException.
        active = (Boolean) check.invoke(state, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!active) {
        ((Collection<?>) ReflectionArgs.field(-225007460086361836L, arg).get(this)).forEach(item -> {
          try {
            // The lambda uses a fixed constant rather than the caller's arg, so the lookups inside
            // it do not change with the key passed in.
            long itemKey = 33837315007588L;
            long valueKey = itemKey ^ 0x432339375fc7L;
            Object source = ReflectionArgs.field(2308710391062947287L, itemKey).get(this);
            Object[] valueArgs = ReflectionArgs.args(valueKey);
            Method getter = ReflectionArgs.method(2750482832712481729L, itemKey);
            Object value;
            try {
              // The getter is invoked again for each item, so every item receives a freshly read
              // value rather than one shared result.
              value = getter.invoke(source, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionArgs.args(value);
            Method apply = ReflectionArgs.method(2842944946330904802L, itemKey);
            try {
              apply.invoke(item, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      }
      ((Collection<?>) ReflectionArgs.field(-225083014193619314L, arg).get(this)).forEach(listener -> {
        try {
          long listenerKey = 88072278779623L;
          Object[] listenerArgs = ReflectionArgs.args(state, listenerKey ^ 0x22dcfa81bd4fL);
          Method notify = ReflectionArgs.method(2488420828578288883L, listenerKey);
          try {
            notify.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The check runs again after the listeners because they may have changed what it reports.
      // Only a still-false answer leads to the flag and the second notice below.
      checkArgs = ReflectionArgs.args(checkKey);
      check = ReflectionArgs.method(-146166927288196981L, arg);
      try {
        active = (Boolean) check.invoke(state, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (active) {
        return;
      }
      // The flag is set before the second round, so any listener that reads it during that round
      // already sees true.
      ReflectionArgs.field(-324075332835164868L, arg).setBoolean(this, true);
      Object listeners = ReflectionArgs.field(-225083014193619314L, arg).get(this);
      ((Collection<?>) listeners).forEach(listener -> {
        try {
          long listenerKey = 115971892217132L;
          // op is false when the call came through setState and true when it came through refresh.
          Object[] listenerArgs = ReflectionArgs.args(op, listenerKey ^ 0x7953feeb91ceL);
          Method notify = ReflectionArgs.method(-9132200656239235149L, listenerKey);
          try {
            notify.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a localized label along one of two paths. If a key-resolved name getter returns null,
   * the message is formatted from a label plus two further table strings. The label comes from a
   * String field when that field is set, or otherwise from a bundle message. If the name is
   * present, a key-resolved boolean check picks one of two message keys, each formatted with the
   * name.
   */
  @Nls
  @NotNull
  public String getDisplayName(long data) {
    try {
      long nameKey = data ^ 0xed12d663b90L;
      long checkKey = data ^ 0x717dadccd2afL;
      Object[] nameArgs = ReflectionArgs.args(nameKey);
      Method nameGetter = ReflectionArgs.method(6754599812540599592L, data);
      String name;
      try {
        name = (String) nameGetter.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result;
      if (name == null) {
        String label;
        // The field is read twice, once for the null test and once for the value, so it must not
        // change between the two reads.
        if ((String) ReflectionArgs.field(6754767249804703385L, data).get(this) != null) {
          label = (String) ReflectionArgs.field(6754767249804703385L, data).get(this);
        } else {
          // The first argument of decryptString goes through a char cast: (char) -5937 is 59599,
          // so the sum is 405459109. The low 16 bits of data then select the table slot together
          // with it.
          label = IdeBundle.message(decryptString(405399510 + (char) -5937, 405399510 + (char) -24578, (int) data));
        }
        result = IdeBundle.message(decryptString(405399510 + (char) -5938, 405530580 - (char) -101, (int) data),
            label,
            decryptString(405399510 + (char) -5935, -405399510 + -(char) -16615, (int) data),
            decryptString(405399510 + (char) -5936, -405530580 - -(char) -5185, (int) data));
      } else {
        Object[] checkArgs = ReflectionArgs.args(checkKey);
        Method check = ReflectionArgs.method(6754737634565583836L, data);
        boolean checked;
        try {
          checked = (Boolean) check.invoke(this, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (checked) {
          result = IdeBundle.message(decryptString(405399510 + (char) -5941, 405399510 + (char) -1546, (int) data), name);
        } else {
          result = IdeBundle.message(decryptString(405399510 + (char) -5942, -405399510 + -(char) -19257, (int) data), name);
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds a 64-bit key from two ints and returns a key-resolved boolean method's answer on a
   * key-resolved field's object. The result is unboxed, so it must not be null.
   */
  public boolean isReady(int keyHigh, int keyLow) {
    try {
      // keyLow is masked to its low 32 bits before the OR. With keyHigh 1 and keyLow -1 this gives
      // 0x1_FFFFFFFF. Without the mask, the sign extension of -1 would turn every high bit on and
      // erase keyHigh.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long readyKey = key ^ 0x5997099140b2L;
      Object target = ReflectionArgs.field(-8825409235678080996L, key).get(this);
      Object[] readyArgs = ReflectionArgs.args(readyKey);
      Method check = ReflectionArgs.method(-9021227941026215746L, key);
      try {
        return (Boolean) check.invoke(target, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Cancels any unfinished task kept in a field, then parses the request through a parser object.
   * It starts new work with the parsed RemoteResponse and stores the returned task in the same
   * field. A RemoteCallException from parsing or starting is converted by a static method and then
   * reported on this object instead of being thrown.
   */
  public void handleRequest(@NotNull String request, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long parseKey = key ^ 0x2c665947f8b3L;
      long startKey = key ^ 0x2f86f6281b3eL;
      long errorKey = key ^ 0x1a617f609950L;
      long reportKey = key ^ 0x2103d23db548L;
      // A still running task is cancelled before a new one starts.
      if ((Future<?>) ReflectionArgs.field(-8081580195450929916L, key).get(this) != null) {
        Object task = ReflectionArgs.field(-8081580195450929916L, key).get(this);
        Object[] doneArgs = ReflectionArgs.noArgs();
        Method isDone = ReflectionArgs.method(-8441606048397685541L, key);
        boolean done;
        try {
          done = (Boolean) isDone.invoke(task, doneArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object pending = ReflectionArgs.field(-8081580195450929916L, key).get(this);
          // true asks the Future to interrupt a task that is already running, not just to prevent
          // one that has not started.
          Object[] cancelArgs = ReflectionArgs.args(true);
          Method cancel = ReflectionArgs.method(-8440055215925107681L, key);
          try {
            cancel.invoke(pending, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Only RemoteCallException is handled here. Any other failure leaves through the outer
      // catch, and the field keeps whatever task it held before, possibly the one just cancelled.
      try {
        Object parser = ReflectionArgs.field(-8081151882800211392L, key).get(this);
        Object[] parseArgs = ReflectionArgs.args(request, parseKey);
        Method parse = ReflectionArgs.method(-8604585123652543909L, key);
        Object parsed;
        try {
          parsed = parse.invoke(parser, parseArgs);
        } catch (InvocationTargetException e) {
          // Unwrapping here is what lets the RemoteCallException catch below match a failure
          // raised inside the invoked parse method.
          throw e.getTargetException();
        }
        RemoteResponse response = (RemoteResponse) parsed;
        Object[] startArgs = ReflectionArgs.args(response, startKey);
        Method start = ReflectionArgs.method(-8081421227407601901L, key);
        Object task;
        try {
          task = start.invoke(this, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The field is replaced only after start returns, so a failure during parse or start never
        // stores a partial task.
        ReflectionArgs.field(-8081580195450929916L, key).set(this, task);
      } catch (RemoteCallException failure) {
        Object[] errorArgs = ReflectionArgs.args(errorKey, failure);
        Method toError = ReflectionArgs.method(-8606357022488860645L, key);
        Object error;
        try {
          // The null receiver means the resolved conversion method is static.
          error = toError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionArgs.args(reportKey, error);
        Method report = ReflectionArgs.method(-8081709342813906059L, key);
        try {
          report.invoke(this, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a boolean field resolved by the key, read directly without calling any method.
   */
  public boolean isActive(long key) {
    try {
      return ReflectionArgs.field(-8137132015874309996L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same direct boolean field read as isActive, through its own field number.
   */
  @Override
  public boolean isVisible(long key) {
    try {
      return ReflectionArgs.field(-722931443018124469L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Cancels an unfinished kept Future with interruption, as handleRequest does. It then fetches
   * the current state from a static key-resolved method and passes it to the update method with a
   * masked key and true.
   */
  @Override
  public void refresh(long key) {
    try {
      long updateKey = key ^ 0x72371c68c23eL;
      if ((Future<?>) ReflectionArgs.field(4160886855411108706L, key).get(this) != null) {
        Object task = ReflectionArgs.field(4160886855411108706L, key).get(this);
        Object[] doneArgs = ReflectionArgs.noArgs();
        Method isDone = ReflectionArgs.method(4377324202998905533L, key);
        boolean done;
        try {
          done = (Boolean) isDone.invoke(task, doneArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object pending = ReflectionArgs.field(4160886855411108706L, key).get(this);
          Object[] cancelArgs = ReflectionArgs.args(true);
          Method cancel = ReflectionArgs.method(4375496981315211897L, key);
          try {
            cancel.invoke(pending, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] stateArgs = ReflectionArgs.noArgs();
      Method stateGetter = ReflectionArgs.method(4567551160115244846L, key);
      Object current;
      try {
        // A null receiver again marks a static method, so the state comes from outside this
        // instance.
        current = stateGetter.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionArgs.args(current, updateKey, true);
      Method update = ReflectionArgs.method(4160956722512209382L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls one key-resolved method on each listener in a collection field. The arguments are the
   * high half of a fixed derived key, this object, and that key's low half. The parameter i only
   * selects the collection field; the per-listener key is constant.
   */
  @Override
  void notifyListeners(long i) {
    try {
      ((Collection<?>) ReflectionArgs.field(8539430521324066028L, i).get(this)).forEach(listener -> {
        try {
          long listenerKey = 7450831982859L;
          long callKey = listenerKey ^ 0x25655b6c5e8dL;
          // The key is split in the same way as in setKey: the unsigned right shift gives the high
          // int, and shifting left 32 then right 32 gives the low int.
          Object[] callArgs = ReflectionArgs.args((int) (callKey >>> 32), this, (int) (callKey << 32 >>> 32));
          Method notify = ReflectionArgs.method(-7681929492025943282L, listenerKey);
          try {
            notify.invoke(listener, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  static {
    // Unpacks the encrypted string table read by decryptString.
    String[] strings = new String[18];
    // count is the next free slot in strings; each decoded part fills one slot in order.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // '$' is 36, so the first part of the first block is 36 chars long. Every later part length is
    // read from the char that follows the previous part.
    int partLength = '$';
    // Starting at -1 lets the pos++ at the top of the loop land on 0 for the first part. Later,
    // the same increment steps past the length char.
    int pos = -1;
    int seed = 113;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, and each char is XORed with seed ^
        // mask. For j = 8, 8 % 7 is 1, so the mask is 36; with seed 113 the XOR value is 113 ^ 36
        // = 85.
        switch (j % 7) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 36;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 97;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 73;
            break;
          default:
            mask = 59;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal decoded strings share one instance across the table.
      strings[count++] = new String(chars).intern();
      // pos now points at the length char of the next part. The loop continues only while that
      // index lies inside the packed string.
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      // The second block is the last one, so reaching its end stops the loop instead of loading
      // another block.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u0011';
      pos = -1;
      seed = 72;
      lastBlock = true;
    }
    // Assigned only after both blocks are read, so the static field never holds a partly filled
    // array.
    encryptedStrings = strings;
    decryptedStrings = new String[18];
  }

  // Decrypts the table entry selected by the arguments and caches the result.
  private static String decryptString(int ch, int i, int cLg) {
    // Only the low 16 bits of the XOR decide the slot, so different argument triples can select
    // the same entry. The result must fall between 0 and 17, or the array access throws.
    int idx = (ch ^ cLg ^ 0xffff8976) & 0xffff;
    if (decryptedStrings[idx] == null) {
      char[] carr = encryptedStrings[idx].toCharArray();
      int res;
      // The low byte of the entry's first char selects a value between 0 and 255 from a fixed
      // mapping. The default branch covers 255, the one byte no case names.
      switch (carr[0] & 255) {
        case 0:
          res = 246;
          break;
        case 1:
          res = 201;
          break;
        case 2:
          res = 66;
          break;
        case 3:
          res = 6;
          break;
        case 4:
          res = 179;
          break;
        case 5:
          res = 3;
          break;
        case 6:
          res = 93;
          break;
        case 7:
          res = 137;
          break;
        case 8:
          res = 190;
          break;
        case 9:
          res = 151;
          break;
        case 10:
          res = 173;
          break;
        case 11:
          res = 56;
          break;
        case 12:
          res = 20;
          break;
        case 13:
          res = 24;
          break;
        case 14:
          res = 237;
          break;
        case 15:
          res = 164;
          break;
        case 16:
          res = 125;
          break;
        case 17:
          res = 161;
          break;
        case 18:
          res = 135;
          break;
        case 19:
          res = 207;
          break;
        case 20:
          res = 163;
          break;
        case 21:
          res = 150;
          break;
        case 22:
          res = 12;
          break;
        case 23:
          res = 91;
          break;
        case 24:
          res = 232;
          break;
        case 25:
          res = 74;
          break;
        case 26:
          res = 103;
          break;
        case 27:
          res = 54;
          break;
        case 28:
          res = 176;
          break;
        case 29:
          res = 245;
          break;
        case 30:
          res = 123;
          break;
        case 31:
          res = 127;
          break;
        case 32:
          res = 250;
          break;
        case 33:
          res = 146;
          break;
        case 34:
          res = 92;
          break;
        case 35:
          res = 191;
          break;
        case 36:
          res = 236;
          break;
        case 37:
          res = 124;
          break;
        case 38:
          res = 104;
          break;
        case 39:
          res = 115;
          break;
        case 40:
          res = 160;
          break;
        case 41:
          res = 214;
          break;
        case 42:
          res = 136;
          break;
        case 43:
          res = 101;
          break;
        case 44:
          res = 50;
          break;
        case 45:
          res = 28;
          break;
        case 46:
          res = 134;
          break;
        case 47:
          res = 197;
          break;
        case 48:
          res = 55;
          break;
        case 49:
          res = 217;
          break;
        case 50:
          res = 131;
          break;
        case 51:
          res = 1;
          break;
        case 52:
          res = 98;
          break;
        case 53:
          res = 58;
          break;
        case 54:
          res = 202;
          break;
        case 55:
          res = 69;
          break;
        case 56:
          res = 145;
          break;
        case 57:
          res = 47;
          break;
        case 58:
          res = 52;
          break;
        case 59:
          res = 13;
          break;
        case 60:
          res = 59;
          break;
        case 61:
          res = 138;
          break;
        case 62:
          res = 181;
          break;
        case 63:
          res = 27;
          break;
        case 64:
          res = 159;
          break;
        case 65:
          res = 158;
          break;
        case 66:
          res = 241;
          break;
        case 67:
          res = 172;
          break;
        case 68:
          res = 170;
          break;
        case 69:
          res = 180;
          break;
        case 70:
          res = 10;
          break;
        case 71:
          res = 36;
          break;
        case 72:
          res = 40;
          break;
        case 73:
          res = 22;
          break;
        case 74:
          res = 0;
          break;
        case 75:
          res = 116;
          break;
        case 76:
          res = 75;
          break;
        case 77:
          res = 169;
          break;
        case 78:
          res = 209;
          break;
        case 79:
          res = 254;
          break;
        case 80:
          res = 90;
          break;
        case 81:
          res = 178;
          break;
        case 82:
          res = 14;
          break;
        case 83:
          res = 174;
          break;
        case 84:
          res = 105;
          break;
        case 85:
          res = 251;
          break;
        case 86:
          res = 61;
          break;
        case 87:
          res = 130;
          break;
        case 88:
          res = 155;
          break;
        case 89:
          res = 32;
          break;
        case 90:
          res = 79;
          break;
        case 91:
          res = 80;
          break;
        case 92:
          res = 64;
          break;
        case 93:
          res = 63;
          break;
        case 94:
          res = 95;
          break;
        case 95:
          res = 249;
          break;
        case 96:
          res = 222;
          break;
        case 97:
          res = 129;
          break;
        case 98:
          res = 220;
          break;
        case 99:
          res = 128;
          break;
        case 100:
          res = 48;
          break;
        case 101:
          res = 72;
          break;
        case 102:
          res = 49;
          break;
        case 103:
          res = 205;
          break;
        case 104:
          res = 39;
          break;
        case 105:
          res = 141;
          break;
        case 106:
          res = 233;
          break;
        case 107:
          res = 65;
          break;
        case 108:
          res = 208;
          break;
        case 109:
          res = 15;
          break;
        case 110:
          res = 199;
          break;
        case 111:
          res = 230;
          break;
        case 112:
          res = 8;
          break;
        case 113:
          res = 16;
          break;
        case 114:
          res = 175;
          break;
        case 115:
          res = 147;
          break;
        case 116:
          res = 17;
          break;
        case 117:
          res = 239;
          break;
        case 118:
          res = 97;
          break;
        case 119:
          res = 107;
          break;
        case 120:
          res = 166;
          break;
        case 121:
          res = 213;
          break;
        case 122:
          res = 204;
          break;
        case 123:
          res = 253;
          break;
        case 124:
          res = 182;
          break;
        case 125:
          res = 211;
          break;
        case 126:
          res = 70;
          break;
        case 127:
          res = 195;
          break;
        case 128:
          res = 113;
          break;
        case 129:
          res = 62;
          break;
        case 130:
          res = 171;
          break;
        case 131:
          res = 221;
          break;
        case 132:
          res = 243;
          break;
        case 133:
          res = 153;
          break;
        case 134:
          res = 226;
          break;
        case 135:
          res = 255;
          break;
        case 136:
          res = 114;
          break;
        case 137:
          res = 189;
          break;
        case 138:
          res = 86;
          break;
        case 139:
          res = 119;
          break;
        case 140:
          res = 216;
          break;
        case 141:
          res = 235;
          break;
        case 142:
          res = 73;
          break;
        case 143:
          res = 177;
          break;
        case 144:
          res = 30;
          break;
        case 145:
          res = 83;
          break;
        case 146:
          res = 144;
          break;
        case 147:
          res = 87;
          break;
        case 148:
          res = 240;
          break;
        case 149:
          res = 227;
          break;
        case 150:
          res = 156;
          break;
        case 151:
          res = 252;
          break;
        case 152:
          res = 26;
          break;
        case 153:
          res = 44;
          break;
        case 154:
          res = 94;
          break;
        case 155:
          res = 194;
          break;
        case 156:
          res = 112;
          break;
        case 157:
          res = 19;
          break;
        case 158:
          res = 78;
          break;
        case 159:
          res = 192;
          break;
        case 160:
          res = 223;
          break;
        case 161:
          res = 7;
          break;
        case 162:
          res = 196;
          break;
        case 163:
          res = 96;
          break;
        case 164:
          res = 132;
          break;
        case 165:
          res = 111;
          break;
        case 166:
          res = 244;
          break;
        case 167:
          res = 143;
          break;
        case 168:
          res = 238;
          break;
        case 169:
          res = 120;
          break;
        case 170:
          res = 76;
          break;
        case 171:
          res = 139;
          break;
        case 172:
          res = 210;
          break;
        case 173:
          res = 43;
          break;
        case 174:
          res = 23;
          break;
        case 175:
          res = 60;
          break;
        case 176:
          res = 225;
          break;
        case 177:
          res = 108;
          break;
        case 178:
          res = 152;
          break;
        case 179:
          res = 121;
          break;
        case 180:
          res = 168;
          break;
        case 181:
          res = 140;
          break;
        case 182:
          res = 133;
          break;
        case 183:
          res = 148;
          break;
        case 184:
          res = 106;
          break;
        case 185:
          res = 99;
          break;
        case 186:
          res = 4;
          break;
        case 187:
          res = 186;
          break;
        case 188:
          res = 68;
          break;
        case 189:
          res = 224;
          break;
        case 190:
          res = 188;
          break;
        case 191:
          res = 242;
          break;
        case 192:
          res = 183;
          break;
        case 193:
          res = 247;
          break;
        case 194:
          res = 67;
          break;
        case 195:
          res = 219;
          break;
        case 196:
          res = 33;
          break;
        case 197:
          res = 46;
          break;
        case 198:
          res = 142;
          break;
        case 199:
          res = 228;
          break;
        case 200:
          res = 149;
          break;
        case 201:
          res = 29;
          break;
        case 202:
          res = 41;
          break;
        case 203:
          res = 109;
          break;
        case 204:
          res = 89;
          break;
        case 205:
          res = 84;
          break;
        case 206:
          res = 45;
          break;
        case 207:
          res = 118;
          break;
        case 208:
          res = 88;
          break;
        case 209:
          res = 206;
          break;
        case 210:
          res = 53;
          break;
        case 211:
          res = 117;
          break;
        case 212:
          res = 248;
          break;
        case 213:
          res = 82;
          break;
        case 214:
          res = 157;
          break;
        case 215:
          res = 231;
          break;
        case 216:
          res = 21;
          break;
        case 217:
          res = 42;
          break;
        case 218:
          res = 11;
          break;
        case 219:
          res = 18;
          break;
        case 220:
          res = 25;
          break;
        case 221:
          res = 71;
          break;
        case 222:
          res = 212;
          break;
        case 223:
          res = 167;
          break;
        case 224:
          res = 51;
          break;
        case 225:
          res = 154;
          break;
        case 226:
          res = 9;
          break;
        case 227:
          res = 126;
          break;
        case 228:
          res = 215;
          break;
        case 229:
          res = 187;
          break;
        case 230:
          res = 198;
          break;
        case 231:
          res = 229;
          break;
        case 232:
          res = 165;
          break;
        case 233:
          res = 185;
          break;
        case 234:
          res = 2;
          break;
        case 235:
          res = 234;
          break;
        case 236:
          res = 34;
          break;
        case 237:
          res = 122;
          break;
        case 238:
          res = 37;
          break;
        case 239:
          res = 5;
          break;
        case 240:
          res = 200;
          break;
        case 241:
          res = 218;
          break;
        case 242:
          res = 162;
          break;
        case 243:
          res = 193;
          break;
        case 244:
          res = 38;
          break;
        case 245:
          res = 203;
          break;
        case 246:
          res = 85;
          break;
        case 247:
          res = 184;
          break;
        case 248:
          res = 100;
          break;
        case 249:
          res = 81;
          break;
        case 250:
          res = 110;
          break;
        case 251:
          res = 35;
          break;
        case 252:
          res = 77;
          break;
        case 253:
          res = 31;
          break;
        case 254:
          res = 57;
          break;
        default:
          res = 102;
      }
      int pl = res;
      // The two starting keys come from the low and high bytes of the low 16 bits of i ^ cLg, each
      // reduced by the mapped value. A negative difference wraps by 256: with a mapped value of
      // 200 and a low byte of 10, pkl starts at 10 - 200 + 256 = 66.
      int mixed = i ^ cLg;
      int pkl = (mixed & 0xff) - pl;
      if (pkl < 0) {
        pkl += 256;
      }
      int pkh = ((mixed & 0xffff) >>> 8) - pl;
      if (pkh < 0) {
        pkh += 256;
      }
      // Even positions use pkl and odd positions use pkh. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so every output depends on all
      // earlier chars of the same parity. A key of 1 rotates to 32 before that XOR.
      for (int x = 0; x < carr.length; ++x) {
        int msk = x % 2;
        char tch = carr[x];
        if (msk == 0) {
          carr[x] = (char) (tch ^ pkl);
          pkl = (((pkl >>> 3) | (pkl << 5)) ^ carr[x]) & 255;
        } else {
          carr[x] = (char) (tch ^ pkh);
          pkh = (((pkh >>> 3) | (pkh << 5)) ^ carr[x]) & 255;
        }
      }
      // The decoded slot is filled once; later calls with the same slot skip decoding and return
      // the cached string.
      decryptedStrings[idx] = new String(carr).intern();
    }
    return decryptedStrings[idx];
  }

  /**
   * The cast to T is erased at runtime, so a checked Throwable passes through without being
   * wrapped or declared. The RuntimeException return type only lets callers write throw
   * rethrow(t), because this method always ends by throwing.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
