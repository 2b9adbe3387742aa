/*
 * Implements the Consent callbacks: it shows report and confirmation dialogs, builds a report's
 * lines from a license object, picks a URL and opens it with BrowserUtil, and returns the texts
 * placed around a report form. Text keys come from decrypt, which decodes entries of the table
 * that the static initializer fills and caches the results. Most members are reached by resolving
 * a numeric id plus a long key through ReflectionArgs and then calling the result through invoke.
 * SessionKind.get() is read in many methods and decides which key, message or URL branch runs.
 * Dialogs that go through EdtInvocationManager.invokeAndWaitIfNeeded block the caller until the
 * user answers, and failures that are not swallowed leave through sneakyThrow without being
 * wrapped.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.ActionSpec;
import com.intellij.ide.consent.Consent;
import com.intellij.ide.consent.ReportResult;
import com.intellij.ide.proxy.BundledPluginItem;
import com.intellij.ide.proxy.CacheException;
import com.intellij.ide.proxy.DateRange;
import com.intellij.ide.proxy.LabelFormatter;
import com.intellij.ide.proxy.LicenseCheckable;
import com.intellij.ide.proxy.ReportRecord;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.jbaccount.license.Cacheable;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Every public method takes a long key, or two int halves of one. The sub-keys passed on are that
 * key XORed with fixed constants, so every value handed to ReflectionArgs and decrypt depends on
 * what the caller supplies.
 */
public class ErrorReportDialogs implements Consent {
  /**
   * No statement in this class assigns this field by name. The constructor writes its presenter
   * argument through a reflected field handle, and getView and the URL and subject lookups read
   * views back through reflected field handles.
   */
  protected ReportView presenter;

  /**
   * Encoded entries produced once by the static initializer. decrypt reads an entry through
   * toCharArray, which copies it, so the stored strings are never altered.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache that runs parallel to encodedStrings. A slot stays null until decrypt first decodes
   * it. After that, the same interned string is returned for the slot whatever seed or key later
   * calls pass.
   */
  private static final String[] decodedStrings;

  static {
    // Fixed capacity of 48. Each decoded segment takes the next index, so the two data strings
    // together must yield at most 48 segments, or the store throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[48];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first segment's length is the code of this char, 60. Each later length is read from the
    // character just after the previous segment.
    char segmentLength = '<';
    // Starts at -1 because the loop increments before it reads. The first segment therefore begins
    // at index 0, and each later increment steps past the length character.
    int offset = -1;
    // XORed with each position's mask. The second data string uses a different key, 22, set
    // further down.
    int key = 4;
    // Tells the loop whether the second data string is already loaded, so it stops after that
    // string instead of loading it again.
    boolean secondSet = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by position. For example, position 8 gives 8 % 7
        // = 1, so the mask is 93, and with key 4 the char is XORed with 4 ^ 93 = 89.
        switch (index % 7) {
          case 0:
            mask = 7;
            break;
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 98;
            break;
          case 4:
            mask = 32;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 101;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned, so decoded strings with equal text share one instance.
      strings[count++] = new String(chars).intern();
      // After the segment, offset points at the next length character. If data remains, that
      // character's code becomes the next segment length. Example: a first segment at 0..59 leaves
      // offset at 60, charAt(60) is read, and the loop's increment then moves to 61 to start the
      // next segment.
      offset += segmentLength;
      if (offset < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      // When the first data string runs out, the second is loaded with initial length 28 and key
      // 22. The per-position XOR then becomes 22 ^ mask, for example 22 ^ 7 = 17 at position 0.
      // The loop ends only after the second string also runs out.
      if (secondSet) {
        break;
      }
      data = "";
      dataLength = "".length();
      segmentLength = '\u001c';
      offset = -1;
      key = 22;
      secondSet = true;
    }
    // Publishes the filled table. The decoded cache starts empty, with the same 48 slots, so
    // decrypt decodes each slot at most once.
    encodedStrings = strings;
    decodedStrings = new String[48];
  }

  /**
   * Writes presenter through a field handle resolved from a fixed id and the caller's key. Any
   * failure in resolving or setting it escapes unchecked through sneakyThrow, so the constructor
   * throws instead of returning.
   */
  public ErrorReportDialogs(long key, ReportView presenter) {
    try {
      ReflectionArgs.field(7108285546519789188L, key).set(this, presenter);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showErrorMessage(long key, ActionSpec action) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // The lambda uses its own fixed dialogKey, not the method's key parameter, so the
          // entries decoded and members resolved here do not depend on the caller's key.
          long dialogKey = 45073347585493L;
          // The bundle key handed to the text lookup is derived from dialogKey, not from the
          // caller's key.
          long bundleKey = dialogKey ^ 0x30c693ecde1aL;
          Frame rootFrame = JOptionPane.getRootFrame();
          // (char) of a negative int wraps to 65536 minus its magnitude, so (char) -32361 is
          // 33175. The index and seed expressions are therefore fixed ints, and decrypt uses only
          // the low 16 bits of index ^ key to pick a slot.
          Object[] messageArgs = ReflectionArgs.args(decrypt(-1960807200 - -(char) -32361,
                                                             1960807200 - (char) -31898, (int) dialogKey), bundleKey, new Object[0]);
          // Message and title go through the same reflected static lookup, each given a decrypted
          // key, the bundle key and an empty argument array. The result is cast to String.
          String message = (String) invoke(ReflectionArgs.method(2643935246245510175L, dialogKey), null, messageArgs);
          Object[] titleArgs = ReflectionArgs.args(decrypt(-1960807200 - -(char) -32362,
                                                           -1960807200 - -(char) -32022, (int) dialogKey), bundleKey, new Object[0]);
          String title = (String) invoke(ReflectionArgs.method(2643935246245510175L, dialogKey), null, titleArgs);
          // Parented to JOptionPane's shared root frame, so the dialog has no owning project
          // window.
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable e) {
      // failures while showing the dialog are ignored
    }
  }

  @Override
  public void showExceptionDialog(ActionSpec action, CacheException exception, long key) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // Fixed per-lambda key, as in showErrorMessage. The caller's key does not reach these
        // lookups.
        long dialogKey = 6488491113126L;
        long bundleKey = dialogKey ^ 0x1dde5f06c169L;
        String sessionKind = SessionKind.get();
        Throwable cause = exception.getCause();
        String details = sessionKind == null || cause != null
          ? cause.getMessage()
          : exception.getMessage();
        Frame rootFrame = JOptionPane.getRootFrame();
        // Message and title are fetched through one reflected static method. Two decrypted keys
        // share the same bundle key and take no format arguments.
        Object[] messageArgs = ReflectionArgs.args(decrypt(1204533300 - (char) -12498,
                                                           1204402230 + (char) -13025, (int) dialogKey), bundleKey, new Object[]{});
        String message = (String) invoke(ReflectionArgs.method(4306012997957133164L, dialogKey), null, messageArgs);
        Object[] titleArgs = ReflectionArgs.args(decrypt(1204533300 - (char) -12499,
                                                         -1204533300 - -(char) -16834, (int) dialogKey), bundleKey, new Object[0]);
        String title = (String) invoke(ReflectionArgs.method(4306012997957133164L, dialogKey), null, titleArgs);
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  @Override
  public List buildReportLines(ActionSpec action, Cacheable license, long key) {
    try {
      // Each sub-key is the caller's key XORed with its own constant, and each one is handed
      // unchanged to a specific lookup below. Keep each constant paired with its call.
      long formatterKey = key ^ 0x50c4a4141a4fL;
      long actionKey = key ^ 0x496d509ebf11L;
      long checkDateKey = key ^ 0x2a84eeff8d9cL;
      long recordKey = key ^ 0x204212172ab2L;
      long evaluateKey = key ^ 0x43c17d8f1b8aL;
      long bundleKey = key ^ 0x4a9f00318bfdL;
      long dateKey = key ^ 0xaa4ee483ed5L;
      long rangeKey = key ^ 0x73b5fb73fb71L;
      // Split into 32-bit halves for callees that take two ints. >>> 32 keeps the high word. << 32
      // >>> 32 clears the high word, so the low word comes out without sign bits. Example:
      // 0x0000000500000007 gives high 5 and low 7.
      int rangeKeyHigh = (int) (rangeKey >>> 32);
      int rangeKeyLow = (int) (rangeKey << 32 >>> 32);
      long textKey = key ^ 0x534d60153d6cL;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyLow = (int) (textKey << 32 >>> 32);
      long firstFlagKey = key ^ 0x6df48958a282L;
      long secondFlagKey = key ^ 0x5d04df28c59fL;
      int secondFlagKeyHigh = (int) (secondFlagKey >>> 32);
      int secondFlagKeyLow = (int) (secondFlagKey << 32 >>> 32);
      long thirdFlagKey = key ^ 0x5ec7cfcb608dL;
      String sessionKind = SessionKind.get();
      List<Object> lines = new ArrayList<>();

      // The string-building branch. Every path through it returns, so the LicenseCheckable code
      // below runs only when this condition is false.
      if (sessionKind != null && !(license instanceof LicenseCheckable)) {
        StringBuilder builder = new StringBuilder();
        Object[] dateArgs = ReflectionArgs.args(dateKey);
        // The license's date comes from a reflected call. A null date sends control to the
        // date-less branch.
        Date date = (Date) invoke(ReflectionArgs.method(8232158042476413711L, key), license, dateArgs);
        // Needs a positive key as well as a date. With key <= 0 neither this branch nor the
        // date-less one runs, so the builder stays empty.
        if (key > 0L && date != null) {
          boolean notBundled = !(license instanceof BundledPluginItem);
          // dateMessage is formatted from a decrypted pattern with one argument: the date, first
          // turned into a String by a reflected static call. It is used only when neither flag
          // below holds and the license is not a BundledPluginItem.
          String pattern = decrypt(419292930 - 17221, 419292930 + 6330, (int) key);
          Object[] params = new Object[1];
          Object[] formatArgs = ReflectionArgs.args(date);
          params[0] = (String) invoke(ReflectionArgs.method(8340615237103465928L, key), null, formatArgs);
          Object[] dateMessageArgs = ReflectionArgs.args(pattern, bundleKey, params);
          String dateMessage = (String) invoke(ReflectionArgs.method(8166819705890564600L, key), null, dateMessageArgs);
          Object[] firstFlagArgs = ReflectionArgs.args(firstFlagKey);
          // Flag results are unboxed straight to boolean, so the reflected method must return a
          // non-null Boolean. A null result throws NullPointerException, which then leaves through
          // sneakyThrow.
          if ((Boolean) invoke(ReflectionArgs.method(8223804992692036112L, key), license, firstFlagArgs)) {
            // Bundled and non-bundled licenses use different decrypted keys for each flag. For
            // example, first flag true with a BundledPluginItem takes the key in the second
            // alternative.
            Object[] messageArgs = notBundled
              ? ReflectionArgs.args(decrypt(419292930 - 17224, 419292930 - 20529, (int) key), bundleKey, new Object[]{})
              : ReflectionArgs.args(decrypt(419292930 - 17223, 419292930 + 3949, (int) key), bundleKey, new Object[0]);
            builder.append((String) invoke(ReflectionArgs.method(8166819705890564600L, key), null, messageArgs));
          }
          else {
            Object[] secondFlagArgs = ReflectionArgs.args(secondFlagKeyHigh, secondFlagKeyLow);
            // The second flag check gets the two halves of secondFlagKey rather than one long, and
            // is asked only when the first flag is false.
            if ((Boolean) invoke(ReflectionArgs.method(8223753693507932931L, key), license, secondFlagArgs)) {
              Object[] messageArgs = notBundled
                ? ReflectionArgs.args(decrypt(419292930 - 17226, -419292930 - -14069, (int) key), bundleKey, new Object[]{})
                : ReflectionArgs.args(decrypt(419292930 - 17225, 419292930 - 16603, (int) key), bundleKey, new Object[0]);
              builder.append((String) invoke(ReflectionArgs.method(8166819705890564600L, key), null, messageArgs));
            }
            else if (notBundled) {
              builder.append(dateMessage);
            }
          }
        }
        else if (key > 0L) {
          Object[] thirdFlagArgs = ReflectionArgs.args(thirdFlagKey);
          if ((Boolean) invoke(ReflectionArgs.method(8224309498573969504L, key), license, thirdFlagArgs)) {
            Object[] messageArgs = ReflectionArgs.args(decrypt(419292930 - 17228, 419292930 - 8961, (int) key),
                                                       bundleKey, new Object[0]);
            builder.append((String) invoke(ReflectionArgs.method(8166819705890564600L, key), null, messageArgs));
          }
        }

        Object textValue = license;
        if (key > 0L) {
          // With a positive key the text comes from the license through a reflected call that
          // takes the two halves of textKey.
          Object[] textArgs = ReflectionArgs.args(textKeyHigh, textKeyLow);
          textValue = invoke(ReflectionArgs.method(8214571190987575894L, key), license, textArgs);
        }
        String text = (String) textValue;

        Object report;
        // No text, or empty text: the report is whatever the builder holds, possibly an empty
        // string.
        if (text == null || text.isEmpty()) {
          report = builder.toString();
        }
        else {
          // Taken before the text is appended, so it covers only the date and flag messages.
          boolean hasDetails = !builder.isEmpty();
          if (key > 0L) {
            // With both details and text, a decrypted string goes between them before the text.
            // With text alone, the text is appended directly. Example: details D and text T give
            // D, that string, then T. Empty details give just T.
            if (hasDetails) {
              builder.append(decrypt(419292930 - 17227, -419292930 - -10626, (int) key));
            }
            builder.append(text);
          }
          else if (hasDetails) {
            return (List) textValue;
          }
          if (hasDetails && !text.endsWith("")) {
            builder.append("");
          }
          report = builder.toString();
        }
        // The assembled string is the only argument to a reflected static call, and that call's
        // result is cast to List and returned as the lines.
        Object[] reportArgs = ReflectionArgs.args(report);
        return (List) invoke(ReflectionArgs.method(8248287980447761170L, key), null, reportArgs);
      }

      // Reached when SessionKind is null or the license is a LicenseCheckable. When SessionKind is
      // null, a license of any other type fails this cast with ClassCastException, which
      // propagates through sneakyThrow.
      LicenseCheckable checkable = (LicenseCheckable) license;
      Object[] formatterArgs = ReflectionArgs.args(formatterKey);
      // The formatter obtained here evaluates both the record and the date range further down,
      // through the same reflected method.
      LabelFormatter labelFormatter = (LabelFormatter) invoke(ReflectionArgs.method(8162897342349245978L, key), checkable, formatterArgs);

      Object[] actionArgs = ReflectionArgs.args(actionKey);
      // The action's id and the checkable's check date make up the ReportRecord, which is
      // evaluated together with evaluateKey.
      String actionId = (String) invoke(ReflectionArgs.method(8162265322518607808L, key), action, actionArgs);
      Object[] checkDateArgs = ReflectionArgs.args(checkDateKey);
      Date checkDate = (Date) invoke(ReflectionArgs.method(8164211069072015048L, key), checkable, checkDateArgs);
      Object[] recordArgs = ReflectionArgs.args(evaluateKey, new ReportRecord(actionId, checkDate, recordKey));
      Object recordResult = invoke(ReflectionArgs.method(8162818909643445780L, key), labelFormatter, recordArgs);
      // Boolean.TRUE.equals accepts a null or non-Boolean result without throwing. Only an exact
      // TRUE adds the note, and only when SessionKind is set.
      if (sessionKind != null && Boolean.TRUE.equals(recordResult)) {
        Object[] noteArgs = ReflectionArgs.args(decrypt(419292930 - 17220, -419292930 - 231, (int) key),
                                                bundleKey, new Object[0]);
        Object note = invoke(ReflectionArgs.method(8166819705890564600L, key), null, noteArgs);
        Object[] addArgs = ReflectionArgs.args(note);
        ((Boolean) invoke(ReflectionArgs.method(8186750775048907720L, key), lines, addArgs)).booleanValue();
      }

      Object[] dateArgs = ReflectionArgs.args(dateKey);
      Date date = (Date) invoke(ReflectionArgs.method(8232158042476413711L, key), license, dateArgs);
      Object[] rangeActionArgs = ReflectionArgs.args(actionKey);
      // The action id is fetched a second time for the DateRange, which carries the two halves of
      // rangeKey. The formatter's answer is cast to Date and may be null.
      String rangeActionId = (String) invoke(ReflectionArgs.method(8162265322518607808L, key), action, rangeActionArgs);
      Object[] rangeArgs = ReflectionArgs.args(evaluateKey, new DateRange(rangeKeyHigh, rangeKeyLow, rangeActionId));
      Date endDate = (Date) invoke(ReflectionArgs.method(8162818909643445780L, key), labelFormatter, rangeArgs);

      Object textValue;
      if (key > 0L) {
        // A note is added only with an end date and, when SessionKind is set, also a license date.
        // Now is compared with endDate through a reflected call made on now. Its Boolean result
        // picks between two decrypted keys.
        if (endDate != null && (sessionKind == null || date != null)) {
          Date now = new Date();
          Object[] compareArgs = ReflectionArgs.args(endDate);
          // Unboxed directly, so the comparison must return a non-null Boolean.
          boolean passed = (Boolean) invoke(ReflectionArgs.method(8215556610081440246L, key), now, compareArgs);
          Object[] noteArgs = passed
            ? ReflectionArgs.args(decrypt(419292930 - 17219, 419292930 - 20041, (int) key), bundleKey, new Object[]{})
            : ReflectionArgs.args(decrypt(419292930 - 17222, 419292930 - 17211, (int) key), bundleKey, new Object[]{});
          String note = (String) invoke(ReflectionArgs.method(8166819705890564600L, key), null, noteArgs);
          Object[] addArgs = ReflectionArgs.args(note);
          invoke(ReflectionArgs.method(8186750775048907720L, key), lines, addArgs);
        }
        Object[] textArgs = ReflectionArgs.args(textKeyHigh, textKeyLow);
        // With a positive key, the text from the license becomes the last line, after any notes.
        textValue = invoke(ReflectionArgs.method(8214571190987575894L, key), license, textArgs);
      }
      else {
        textValue = endDate;
      }
      String text = (String) textValue;
      if (key <= 0L) {
        return (List) textValue;
      }
      // StringUtil.isEmpty treats null and "" alike, so a missing text adds no line.
      if (!StringUtil.isEmpty(text)) {
        String line = sessionKind != null && text.endsWith("") ? text : text + "";
        Object[] addArgs = ReflectionArgs.args(line);
        invoke(ReflectionArgs.method(8186750775048907720L, key), lines, addArgs);
      }
      Object[] linesArgs = ReflectionArgs.args(lines);
      // The local list is not returned itself. It is passed to a reflected static call, and that
      // call's result is cast to List and returned.
      return (List) invoke(ReflectionArgs.method(8252895690416920448L, key), null, linesArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ReportResult showDialogAndGetResult(ActionSpec action, boolean is_modal, boolean resubmit, long key) {
    try {
      long nameKey = key ^ 0x6aeec10a292bL;
      long urlKey = key ^ 0x6d56aa3ea01aL;
      long defaultUrlKey = key ^ 0x4221e602016cL;
      // One-element array so the lambda can write the exit code. It stays -1 if the dialog throws,
      // and -1 never opens the browser.
      int[] message_choice = {-1};
      String url;
      // A modal call builds the URL from the action's name and urlKey. Otherwise the view supplies
      // a default URL from defaultUrlKey. Both branches read the view through the same reflected
      // field.
      if (is_modal) {
        Object view = ReflectionArgs.field(-1907926595127903836L, key).get(this);
        Object[] nameArgs = ReflectionArgs.args(nameKey);
        Object name = invoke(ReflectionArgs.method(-1766516530618473990L, key), action, nameArgs);
        Object[] urlArgs = ReflectionArgs.args(name, urlKey);
        url = (String) invoke(ReflectionArgs.method(-1907744074785370043L, key), view, urlArgs);
      }
      else {
        Object view = ReflectionArgs.field(-1907926595127903836L, key).get(this);
        Object[] urlArgs = ReflectionArgs.args(defaultUrlKey);
        url = (String) invoke(ReflectionArgs.method(-1907809043665431220L, key), view, urlArgs);
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // Fixed key inside the lambda. The title, message and button keys here do not vary
            // with the caller's key.
            long dialogKey = 99597985600838L;
            long productKey = dialogKey ^ 0x58a2e96cc4b2L;
            int productKeyHigh = (int) (productKey >>> 32);
            int productKeyLow = (int) (productKey << 32 >>> 32);
            long bundleKey = dialogKey ^ 0x42ad91beae89L;
            long exitKey = dialogKey ^ 0x29fea8386146L;
            String sessionKind = SessionKind.get();
            // The product name comes from a reflected static call given the halves of productKey,
            // the action and is_modal.
            Object[] productArgs = ReflectionArgs.args(productKeyHigh, productKeyLow, action, is_modal);
            String productName = (String) invoke(ReflectionArgs.method(6253499177154723588L, dialogKey), null, productArgs);

            String titleKey;
            // Title key choice. With SessionKind set and a modal call, resubmit picks one of two
            // keys. Otherwise the test is is_modal when SessionKind is null and resubmit when it
            // is set: true takes the third key, false the fourth. Example: SessionKind null and
            // is_modal false takes the fourth key whatever resubmit is.
            if (sessionKind != null && is_modal) {
              titleKey = resubmit
                ? decrypt(-1988987250 - -4166, 1988987250 - 19126, (int) dialogKey)
                : decrypt(-1988987250 - -4167, -1988987250 - -32536, (int) dialogKey);
            }
            else if (sessionKind == null ? is_modal : resubmit) {
              titleKey = decrypt(-1988987250 - -4188, -1988987250 - -14667, (int) dialogKey);
            }
            else {
              titleKey = decrypt(-1988987250 - -4189, -1988987250 - -19582, (int) dialogKey);
            }
            Object[] titleArgs = ReflectionArgs.args(titleKey, bundleKey, new Object[]{});
            String title = (String) invoke(ReflectionArgs.method(6062504196266740876L, dialogKey), null, titleArgs);

            String message = null;
            // The resubmit message is kept only when SessionKind is set. When SessionKind is null
            // the next block replaces it, so a null SessionKind shows the second message in every
            // case.
            if (resubmit) {
              Object[] messageArgs = ReflectionArgs.args(decrypt(-1988987250 - -4181,
                                                                 1988987250 - 15379, (int) dialogKey), bundleKey, new Object[]{});
              message = (String) invoke(ReflectionArgs.method(6062504196266740876L, dialogKey), null, messageArgs);
            }
            if (!resubmit || sessionKind == null) {
              Object[] messageArgs = ReflectionArgs.args(decrypt(-1988987250 - -4178, 1988987250 - 10724,
                                                                 (int) dialogKey), bundleKey, new Object[]{});
              message = (String) invoke(ReflectionArgs.method(6062504196266740876L, dialogKey), null, messageArgs);
            }

            // Two button labels, in display order, each fetched through the same lookup with its
            // own decrypted key.
            String[] options = new String[2];
            Object[] okArgs = ReflectionArgs.args(decrypt(-1988987250 - -4179, -1988987250 - -27734,
                                                          (int) dialogKey), bundleKey, new Object[0]);
            options[0] = (String) invoke(ReflectionArgs.method(6062504196266740876L, dialogKey), null, okArgs);
            Object[] cancelArgs = ReflectionArgs.args(decrypt(-1988987250 - -4193, 1988987250 - 10435,
                                                              (int) dialogKey), bundleKey, new Object[0]);
            options[1] = (String) invoke(ReflectionArgs.method(6062504196266740876L, dialogKey), null, cancelArgs);

            // Besides message, title and options, ErrorDialog gets exitKey, a default index of 0
            // and the error icon. Its exit code is read once the reflected show call returns.
            ErrorDialog dialog = new ErrorDialog(JOptionPane.getRootFrame(), message, title, options, exitKey, 0, Messages.getErrorIcon());
            ((EventId2) ReflectionArgs.field(6253646878938187225L, dialogKey).get(null)).log(is_modal, resubmit);
            Object[] showArgs = ReflectionArgs.noArgs();
            invoke(ReflectionArgs.method(6253593115338292468L, dialogKey), dialog, showArgs);
            message_choice[0] = dialog.getExitCode();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable e) {
        // failures while showing the dialog are ignored
      }
      int outcome = message_choice[0];
      // Requires a positive key as well as exit code 1. The URL was already resolved before the
      // dialog, whatever the user picked.
      if (key > 0L && outcome == 1) {
        BrowserUtil.browse(url);
      }
      // The result comes from a static field resolved with the caller's key, the same value for
      // every choice.
      return (ReportResult) ReflectionArgs.field(-1907310689637314064L, key).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean confirmDialog(long key, ActionSpec action, boolean is_modal, boolean resubmit) {
    try {
      String sessionKind = SessionKind.get();
      // Carries the button index out of the lambda. It holds the result of whichever dialog ran
      // last.
      Ref<Integer> ref = new Ref<>();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 112530917522702L;
            long productKey = dialogKey ^ 0x646f3abcecfaL;
            int productKeyHigh = (int) (productKey >>> 32);
            int productKeyLow = (int) (productKey << 32 >>> 32);
            long bundleKey = dialogKey ^ 0x7e60426e86c1L;
            long nameKey = dialogKey ^ 0x7d9212c1b22dL;
            long urlKey = dialogKey ^ 0xc0e09c95af6L;
            // SessionKind is read again inside the lambda. The branches here use this value, while
            // the final mapping below uses the one read before the lambda.
            String dialogSessionKind = SessionKind.get();
            Object[] productArgs = ReflectionArgs.args(productKeyHigh, productKeyLow, action, is_modal);
            String productName = (String) invoke(ReflectionArgs.method(9115523773050722124L, dialogKey), null, productArgs);

            String titleKey;
            // Same title selection rules as showDialogAndGetResult, with this lambda's own fixed
            // keys.
            if (dialogSessionKind != null && is_modal) {
              titleKey = resubmit
                ? decrypt(1520674140 - (char) -2368, -1520674140 - -(char) -17328, (int) dialogKey)
                : decrypt(1520674140 - (char) -2369, 1520674140 - (char) -14482, (int) dialogKey);
            }
            else if (dialogSessionKind == null ? is_modal : resubmit) {
              titleKey = decrypt(1520674140 - (char) -2374, 1520543070 + (char) -7629, (int) dialogKey);
            }
            else {
              titleKey = decrypt(1520674140 - (char) -2375, 1520674140 - (char) -17896, (int) dialogKey);
            }
            Object[] titleArgs = ReflectionArgs.args(titleKey, bundleKey, new Object[]{});
            String title = (String) invoke(ReflectionArgs.method(8965096480479864004L, dialogKey), null, titleArgs);

            // The message depends only on resubmit, not on SessionKind or is_modal.
            String messageKey = resubmit
              ? decrypt(1520674140 - (char) -2372, 1520543070 + (char) -8378, (int) dialogKey)
              : decrypt(1520674140 - (char) -2373, -1520674140 - -(char) -15330, (int) dialogKey);
            Object[] messageArgs = ReflectionArgs.args(messageKey, bundleKey, new Object[]{});
            String message = (String) invoke(ReflectionArgs.method(8965096480479864004L, dialogKey), null, messageArgs);

            if (dialogSessionKind == null || is_modal) {
              int choice;
              if (dialogSessionKind != null) {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[3];
                Object[] firstArgs = ReflectionArgs.args(decrypt(1520674140 - (char) -2378,
                                                                 -1520543070 + -(char) -2616, (int) dialogKey), bundleKey, new Object[0]);
                options[0] = (String) invoke(ReflectionArgs.method(8965096480479864004L, dialogKey), null, firstArgs);
                Object[] secondArgs = ReflectionArgs.args(decrypt(1520674140 - (char) -2379,
                                                                  -1520674140 - -(char) -4541, (int) dialogKey), bundleKey, new Object[0]);
                options[1] = (String) invoke(ReflectionArgs.method(8965096480479864004L, dialogKey), null, secondArgs);
                Object[] thirdArgs = ReflectionArgs.args(decrypt(1520674140 - (char) -2376,
                                                                 1520674140 - (char) -19032, (int) dialogKey), bundleKey, new Object[0]);
                options[2] = (String) invoke(ReflectionArgs.method(8965096480479864004L, dialogKey), null, thirdArgs);
                // Default button index 0. The stored index also serves as the choice that decides
                // whether the URL opens.
                ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                choice = ref.get();
              }
              else {
                // With SessionKind null the choice is derived, not asked. A modal call gives 1 and
                // goes on to open the URL; a non-modal call gives 0 and leaves the lambda here.
                choice = is_modal ? 1 : 0;
              }
              if (choice != 1) {
                return;
              }
              Object view = ReflectionArgs.field(9116334176636428962L, dialogKey).get(this);
              Object[] nameArgs = ReflectionArgs.args(nameKey);
              Object name = invoke(ReflectionArgs.method(8969488136034515708L, dialogKey), action, nameArgs);
              Object[] urlArgs = ReflectionArgs.args(urlKey, name);
              // The view builds the URL from urlKey and the action's name, passed in that order.
              // The browser opens before any further dialog.
              String url = (String) invoke(ReflectionArgs.method(9115460522561154866L, dialogKey), view, urlArgs);
              BrowserUtil.browse(url);
              // With SessionKind set, the three-button answer already stored in ref is final, so
              // the two-button dialog is skipped.
              if (dialogSessionKind != null) {
                return;
              }
            }

            Frame rootFrame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] yesArgs = ReflectionArgs.args(decrypt(1520674140 - (char) -2377,
                                                           1520674140 - (char) -7455, (int) dialogKey), bundleKey, new Object[0]);
            options[0] = (String) invoke(ReflectionArgs.method(8965096480479864004L, dialogKey), null, yesArgs);
            Object[] cancelArgs = ReflectionArgs.args(decrypt(1520674140 - (char) -2382,
                                                              1520674140 - (char) -16401, (int) dialogKey), bundleKey, new Object[0]);
            options[1] = (String) invoke(ReflectionArgs.method(8965096480479864004L, dialogKey), null, cancelArgs);
            ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable e) {
        // failures while showing the dialog are ignored
      }
      int result = ref.get();
      // With SessionKind set, the index is inverted into a flag: index 0 becomes 1 (true), and any
      // other index becomes 0 (false). Without SessionKind the low bit decides, so index 1 gives
      // true and index 0 false.
      if (sessionKind != null) {
        result = result == 0 ? 1 : 0;
      }
      return (result & 1) != 0;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showDialogAndBrowse(long key, ActionSpec action, boolean is_modal, boolean resubmit) {
    try {
      // Each derived key pairs with one lookup below. The product key is split into halves for the
      // static product-name call.
      long productKey = key ^ 0x7b5278b81d77L;
      int productKeyHigh = (int) (productKey >>> 32);
      int productKeyLow = (int) (productKey << 32 >>> 32);
      long bundleKey = key ^ 0x615d006a774cL;
      long nameKey = key ^ 0x62af50c543a0L;
      long urlKey = key ^ 0x65173bf1ca91L;
      long defaultUrlKey = key ^ 0x4a6077cd6be7L;
      String sessionKind = SessionKind.get();
      Object[] productArgs = ReflectionArgs.args(productKeyHigh, productKeyLow, action, is_modal);
      String productName = (String) invoke(ReflectionArgs.method(-8138629401176316223L, key), null, productArgs);

      String titleKey;
      // With a positive key, SessionKind set and a modal call, resubmit picks one of two keys.
      // Otherwise titleFlag is resubmit when the key is positive and SessionKind is set, and
      // is_modal in every other case. A non-negative key maps the flag to one of two decrypted
      // keys, while a negative key passes 0 or 1 as the index.
      if (key > 0L && sessionKind != null && is_modal) {
        titleKey = resubmit
          ? decrypt(413525850 + 30635, -413525850 - 19767, (int) key)
          : decrypt(413525850 + 30634, 413525850 + 19341, (int) key);
      }
      else {
        boolean titleFlag = key > 0L && sessionKind != null ? resubmit : is_modal;
        if (key >= 0L) {
          titleKey = titleFlag
            ? decrypt(413525850 + 30633, 413525850 + 31150, (int) key)
            : decrypt(413525850 + 30632, -413525850 - 7717, (int) key);
        }
        else {
          titleKey = decrypt(titleFlag ? 1 : 0, -413525850 - 7717, (int) key);
        }
      }
      Object[] titleArgs = ReflectionArgs.args(titleKey, bundleKey, new Object[]{});
      String title = (String) invoke(ReflectionArgs.method(-8221474489924348599L, key), null, titleArgs);

      String messageKey;
      // Same pattern as the title, but the outer guard tests key >= 0. So key 0 with SessionKind
      // set and a modal call reaches the inner else and passes resubmit as index 0 or 1.
      if (key >= 0L && sessionKind != null && is_modal) {
        if (key > 0L) {
          messageKey = resubmit
            ? decrypt(413525850 + 30631, -413525850 - 24693, (int) key)
            : decrypt(413525850 + 30630, 413525850 + (char) -29243, (int) key);
        }
        else {
          messageKey = decrypt(resubmit ? 1 : 0, 413525850 + (char) -29243, (int) key);
        }
      }
      else {
        boolean messageFlag = key >= 0L && sessionKind != null ? resubmit : is_modal;
        if (key > 0L) {
          messageKey = messageFlag
            ? decrypt(413525850 + 30661, 413525850 + 21316, (int) key)
            : decrypt(413525850 + 30660, 413525850 + 32110, (int) key);
        }
        else {
          messageKey = decrypt(messageFlag ? 1 : 0, 413525850 + 32110, (int) key);
        }
      }
      Object[] messageArgs = ReflectionArgs.args(messageKey, bundleKey, new Object[]{});
      String message = (String) invoke(ReflectionArgs.method(-8221474489924348599L, key), null, messageArgs);

      // Starts at 1, so if building or showing the dialog throws, execution goes on as if index 1
      // had been chosen.
      int choice = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] yesArgs = ReflectionArgs.args(decrypt(413525850 + 30659, -413525850 - 26561, (int) key), bundleKey,
                                               new Object[0]);
        options[0] = (String) invoke(ReflectionArgs.method(-8221474489924348599L, key), null, yesArgs);
        Object[] cancelArgs = ReflectionArgs.args(decrypt(413525850 + 30658, -413525850 - 32357, (int) key), bundleKey,
                                                  new Object[0]);
        options[1] = (String) invoke(ReflectionArgs.method(-8221474489924348599L, key), null, cancelArgs);
        choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      }
      catch (Throwable e) {
        // failures while showing the dialog are ignored
      }

      int selector = choice;
      // With a non-negative key and SessionKind set, any index other than 0 returns without
      // browsing, and index 0 is remapped to is_modal (a modal call gives 1). Otherwise the index
      // is used as is. Example: SessionKind null, index 0 opens the default URL and index 1 the
      // action's URL.
      if (key >= 0L && sessionKind != null) {
        if (selector != 0) {
          return;
        }
        selector = is_modal ? 1 : 0;
      }
      String confirmation_url;
      if (selector != 0) {
        // Non-zero selector: the view builds the URL from the action's name and urlKey, in that
        // order.
        Object view = ReflectionArgs.field(-8138384273201818833L, key).get(this);
        Object[] nameArgs = ReflectionArgs.args(nameKey);
        Object name = invoke(ReflectionArgs.method(-8217069502791283855L, key), action, nameArgs);
        Object[] urlArgs = ReflectionArgs.args(name, urlKey);
        confirmation_url = (String) invoke(ReflectionArgs.method(-8138747114864723250L, key), view, urlArgs);
      }
      else {
        // Zero selector: the view returns its default URL for defaultUrlKey, with no action
        // lookup.
        Object view = ReflectionArgs.field(-8138384273201818833L, key).get(this);
        Object[] urlArgs = ReflectionArgs.args(defaultUrlKey);
        confirmation_url = (String) invoke(ReflectionArgs.method(-8138829667373924409L, key), view, urlArgs);
      }
      // Runs on every path that reaches here, including the one where the dialog failed and choice
      // stayed 1.
      BrowserUtil.browse(confirmation_url);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getMessageTitle(long key, ActionSpec action, boolean short_text) {
    try {
      long productKey = key ^ 0x4fac88058dd6L;
      int productKeyHigh = (int) (productKey >>> 32);
      int productKeyLow = (int) (productKey << 32 >>> 32);
      long bundleKey = key ^ 0x55a3f0d7e7edL;
      if (short_text) {
        String pattern = decrypt(-400812060 - 18474, -400812060 - 7109, (int) key);
        Object[] params = new Object[1];
        Object[] productArgs = ReflectionArgs.args(productKeyHigh, productKeyLow, action, false);
        params[0] = (String) invoke(ReflectionArgs.method(2282466639866263136L, key), null, productArgs);
        Object[] titleArgs = ReflectionArgs.args(pattern, bundleKey, params);
        return (String) invoke(ReflectionArgs.method(2109444378041910760L, key), null, titleArgs);
      }
      Object[] titleArgs = ReflectionArgs.args(decrypt(-400812060 - 18473, 400812060 + 8370, (int) key), bundleKey,
                                               new Object[0]);
      return (String) invoke(ReflectionArgs.method(2109444378041910760L, key), null, titleArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String formatDate(Date date) {
    // Style 1 is DateFormat.LONG, and the locale is fixed to English, so the output does not
    // follow the default locale. A new formatter is made on each call, so no DateFormat instance
    // is shared between calls.
    DateFormat formatter = DateFormat.getDateInstance(1, Locale.ENGLISH);
    return formatter.format(date);
  }

  @Override
  public String getSubject(ActionSpec action, boolean is_direct, long key) {
    try {
      long nameKey = key ^ 0x171a91a04ea4L;
      long subjectKey = key ^ 0x10a2fa94c795L;
      long defaultSubjectKey = key ^ 0x3fd5b6a866e3L;
      if (is_direct) {
        Object view = ReflectionArgs.field(-9076209918997225941L, key).get(this);
        Object[] nameArgs = ReflectionArgs.args(nameKey);
        Object name = invoke(ReflectionArgs.method(-9154851127361337739L, key), action, nameArgs);
        Object[] subjectArgs = ReflectionArgs.args(name, subjectKey);
        return (String) invoke(ReflectionArgs.method(-9076678307371173942L, key), view, subjectArgs);
      }
      Object view = ReflectionArgs.field(-9076209918997225941L, key).get(this);
      Object[] subjectArgs = ReflectionArgs.args(defaultSubjectKey);
      return (String) invoke(ReflectionArgs.method(-9076613364227951933L, key), view, subjectArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getDetails(ActionSpec action, int keyHigh, int keyLow, boolean is_direct) {
    try {
      // Rebuilds the long key from its halves. The low half goes through << 32 >>> 32 so its sign
      // bits do not spread. Example: keyHigh 5 and keyLow -1 give 0x00000005FFFFFFFF.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long labelKey = key ^ 0x74046e1a0ecaL;
      int labelKeyHigh = (int) (labelKey >>> 32);
      int labelKeyLow = (int) (labelKey << 32 >>> 32);
      long detailsKey = key ^ 0x367c03f1c8bfL;
      // Direct reports get null before any reflected lookup runs.
      if (is_direct) {
        return null;
      }
      Object view = ReflectionArgs.field(6153038286014499138L, key).get(this);
      Object[] labelArgs = ReflectionArgs.args(labelKeyHigh, labelKeyLow);
      // A reflected instance method is called on this with the two halves of labelKey. Its result
      // becomes the first argument of the view's details lookup.
      Object label = invoke(ReflectionArgs.method(6152475795247655092L, key), this, labelArgs);
      Object[] detailsArgs = ReflectionArgs.args(label, detailsKey);
      return (String) invoke(ReflectionArgs.method(6160397910197960327L, key), view, detailsArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decrypts one fixed table entry. The int cast of the rebuilt key keeps only keyLow, so keyHigh
   * does not change the result. Being protected, it can be overridden by a subclass.
   */
  protected String getLabel(int keyHigh, int keyLow) {
    return decrypt(-1478993880 + -(char) -13206, -1478993880 + -(char) -23537,
                   (int) ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32));
  }

  @Override
  public String getHelpText(ActionSpec action, boolean is_direct, long key) {
    try {
      Object[] helpArgs = ReflectionArgs.args(decrypt(-533717040 - 17743, -533717040 - 17425, (int) key),
                                              key ^ 0x271ff8e3f2d5L, new Object[0]);
      return (String) invoke(ReflectionArgs.method(611982400701206736L, key), null, helpArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getFooterText(ActionSpec action, long key, boolean has_last_log_section) {
    try {
      Object[] footerArgs = ReflectionArgs.args(decrypt(-328854630 - -(char) -15139, -328854630 - -30077,
                                                        (int) key), key ^ 0x2460f4aaf02cL, new Object[0]);
      return (String) invoke(ReflectionArgs.method(758629759966974505L, key), null, footerArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ReportView getView(long key) {
    try {
      return (ReportView) ReflectionArgs.field(-7047877589993979375L, key).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With append_build, the name comes from a reflected call on the action. Otherwise it comes from
   * ApplicationNamesInfo's full product name. A null name is returned as is when SessionKind is
   * null. When SessionKind is set, a null name falls back to the action lookup.
   */
  private static String getProductFullName(int keyHigh, int keyLow, ActionSpec action, boolean append_build) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long nameKey = key ^ 0x304030ebeaeaL;
      String sessionKind = SessionKind.get();
      String full_name;
      if (append_build) {
        Object[] nameArgs = ReflectionArgs.args(nameKey);
        full_name = (String) invoke(ReflectionArgs.method(-8036726415024368258L, key), action, nameArgs);
      }
      else {
        full_name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (sessionKind == null || full_name != null) {
        return full_name;
      }
      Object[] nameArgs = ReflectionArgs.args(nameKey);
      return (String) invoke(ReflectionArgs.method(-8036726415024368258L, key), action, nameArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getDisclaimer(ActionSpec action, long key) {
    try {
      Object[] textArgs = ReflectionArgs.args(decrypt(469754880 + 24778, 469754880 + 19479, (int) key),
                                              key ^ 0x7d0304cc6c90L, new Object[0]);
      return (String) invoke(ReflectionArgs.method(-7621382647092506987L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getTip(long key, ActionSpec action) {
    try {
      Object[] tipArgs = ReflectionArgs.args(decrypt(699520590 + 13719, 699520590 + 17115, (int) key),
                                             key ^ 0x613d317e23bcL, new Object[0]);
      return (String) invoke(ReflectionArgs.method(-2803643726670609991L, key), null, tipArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getCaption(long key, ActionSpec action) {
    try {
      Object[] captionArgs = ReflectionArgs.args(decrypt(-1481484210 - -30917, -1481484210 - -(char) -23219,
                                                         (int) key), key ^ 0x69d9bf7ef94bL, new Object[0]);
      return (String) invoke(ReflectionArgs.method(279359542193232718L, key), null, captionArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getCommentPrompt(ActionSpec action, long key, String caption) {
    try {
      Object[] textArgs = ReflectionArgs.args(decrypt(831901290 + (char) -27715, 831901290 + (char) -24517,
                                                      (int) key), key ^ 0x41f3295a4a78L, new Object[]{});
      return (String) invoke(ReflectionArgs.method(-5705123752523618179L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getPlaceholder(int keyHigh, int keyLow, String initial_text) {
    try {
      // Rebuilds the key from its halves as getDetails does, then follows the same text-lookup
      // shape as getHelpText.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] labelArgs = ReflectionArgs.args(decrypt(-792187080 - 6501, -792187080 - -11509, (int) key),
                                               key ^ 0x51e4c8043d8dL, new Object[]{});
      return (String) invoke(ReflectionArgs.method(-4096511788933062776L, key), null, labelArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Invokes the method and rethrows the exception thrown by the invoked code itself.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    // Unwrapping means callers see the called method's own exception. Reflection failures such as
    // IllegalAccessException pass through unchanged.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one of the encoded string constants and caches the result.
   */
  private static String decrypt(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ the constant pick the slot, and that value must be
    // below 48, or the array access throws.
    int slot = (index ^ key ^ 0xffffd38c) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a shift from this 256-entry table. The
      // lookup uses the still-encoded character, read before the loop changes it.
      switch (chars[0] & 0xff) {
        case 0: shift = 30; break;
        case 1: shift = 161; break;
        case 2: shift = 15; break;
        case 3: shift = 136; break;
        case 4: shift = 94; break;
        case 5: shift = 230; break;
        case 6: shift = 92; break;
        case 7: shift = 171; break;
        case 8: shift = 222; break;
        case 9: shift = 35; break;
        case 10: shift = 82; break;
        case 11: shift = 40; break;
        case 12: shift = 66; break;
        case 13: shift = 182; break;
        case 14: shift = 90; break;
        case 15: shift = 54; break;
        case 16: shift = 244; break;
        case 17: shift = 157; break;
        case 18: shift = 246; break;
        case 19: shift = 146; break;
        case 20: shift = 131; break;
        case 21: shift = 209; break;
        case 22: shift = 184; break;
        case 23: shift = 70; break;
        case 24: shift = 116; break;
        case 25: shift = 241; break;
        case 26: shift = 81; break;
        case 27: shift = 201; break;
        case 28: shift = 27; break;
        case 29: shift = 134; break;
        case 30: shift = 206; break;
        case 31: shift = 166; break;
        case 32: shift = 32; break;
        case 33: shift = 119; break;
        case 34: shift = 51; break;
        case 35: shift = 86; break;
        case 36: shift = 7; break;
        case 37: shift = 155; break;
        case 38: shift = 29; break;
        case 39: shift = 162; break;
        case 40: shift = 67; break;
        case 41: shift = 180; break;
        case 42: shift = 172; break;
        case 43: shift = 8; break;
        case 44: shift = 129; break;
        case 45: shift = 36; break;
        case 46: shift = 150; break;
        case 47: shift = 93; break;
        case 48: shift = 71; break;
        case 49: shift = 147; break;
        case 50: shift = 242; break;
        case 51: shift = 218; break;
        case 52: shift = 223; break;
        case 53: shift = 107; break;
        case 54: shift = 83; break;
        case 55: shift = 115; break;
        case 56: shift = 173; break;
        case 57: shift = 5; break;
        case 58: shift = 231; break;
        case 59: shift = 135; break;
        case 60: shift = 2; break;
        case 61: shift = 239; break;
        case 62: shift = 152; break;
        case 63: shift = 130; break;
        case 64: shift = 158; break;
        case 65: shift = 73; break;
        case 66: shift = 138; break;
        case 67: shift = 69; break;
        case 68: shift = 215; break;
        case 69: shift = 1; break;
        case 70: shift = 192; break;
        case 71: shift = 193; break;
        case 72: shift = 199; break;
        case 73: shift = 42; break;
        case 74: shift = 77; break;
        case 75: shift = 176; break;
        case 76: shift = 60; break;
        case 77: shift = 59; break;
        case 78: shift = 26; break;
        case 79: shift = 226; break;
        case 80: shift = 49; break;
        case 81: shift = 208; break;
        case 82: shift = 196; break;
        case 83: shift = 165; break;
        case 84: shift = 79; break;
        case 85: shift = 203; break;
        case 86: shift = 24; break;
        case 87: shift = 52; break;
        case 88: shift = 243; break;
        case 89: shift = 250; break;
        case 90: shift = 225; break;
        case 91: shift = 39; break;
        case 92: shift = 48; break;
        case 93: shift = 33; break;
        case 94: shift = 53; break;
        case 95: shift = 251; break;
        case 96: shift = 175; break;
        case 97: shift = 50; break;
        case 98: shift = 45; break;
        case 99: shift = 188; break;
        case 100: shift = 20; break;
        case 101: shift = 233; break;
        case 102: shift = 105; break;
        case 103: shift = 168; break;
        case 104: shift = 190; break;
        case 105: shift = 240; break;
        case 106: shift = 253; break;
        case 107: shift = 151; break;
        case 108: shift = 160; break;
        case 109: shift = 96; break;
        case 110: shift = 153; break;
        case 111: shift = 154; break;
        case 112: shift = 202; break;
        case 113: shift = 163; break;
        case 114: shift = 101; break;
        case 115: shift = 217; break;
        case 116: shift = 109; break;
        case 117: shift = 249; break;
        case 118: shift = 68; break;
        case 119: shift = 177; break;
        case 120: shift = 88; break;
        case 121: shift = 110; break;
        case 122: shift = 41; break;
        case 123: shift = 247; break;
        case 124: shift = 137; break;
        case 125: shift = 142; break;
        case 126: shift = 207; break;
        case 127: shift = 113; break;
        case 128: shift = 187; break;
        case 129: shift = 236; break;
        case 130: shift = 143; break;
        case 131: shift = 74; break;
        case 132: shift = 18; break;
        case 133: shift = 34; break;
        case 134: shift = 191; break;
        case 135: shift = 221; break;
        case 136: shift = 37; break;
        case 137: shift = 145; break;
        case 138: shift = 126; break;
        case 139: shift = 72; break;
        case 140: shift = 185; break;
        case 141: shift = 210; break;
        case 142: shift = 219; break;
        case 143: shift = 213; break;
        case 144: shift = 132; break;
        case 145: shift = 197; break;
        case 146: shift = 80; break;
        case 147: shift = 111; break;
        case 148: shift = 164; break;
        case 149: shift = 181; break;
        case 150: shift = 195; break;
        case 151: shift = 198; break;
        case 152: shift = 13; break;
        case 153: shift = 200; break;
        case 154: shift = 120; break;
        case 155: shift = 46; break;
        case 156: shift = 238; break;
        case 157: shift = 91; break;
        case 158: shift = 63; break;
        case 159: shift = 4; break;
        case 160: shift = 65; break;
        case 161: shift = 194; break;
        case 162: shift = 245; break;
        case 163: shift = 44; break;
        case 164: shift = 98; break;
        case 165: shift = 148; break;
        case 166: shift = 252; break;
        case 167: shift = 122; break;
        case 168: shift = 112; break;
        case 169: shift = 62; break;
        case 170: shift = 174; break;
        case 171: shift = 84; break;
        case 172: shift = 212; break;
        case 173: shift = 14; break;
        case 174: shift = 128; break;
        case 175: shift = 9; break;
        case 176: shift = 205; break;
        case 177: shift = 0; break;
        case 178: shift = 99; break;
        case 179: shift = 133; break;
        case 180: shift = 224; break;
        case 181: shift = 123; break;
        case 182: shift = 75; break;
        case 183: shift = 97; break;
        case 184: shift = 104; break;
        case 185: shift = 19; break;
        case 186: shift = 108; break;
        case 187: shift = 78; break;
        case 188: shift = 89; break;
        case 189: shift = 21; break;
        case 190: shift = 114; break;
        case 191: shift = 47; break;
        case 192: shift = 183; break;
        case 193: shift = 85; break;
        case 194: shift = 117; break;
        case 195: shift = 149; break;
        case 196: shift = 170; break;
        case 197: shift = 237; break;
        case 198: shift = 169; break;
        case 199: shift = 64; break;
        case 200: shift = 248; break;
        case 201: shift = 6; break;
        case 202: shift = 100; break;
        case 203: shift = 216; break;
        case 204: shift = 23; break;
        case 205: shift = 235; break;
        case 206: shift = 159; break;
        case 207: shift = 124; break;
        case 208: shift = 76; break;
        case 209: shift = 167; break;
        case 210: shift = 121; break;
        case 211: shift = 43; break;
        case 212: shift = 87; break;
        case 213: shift = 11; break;
        case 214: shift = 17; break;
        case 215: shift = 141; break;
        case 216: shift = 28; break;
        case 217: shift = 56; break;
        case 218: shift = 254; break;
        case 219: shift = 102; break;
        case 220: shift = 232; break;
        case 221: shift = 55; break;
        case 222: shift = 12; break;
        case 223: shift = 118; break;
        case 224: shift = 144; break;
        case 225: shift = 106; break;
        case 226: shift = 178; break;
        case 227: shift = 204; break;
        case 228: shift = 3; break;
        case 229: shift = 95; break;
        case 230: shift = 156; break;
        case 231: shift = 38; break;
        case 232: shift = 255; break;
        case 233: shift = 234; break;
        case 234: shift = 214; break;
        case 235: shift = 189; break;
        case 236: shift = 22; break;
        case 237: shift = 103; break;
        case 238: shift = 31; break;
        case 239: shift = 211; break;
        case 240: shift = 25; break;
        case 241: shift = 220; break;
        case 242: shift = 16; break;
        case 243: shift = 61; break;
        case 244: shift = 125; break;
        case 245: shift = 228; break;
        case 246: shift = 139; break;
        case 247: shift = 127; break;
        case 248: shift = 186; break;
        case 249: shift = 57; break;
        case 250: shift = 229; break;
        case 251: shift = 140; break;
        case 252: shift = 179; break;
        case 253: shift = 58; break;
        case 254: shift = 227; break;
        default: shift = 10; break;
      }
      // Only the low 16 bits of seed ^ key matter. The low byte seeds the mask for even positions
      // and the next byte the mask for odd ones, each reduced by shift modulo 256. Example: low
      // byte 16 with shift 30 gives 16 - 30 = -14, corrected to 242.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions each keep their own mask. After a character is decoded, its mask is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on every earlier one of the same parity. Example: mask 1 rotates to 32.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stored interned, so later calls for this slot skip decoding and return this same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables escape without a
   * throws clause. The declared return type only lets callers write throw sneakyThrow(t); the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
