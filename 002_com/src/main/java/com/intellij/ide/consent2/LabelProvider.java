/*
 * Produces the display strings of a ConsentHandler (labels, titles, timestamps, summaries and
 * details) for ActionSpec and Cacheable targets, with almost every step done through reflection.
 * Each step resolves a Method or Field from ReflectionArgs by a fixed long id together with the
 * caller's arg1, invokes it, and unwraps InvocationTargetException so the callee's own exception
 * reaches the method's outer catch, which passes it on unchanged through rethrow. The same arg1 is
 * XORed with per-method constants to make extra key arguments, and its sign, together with
 * NotificationBridge.getTag() read once at entry, picks the branch taken. Constant text comes from
 * decodeString, which decodes entries of a static table filled by the static initializer and
 * caches each result; these two static arrays are the only state shared across instances.
 */
package com.intellij.ide.consent2;

import com.intellij.account.model.Cacheable;
import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.proxy.DateFormatter;
import com.intellij.ide.proxy.DateRange;
import com.intellij.ide.proxy.DefaultFormat;
import com.intellij.ide.proxy.LabelFlags;
import com.intellij.ide.proxy.LabelFormatter;
import com.intellij.ide.proxy.LabelOptions;
import com.intellij.ide.proxy.LicenseCheckable;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps one RemoteModel per instance; the other fields are static and shared by all instances.
 */
public class LabelProvider implements ConsentHandler {

  /**
   * Never null after construction, because the constructor rejects a null argument before
   * assigning it; it is final and assigned only there.
   */
  @NotNull
  private final RemoteModel context;

  /**
   * Validates before storing: a null context goes to throwInvalidArgument with index 0, which
   * throws on every path, so the assignment below runs only for a non-null value.
   */
  public LabelProvider(@NotNull RemoteModel context, long arg1) {
    if (context == null) {
      // Index 0 takes the default branches: with a tag it gets a three-slot argument array, one
      // decoded string per slot, and ends in IllegalArgumentException.
      throwInvalidArgument(0);
    }

    this.context = context;
  }

  /**
   * Returns the label a delegate computes for spec. For positive arg1 it checks spec, reads a
   * field of this object reflectively and calls a method on that field's value with spec; for
   * other arg1 the delegate is skipped. A null label is then handed to the static reporter with
   * index 2 when arg1 is non-negative, and is returned as is if that call comes back.
   */
  @Override
  @NlsSafe
  @NotNull
  public String formatLabel(@NotNull ActionSpec spec, long arg1) {
    try {
      // Seeded with spec so the variable exists on every path; only the positive-arg1 branch
      // replaces it with the delegate's answer.
      Object result = spec;
      if (arg1 > 0L) {
        if (result == null) {
          // A null spec is reported with index 1 to the static method resolved by this id; the
          // same id receives index 2 below for a null label, so the index alone tells the two
          // checks apart.
          Object[] args = ReflectionArgs.args(1);
          Method method = ReflectionArgs.lookupMethod(-5244243618767629014L, arg1);
          try {
            // The receiver is null because the resolved method is invoked as a static one; if it
            // returns normally, execution continues with the null spec.
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            // getTargetException yields the exception thrown inside the invoked method, so callers
            // see that exception rather than the reflective wrapper; the same unwrapping follows
            // every invoke in this class.
            throw e.getTargetException();
          }
        }
        // Field.get on this instance supplies the receiver for the call that follows; the field is
        // chosen by id and arg1, not by name.
        Object delegate = ReflectionArgs.lookupField(-5242743773926613302L, arg1).get(this);
        Object[] args = ReflectionArgs.args(spec);
        Method method = ReflectionArgs.lookupMethod(-5295904879576702456L, arg1);
        try {
          // Any return value is accepted here and only cast to String afterwards, so a non-String
          // result fails with ClassCastException inside the try and leaves through rethrow.
          result = method.invoke(delegate, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) result;
      // For negative arg1 a null label is not reported and null is returned directly.
      if (arg1 >= 0L && label == null) {
        Object[] args = ReflectionArgs.args(2);
        Method method = ReflectionArgs.lookupMethod(-5244243618767629014L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return label;
    }
    catch (Throwable t) {
      // rethrow never returns; writing throw in front lets this catch block end without a return
      // statement, and the original Throwable leaves unchanged.
      throw rethrow(t);
    }
  }

  /**
   * Looks up an optional label for spec through a field-held delegate, calling it on every path
   * regardless of arg1's sign and passing key1 along with spec.
   */
  @Override
  @Nullable
  public String findLabel(@NotNull ActionSpec spec, long arg1) {
    try {
      // Each method builds its keys by XOR with its own constant; XOR flips exactly the bits set
      // in the constant, so two different arg1 values always give two different key1 values.
      long key1 = arg1 ^ 0xfe53897eb4aL;
      if (spec == null) {
        // Index 3 here, raised on a null spec with or without a tag, unlike the later methods that
        // check only when a tag is present.
        Object[] args = ReflectionArgs.args(3);
        Method method = ReflectionArgs.lookupMethod(7607301709649202048L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Read on every call, so a change of that field between calls is seen by the next lookup.
      Object delegate = ReflectionArgs.lookupField(7607755148019187808L, arg1).get(this);
      Object[] args = ReflectionArgs.args(spec, key1);
      Method method = ReflectionArgs.lookupMethod(7607798848975481601L, arg1);
      try {
        // The delegate's String result, null included, is returned directly with no further check.
        return (String) method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chooses between two decoded strings, or null, from up to three boolean checks, each a
   * reflected method of this object taking target and a key. The first check always runs; the
   * second runs only with a tag, non-negative arg1 and a false first answer; the third runs only
   * with a tag, non-zero arg1 and all earlier answers false. The chosen string is passed with key3
   * and an empty parameter array to a static formatter, whose String result is returned.
   */
  @Override
  @Nullable
  public String resolveName(@NotNull Cacheable target, long arg1) {
    try {
      long key1 = arg1 ^ 0x27cc0427a904L;
      long key2 = arg1 ^ 0x50fbf2fa2c3bL;
      long key3 = arg1 ^ 0x3c809d1ae926L;
      long key4 = arg1 ^ 0x27ef59d4b9c0L;
      // Read once and reused by every branch below, so all decisions in one call see the same
      // value.
      String tag = NotificationBridge.getTag();
      if (target == null) {
        // A null target is reported with index 4 before the first check, which then receives the
        // null target if the report returns.
        Object[] args = ReflectionArgs.args(4);
        Method method = ReflectionArgs.lookupMethod(1252752175651926896L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Holds the visibility flag first and is then reused as the string index
      int visible;
      Object[] args = ReflectionArgs.args(key1, target);
      Method method = ReflectionArgs.lookupMethod(1253545058846552258L, arg1);
      try {
        // Unboxing a null Boolean throws NullPointerException, which reaches the outer catch and
        // is rethrown unchanged.
        visible = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Breaking out of primary formats the first decoded string below; breaking out of checked
      // skips it and goes to the flag test after the block.
      checked:
      {
        primary:
        {
          // Worked case: arg1 = 5 with a tag and a false first answer runs the second check; if
          // that is true, the test further down breaks primary, so the first string is formatted.
          if (arg1 >= 0L) {
            if (tag != null) {
              if (visible != 0) {
                break primary;
              }
              Object[] secondArgs = ReflectionArgs.args(target, key2);
              Method secondMethod = ReflectionArgs.lookupMethod(1253560395455627877L, arg1);
              try {
                visible = ((Boolean) secondMethod.invoke(this, secondArgs)).booleanValue() ? 1 : 0;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Only arg1 = 0 can stop here, because the enclosing test already required arg1 >= 0;
            // it skips the third check.
            if (arg1 <= 0L) {
              break checked;
            }
          }
          if (tag == null) {
            break checked;
          }
          // Reached with arg1 negative or positive; a true answer from an earlier check jumps
          // straight to formatting the first string.
          if (visible != 0) {
            break primary;
          }
          Object[] thirdArgs = ReflectionArgs.args(key4, target);
          Method thirdMethod = ReflectionArgs.lookupMethod(1253625653607339735L, arg1);
          try {
            visible = ((Boolean) thirdMethod.invoke(this, thirdArgs)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Whatever the third answer, control goes to the flag test, so for positive arg1 a true
          // third answer selects the second string rather than the first.
          break checked;
        }
        // Reached only through break primary, that is with a true flag; the tag argument is fixed,
        // while the length argument is arg1's low 32 bits, so the entry picked also depends on
        // arg1.
        Object[] formatArgs = ReflectionArgs.args(decodeString(2049541590 - 11353, 2049541590 - 32234, (int) arg1),
                                                  key3, new Object[0]);
        Method formatMethod = ReflectionArgs.lookupMethod(1408827747097053987L, arg1);
        try {
          return (String) formatMethod.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For non-negative arg1 a false flag returns null and a true one is swapped for a fixed tag
      // one below the first string's tag; for negative arg1 the 0 or 1 flag itself becomes the tag
      // passed to decodeString.
      if (arg1 >= 0L) {
        if (visible == 0) {
          return null;
        }
        visible = 2049541590 - 11354;
      }
      Object[] formatArgs = ReflectionArgs.args(decodeString(visible, -2049541590 - -22163, (int) arg1), key3,
                                                new Object[0]);
      Method formatMethod = ReflectionArgs.lookupMethod(1408827747097053987L, arg1);
      try {
        return (String) formatMethod.invoke(null, formatArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks target a yes-or-no question through a reflected method taking key1 and unboxes the
   * answer. The null-target report, index 5, happens only when a tag is present.
   */
  protected boolean isEnabled(@NotNull long arg1, @NotNull Cacheable target) {
    try {
      long key1 = arg1 ^ 0x2c72fc3f1bceL;
      String tag = NotificationBridge.getTag();
      if (tag != null && target == null) {
        Object[] args = ReflectionArgs.args(5);
        Method method = ReflectionArgs.lookupMethod(-5159281586684618124L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionArgs.args(key1);
      Method method = ReflectionArgs.lookupMethod(-5044553528793017773L, arg1);
      try {
        // The receiver is target itself, not this object, so the question is answered by the
        // target's own method.
        return (Boolean) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Like isEnabled, but the key reaches target as two ints, the high and low halves of key1, and
   * the report index is 6.
   */
  protected boolean checkAvailable(@NotNull Cacheable target, long arg1) {
    try {
      long key1 = arg1 ^ 0x4576b3909cb3L;
      // Example: key1 = 0x0000123400005678L gives keyHigh = 0x1234 and keyLow = 0x5678.
      int keyHigh = (int) (key1 >>> 32);
      // Shifting left then unsigned right by 32 clears the high half; the int cast then keeps the
      // same low 32 bits that a plain (int) key1 would.
      int keyLow = (int) (key1 << 32 >>> 32);
      String tag = NotificationBridge.getTag();
      if (tag != null && target == null) {
        Object[] args = ReflectionArgs.args(6);
        Method method = ReflectionArgs.lookupMethod(4420841090499649355L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionArgs.args(keyHigh, keyLow);
      Method method = ReflectionArgs.lookupMethod(4377834093630151161L, arg1);
      try {
        return (Boolean) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns true only when a reflected call on the target's formatter, given key2 and a fresh
   * LabelOptions, yields a value equal to Boolean.TRUE. The formatter is fetched from the target,
   * cast to LicenseCheckable, with key1.
   */
  protected boolean isCompatible(@NotNull long arg1, @NotNull Cacheable target) {
    try {
      long key1 = arg1 ^ 0x13460ebc154L;
      long key2 = arg1 ^ 0x1231b970c091L;
      String tag = NotificationBridge.getTag();
      if (tag != null && target == null) {
        Object[] args = ReflectionArgs.args(7);
        Method method = ReflectionArgs.lookupMethod(-6295314743632590160L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a tag, a target that is not a LicenseCheckable, including null, answers false without
      // any reflective call.
      if (tag != null && !(target instanceof LicenseCheckable)) {
        return false;
      }
      LicenseCheckable checkable = (LicenseCheckable) target;
      // equals on Boolean.TRUE is used instead of unboxing, so a null or non-Boolean value simply
      // yields false.
      Boolean expected = Boolean.TRUE;
      Object[] args = ReflectionArgs.args(key1);
      Method method = ReflectionArgs.lookupMethod(-6173522414877858559L, arg1);
      Object formatter;
      try {
        formatter = method.invoke(checkable, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A new LabelOptions is created per call and passed alongside key2.
      Object[] optionArgs = ReflectionArgs.args(key2, new LabelOptions());
      Method optionMethod = ReflectionArgs.lookupMethod(-6173457090580034289L, arg1);
      Object value;
      try {
        value = optionMethod.invoke(formatter, optionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a title by formatting a decoded pattern with one parameter, the title text. For a
   * LicenseCheckable target with a tag and positive arg1 the text joins two values read from the
   * target's formatter; for another target with positive arg1 it is a String obtained from target
   * with key3. If formatting yields null, the static reporter gets index 9 and, should that call
   * return, null is returned.
   */
  @Override
  @NlsSafe
  @NotNull
  public String buildTitle(@NotNull Cacheable target, long arg1) {
    try {
      long key1 = arg1 ^ 0x42e9d6e45ca6L;
      long key2 = arg1 ^ 0x51ec0f7f5d63L;
      long key3 = arg1 ^ 0x356b8876d329L;
      long key4 = arg1 ^ 0x58b272c1cd14L;
      String tag = NotificationBridge.getTag();
      if (tag != null && target == null) {
        Object[] args = ReflectionArgs.args(8);
        Method method = ReflectionArgs.lookupMethod(3841798379731392322L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object value = target;
      String title;
      String format;
      formatted:
      {
        composed:
        {
          // All three conditions are needed; with positive arg1, a target of another type or no
          // tag takes the plain-text route below instead.
          if (arg1 > 0L && tag != null && value instanceof LicenseCheckable) {
            LicenseCheckable checkable = (LicenseCheckable) target;
            Object[] args = ReflectionArgs.args(key1);
            Method method = ReflectionArgs.lookupMethod(4008623472392845555L, arg1);
            LabelFormatter formatter;
            try {
              formatter = (LabelFormatter) method.invoke(checkable, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The same reflected method is called twice on the formatter with key2, once with a
            // DateFormatter and once with a DefaultFormat, giving the two parts of the title.
            Object[] hoursArgs = ReflectionArgs.args(key2, new DateFormatter());
            Method hoursMethod = ReflectionArgs.lookupMethod(4008549609484046589L, arg1);
            Object hoursValue;
            try {
              hoursValue = hoursMethod.invoke(formatter, hoursArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // String.valueOf turns a null value into the text null, which is not empty, so the
            // separator below is still added for it.
            String hours = String.valueOf(hoursValue);
            Object[] daysArgs = ReflectionArgs.args(key2, new DefaultFormat());
            Method daysMethod = ReflectionArgs.lookupMethod(4008549609484046589L, arg1);
            Object daysValue;
            try {
              daysValue = daysMethod.invoke(formatter, daysArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String expirationDays = String.valueOf(daysValue);
            String suffix = hours;
            if (tag != null) {
              // Example: daysValue 3 and hoursValue 5 give "3", then the decoded separator, then
              // "5"; an empty hours text gives just "3".
              suffix = StringUtil.isEmpty(suffix)
                       ? ""
                       : decodeString(-1779275250 - -4927, 1779275250 + 14563, (int) arg1) + hours;
            }
            title = expirationDays + suffix;
            format = tag;
            if (arg1 <= 0L) {
              break formatted;
            }
            // format holds the tag, which is non-null on this path, so control leaves composed and
            // the decoded pattern below replaces it.
            if (format != null) {
              break composed;
            }
          }
          if (arg1 > 0L) {
            Object[] args = ReflectionArgs.args(key3);
            Method method = ReflectionArgs.lookupMethod(3982311607905506694L, arg1);
            try {
              // value starts as target, so this call is made on target and its result replaces it.
              value = method.invoke(value, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          title = (String) value;
        }
        // Reached on both routes, so both use the same decoded pattern; only the title text
        // differs.
        format = decodeString(-1779275250 - -4926, 1779275250 - 545, (int) arg1);
      }

      // For non-positive arg1 the pattern itself is returned without formatting.
      if (arg1 <= 0L) {
        return format;
      }
      // index does double duty: it sizes the parameter array as 1 and, if formatting yields null,
      // becomes the report index 9; without a tag the reporter receives 1.
      int index = 1;
      if (tag != null) {
        Object[] formatParams = new Object[index];
        formatParams[0] = title;
        // The static formatter receives the pattern, key4 and the one-element array holding title.
        Object[] args = ReflectionArgs.args(format, key4, formatParams);
        Method method = ReflectionArgs.lookupMethod(4017014526551797521L, arg1);
        try {
          format = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (format != null) {
          return format;
        }
        // Report index 9 marks a null formatting result; it shares the lookup id used with index 8
        // for a null target at entry.
        index = 9;
      }
      Object[] args = ReflectionArgs.args(index);
      Method method = ReflectionArgs.lookupMethod(3841798379731392322L, arg1);
      try {
        method.invoke(null, args);
        // Returned after the report call comes back, so with a tag the value is null here and
        // without a tag it is the unformatted pattern.
        return format;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Picks one of two decoded strings by comparing dates. Two reflected methods of this object,
   * each given target and its own key, supply a first and a second Date; with a tag and positive
   * arg1 both must be non-null or null is returned, and a reflected method invoked on the current
   * time with the second Date yields the Boolean that picks the string. The chosen string is
   * formatted with key3 and no parameters.
   */
  @Override
  @NlsSafe
  @Nullable
  public String formatTimestamp(@NotNull long arg1, @NotNull Cacheable target) {
    try {
      long key1 = arg1 ^ 0x342e1ed7efb7L;
      long key2 = arg1 ^ 0x7f9c0520776aL;
      long key3 = arg1 ^ 0x657957f637d0L;
      String tag = NotificationBridge.getTag();
      // A null target is reported with index 10 whether or not a tag is present.
      if (target == null) {
        Object[] args = ReflectionArgs.args(10);
        Method method = ReflectionArgs.lookupMethod(-3488897116657914490L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] firstArgs = ReflectionArgs.args(target, key1);
      Method firstMethod = ReflectionArgs.lookupMethod(-3488971981455201888L, arg1);
      Date firstDate;
      try {
        firstDate = (Date) firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionArgs.args(target, key2);
      Method secondMethod = ReflectionArgs.lookupMethod(-3489323198269365666L, arg1);
      Date secondDate;
      try {
        secondDate = (Date) secondMethod.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object value = firstDate;
      compared:
      {
        // Worked case with a tag and arg1 = 7: a null first Date returns null; otherwise value
        // becomes the second Date, which is null-checked below before new Date() replaces it.
        if (arg1 >= 0L) {
          if (tag != null) {
            if (value == null) {
              return null;
            }
            value = secondDate;
          }
          // Only arg1 = 0 breaks here, skipping the comparison call.
          if (arg1 <= 0L) {
            break compared;
          }
        }
        if (tag != null) {
          if (value == null) {
            return null;
          }
          // The current time becomes the receiver, so on this path only the second Date takes part
          // in the comparison and the first is used just for its null check.
          value = new Date();
        }
        Object[] args = ReflectionArgs.args(secondDate);
        Method method = ReflectionArgs.lookupMethod(-3589744026132939301L, arg1);
        try {
          value = method.invoke(value, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Holds the comparison result first and is then reused as the string index
      int flag = ((Boolean) value).booleanValue() ? 1 : 0;
      // With non-negative arg1 a true flag formats the first string and a false one switches to a
      // second fixed tag; with negative arg1 the 0 or 1 flag is itself the tag.
      if (arg1 >= 0L) {
        if (flag != 0) {
          // (char) -14421 wraps to 51115, so the tag is -1329180870 - 51115 = -1329231985; the tag
          // set below works out to -1329231986, one less.
          Object[] args = ReflectionArgs.args(decodeString(-1329180870 + -(char) -14421,
                                                           -1329180870 + -(char) -12602, (int) arg1), key3,
                                              new Object[]{});
          Method method = ReflectionArgs.lookupMethod(-3640192011547191851L, arg1);
          try {
            return (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flag = -1329180870 + -(char) -14420;
      }
      Object[] args = ReflectionArgs.args(decodeString(flag, -1329180870 + -(char) -25156, (int) arg1), key3,
                                          new Object[]{});
      Method method = ReflectionArgs.lookupMethod(-3640192011547191851L, arg1);
      try {
        return (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the Date a reflected method of target gives for key1, possibly null; the null-target
   * report, index 11, happens only with a tag.
   */
  @Nullable
  protected Date resolveDate(@NotNull Cacheable target, long arg1) {
    try {
      long key1 = arg1 ^ 0x116ca7586d4fL;
      String tag = NotificationBridge.getTag();
      if (tag != null && target == null) {
        Object[] args = ReflectionArgs.args(11);
        Method method = ReflectionArgs.lookupMethod(2315913026872508977L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionArgs.args(key1);
      Method method = ReflectionArgs.lookupMethod(2424233851342475413L, arg1);
      try {
        return (Date) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks a LicenseCheckable target for its formatter with key1 and a string with key2, wraps the
   * string with the two halves of key3 in a new DateRange, and passes that with key4 to a
   * reflected method of the formatter, whose result is returned as a Date. With a tag, any other
   * target type gives null.
   */
  @Nullable
  protected Date parseDate(@NotNull Cacheable target, long arg1) {
    try {
      long key1 = arg1 ^ 0xbef6f3d108L;
      long key2 = arg1 ^ 0x4962958cafe9L;
      long key3 = arg1 ^ 0x23cfa9943036L;
      int keyHigh = (int) (key3 >>> 32);
      int keyLow = (int) (key3 << 32 >>> 32);
      long key4 = arg1 ^ 0x13bb2f68d0cdL;
      String tag = NotificationBridge.getTag();
      // Index 12, reported whether or not a tag is present.
      if (target == null) {
        Object[] args = ReflectionArgs.args(12);
        Method method = ReflectionArgs.lookupMethod(-5116497015335281940L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = null;
      if (tag != null && !(target instanceof LicenseCheckable)) {
        return date;
      }
      LicenseCheckable checkable = (LicenseCheckable) target;
      Object[] args = ReflectionArgs.args(key1);
      Method method = ReflectionArgs.lookupMethod(-5039739535427947171L, arg1);
      LabelFormatter formatter;
      try {
        formatter = (LabelFormatter) method.invoke(checkable, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionArgs.args(key2);
      Method nameMethod = ReflectionArgs.lookupMethod(-5041188013514392110L, arg1);
      String string;
      try {
        string = (String) nameMethod.invoke(checkable, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The halves follow the same split as in checkAvailable: high 32 bits first, then low 32
      // bits.
      Object[] rangeArgs = ReflectionArgs.args(key4, new DateRange(keyHigh, keyLow, string));
      Method rangeMethod = ReflectionArgs.lookupMethod(-5039676457601442477L, arg1);
      Object value;
      try {
        value = rangeMethod.invoke(formatter, rangeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast accepts null, so a null answer from the formatter is returned as null.
      date = (Date) value;
      return date;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the String a reflected method of target yields for the high and low halves of key1;
   * null is passed through. The null-target report uses index 13 and needs a tag.
   */
  @Override
  @NlsSafe
  @Nullable
  public String describeState(@NotNull long arg1, @NotNull Cacheable target) {
    try {
      long key1 = arg1 ^ 0x7e4c919653aeL;
      int keyHigh = (int) (key1 >>> 32);
      int keyLow = (int) (key1 << 32 >>> 32);
      String tag = NotificationBridge.getTag();
      if (tag != null && target == null) {
        Object[] args = ReflectionArgs.args(13);
        Method method = ReflectionArgs.lookupMethod(2124555983165112169L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionArgs.args(keyHigh, keyLow);
      Method method = ReflectionArgs.lookupMethod(2072264924972432532L, arg1);
      try {
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decides from the target's formatter whether a summary exists, and if so formats a fixed
   * decoded string with key3 and no parameters. With a tag the summary text only serves as a
   * presence test: a null formatted title or a target that is not a LicenseCheckable returns null,
   * and any other value is replaced by the decoded string.
   */
  @Override
  @NlsSafe
  @Nullable
  public String buildSummary(@NotNull Cacheable target, long arg1) {
    try {
      long key1 = arg1 ^ 0x5ed06f31b1bcL;
      long key2 = arg1 ^ 0x4dd5b6aab079L;
      long key3 = arg1 ^ 0x448bcb14200eL;
      String tag = NotificationBridge.getTag();
      if (tag != null && target == null) {
        Object[] args = ReflectionArgs.args(14);
        Method method = ReflectionArgs.lookupMethod(-2861242082849555880L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String summary;
      String result;
      resolved:
      {
        summarized:
        {
          if (tag == null || target instanceof LicenseCheckable) {
            LicenseCheckable checkable = (LicenseCheckable) target;
            Object[] args = ReflectionArgs.args(key1);
            Method method = ReflectionArgs.lookupMethod(-2685445041332070935L, arg1);
            LabelFormatter formatter;
            try {
              formatter = (LabelFormatter) method.invoke(checkable, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A new LabelFlags is created per call and passed with key2 to the formatter.
            Object[] titleArgs = ReflectionArgs.args(key2, new LabelFlags());
            Method titleMethod = ReflectionArgs.lookupMethod(-2685510318384857625L, arg1);
            Object formattedTitle;
            try {
              formattedTitle = titleMethod.invoke(formatter, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a tag a null title yields a null summary; without a tag toString is called on
            // whatever came back.
            if (tag != null && formattedTitle == null) {
              summary = null;
            }
            else {
              summary = formattedTitle.toString();
            }
            // result temporarily holds the tag; a non-null tag with positive arg1 leaves
            // summarized, so result then takes the summary.
            result = tag;
            if (arg1 <= 0L) {
              break resolved;
            }
            if (result != null) {
              break summarized;
            }
          }
          // Reached when the type test failed, or without a tag after the formatter branch, so
          // result ends up null on these paths.
          summary = null;
        }
        result = summary;
      }

      // Negative arg1 returns result as it stands, before the decoded string is applied.
      if (arg1 < 0L) {
        return result;
      }
      if (tag != null) {
        if (result == null) {
          return null;
        }
        // Only the presence of a summary matters from here on: its text is replaced by the fixed
        // decoded string.
        result = decodeString(740807640 - 17285, -740807640 - -693, (int) arg1);
      }
      Object[] args = ReflectionArgs.args(result, key3, new Object[]{});
      Method method = ReflectionArgs.lookupMethod(-2691655779162668533L, arg1);
      try {
        result = (String) method.invoke(null, args);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * When a reflected availability check on this object, given target and key1, answers true, runs
   * a chain of three reflected calls and then returns a fixed decoded string formatted with key5.
   * Null target and null spec are reported with indices 15 and 16 through the same lookup id.
   */
  @Override
  @Nullable
  public String renderDetails(@NotNull long arg1, @NotNull Cacheable target, @NotNull ActionSpec spec) {
    try {
      long key1 = arg1 ^ 0x3e7a3c3c32f5L;
      long key2 = arg1 ^ 0x70318ff36e45L;
      long key3 = arg1 ^ 0x5403c3f669f3L;
      long key4 = arg1 ^ 0x46e992d38da0L;
      long key5 = arg1 ^ 0x520153dcf7e8L;
      if (target == null) {
        Object[] args = ReflectionArgs.args(15);
        Method method = ReflectionArgs.lookupMethod(1129495269794295230L, arg1);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = spec;
      // The spec check and the availability call run only for positive arg1.
      if (arg1 > 0L) {
        if (value == null) {
          Object[] args = ReflectionArgs.args(16);
          Method method = ReflectionArgs.lookupMethod(1129495269794295230L, arg1);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionArgs.args(target, key1);
        Method method = ReflectionArgs.lookupMethod(1129246856567037099L, arg1);
        try {
          value = method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean available = (Boolean) value;
      if (available) {
        Object[] args = ReflectionArgs.args(key2);
        Method method = ReflectionArgs.lookupMethod(960314069385501205L, arg1);
        Object service;
        try {
          // The static call takes only key2; its result is the receiver for the next call, whose
          // result in turn receives spec, false and key4.
          service = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] providerArgs = ReflectionArgs.args(key3);
        Method providerMethod = ReflectionArgs.lookupMethod(982758161930325829L, arg1);
        Object provider;
        try {
          provider = providerMethod.invoke(service, providerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] detailArgs = ReflectionArgs.args(spec, false, key4);
        Method detailMethod = ReflectionArgs.lookupMethod(982255124532196087L, arg1);
        String details;
        try {
          details = (String) detailMethod.invoke(provider, detailArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionArgs.args(decodeString(-1259451630 - -(char) -862,
                                                               -1259451630 - -(char) -13903, (int) arg1), key5,
                                                  new Object[]{});
        Method formatMethod = ReflectionArgs.lookupMethod(955686568661161453L, arg1);
        try {
          return (String) formatMethod.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A false availability answer skips all three chained calls and returns null.
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a message with String.format from a decoded pattern and decoded arguments chosen by
   * index, then throws IllegalStateException for indices 2 and 9 and IllegalArgumentException for
   * all others. With a tag the argument array has two slots for indices 2 and 9 and three
   * otherwise.
   */
  private static void throwInvalidArgument(final int index) {
    // A fixed key takes the place of a caller's arg1 here; decodeString receives its low 32 bits
    // as the length argument.
    long key = 137985832505437L;
    String tag = NotificationBridge.getTag();

    String format;
    // Indices 2 and 9 share one pattern and every other index shares another, matching the two
    // exception types thrown at the end.
    switch (index) {
      case 2:
      case 9:
        format = decodeString(1418177400 - 4024, -1418177400 - -4655, (int) key);
        break;

      default:
        format = decodeString(1418177400 - 4023, 1418177400 + 19522, (int) key);
    }

    // Without a tag argCount keeps the value of index.
    int argCount = index;
    if (tag != null) {
      switch (index) {
        case 2:
        case 9:
          argCount = 2;
          break;

        default:
          argCount = 3;
      }
    }

    // For index 4 with a tag the array has three slots: args[0] from the 4-5-6-7-15 group, args[1]
    // from the default case, args[2] from case 4.
    Object[] args = new Object[argCount];

    if (tag != null) {
      switch (index) {
        case 1:
        case 3:
          args[0] = decodeString(1418177400 - 4022, 1418177400 - 1338, (int) key);
          break;
        case 2:
        case 9:
          args[0] = decodeString(1418177400 - 4019, -1418177400 - -6622, (int) key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          args[0] = decodeString(1418177400 - 4020, -1418177400 - -2574, (int) key);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          args[0] = decodeString(1418177400 - 4017, 1418177400 + 21158, (int) key);
          break;
        case 16:
          args[0] = decodeString(1418177400 - 4018, 1418177400 - 4743, (int) key);
          break;
        default:
          args[0] = decodeString(1418177400 - 4021, 1418177400 - 3944, (int) key);
      }
    }

    // Without a tag the cases fall through, so the last assignment wins
    switch (index) {
      default:
        args[1] = decodeString(1418177400 - 3999, -1418177400 - 4108, (int) key);
        if (tag != null) break;
      case 2:
        args[1] = decodeString(1418177400 - 4000, 1418177400 - 7401, (int) key);
        if (tag != null) break;
      case 9:
        args[1] = decodeString(1418177400 - 3997, -1418177400 - 12762, (int) key);
    }

    switch (index) {
      default:
        args[2] = decodeString(1418177400 - 3998, -1418177400 - 16577, (int) key);
        if (tag != null) break;
      case 1:
        args[2] = decodeString(1418177400 - 3995, 1418177400 + 11865, (int) key);
        if (tag != null) break;
      // Indices 2 and 9 break without writing args[2] when a tag is present, because their array
      // then has only two slots.
      case 2:
      case 9:
        if (tag != null) break;
      case 3:
        args[2] = decodeString(1418177400 - 3996, -1418177400 - 14884, (int) key);
        if (tag != null) break;
      case 4:
        args[2] = decodeString(1418177400 - 3993, -1418177400 - -2223, (int) key);
        if (tag != null) break;
      case 5:
        args[2] = decodeString(1418177400 - 3994, -1418177400 - 19691, (int) key);
        if (tag != null) break;
      case 6:
        args[2] = decodeString(1418177400 - 4007, -1418177400 - 10278, (int) key);
        if (tag != null) break;
      case 7:
        args[2] = decodeString(1418177400 - 4008, -1418177400 - 20119, (int) key);
        if (tag != null) break;
      case 8:
        args[2] = decodeString(1418177400 - 4005, -1418177400 - -4222, (int) key);
        if (tag != null) break;
      case 10:
        args[2] = decodeString(1418177400 - 4006, 1418177400 + 18192, (int) key);
        if (tag != null) break;
      case 11:
        args[2] = decodeString(1418177400 - 4003, 1418177400 + 10528, (int) key);
        if (tag != null) break;
      case 12:
        args[2] = decodeString(1418177400 - 4004, -1418177400 - 3213, (int) key);
        if (tag != null) break;
      case 13:
        args[2] = decodeString(1418177400 - 4001, 1418177400 - 9506, (int) key);
        if (tag != null) break;
      case 14:
        args[2] = decodeString(1418177400 - 4002, 1418177400 + 16319, (int) key);
        if (tag != null) break;
      case 15:
      case 16:
        args[2] = decodeString(1418177400 - 3983, -1418177400 - 12959, (int) key);
    }

    String tagMessage = String.format(format, args);

    // The exception type depends only on index, not on the tag.
    switch (index) {
      case 2:
      case 9:
        throw new IllegalStateException(tagMessage);
      default:
        throw new IllegalArgumentException(tagMessage);
    }
  }

  /**
   * Returns the table entry selected by tag and length, decoding it on first use and caching it by
   * group. The group index is the low 16 bits of tag ^ length ^ 0x4b94; seed only affects the
   * decoding keys, not which entry is chosen.
   */
  private static String decodeString(int tag, int seed, int length) {
    int group = (tag ^ length ^ 0x4b94) & 0xffff;
    // The cache is keyed by group alone, so a later call that reaches a decoded group with a
    // different seed still gets the string decoded on the first call.
    if (decodeCache[group] == null) {
      char[] decoded = decodedStrings[group].toCharArray();
      int modifier;
      // The modifier is picked from the first character's low byte before that character is itself
      // decoded below; 255 falls to the default value 127.
      switch (decoded[0] & 0xff) {
        case 0: modifier = 134; break;
        case 1: modifier = 138; break;
        case 2: modifier = 26; break;
        case 3: modifier = 191; break;
        case 4: modifier = 36; break;
        case 5: modifier = 240; break;
        case 6: modifier = 33; break;
        case 7: modifier = 252; break;
        case 8: modifier = 207; break;
        case 9: modifier = 75; break;
        case 10: modifier = 116; break;
        case 11: modifier = 142; break;
        case 12: modifier = 154; break;
        case 13: modifier = 77; break;
        case 14: modifier = 215; break;
        case 15: modifier = 46; break;
        case 16: modifier = 35; break;
        case 17: modifier = 21; break;
        case 18: modifier = 137; break;
        case 19: modifier = 212; break;
        case 20: modifier = 202; break;
        case 21: modifier = 128; break;
        case 22: modifier = 84; break;
        case 23: modifier = 28; break;
        case 24: modifier = 60; break;
        case 25: modifier = 5; break;
        case 26: modifier = 111; break;
        case 27: modifier = 228; break;
        case 28: modifier = 105; break;
        case 29: modifier = 249; break;
        case 30: modifier = 148; break;
        case 31: modifier = 83; break;
        case 32: modifier = 117; break;
        case 33: modifier = 109; break;
        case 34: modifier = 25; break;
        case 35: modifier = 50; break;
        case 36: modifier = 220; break;
        case 37: modifier = 37; break;
        case 38: modifier = 166; break;
        case 39: modifier = 41; break;
        case 40: modifier = 81; break;
        case 41: modifier = 211; break;
        case 42: modifier = 152; break;
        case 43: modifier = 147; break;
        case 44: modifier = 76; break;
        case 45: modifier = 12; break;
        case 46: modifier = 93; break;
        case 47: modifier = 110; break;
        case 48: modifier = 210; break;
        case 49: modifier = 44; break;
        case 50: modifier = 153; break;
        case 51: modifier = 184; break;
        case 52: modifier = 151; break;
        case 53: modifier = 230; break;
        case 54: modifier = 70; break;
        case 55: modifier = 115; break;
        case 56: modifier = 104; break;
        case 57: modifier = 72; break;
        case 58: modifier = 6; break;
        case 59: modifier = 1; break;
        case 60: modifier = 40; break;
        case 61: modifier = 170; break;
        case 62: modifier = 79; break;
        case 63: modifier = 161; break;
        case 64: modifier = 43; break;
        case 65: modifier = 62; break;
        case 66: modifier = 124; break;
        case 67: modifier = 10; break;
        case 68: modifier = 176; break;
        case 69: modifier = 51; break;
        case 70: modifier = 16; break;
        case 71: modifier = 195; break;
        case 72: modifier = 101; break;
        case 73: modifier = 22; break;
        case 74: modifier = 49; break;
        case 75: modifier = 34; break;
        case 76: modifier = 159; break;
        case 77: modifier = 149; break;
        case 78: modifier = 61; break;
        case 79: modifier = 186; break;
        case 80: modifier = 67; break;
        case 81: modifier = 63; break;
        case 82: modifier = 181; break;
        case 83: modifier = 91; break;
        case 84: modifier = 57; break;
        case 85: modifier = 107; break;
        case 86: modifier = 255; break;
        case 87: modifier = 208; break;
        case 88: modifier = 163; break;
        case 89: modifier = 103; break;
        case 90: modifier = 95; break;
        case 91: modifier = 199; break;
        case 92: modifier = 18; break;
        case 93: modifier = 108; break;
        case 94: modifier = 223; break;
        case 95: modifier = 209; break;
        case 96: modifier = 4; break;
        case 97: modifier = 113; break;
        case 98: modifier = 218; break;
        case 99: modifier = 171; break;
        case 100: modifier = 146; break;
        case 101: modifier = 251; break;
        case 102: modifier = 232; break;
        case 103: modifier = 192; break;
        case 104: modifier = 248; break;
        case 105: modifier = 131; break;
        case 106: modifier = 214; break;
        case 107: modifier = 118; break;
        case 108: modifier = 164; break;
        case 109: modifier = 231; break;
        case 110: modifier = 150; break;
        case 111: modifier = 121; break;
        case 112: modifier = 85; break;
        case 113: modifier = 114; break;
        case 114: modifier = 244; break;
        case 115: modifier = 15; break;
        case 116: modifier = 13; break;
        case 117: modifier = 17; break;
        case 118: modifier = 132; break;
        case 119: modifier = 183; break;
        case 120: modifier = 19; break;
        case 121: modifier = 14; break;
        case 122: modifier = 102; break;
        case 123: modifier = 188; break;
        case 124: modifier = 88; break;
        case 125: modifier = 173; break;
        case 126: modifier = 222; break;
        case 127: modifier = 247; break;
        case 128: modifier = 0; break;
        case 129: modifier = 30; break;
        case 130: modifier = 201; break;
        case 131: modifier = 229; break;
        case 132: modifier = 196; break;
        case 133: modifier = 54; break;
        case 134: modifier = 224; break;
        case 135: modifier = 69; break;
        case 136: modifier = 129; break;
        case 137: modifier = 217; break;
        case 138: modifier = 97; break;
        case 139: modifier = 38; break;
        case 140: modifier = 86; break;
        case 141: modifier = 158; break;
        case 142: modifier = 130; break;
        case 143: modifier = 90; break;
        case 144: modifier = 205; break;
        case 145: modifier = 198; break;
        case 146: modifier = 32; break;
        case 147: modifier = 68; break;
        case 148: modifier = 53; break;
        case 149: modifier = 236; break;
        case 150: modifier = 168; break;
        case 151: modifier = 140; break;
        case 152: modifier = 246; break;
        case 153: modifier = 160; break;
        case 154: modifier = 78; break;
        case 155: modifier = 157; break;
        case 156: modifier = 237; break;
        case 157: modifier = 27; break;
        case 158: modifier = 234; break;
        case 159: modifier = 8; break;
        case 160: modifier = 136; break;
        case 161: modifier = 48; break;
        case 162: modifier = 47; break;
        case 163: modifier = 233; break;
        case 164: modifier = 182; break;
        case 165: modifier = 126; break;
        case 166: modifier = 155; break;
        case 167: modifier = 92; break;
        case 168: modifier = 7; break;
        case 169: modifier = 119; break;
        case 170: modifier = 135; break;
        case 171: modifier = 31; break;
        case 172: modifier = 87; break;
        case 173: modifier = 73; break;
        case 174: modifier = 112; break;
        case 175: modifier = 143; break;
        case 176: modifier = 162; break;
        case 177: modifier = 133; break;
        case 178: modifier = 99; break;
        case 179: modifier = 156; break;
        case 180: modifier = 56; break;
        case 181: modifier = 187; break;
        case 182: modifier = 227; break;
        case 183: modifier = 241; break;
        case 184: modifier = 242; break;
        case 185: modifier = 122; break;
        case 186: modifier = 66; break;
        case 187: modifier = 145; break;
        case 188: modifier = 71; break;
        case 189: modifier = 80; break;
        case 190: modifier = 59; break;
        case 191: modifier = 52; break;
        case 192: modifier = 193; break;
        case 193: modifier = 139; break;
        case 194: modifier = 225; break;
        case 195: modifier = 42; break;
        case 196: modifier = 238; break;
        case 197: modifier = 254; break;
        case 198: modifier = 175; break;
        case 199: modifier = 190; break;
        case 200: modifier = 23; break;
        case 201: modifier = 197; break;
        case 202: modifier = 96; break;
        case 203: modifier = 178; break;
        case 204: modifier = 243; break;
        case 205: modifier = 189; break;
        case 206: modifier = 204; break;
        case 207: modifier = 203; break;
        case 208: modifier = 167; break;
        case 209: modifier = 39; break;
        case 210: modifier = 3; break;
        case 211: modifier = 235; break;
        case 212: modifier = 106; break;
        case 213: modifier = 82; break;
        case 214: modifier = 98; break;
        case 215: modifier = 20; break;
        case 216: modifier = 55; break;
        case 217: modifier = 172; break;
        case 218: modifier = 100; break;
        case 219: modifier = 250; break;
        case 220: modifier = 2; break;
        case 221: modifier = 194; break;
        case 222: modifier = 45; break;
        case 223: modifier = 11; break;
        case 224: modifier = 219; break;
        case 225: modifier = 169; break;
        case 226: modifier = 239; break;
        case 227: modifier = 123; break;
        case 228: modifier = 125; break;
        case 229: modifier = 226; break;
        case 230: modifier = 221; break;
        case 231: modifier = 120; break;
        case 232: modifier = 180; break;
        case 233: modifier = 245; break;
        case 234: modifier = 216; break;
        case 235: modifier = 29; break;
        case 236: modifier = 24; break;
        case 237: modifier = 213; break;
        case 238: modifier = 174; break;
        case 239: modifier = 58; break;
        case 240: modifier = 64; break;
        case 241: modifier = 179; break;
        case 242: modifier = 144; break;
        case 243: modifier = 165; break;
        case 244: modifier = 65; break;
        case 245: modifier = 200; break;
        case 246: modifier = 9; break;
        case 247: modifier = 177; break;
        case 248: modifier = 141; break;
        case 249: modifier = 206; break;
        case 250: modifier = 94; break;
        case 251: modifier = 253; break;
        case 252: modifier = 89; break;
        case 253: modifier = 74; break;
        case 254: modifier = 185; break;
        default: modifier = 127;
      }

    int cycle;
      // seed and length are mixed by XOR; the lowest byte of the mix keys the even positions and
      // the next byte keys the odd positions.
      int random = seed ^ length;

      cycle = modifier;

      // Java's % keeps the sign of the dividend, so a negative difference is moved into 0..255.
      // Example: low byte 10 and modifier 20 give -10, corrected to 246.
      int cycleA = ((random & 0xff) - cycle) % 256;
      if (cycleA < 0) {
        cycleA += 256;
      }

      int cycleB = (((random & 0xffff) >>> 8) - cycle) % 256;
      if (cycleB < 0) {
        cycleB += 256;
      }

      for (int i = 0; i < decoded.length; i++) {
        if (i % 2 == 0) {
          // Each output character feeds the next key: the key is rotated right by 3 within 8 bits
          // and XORed with the character just decoded. Example: key 0x01 rotates to 0x20 and key
          // 0x80 to 0x10.
          decoded[i] = (char) (decoded[i] ^ cycleA);

          cycleA = (((cycleA >>> 3) | (cycleA << 5)) ^ decoded[i]) & 0xff;
        } else {
          // Odd positions use the separate cycleB chain, so the two interleaved halves of the
          // string evolve independently.
          decoded[i] = (char) (decoded[i] ^ cycleB);
          cycleB = (((cycleB >>> 3) | (cycleB << 5)) ^ decoded[i]) & 0xff;
        }
      }

      // Interned and stored before returning, so every later call for this group returns the same
      // String instance.
      decodeCache[group] = new String(decoded).intern();
    }
    return decodeCache[group];
  }

  /**
   * Declares T as the thrown type so a call site infers an unchecked type and may throw any
   * Throwable without a throws clause; the cast is erased at run time, so the very object passed
   * in is thrown. The RuntimeException return type lets callers write throw rethrow(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // The encrypted string table comes in two parts; each chunk is prefixed by its length
    String[] buffer = new String[33];
    // Counts entries written to buffer; every chunk of either part adds one.
    int decodedStringCount = 0;
    String data = "";
    int dataLength = "".length();
    // The first part's first chunk length is given here as 24; later lengths are read from the
    // data itself.
    char chunkLength = '\u0018';
    // Starts at -1 because the loop increments offset before reading; after each chunk the
    // increment also steps past the length character read at that position.
    int offset = -1;
    int key = 86;
    boolean secondPart = false;
    while (true) {
      offset++;
      // Each chunk is copied into its own char array, so decoding it leaves data untouched.
      char[] digits = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        char mask;
        // The mask cycles with period 7 over chunk positions; position 6 takes the default 1.
        // Example: position 8 gives mask 39, so the character there is XORed with 86 ^ 39 = 113.
        switch (position % 7) {
          default: mask = 1; break;
          case 0: mask = 120; break;
          case 1: mask = 39; break;
          case 2: mask = 88; break;
          case 3: mask = 5; break;
          case 4: mask = 5; break;
          case 5: mask = 51; break;
        }
        digits[position] = (char) (digits[position] ^ (key ^ mask));
        position++;
      }
      while (position < digits.length);

      buffer[decodedStringCount++] = new String(digits).intern();
      offset += chunkLength;
      // More data left in this part: the character at offset is the next chunk's length and the
      // loop continues with it.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // After the second part the table is complete; after the first, the loop restarts with the
      // second part's data.
      if (secondPart) {
        break;
      }

      data = "";
      dataLength = "".length();
      // The second part starts with a chunk length of 12.
      chunkLength = '\f';
      offset = -1;
      secondPart = true;
    }
    // Published only after both parts are read; decodeCache gets 33 slots, all null, so each entry
    // is decoded on first request.
    decodedStrings = buffer;
    decodeCache = new String[33];
  }

  /**
   * Encoded entries indexed by group; decodeString reads one from here only when the matching
   * decodeCache slot is still null.
   */
  private final static String[] decodedStrings;
  private final static String[] decodeCache;

}
