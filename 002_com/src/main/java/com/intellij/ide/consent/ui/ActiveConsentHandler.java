/*
 * Drives a sequence of modal dialogs for a ConsentSource, resolving nearly every step as a
 * java.lang.reflect.Method from MethodTable and invoking it reflectively. The long key passed to
 * each entry point is XORed with per-step constants, and the result is sometimes split into two
 * ints that the receiving helper joins back into a long. show() is the main path: it obtains a
 * ConsentSettings and a CollaborationDialog, then, depending on a boolean result, on whether
 * Environment.getTag() is null and on the sign of key, shows a ConsentFrame, applies its result,
 * may open a ConsentNoticeDialog, and finally invokes a method on the dialog. The private helpers
 * build the frame and dialog, compute a boolean through a chain of calls that take Function
 * lambdas, and fetch strings through decode(), which fills a lazy cache from a table built in the
 * static initializer. Each reflective call unwraps InvocationTargetException, and rethrow() passes
 * any Throwable on unchecked.
 */
package com.intellij.ide.consent.ui;

import com.intellij.ide.consent.ConsentDescriptor;
import com.intellij.ide.consent.ConsentRecord;
import com.intellij.ide.consent.ConsentSettings;
import com.intellij.ide.consent2.CollaborationDialog;
import com.intellij.ide.consent2.ConsentSource;
import com.intellij.ide.statistics.proxy.EventFilter;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.shared.model.Flag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MethodTable;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * RemoteAction implementation whose only state is the two static string arrays; all other methods
 * are static helpers used by show() or by callers in the same package.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class ActiveConsentHandler implements RemoteAction {
  /**
   * Encoded entries, nine in all, built once in the static initializer and indexed by decode();
   * each entry's first char also selects decode()'s seed.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: an index stays null until decode() first fills it, and
   * later calls return the cached value.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decode()
  static {
    // The table is filled in two passes over two source strings, each with its own starting chunk
    // length and XOR key; resultIndex advances once per chunk, so the two passes together must
    // yield at most nine chunks.
    String[] result = new String[9];
    int resultIndex = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int key = 81;
    boolean secondPart = false;
    while (true) {
      // position starts at -1 and, after each chunk, points at the char holding the next chunk's
      // length; the pre-increment steps past that char, so with a first length of 21 the first
      // chunk is [0,21), the length char sits at 21, and the next chunk starts at 22.
      char[] chars = encoded.substring(++position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        // Each char is XORed with the pass key combined with one of seven constants chosen by i %
        // 7, so the pattern repeats every seven chars within a chunk and restarts at zero for
        // every chunk.
        chars[i] = (char) (chars[i] ^ (key ^ (i % 7 == 0 ? 114 : (i % 7 == 1 ? 105 : (i % 7 == 2 ? 89 : (i % 7 == 3 ? 89 : (i % 7 == 4 ? 45 : (i % 7 == 5 ? 36 : 41))))))));
        i++;
      } while (i < chars.length);
      // Interning lets equal entries share one String instance.
      result[resultIndex++] = new String(chars).intern();
      position += chunkLength;
      // While chars remain, the char at position becomes the next chunk's length and the loop
      // continues with the same pass.
      if (position < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // The loop ends only after the second pass runs out of input; the first exhaustion instead
      // falls through to reset the state.
      if (secondPart) {
        break;
      }
      // Switches to the second source string with its own initial length (19) and key (15),
      // restarting position at -1 so the pre-increment lands on index 0.
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      key = 15;
      secondPart = true;
    }
    encodedStrings = result;
    // Sized like encodedStrings so any index valid for one is valid for the other; every slot
    // starts null.
    decodedStrings = new String[9];
  }

  /**
   * Runs the whole flow for source; every failure, checked or not, leaves through the outer catch
   * via rethrow(), and the method returns at one of several early exits or after the final call on
   * dialog.
   */
  @Override
  public void show(ConsentSource source, long key) {
    try {
      // Each step gets its own key derived by XOR with a fixed constant, so the steps never share
      // a key value even though they share the caller's key.
      long settingsKey = key ^ 0x4c963b8d1c29L;
      long dialogKey = key ^ 0xb064f8d1579L;
      // Helpers taking two ints expect the high and low halves; for example dialogKey
      // 0x0000_0001_FFFF_FFFE yields dialogHigh 1 and dialogLow -2, and the helper rebuilds the
      // same 64-bit value.
      int dialogHigh = (int) (dialogKey >>> 32);
      // Shifting left then unsigned-right by 32 clears the upper half before the cast, keeping
      // only the low 32 bits.
      int dialogLow = (int) (dialogKey << 32 >>> 32);
      long enabledKey = key ^ 0x39b354c994a3L;
      long showKey = key ^ 0x54f258ba448dL;
      int showHigh = (int) (showKey >>> 32);
      int showLow = (int) (showKey << 32 >>> 32);
      long fallbackKey = key ^ 0x6deb23aadb9dL;
      long frameKey = key ^ 0x6cd840f47fe5L;
      int frameHigh = (int) (frameKey >>> 32);
      int frameLow = (int) (frameKey << 32 >>> 32);
      long showFrameKey = key ^ 0x23a391ca27c2L;
      long confirmKey = key ^ 0x62a935150f23L;
      int confirmHigh = (int) (confirmKey >>> 32);
      int confirmLow = (int) (confirmKey << 32 >>> 32);
      long resultKey = key ^ 0x7f8e81f017a3L;
      long recordKey = key ^ 0x6d74d2272896L;
      long acceptKey = key ^ 0xfff3b289addL;
      long noticeKey = key ^ 0x46fec274bebeL;
      int noticeHigh = (int) (noticeKey >>> 32);
      int noticeLow = (int) (noticeKey << 32 >>> 32);
      // Read once and reused, so every later null check sees the same value for the whole call.
      String tag = Environment.getTag();
      Object[] settingsArgs = MethodTable.args(settingsKey);
      // lookup takes a numeric id and the key and returns a Method; a null receiver in invoke
      // means the resolved method is called as static.
      Method settingsMethod = MethodTable.lookup(9169192679437117561L, key);
      ConsentSettings settings;
      try {
        settings = (ConsentSettings) settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping makes the target's own exception propagate instead of the reflection wrapper;
        // the outer catch then rethrows it unchecked.
        throw e.getTargetException();
      }
      Object[] dialogArgs = MethodTable.args(dialogHigh, dialogLow, source);
      Method dialogMethod = MethodTable.lookup(9047875217161045448L, key);
      CollaborationDialog dialog;
      try {
        dialog = (CollaborationDialog) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // enabled starts from a call on settings; with a non-null tag, true ends the method after
      // invoking showMethod on dialog, while false replaces enabled with the fallback call's
      // result; with a null tag the settings value is used as is.
      boolean enabled;
      try {
        Object[] enabledArgs = MethodTable.args(enabledKey);
        Method enabledMethod = MethodTable.lookup(9205933260672348303L, key);
        try {
          enabled = (Boolean) enabledMethod.invoke(settings, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (tag != null) {
          if (enabled) {
            Object[] showArgs = MethodTable.args(showHigh, showLow);
            Method showMethod = MethodTable.lookup(9049792722190357452L, key);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          Object[] fallbackArgs = MethodTable.args(fallbackKey);
          Method fallbackMethod = MethodTable.lookup(9076697639429938990L, key);
          try {
            enabled = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        // passThrough returns e unchanged, so the same IllegalStateException, with its stack
        // trace, continues to the outer catch.
        throw passThrough(e);
      }

      // record stays null unless it is loaded from source later or set from tag; loadRecord is
      // cleared only in the negative-key branch.
      Object record = null;
      boolean loadRecord = true;
      if (enabled) {
        // The (int, source, int) argument order matches the private helpers createFrame and
        // askConfirmation, which rebuild the long key from the two halves.
        Object[] frameArgs = MethodTable.args(frameHigh, source, frameLow);
        Method frameMethod = MethodTable.lookup(9049763161358426999L, key);
        ConsentFrame frame;
        try {
          frame = (ConsentFrame) frameMethod.invoke(null, frameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // readResult is cleared only when tag is non-null, the confirmation is false and key is
        // not positive; otherwise the result method is called on frame.
        boolean readResult = true;
        try {
          Object[] showFrameArgs = MethodTable.args(showFrameKey);
          Method showFrameMethod = MethodTable.lookup(9049914901360785578L, key);
          try {
            showFrameMethod.invoke(frame, showFrameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] confirmArgs = MethodTable.args(confirmHigh, source, confirmLow);
          Method confirmMethod = MethodTable.lookup(9049855268110228624L, key);
          boolean confirmed;
          try {
            confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-null tag a true confirmation ends the method here; a false one goes on to
          // the key and exit-code checks.
          if (tag != null) {
            if (confirmed) {
              return;
            }
            // A non-positive key skips reading the result; a positive key returns early when the
            // frame's exit code is 3, and any other code reads the result.
            if (key <= 0L) {
              readResult = false;
            } else if (frame.getExitCode() == 3) {
              // exit code 3 ends the flow without reading the frame result
              return;
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        // When the read is skipped, frameResult keeps the frame object itself before the cast
        // below.
        Object frameResult = frame;
        if (readResult) {
          Object[] resultArgs = MethodTable.args(resultKey);
          Method resultMethod = MethodTable.lookup(9049503614438561592L, key);
          try {
            frameResult = resultMethod.invoke(frame, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        FrameResult result = (FrameResult) frameResult;
        // Only a positive key with a non-null tag applies the result; a null result skips the
        // chain but still runs the second call on dialog.
        if (key > 0L && tag != null) {
          if (result != null) {
            try {
              // Fetches the current record from source, passes it to a static call, then feeds
              // that value through a Function and a Consumer in two further calls on the returned
              // objects.
              Object[] currentArgs = MethodTable.args(recordKey);
              Method currentMethod = MethodTable.lookup(8958653636390804120L, key);
              Object current;
              try {
                current = currentMethod.invoke(source, currentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] optionalArgs = MethodTable.args(current);
              Method optionalMethod = MethodTable.lookup(8943112290361830184L, key);
              Object optional;
              try {
                optional = optionalMethod.invoke(null, optionalArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] mapArgs = MethodTable.args((Function<ConsentRecord, RecordView>) item -> {
                try {
                  // The lambda uses its own constant key rather than the caller's, so the derived
                  // key and lookup here do not depend on the key passed to show().
                  long lambdaKey = 16368166401461L;
                  Object[] viewArgs = MethodTable.args(item, lambdaKey ^ 0x180c173aa81L);
                  Method viewMethod = MethodTable.lookup(8532230769040563732L, lambdaKey);
                  try {
                    // Maps each item to a RecordView by invoking the resolved method on dialog
                    // with the item and the derived key.
                    return (RecordView) viewMethod.invoke(dialog, viewArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  // Lambdas cannot throw checked exceptions, so rethrow() carries any Throwable
                  // out unchecked.
                  throw rethrow(t);
                }
              });
              Method mapMethod = MethodTable.lookup(8943093036241188951L, key);
              Object mapped;
              try {
                mapped = mapMethod.invoke(optional, mapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] consumerArgs = MethodTable.args((Consumer<RecordView>) view -> {
                try {
                  long lambdaKey = 6563700954940L;
                  // Applies the captured result to the view; result is effectively final, so the
                  // lambda can capture it.
                  Object[] applyArgs = MethodTable.args(result, lambdaKey ^ 0x691661e9fcd2L);
                  Method applyMethod = MethodTable.lookup(6116306333622185481L, lambdaKey);
                  try {
                    applyMethod.invoke(view, applyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
              Method ifPresentMethod = MethodTable.lookup(8943272653232585416L, key);
              try {
                ifPresentMethod.invoke(mapped, consumerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              throw passThrough(e);
            }
          }
          // Uses the same lookup id and arguments as the early return above and the final call at
          // the end of show().
          Object[] showAgainArgs = MethodTable.args(showHigh, showLow);
          Method showAgainMethod = MethodTable.lookup(9049792722190357452L, key);
          try {
            showAgainMethod.invoke(dialog, showAgainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A negative key takes tag as the record and skips loading; a non-negative key with a
        // non-null tag returns here, and a null tag falls through to load the record.
        if (key < 0L) {
          record = tag;
          loadRecord = false;
        } else if (tag != null) {
          return;
        }
      }
      if (loadRecord) {
        // Same lookup id and arguments as the current-record fetch inside the result chain,
        // invoked on source.
        Object[] loadArgs = MethodTable.args(recordKey);
        Method loadMethod = MethodTable.lookup(8958653636390804120L, key);
        try {
          record = loadMethod.invoke(source, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentRecord consentRecord = (ConsentRecord) record;

      // Outcome by case: a null tag shows the notice exactly when accepted is true; a non-null tag
      // with accepted true shows nothing; a non-null tag with accepted false lets acceptMethod
      // decide using consentRecord.
      boolean showNotice;
      try {
        // Repeats the confirmation call made inside the enabled branch, with the same arguments,
        // so its value is read again rather than reused.
        Object[] acceptedArgs = MethodTable.args(confirmHigh, source, confirmLow);
        Method acceptedMethod = MethodTable.lookup(9049855268110228624L, key);
        boolean accepted;
        try {
          accepted = (Boolean) acceptedMethod.invoke(null, acceptedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        showNotice = accepted;
        if (tag != null) {
          showNotice = false;
          if (!accepted) {
            Object[] acceptArgs = MethodTable.args(acceptKey, consentRecord);
            Method acceptMethod = MethodTable.lookup(9076612990978503514L, key);
            try {
              showNotice = (Boolean) acceptMethod.invoke(null, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      if (showNotice) {
        // The notice text comes from a call on source with the record; the dialog receives the two
        // halves of noticeKey around that text.
        Object[] noticeArgs = MethodTable.args(consentRecord);
        Method noticeMethod = MethodTable.lookup(8969314438956017904L, key);
        String noticeText;
        try {
          noticeText = (String) noticeMethod.invoke(source, noticeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        new ConsentNoticeDialog(noticeHigh, noticeText, noticeLow).show();
      }
      // Reached on every path that did not return early, whether or not the notice was shown.
      Object[] finalShowArgs = MethodTable.args(showHigh, showLow);
      Method finalShowMethod = MethodTable.lookup(9049792722190357452L, key);
      try {
        finalShowMethod.invoke(dialog, finalShowArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Joins the two int halves into the key, then runs a chain that starts from a record fetched
   * from source, maps it to a ConsentDescriptor, then to a Flag, then to a Boolean, and ends with
   * a call that takes false as its argument; the final value is cast to Boolean.
   */
  private static boolean askConfirmation(int keyHigh, ConsentSource source, int keyLow) {
    try {
      // The low half is zero-extended before the OR; for example keyHigh 1 and keyLow -2 give
      // 0x0000_0001_FFFF_FFFE, whereas a sign-extended -2 would set every upper bit.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] recordArgs = MethodTable.args(key ^ 0xfdde73227b5L);
      Method recordMethod = MethodTable.lookup(8318406542042912187L, key);
      Object record;
      try {
        record = recordMethod.invoke(source, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionalArgs = MethodTable.args(record);
      Method optionalMethod = MethodTable.lookup(8304412965292434443L, key);
      Object optional;
      try {
        optional = optionalMethod.invoke(null, optionalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapDescriptorArgs = MethodTable.args((Function<ConsentRecord, ConsentDescriptor>) item -> {
        try {
          long lambdaKey = 94804349395268L;
          // Looks up the descriptor on source using a key that comes from the lambda's own
          // constant.
          Object[] lookupArgs = MethodTable.args(lambdaKey ^ 0x1edaaea840ffL, item);
          Method lookupMethod = MethodTable.lookup(-6674813634427825669L, lambdaKey);
          try {
            return (ConsentDescriptor) lookupMethod.invoke(source, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The same lookup id is used for all three mapping steps, each invoked on the object the
      // previous step returned.
      Method mapDescriptorMethod = MethodTable.lookup(8304458573400373108L, key);
      Object descriptor;
      try {
        descriptor = mapDescriptorMethod.invoke(optional, mapDescriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapFlagArgs = MethodTable.args((Function<ConsentDescriptor, Flag>) item -> {
        try {
          long lambdaKey = 117870958591079L;
          long flagKey = lambdaKey ^ 0x3337eaed24aeL;
          // The derived flag key is passed as two int halves, in the same split form used
          // throughout the class.
          Object[] lookupArgs = MethodTable.args((int) (flagKey >>> 32), (int) (flagKey << 32 >>> 32));
          Method lookupMethod = MethodTable.lookup(-4819233951206665751L, lambdaKey);
          try {
            return (Flag) lookupMethod.invoke(item, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method mapFlagMethod = MethodTable.lookup(8304458573400373108L, key);
      Object flag;
      try {
        flag = mapFlagMethod.invoke(descriptor, mapFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapValueArgs = MethodTable.args((Function<Flag, Boolean>) item -> {
        try {
          long lambdaKey = 39468232377523L;
          long valueKey = lambdaKey ^ 0x5141d777b5e4L;
          int valueHigh = (int) (valueKey >>> 32);
          int valueLow = (int) (valueKey << 32 >>> 32);
          String tag = Environment.getTag();
          boolean value;
          try {
            Object[] lookupArgs = MethodTable.args(valueHigh, valueLow);
            Method lookupMethod = MethodTable.lookup(-8806265833269892249L, lambdaKey);
            try {
              value = (Boolean) lookupMethod.invoke(item, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a non-null tag the flag's boolean is inverted, so identical flag data gives
            // opposite answers depending on tag.
            if (tag != null) {
              value = !value;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          return value;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method mapValueMethod = MethodTable.lookup(8304458573400373108L, key);
      Object value;
      try {
        value = mapValueMethod.invoke(flag, mapValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // false is the argument to the last call in the chain, and its return value is cast to
      // Boolean as the result of askConfirmation.
      Object[] orElseArgs = MethodTable.args(Boolean.valueOf(false));
      Method orElseMethod = MethodTable.lookup(8249458919549206331L, key);
      Object confirmed;
      try {
        confirmed = orElseMethod.invoke(value, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) confirmed;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a modal, non-resizable ConsentFrame whose key is the rebuilt long XORed with a
   * constant.
   */
  private static ConsentFrame createFrame(int keyHigh, ConsentSource source, int keyLow) {
    ConsentFrame frame = new ConsentFrame(((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x3d7e74d13c54L, source);
    // pack() runs first so getSize() reflects the laid-out preferred size; the width is then
    // raised to at least 670, so a packed 600x400 frame becomes 670x400 while 800x400 is
    // unchanged.
    frame.pack();
    Dimension frameSize = frame.getSize();
    frame.setSize(Math.max(frameSize.width, 670), frameSize.height);
    frame.setModal(true);
    frame.setResizable(false);
    return frame;
  }

  /**
   * Builds a modal CollaborationDialog, sets a title from the string table and a MethodTable call,
   * then sizes it; which branch finishes depends on the sign of keyLow and on tag.
   */
  @NotNull
  private static CollaborationDialog createDialog(int keyHigh, int keyLow, ConsentSource source) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x54b5a2fe4d67L;
      int dialogHigh = (int) (dialogKey >>> 32);
      int dialogLow = (int) (dialogKey << 32 >>> 32);
      long titleKey = key ^ 0x65a0a82f90fdL;
      // The dialog constructor gets the two halves of a key derived from the rebuilt long, in the
      // same split form used elsewhere.
      CollaborationDialog dialog = new CollaborationDialog(dialogHigh, dialogLow, source);
      dialog.setModal(true);
      // The string-table index is computed from the low 32 bits of key, so the entry chosen and
      // its decoding both depend on the key this helper receives.
      Object[] titleArgs = MethodTable.args(decode(-1327214820 - 32617, -1327214820 + -(char) -28834,
          (int) key), titleKey, new Object[0]);
      Method titleMethod = MethodTable.lookup(7662435507088552696L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      String tag = Environment.getTag();
      // pack() lays out the dialog first, so getPreferredSize() returns the computed size that the
      // minimum bounds below are applied to.
      dialog.pack();
      Dimension size = dialog.getPreferredSize();
      int reportedValue;
      try {
        // JBUI.scale converts the base sizes to the current UI scale; at scale 1.0 a 700x600
        // preferred size becomes 800x600.
        size.width = Math.max(JBUI.scale(800), size.width);
        size.height = Math.max(JBUI.scale(540), size.height);
        // A non-positive keyLow returns the packed dialog without calling setSize or setting a
        // minimum size.
        if (keyLow <= 0) {
          return dialog;
        }
        reportedValue = size.width;
        // With a non-null tag the dialog gets the widened size and a scaled 800x540 minimum;
        // dialog was just created with new, so the null check passes and the method returns here.
        if (tag != null) {
          dialog.setSize(reportedValue, size.height);
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          if (dialog != null) {
            return dialog;
          }
          reportedValue = 0;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // Reached only when tag is null: the computed width is passed to a static call before the
      // dialog is returned.
      Object[] reportArgs = MethodTable.args(reportedValue);
      Method reportMethod = MethodTable.lookup(7559805111011599053L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return dialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a title from a static call with source and a derived key; a non-negative key with a
   * null title triggers an extra call with 1 before that null is returned.
   */
  @Nls
  @NotNull
  static String getTitle(long key, ConsentSource source) {
    try {
      long titleKey = key ^ 0x7147c6d3748L;
      try {
        Object[] titleArgs = MethodTable.args(source, titleKey);
        Method titleMethod = MethodTable.lookup(-8521230355099857145L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A negative key skips the null check entirely and returns whatever the call produced.
        if (key >= 0L && title == null) {
          Object[] reportArgs = MethodTable.args(1);
          Method reportMethod = MethodTable.lookup(-8644776689699487197L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return title;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks a yes/no question next to parent and returns true only when the dialog reports the button
   * whose text equals okText.
   */
  private static boolean confirmWithProduct(int keyHigh, Component parent, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long messageKey = key ^ 0x5a68a6f07cfL;
      String product = ApplicationNamesInfo.getInstance().getFullProductName();
      // Message, title, OK and Cancel texts each come from the string table plus the same lookup
      // id and messageKey; only the decode arguments differ, so they select different table
      // entries.
      Object[] msgArgs = MethodTable.args(decode(-1834848930 - -(char) -5342, -1834848930 - -(char) -9636,
          (int) key), messageKey, new Object[0]);
      Method msgMethod = MethodTable.lookup(-188007171758561846L, key);
      String msg;
      try {
        msg = (String) msgMethod.invoke(null, msgArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = MethodTable.args(decode(-1834848930 - -(char) -5339,
          -1834848930 - -(char) -19499, (int) key), messageKey, new Object[]{});
      Method titleMethod = MethodTable.lookup(-188007171758561846L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] okArgs = MethodTable.args(decode(-1834848930 - -(char) -5340,
          -1834848930 - -(char) -1186, (int) key), messageKey, new Object[0]);
      Method okMethod = MethodTable.lookup(-188007171758561846L, key);
      String okText;
      try {
        okText = (String) okMethod.invoke(null, okArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cancelArgs = MethodTable.args(decode(-1834848930 - -(char) -5337,
          -1834848930 - -(char) -26273, (int) key), messageKey, new Object[0]);
      Method cancelMethod = MethodTable.lookup(-188007171758561846L, key);
      String cancelText;
      try {
        cancelText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are listed Cancel first, then OK; okText.equals returns false for a null result,
      // so closing the dialog without a button counts as a refusal.
      return okText.equals(new MessageDialogBuilder.Message(title, msg).buttons(new String[]{cancelText, okText})
          .show(null, parent));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Thin wrapper: derives a key, splits it into halves around source and returns the EventFilter
   * produced by one static call.
   */
  static EventFilter findTarget(long key, ConsentSource source) {
    try {
      long targetKey = key ^ 0x408b75d02f87L;
      Object[] targetArgs = MethodTable.args((int) (targetKey >>> 32), source, (int) (targetKey << 32 >>> 32));
      Method targetMethod = MethodTable.lookup(3066986013874396125L, key);
      try {
        return (EventFilter) targetMethod.invoke(null, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Thin wrapper: invokes one static method with a derived key and source and returns nothing.
   */
  static void runAction(long key, ConsentSource source) {
    try {
      Object[] actionArgs = MethodTable.args(key ^ 0x693ee10b0f69L, source);
      Method actionMethod = MethodTable.lookup(3218858959704799117L, key);
      try {
        actionMethod.invoke(null, actionArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as runAction but with its own constant and lookup id; note that the key parameter
   * comes after source here.
   */
  static void startSession(ConsentSource source, long key) {
    try {
      Object[] sessionArgs = MethodTable.args(key ^ 0x5ea8b490acdbL, source);
      Method sessionMethod = MethodTable.lookup(-5721938060909027666L, key);
      try {
        sessionMethod.invoke(null, sessionArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Never returns normally: it builds a message from string-table entries and always throws
   * IllegalStateException.
   */
  private static void fail(int errorCode) {
    long key = 113786968713647L;
    String tag = Environment.getTag();
    String format;
    Object[] formatArgs;
    try {
      format = decode(-400156710 - 2735, -400156710 - -6219, (int) key);
      formatArgs = new Object[2];
      formatArgs[0] = decode(-400156710 - 2738, -400156710 - -14040, (int) key);
      // The second format argument is set only with a non-null tag; errorCode 1 selects one entry
      // and any other value selects another, while a null tag leaves the slot null.
      if (tag != null) {
        switch (errorCode) {
          case 1:
            formatArgs[1] = decode(-400156710 - 2740, 400156710 - 9427, (int) key);
            break;
          default:
            formatArgs[1] = decode(-400156710 - 2737, 400156710 - 16063, (int) key);
            break;
        }
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    // The formatted message comes from a two-element argument array, whichever branch above ran.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged so catch blocks can write throw passThrough(e) and keep the
   * original exception and its stack trace.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table
  private static String decode(int indexKey, int seedKey, int key) {
    // Only the low 16 bits of the combined value form the index, and the result must be below
    // nine, the size of both tables.
    int index = (indexKey ^ key ^ 0xffffa481) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the entry's first char selects a seed from a fixed 256-way table; the
      // default case covers 255, so every byte value has a seed.
      switch (chars[0] & 0xff) {
        case 0: seed = 36; break;
        case 1: seed = 104; break;
        case 2: seed = 23; break;
        case 3: seed = 147; break;
        case 4: seed = 194; break;
        case 5: seed = 176; break;
        case 6: seed = 223; break;
        case 7: seed = 67; break;
        case 8: seed = 34; break;
        case 9: seed = 153; break;
        case 10: seed = 65; break;
        case 11: seed = 115; break;
        case 12: seed = 170; break;
        case 13: seed = 165; break;
        case 14: seed = 150; break;
        case 15: seed = 28; break;
        case 16: seed = 76; break;
        case 17: seed = 239; break;
        case 18: seed = 24; break;
        case 19: seed = 203; break;
        case 20: seed = 204; break;
        case 21: seed = 33; break;
        case 22: seed = 254; break;
        case 23: seed = 140; break;
        case 24: seed = 156; break;
        case 25: seed = 49; break;
        case 26: seed = 171; break;
        case 27: seed = 122; break;
        case 28: seed = 71; break;
        case 29: seed = 139; break;
        case 30: seed = 222; break;
        case 31: seed = 0; break;
        case 32: seed = 118; break;
        case 33: seed = 22; break;
        case 34: seed = 240; break;
        case 35: seed = 138; break;
        case 36: seed = 108; break;
        case 37: seed = 42; break;
        case 38: seed = 70; break;
        case 39: seed = 100; break;
        case 40: seed = 219; break;
        case 41: seed = 57; break;
        case 42: seed = 192; break;
        case 43: seed = 184; break;
        case 44: seed = 105; break;
        case 45: seed = 185; break;
        case 46: seed = 164; break;
        case 47: seed = 91; break;
        case 48: seed = 113; break;
        case 49: seed = 157; break;
        case 50: seed = 52; break;
        case 51: seed = 163; break;
        case 52: seed = 3; break;
        case 53: seed = 86; break;
        case 54: seed = 220; break;
        case 55: seed = 132; break;
        case 56: seed = 148; break;
        case 57: seed = 61; break;
        case 58: seed = 141; break;
        case 59: seed = 188; break;
        case 60: seed = 159; break;
        case 61: seed = 227; break;
        case 62: seed = 237; break;
        case 63: seed = 180; break;
        case 64: seed = 94; break;
        case 65: seed = 199; break;
        case 66: seed = 75; break;
        case 67: seed = 173; break;
        case 68: seed = 246; break;
        case 69: seed = 232; break;
        case 70: seed = 44; break;
        case 71: seed = 116; break;
        case 72: seed = 243; break;
        case 73: seed = 99; break;
        case 74: seed = 241; break;
        case 75: seed = 182; break;
        case 76: seed = 1; break;
        case 77: seed = 167; break;
        case 78: seed = 120; break;
        case 79: seed = 25; break;
        case 80: seed = 210; break;
        case 81: seed = 96; break;
        case 82: seed = 41; break;
        case 83: seed = 225; break;
        case 84: seed = 13; break;
        case 85: seed = 2; break;
        case 86: seed = 27; break;
        case 87: seed = 235; break;
        case 88: seed = 16; break;
        case 89: seed = 130; break;
        case 90: seed = 43; break;
        case 91: seed = 137; break;
        case 92: seed = 69; break;
        case 93: seed = 31; break;
        case 94: seed = 209; break;
        case 95: seed = 37; break;
        case 96: seed = 79; break;
        case 97: seed = 35; break;
        case 98: seed = 109; break;
        case 99: seed = 50; break;
        case 100: seed = 30; break;
        case 101: seed = 198; break;
        case 102: seed = 40; break;
        case 103: seed = 47; break;
        case 104: seed = 202; break;
        case 105: seed = 66; break;
        case 106: seed = 252; break;
        case 107: seed = 73; break;
        case 108: seed = 93; break;
        case 109: seed = 212; break;
        case 110: seed = 107; break;
        case 111: seed = 17; break;
        case 112: seed = 201; break;
        case 113: seed = 172; break;
        case 114: seed = 56; break;
        case 115: seed = 84; break;
        case 116: seed = 195; break;
        case 117: seed = 161; break;
        case 118: seed = 83; break;
        case 119: seed = 169; break;
        case 120: seed = 26; break;
        case 121: seed = 190; break;
        case 122: seed = 53; break;
        case 123: seed = 19; break;
        case 124: seed = 112; break;
        case 125: seed = 68; break;
        case 126: seed = 51; break;
        case 127: seed = 128; break;
        case 128: seed = 81; break;
        case 129: seed = 151; break;
        case 130: seed = 253; break;
        case 131: seed = 249; break;
        case 132: seed = 62; break;
        case 133: seed = 191; break;
        case 134: seed = 74; break;
        case 135: seed = 80; break;
        case 136: seed = 181; break;
        case 137: seed = 208; break;
        case 138: seed = 77; break;
        case 139: seed = 58; break;
        case 140: seed = 152; break;
        case 141: seed = 146; break;
        case 142: seed = 245; break;
        case 143: seed = 149; break;
        case 144: seed = 224; break;
        case 145: seed = 174; break;
        case 146: seed = 179; break;
        case 147: seed = 218; break;
        case 148: seed = 111; break;
        case 149: seed = 178; break;
        case 150: seed = 14; break;
        case 151: seed = 110; break;
        case 152: seed = 177; break;
        case 153: seed = 98; break;
        case 154: seed = 45; break;
        case 155: seed = 82; break;
        case 156: seed = 221; break;
        case 157: seed = 230; break;
        case 158: seed = 251; break;
        case 159: seed = 200; break;
        case 160: seed = 175; break;
        case 161: seed = 134; break;
        case 162: seed = 124; break;
        case 163: seed = 46; break;
        case 164: seed = 133; break;
        case 165: seed = 48; break;
        case 166: seed = 214; break;
        case 167: seed = 160; break;
        case 168: seed = 103; break;
        case 169: seed = 119; break;
        case 170: seed = 255; break;
        case 171: seed = 231; break;
        case 172: seed = 59; break;
        case 173: seed = 101; break;
        case 174: seed = 217; break;
        case 175: seed = 193; break;
        case 176: seed = 234; break;
        case 177: seed = 85; break;
        case 178: seed = 247; break;
        case 179: seed = 211; break;
        case 180: seed = 144; break;
        case 181: seed = 158; break;
        case 182: seed = 87; break;
        case 183: seed = 238; break;
        case 184: seed = 207; break;
        case 185: seed = 63; break;
        case 186: seed = 32; break;
        case 187: seed = 213; break;
        case 188: seed = 92; break;
        case 189: seed = 7; break;
        case 190: seed = 54; break;
        case 191: seed = 64; break;
        case 192: seed = 228; break;
        case 193: seed = 11; break;
        case 194: seed = 206; break;
        case 195: seed = 168; break;
        case 196: seed = 102; break;
        case 197: seed = 125; break;
        case 198: seed = 12; break;
        case 199: seed = 129; break;
        case 200: seed = 121; break;
        case 201: seed = 123; break;
        case 202: seed = 5; break;
        case 203: seed = 126; break;
        case 204: seed = 55; break;
        case 205: seed = 215; break;
        case 206: seed = 186; break;
        case 207: seed = 6; break;
        case 208: seed = 78; break;
        case 209: seed = 189; break;
        case 210: seed = 233; break;
        case 211: seed = 155; break;
        case 212: seed = 166; break;
        case 213: seed = 248; break;
        case 214: seed = 236; break;
        case 215: seed = 196; break;
        case 216: seed = 142; break;
        case 217: seed = 187; break;
        case 218: seed = 90; break;
        case 219: seed = 197; break;
        case 220: seed = 29; break;
        case 221: seed = 60; break;
        case 222: seed = 21; break;
        case 223: seed = 106; break;
        case 224: seed = 131; break;
        case 225: seed = 136; break;
        case 226: seed = 127; break;
        case 227: seed = 183; break;
        case 228: seed = 10; break;
        case 229: seed = 242; break;
        case 230: seed = 162; break;
        case 231: seed = 216; break;
        case 232: seed = 135; break;
        case 233: seed = 18; break;
        case 234: seed = 15; break;
        case 235: seed = 205; break;
        case 236: seed = 20; break;
        case 237: seed = 145; break;
        case 238: seed = 97; break;
        case 239: seed = 89; break;
        case 240: seed = 117; break;
        case 241: seed = 72; break;
        case 242: seed = 39; break;
        case 243: seed = 250; break;
        case 244: seed = 8; break;
        case 245: seed = 38; break;
        case 246: seed = 226; break;
        case 247: seed = 154; break;
        case 248: seed = 143; break;
        case 249: seed = 244; break;
        case 250: seed = 4; break;
        case 251: seed = 88; break;
        case 252: seed = 9; break;
        case 253: seed = 95; break;
        case 254: seed = 229; break;
        default: seed = 114; break;
      }
      // seedKey and key are mixed; the low byte starts the key for even positions and the next
      // byte the key for odd positions, each minus the seed and wrapped into 0..255, so a low byte
      // of 16 with seed 36 gives 16 - 36 = -20, then 236.
      int mixed = seedKey ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char, its key is rotated right by three bits within a byte and XORed with
          // the decoded char, so each output char changes the key for the next char at the same
          // parity; for example 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Only the first call for an index decodes; later calls return the cached string without
      // looking at seedKey or key again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked ones included, leaves without a
   * throws clause; the RuntimeException return type only lets callers write throw rethrow(t), and
   * the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
