/*
 * Builds a remote action whose fields and methods are all reached by reflection, each looked up by
 * a long constant combined with a per-call key. The constructor passes two 32-bit halves of a
 * derived key to the superclass, creates a ClientSessionProxy, stores it in a field found by key,
 * and then runs one keyed method on the new object. addExternalLinks fills slots with LinkItem
 * entries that carry the external-link arrow icon. Their texts come from a keyed lookup and their
 * links come from the first and second link of the link sources. refreshItems picks an item list,
 * sends a request while holding the model's lock, and registers a callback that stores either the
 * converted result or a wrapped error. Every reflective call goes through invoke, checked
 * exceptions escape through sneakyThrow, and literal strings come from table, which decodes them
 * on first use and caches them.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionSpec;
import com.intellij.ide.consent.Flag;
import com.intellij.ide.consent.ClientContext;
import com.intellij.ide.consent2.ClientSessionProxy;
import com.intellij.ide.consent2.ConnectionHolder;
import com.intellij.ide.consent.remote.LinkSource;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.rpc.model.RpcResult;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Fields and methods are resolved reflectively from encoded keys.
public final class RemoteActionHandler extends AbstractRemoteAction implements ContextHolder {
  /**
   * Assigned once in the constructor; refreshItems never reads it by name, since its callback's
   * second argument comes from a field looked up by key.
   */
  private final @NotNull Executor executor;
  private @NotNull ClientSessionProxy session;
  /**
   * Filled by the static initializer with one encoded entry per table slot; table reads it but
   * never writes it.
   */
  private static final String[] encodings;
  /**
   * Cache of decoded strings with the same length as encodings, so a given slot is decoded at most
   * once per thread that finds it still null.
   */
  private static final String[] strings;

  /**
   * The key must be the same value the keyed lookups below expect, because every field, method and
   * argument set here is found by combining a constant with it.
   */
  public RemoteActionHandler(final @NotNull Flag flag,
                             final @NotNull ActionSpec action,
                             final @NotNull long key,
                             final @NotNull RemoteModel cachingModel,
                             final @NotNull ClientContext context,
                             final @NotNull Executor executor,
                             final @NotNull ConnectionHolder connection) {
    // Both halves come from key ^ 0x19f8e21ccab3L: the high 32 bits go first and the low 32 bits
    // second. For example, if that XOR gives 0x0000000100000002, the superclass receives 1 and
    // then 2.
    super(flag, (int) ((key ^ 0x19f8e21ccab3L) >>> 32), (int) ((key ^ 0x19f8e21ccab3L) << 32 >>> 32), action, cachingModel, context, connection);

    // Reflective field access and method calls throw checked exceptions, so the whole body is
    // wrapped and anything thrown is rethrown unchanged through sneakyThrow.
    try {
      this.executor = executor;
      // The proxy gets its own key, derived by XOR with a different constant, so it does not share
      // a key value with the superclass arguments.
      final ClientSessionProxy session = new ClientSessionProxy(context, cachingModel, action, key ^ 0x5a4ab0cfa90L);
      // Stores the new proxy into the field that the key resolves to, with this object as the
      // target; the assignment is done by reflection rather than by name.
      ReflectionArgs.field(-115532908110004742L, key).set(this, session);

      // The argument array and the method are resolved separately from the same key, and the call
      // runs on this object after the session field is set, so that method can already see the
      // proxy.
      final Object[] args = ReflectionArgs.of(key ^ 0x4f39d96260e2L);
      final Method method = ReflectionArgs.method(-116489382797690709L, key);
      invoke(method, this, args);
    }
    catch (Throwable e) {
      // The call is written as throw sneakyThrow(e) so the compiler treats this path as ending;
      // sneakyThrow itself throws e, and its return value is never used.
      throw sneakyThrow(e);
    }
  }

  /**
   * Each key below is key XORed with its own constant, so one input key selects every lookup. The
   * source key is also split into high and low 32-bit halves for the call that fetches the link
   * sources.
   */
  private void addExternalLinks(final long key) {
    try {
      final long bundleKey = key ^ 0x63cfb9d966a3L;
      final long itemKey = key ^ 0x66d2c71ba802L;
      final long putKey = key ^ 0x2d6eb5a2e46eL;
      final long sourceKey = key ^ 0x2c031e7cc11fL;
      final int sourceHigh = (int) (sourceKey >>> 32);
      final int sourceLow = (int) (sourceKey << 32 >>> 32);
      final long checkKey = key ^ 0x7c5f64eea094L;
      // Read once and reused later to decide whether the third link is added without a keyed
      // check.
      final int[] flags = FlowMarker.current();

      // get(null) reads a static field, and its value becomes the slot key for the first LinkItem.
      final Object firstSlot = ReflectionArgs.field(-7023904399549414636L, key).get(null);
      // The text argument comes from table with the low 32 bits of key as the seed, so the decoded
      // string depends on key; bundleKey and an empty Object array complete the static call that
      // returns the display text.
      Object[] args = ReflectionArgs.of(table(-1592500500 - -(char) -11116, -1592500500 - -(char) -22108, (int) key), bundleKey, new Object[0]);
      Method method = ReflectionArgs.method(-7203377792825916250L, key);
      String text = (String) invoke(method, null, args);
      // Puts a LinkItem into the first slot through the keyed method on this. The item's link
      // string is also decoded from table.
      args = ReflectionArgs.of(putKey, firstSlot, new LinkItem(text, AllIcons.Ide.External_link_arrow, itemKey, table(-1592500500 - -(char) -11115, 1592500500 - (char) -21412, (int) key)));
      method = ReflectionArgs.method(-6963648868291286153L, key);
      invoke(method, this, args);

      // The same put method now writes Boolean false into a different static slot; items and flags
      // share one storage path.
      args = ReflectionArgs.of(putKey, ReflectionArgs.field(-7023680428929810113L, key).get(null), Boolean.valueOf(false));
      method = ReflectionArgs.method(-6963648868291286153L, key);
      invoke(method, this, args);

      // Fetches the link sources from an instance field, using the two halves of sourceKey, and
      // then passes the result through three more keyed calls.
      Object source = ReflectionArgs.field(-6981454973700077164L, key).get(this);
      args = ReflectionArgs.of(sourceHigh, sourceLow);
      method = ReflectionArgs.method(-7022308405441073601L, key);
      Object sources = invoke(method, source, args);
      args = ReflectionArgs.of(sources);
      method = ReflectionArgs.method(-6972878066988513265L, key);
      Object stream = invoke(method, null, args);
      // Each source is mapped to its first link. The last call in the chain takes the empty string
      // as its argument, and its result, cast to String, becomes firstLink.
      args = ReflectionArgs.of((Function<LinkSource, String>) LinkSource::getFirstLink);
      method = ReflectionArgs.method(-6972923717372929168L, key);
      Object mapped = invoke(method, stream, args);
      args = ReflectionArgs.of("");
      method = ReflectionArgs.method(-7025728744035282113L, key);
      final String firstLink = (String) invoke(method, mapped, args);

      // The second LinkItem uses a new text from table but the same icon, itemKey and bundleKey.
      // Its link is the firstLink computed above.
      final Object secondSlot = ReflectionArgs.field(-7023721868832843624L, key).get(null);
      args = ReflectionArgs.of(table(-1592500500 - -(char) -11114, -1592369430 + -(char) -1977, (int) key), bundleKey, new Object[0]);
      method = ReflectionArgs.method(-7203377792825916250L, key);
      text = (String) invoke(method, null, args);
      args = ReflectionArgs.of(putKey, secondSlot, new LinkItem(text, AllIcons.Ide.External_link_arrow, itemKey, firstLink));
      method = ReflectionArgs.method(-6963648868291286153L, key);
      invoke(method, this, args);

      // This Boolean slot is set to false here and may be set to true further down, once the keyed
      // check passes.
      args = ReflectionArgs.of(putKey, ReflectionArgs.field(-7023525590718121907L, key).get(null), Boolean.valueOf(false));
      method = ReflectionArgs.method(-6963648868291286153L, key);
      invoke(method, this, args);

      // The slot that later holds the third LinkItem is first cleared to null. If the method
      // returns early, it stays null.
      args = ReflectionArgs.of(putKey, ReflectionArgs.field(-7023643717093215542L, key).get(null), null);
      method = ReflectionArgs.method(-6963648868291286153L, key);
      invoke(method, this, args);

      // shown starts as the FlowMarker array and check starts as true. For a non-negative key with
      // a non-null array, check is turned off and the third item is added without any call.
      Object shown = flags;
      boolean check = true;
      if (key >= 0L) {
        if (shown != null) {
          check = false;
        }
        else {
          // For a non-negative key with a null array, a static keyed call using checkKey decides;
          // its Boolean result replaces shown.
          args = ReflectionArgs.of(checkKey);
          method = ReflectionArgs.method(-6979111651978054886L, key);
          shown = invoke(method, null, args);
        }
      }
      if (check) {
        // A false result ends the method here, leaving the third slot null and its Boolean slot
        // false.
        if (!(Boolean) shown) {
          return;
        }
        // Once the check passes, the Boolean slot cleared earlier is set to true before the third
        // item is added.
        args = ReflectionArgs.of(putKey, ReflectionArgs.field(-7023525590718121907L, key).get(null), Boolean.valueOf(true));
        method = ReflectionArgs.method(-6963648868291286153L, key);
        invoke(method, this, args);
      }

      // The third slot is the same static field that was set to null above, so this put overwrites
      // that null.
      final Object thirdSlot = ReflectionArgs.field(-7023643717093215542L, key).get(null);
      args = ReflectionArgs.of(table(-1592500500 - -(char) -11113, 1592369430 + (char) -387, (int) key), bundleKey, new Object[0]);
      method = ReflectionArgs.method(-7203377792825916250L, key);
      text = (String) invoke(method, null, args);
      final Icon icon = AllIcons.Ide.External_link_arrow;

      // Fetches the link sources again with the same halves as before, rather than reusing the
      // earlier result, and this time maps each source to its second link.
      source = ReflectionArgs.field(-6981454973700077164L, key).get(this);
      args = ReflectionArgs.of(sourceHigh, sourceLow);
      method = ReflectionArgs.method(-7022308405441073601L, key);
      sources = invoke(method, source, args);
      args = ReflectionArgs.of(sources);
      method = ReflectionArgs.method(-6972878066988513265L, key);
      stream = invoke(method, null, args);
      args = ReflectionArgs.of((Function<LinkSource, String>) LinkSource::getSecondLink);
      method = ReflectionArgs.method(-6972923717372929168L, key);
      mapped = invoke(method, stream, args);
      args = ReflectionArgs.of("");
      method = ReflectionArgs.method(-7025728744035282113L, key);
      final String secondLink = (String) invoke(method, mapped, args);

      // The third LinkItem shares the icon and itemKey of the other two; only its text and link
      // differ.
      args = ReflectionArgs.of(putKey, thirdSlot, new LinkItem(text, icon, itemKey, secondLink));
      method = ReflectionArgs.method(-6963648868291286153L, key);
      invoke(method, this, args);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Uses a fixed key instead of a parameter, so every field and method lookup here resolves the
   * same way on every call. The derived keys and the split request halves follow the same pattern
   * as in addExternalLinks.
   */
  @Override
  public void refreshItems() {
    try {
      final long key = 5122381535157L;
      final long flagKey = key ^ 0x750ee5429f7aL;
      final long consentKey = key ^ 0x735b15f9f645L;
      final long putKey = key ^ 0x52314ef32eb7L;
      final long requestKey = key ^ 0x77f7497e089cL;
      final int requestHigh = (int) (requestKey >>> 32);
      final int requestLow = (int) (requestKey << 32 >>> 32);

      List items;
      // A keyed boolean method on this, called with a static field and flagKey, chooses between a
      // keyed static call that takes a decoded string and a keyed static call with no arguments.
      // Either way the result is used as a raw List.
      Object[] args = ReflectionArgs.of(ReflectionArgs.field(6079754506786524134L, key).get(null), flagKey);
      Method method = ReflectionArgs.method(6195287689363029335L, key);
      if ((Boolean) invoke(method, this, args)) {
        args = ReflectionArgs.of(table(1514513850 - (char) -21411, 1514513850 - (char) -7865, (int) key));
        method = ReflectionArgs.method(6192616857226159253L, key);
        items = (List) invoke(method, null, args);
      }
      else {
        args = ReflectionArgs.none();
        method = ReflectionArgs.method(6203216537815914527L, key);
        items = (List) invoke(method, null, args);
      }

      // The same boolean method is asked about a second static field. Its answer is passed,
      // together with consentKey, to a keyed static call whose result is ignored.
      args = ReflectionArgs.of(ReflectionArgs.field(6079318468596904596L, key).get(null), flagKey);
      method = ReflectionArgs.method(6195287689363029335L, key);
      final Object enabled = invoke(method, this, args);
      // The cast to Boolean requires the keyed method to return a Boolean; any other type throws
      // ClassCastException.
      args = ReflectionArgs.of((Boolean) enabled, consentKey);
      method = ReflectionArgs.method(6192090687753458831L, key);
      invoke(method, null, args);

      // A value from a no-argument keyed static call is stored into a static slot through a
      // put-style method on this, called with putKey.
      final Object slot = ReflectionArgs.field(6186413484563380385L, key).get(null);
      args = ReflectionArgs.none();
      method = ReflectionArgs.method(6182678608688116165L, key);
      final Object value = invoke(method, null, args);
      args = ReflectionArgs.of(putKey, slot, value);
      method = ReflectionArgs.method(6162429934710268334L, key);
      invoke(method, this, args);

      // The model read from an instance field is used as the monitor, so sending the request and
      // registering the callback happen while no other block holding the same model's lock can
      // run. The callback body does not take this lock itself.
      synchronized ((RemoteModel) ReflectionArgs.field(6180518614725608269L, key).get(this)) {
        final Object requester = ReflectionArgs.field(6079502192280049601L, key).get(this);
        // The request call receives the items chosen above and the two halves of requestKey, and
        // it returns the object on which the callback is registered.
        args = ReflectionArgs.of(items, requestHigh, requestLow);
        method = ReflectionArgs.method(6078845769197347277L, key);
        final Object future = invoke(method, requester, args);

        // The callback gets its own fixed salt, so its lookups do not depend on the outer key.
        args = ReflectionArgs.of((BiConsumer<RpcResult, Throwable>) (result, error) -> {
          try {
            final long salt = 120750706928281L;
            final long resetKey = salt ^ 0x6d0f90453348L;
            final long stateKey = salt ^ 0x1fd2bde67ce5L;
            final long resultKey = salt ^ 0x3b4b9db6539bL;
            final long errorKey = salt ^ 0x23533830ef5cL;
            final long errorBits = salt ^ 0x22e62619fbfeL;
            final int errorHigh = (int) (errorBits >>> 32);
            final int errorLow = (int) (errorBits << 32 >>> 32);
            // When the array is non-null, the callback skips straight to the error-storing steps
            // below, whether or not an error is present.
            final int[] flags = FlowMarker.current();

            Object[] callArgs;
            Method call;
            if (flags == null) {
              // On success there are four steps in order: a reset call, a state update on this
              // from a static field, the converted result stored in the result slot, and the error
              // slot cleared to null. Then the callback returns, so the error path below never
              // runs.
              if (error == null) {
                callArgs = ReflectionArgs.of(resetKey);
                call = ReflectionArgs.method(2986075172521335245L, salt);
                invoke(call, null, callArgs);

                callArgs = ReflectionArgs.of(stateKey, ReflectionArgs.field(2946861306069019896L, salt).get(null));
                call = ReflectionArgs.method(2946257216857732631L, salt);
                invoke(call, this, callArgs);

                final Object resultSlot = ReflectionArgs.field(2951800813465585037L, salt).get(null);
                callArgs = ReflectionArgs.of(result);
                call = ReflectionArgs.method(2948085100750370724L, salt);
                // The conversion is a keyed static call with the raw RpcResult as its only
                // argument.
                final Object converted = invoke(call, null, callArgs);
                callArgs = ReflectionArgs.of(resultKey, resultSlot, converted);
                call = ReflectionArgs.method(2929925924984380546L, salt);
                invoke(call, this, callArgs);

                // This method takes the slot first and errorKey second, which is a different
                // argument order from the put calls above.
                callArgs = ReflectionArgs.of(ReflectionArgs.field(2949780886518511207L, salt).get(null), errorKey, null);
                call = ReflectionArgs.method(2946389714908151229L, salt);
                invoke(call, this, callArgs);
                return;
              }

              // on failure the result is cleared before the error is stored
              final Object resultSlot = ReflectionArgs.field(2951800813465585037L, salt).get(null);
              // Converting null keeps the stored result the same kind of value as on success,
              // rather than leaving the previous result in place.
              callArgs = ReflectionArgs.of(null);
              call = ReflectionArgs.method(2948085100750370724L, salt);
              final Object converted = invoke(call, null, callArgs);
              callArgs = ReflectionArgs.of(resultKey, resultSlot, converted);
              call = ReflectionArgs.method(2929925924984380546L, salt);
              invoke(call, this, callArgs);
            }

            final Object errorSlot = ReflectionArgs.field(2949780886518511207L, salt).get(null);
            // The error sits between the two halves of errorBits in the argument list, and the
            // wrapped value is stored under resultKey into the error slot.
            callArgs = ReflectionArgs.of(errorHigh, error, errorLow);
            call = ReflectionArgs.method(2946429903881065326L, salt);
            final Object wrapped = invoke(call, null, callArgs);
            callArgs = ReflectionArgs.of(resultKey, errorSlot, wrapped);
            call = ReflectionArgs.method(2929925924984380546L, salt);
            invoke(call, this, callArgs);
          }
          catch (Throwable e) {
            // Anything thrown inside the callback is rethrown unchecked, because BiConsumer.accept
            // cannot declare checked exceptions.
            throw sneakyThrow(e);
          }
        }, ReflectionArgs.field(6079574273486669767L, key).get(this));
        // The second argument of the registration call is read from an instance field just before
        // the call, under the same lock as the request.
        method = ReflectionArgs.method(6182855528954536246L, key);
        invoke(method, future, args);
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Calls the method and rethrows whatever the target itself threw.
  private static Object invoke(final Method method, final Object target, final Object[] args) throws Throwable {
    // A null target is passed for static methods, which Method.invoke ignores. Access and argument
    // errors are not wrapped and propagate as they are.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the target's own exception type, not
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler accepts throwing any
   * Throwable without declaring it. Because of erasure the cast does nothing at run time, and the
   * original throwable propagates unchanged.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the packed string table used by table(...).
  static {
    // Room for 14 entries, so the two packed sequences together must hold at most 14 chunks, or
    // decoded[count++] goes out of bounds.
    final String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Each chunk is preceded by a length character. The first chunk's length is given here, and
    // after each chunk the next length is read from the packed text.
    char chunkLength = '%';
    int position = -1;
    int key = 123;
    boolean lastPart = false;
    while (true) {
      // position starts at -1 and points at the length character after each chunk, so this
      // increment moves it to the first character of the next chunk.
      position++;
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // The loop always runs at least once, so every chunk length must be at least 1.
      do {
        final int mask;
        // The mask depends on the index modulo 7 and is combined with the current key. For
        // example, index 9 falls in case 2 and uses mask 112.
        switch (index % 7) {
          case 0: mask = 68; break;
          case 1: mask = 89; break;
          case 2: mask = 112; break;
          case 3: mask = 33; break;
          case 4: mask = 87; break;
          case 5: mask = 7; break;
          default: mask = 70;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // If more text remains, the character at position is the next chunk's length, and the loop
      // continues with the same key.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // After the first sequence is exhausted, decoding starts again on a second sequence with its
      // own first chunk length and key. lastPart makes the loop stop once that sequence ends.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0018';
      position = -1;
      key = 80;
      lastPart = true;
    }
    // strings starts empty; table fills its slots lazily.
    encodings = decoded;
    strings = new String[14];
  }

  /**
   * index, key and seed together select a slot, and key and seed also drive the character
   * decoding. index is later overwritten with a substitution value, so its original value only
   * affects the slot choice.
   */
  private static String table(int index, final int key, final int seed) {
    // The slot is the low 16 bits of seed ^ index ^ 0xffffaeec, and it must be below 14 to fall
    // inside the arrays.
    final int finalIdx = (seed ^ index ^ 0xffffaeec) & 0xffff;
    final String result;
    if (strings[finalIdx] == null) {
      final char[] chars = encodings[finalIdx].toCharArray();
      // The low byte of the stored first character selects a value from a fixed 256-entry
      // substitution. That value is subtracted from both running keys.
      switch (chars[0] & 0xff) {
        case 0: index = 228; break;
        case 1: index = 10; break;
        case 2: index = 34; break;
        case 3: index = 227; break;
        case 4: index = 240; break;
        case 5: index = 153; break;
        case 6: index = 129; break;
        case 7: index = 133; break;
        case 8: index = 9; break;
        case 9: index = 232; break;
        case 10: index = 187; break;
        case 11: index = 194; break;
        case 12: index = 201; break;
        case 13: index = 219; break;
        case 14: index = 56; break;
        case 15: index = 19; break;
        case 16: index = 178; break;
        case 17: index = 30; break;
        case 18: index = 25; break;
        case 19: index = 49; break;
        case 20: index = 139; break;
        case 21: index = 26; break;
        case 22: index = 132; break;
        case 23: index = 23; break;
        case 24: index = 198; break;
        case 25: index = 96; break;
        case 26: index = 249; break;
        case 27: index = 0; break;
        case 28: index = 254; break;
        case 29: index = 29; break;
        case 30: index = 175; break;
        case 31: index = 80; break;
        case 32: index = 162; break;
        case 33: index = 235; break;
        case 34: index = 213; break;
        case 35: index = 40; break;
        case 36: index = 204; break;
        case 37: index = 156; break;
        case 38: index = 44; break;
        case 39: index = 68; break;
        case 40: index = 125; break;
        case 41: index = 205; break;
        case 42: index = 179; break;
        case 43: index = 164; break;
        case 44: index = 141; break;
        case 45: index = 106; break;
        case 46: index = 142; break;
        case 47: index = 215; break;
        case 48: index = 12; break;
        case 49: index = 35; break;
        case 50: index = 231; break;
        case 51: index = 128; break;
        case 52: index = 1; break;
        case 53: index = 137; break;
        case 54: index = 46; break;
        case 55: index = 52; break;
        case 56: index = 253; break;
        case 57: index = 33; break;
        case 58: index = 120; break;
        case 59: index = 216; break;
        case 60: index = 247; break;
        case 61: index = 207; break;
        case 62: index = 243; break;
        case 63: index = 87; break;
        case 64: index = 91; break;
        case 65: index = 144; break;
        case 66: index = 226; break;
        case 67: index = 174; break;
        case 68: index = 17; break;
        case 69: index = 88; break;
        case 70: index = 242; break;
        case 71: index = 65; break;
        case 72: index = 167; break;
        case 73: index = 210; break;
        case 74: index = 93; break;
        case 75: index = 82; break;
        case 76: index = 47; break;
        case 77: index = 28; break;
        case 78: index = 168; break;
        case 79: index = 85; break;
        case 80: index = 157; break;
        case 81: index = 67; break;
        case 82: index = 211; break;
        case 83: index = 131; break;
        case 84: index = 239; break;
        case 85: index = 99; break;
        case 86: index = 72; break;
        case 87: index = 36; break;
        case 88: index = 48; break;
        case 89: index = 209; break;
        case 90: index = 197; break;
        case 91: index = 21; break;
        case 92: index = 143; break;
        case 93: index = 41; break;
        case 94: index = 169; break;
        case 95: index = 130; break;
        case 96: index = 118; break;
        case 97: index = 233; break;
        case 98: index = 245; break;
        case 99: index = 122; break;
        case 100: index = 149; break;
        case 101: index = 2; break;
        case 102: index = 79; break;
        case 103: index = 98; break;
        case 104: index = 43; break;
        case 105: index = 109; break;
        case 106: index = 103; break;
        case 107: index = 38; break;
        case 108: index = 16; break;
        case 109: index = 20; break;
        case 110: index = 63; break;
        case 111: index = 155; break;
        case 112: index = 51; break;
        case 113: index = 101; break;
        case 114: index = 252; break;
        case 115: index = 246; break;
        case 116: index = 69; break;
        case 117: index = 62; break;
        case 118: index = 54; break;
        case 119: index = 180; break;
        case 120: index = 31; break;
        case 121: index = 57; break;
        case 122: index = 70; break;
        case 123: index = 55; break;
        case 124: index = 188; break;
        case 125: index = 78; break;
        case 126: index = 220; break;
        case 127: index = 229; break;
        case 128: index = 104; break;
        case 129: index = 192; break;
        case 130: index = 202; break;
        case 131: index = 94; break;
        case 132: index = 60; break;
        case 133: index = 113; break;
        case 134: index = 124; break;
        case 135: index = 158; break;
        case 136: index = 108; break;
        case 137: index = 152; break;
        case 138: index = 13; break;
        case 139: index = 165; break;
        case 140: index = 171; break;
        case 141: index = 186; break;
        case 142: index = 244; break;
        case 143: index = 7; break;
        case 144: index = 50; break;
        case 145: index = 95; break;
        case 146: index = 163; break;
        case 147: index = 110; break;
        case 148: index = 112; break;
        case 149: index = 76; break;
        case 150: index = 135; break;
        case 151: index = 114; break;
        case 152: index = 230; break;
        case 153: index = 182; break;
        case 154: index = 190; break;
        case 155: index = 224; break;
        case 156: index = 234; break;
        case 157: index = 81; break;
        case 158: index = 121; break;
        case 159: index = 222; break;
        case 160: index = 221; break;
        case 161: index = 89; break;
        case 162: index = 176; break;
        case 163: index = 73; break;
        case 164: index = 225; break;
        case 165: index = 191; break;
        case 166: index = 189; break;
        case 167: index = 196; break;
        case 168: index = 172; break;
        case 169: index = 92; break;
        case 170: index = 218; break;
        case 171: index = 3; break;
        case 172: index = 147; break;
        case 173: index = 136; break;
        case 174: index = 74; break;
        case 175: index = 208; break;
        case 176: index = 61; break;
        case 177: index = 126; break;
        case 178: index = 64; break;
        case 179: index = 117; break;
        case 180: index = 45; break;
        case 181: index = 217; break;
        case 182: index = 166; break;
        case 183: index = 248; break;
        case 184: index = 4; break;
        case 185: index = 145; break;
        case 186: index = 123; break;
        case 187: index = 53; break;
        case 188: index = 170; break;
        case 189: index = 111; break;
        case 190: index = 5; break;
        case 191: index = 18; break;
        case 192: index = 161; break;
        case 193: index = 181; break;
        case 194: index = 11; break;
        case 195: index = 203; break;
        case 196: index = 115; break;
        case 197: index = 39; break;
        case 198: index = 251; break;
        case 199: index = 154; break;
        case 200: index = 83; break;
        case 201: index = 206; break;
        case 202: index = 37; break;
        case 203: index = 134; break;
        case 204: index = 236; break;
        case 205: index = 42; break;
        case 206: index = 173; break;
        case 207: index = 77; break;
        case 208: index = 183; break;
        case 209: index = 214; break;
        case 210: index = 177; break;
        case 211: index = 212; break;
        case 212: index = 200; break;
        case 213: index = 84; break;
        case 214: index = 66; break;
        case 215: index = 160; break;
        case 216: index = 148; break;
        case 217: index = 250; break;
        case 218: index = 102; break;
        case 219: index = 90; break;
        case 220: index = 223; break;
        case 221: index = 193; break;
        case 222: index = 199; break;
        case 223: index = 140; break;
        case 224: index = 24; break;
        case 225: index = 14; break;
        case 226: index = 151; break;
        case 227: index = 150; break;
        case 228: index = 32; break;
        case 229: index = 146; break;
        case 230: index = 138; break;
        case 231: index = 116; break;
        case 232: index = 97; break;
        case 233: index = 75; break;
        case 234: index = 255; break;
        case 235: index = 195; break;
        case 236: index = 22; break;
        case 237: index = 185; break;
        case 238: index = 15; break;
        case 239: index = 107; break;
        case 240: index = 238; break;
        case 241: index = 159; break;
        case 242: index = 237; break;
        case 243: index = 59; break;
        case 244: index = 184; break;
        case 245: index = 27; break;
        case 246: index = 119; break;
        case 247: index = 105; break;
        case 248: index = 127; break;
        case 249: index = 71; break;
        case 250: index = 241; break;
        case 251: index = 86; break;
        case 252: index = 8; break;
        case 253: index = 58; break;
        case 254: index = 6; break;
        default: index = 100;
      }
      // k1 is the low byte of key ^ seed minus the substituted value, wrapped into 0 to 255. For
      // example, a low byte of 5 with a substituted value of 10 gives -5, which becomes 251.
      int k1 = key ^ seed;
      k1 = (k1 & 0xff) - index;
      if (k1 < 0) {
        k1 += 256;
      }
      // k2 is built the same way from the second byte of key ^ seed, so even and odd characters
      // start from different keys.
      int k2 = ((key ^ seed) & 0xffff) >>> 8;
      k2 = k2 - index;
      if (k2 < 0) {
        k2 += 256;
      }
      // Even positions use k1 and odd positions use k2, and the first character is decoded too.
      // After each character, its key is rotated right by 3 within 8 bits and XORed with the
      // decoded character, so each output character affects the next key. For example, k1 = 1
      // rotates to 0x20 before the XOR.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= k1;
          k1 = ((k1 >>> 3) | (k1 << 5)) ^ (chars[i] & 0xff);
          k1 &= 0xff;
        } else {
          chars[i] ^= k2;
          k2 = ((k2 >>> 3) | (k2 << 5)) ^ (chars[i] & 0xff);
          k2 &= 0xff;
        }
      }
      // The decoded string is cached, so later calls for the same slot skip decoding and return
      // the cached instance.
      strings[finalIdx] = new String(chars).intern();
    }
    result = strings[finalIdx];

    return result;
  }

}
