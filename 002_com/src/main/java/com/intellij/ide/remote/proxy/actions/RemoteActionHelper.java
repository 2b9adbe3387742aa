/*
 * Builds a Message with an optional button for one ActionSpec, and offers static helpers that look
 * at the focused dialog, window or project before an IDE action is run or a dialog is closed.
 * Nearly every step resolves a Method or Field through ReflectionArgs, keyed by an id XORed with a
 * constant, then invokes it and rethrows the InvocationTargetException cause unchecked. In the
 * constructor a runnable, if one is obtained, becomes the single button of the Message; the
 * Message, the ActionSpec and a text binding built on model::getText are then handed to the same
 * instance methods in a fixed order. The static helpers read FlowFlags.current() and branch on
 * whether it is null and on the sign of their id. Display strings come from decodeString3, which
 * lazily fills decodedStrings6 from the table that the static initializer builds.
 */
package com.intellij.ide.remote.proxy.actions;

import com.intellij.ide.DataManager;
import com.intellij.ide.remote.ActionSpec;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.ide.remote.proxy.RemoteModelProxyId;
import com.intellij.ide.remote.proxy.RemoteProxyDialog;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A RemoteModelProxy and RemoteListener whose construction does all of its setup. Its methods are
 * private static and share only the string tables and the logger.
 */
class RemoteActionHelper extends RemoteModelProxy implements RemoteListener {
  private static final Logger log;
  /**
   * Encoded entries built once by the static initializer. decodeString3 computes an index into
   * this table and never writes to it.
   */
  private static final String[] strings;
  /**
   * Cache parallel to strings, also 12 slots. A null slot means that entry has not been decoded
   * yet.
   */
  static final String[] decodedStrings6;

  // Unpacks the encoded string table.
  static {
    // One slot per chunk, and count advances once per chunk, so the two sections together may hold
    // at most 12 chunks.
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first chunk's length is given here. Each later length is read from the packed text,
    // at the position that follows the previous chunk.
    char chunkLength = '\u001a';
    int position = -1;
    // Combined with a mask that repeats every seven characters. The second section uses a
    // different key, so the same characters decode differently there.
    int xorKey = 122;
    // The loop walks two packed sections. When the first runs out, the state is reset for the
    // second, and the loop stops once that one also runs out.
    boolean lastPart = false;
    while (true) {
      // The pre-increment skips the length character. At the start position -1 becomes 0, and
      // after a chunk it moves from the length character to the first data character.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on index % 7. For example, index 4 and index 11 both leave 4, so
        // they get the same mask.
        switch (index % 7) {
          case 0:
            mask = 112;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 117;
            break;
          case 3:
            mask = 126;
            break;
          case 4:
            mask = 64;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 89;
            break;
        }
        // Each character is XORed with xorKey ^ mask. Applying the same XOR a second time would
        // restore the input.
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk just decoded. If text remains, the character found there is the next
      // chunk's length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 92;
    }
    // The table is published only after both sections are processed. The cache array is sized to
    // match it.
    strings = decoded;
    decodedStrings6 = new String[12];
    log = Logger.getInstance(RemoteActionHelper.class);
  }

  /**
   * Every lookup here derives its key from sessionId: the super call, each ReflectionArgs.of,
   * method and field lookup, and decodeString3, which receives the low 32 bits. Any failure,
   * including the unwrapped cause of a reflected call, leaves the constructor unchecked through
   * rethrow.
   */
  RemoteActionHelper(@NotNull ActionSpec actionSpec, @NotNull RemoteModel model, long sessionId) {
    // The superclass gets a key derived from sessionId and a RemoteModelProxyId read from a
    // resolved static field.
    super(sessionId ^ 0x4ac7316fa3fL, (RemoteModelProxyId) readStaticField(-8973708331042142257L, sessionId));
    try {
      // Arguments for a static call that returns a Runnable, or null. A null result means the
      // Message is built with no button.
      Object[] runnableArgs = ReflectionArgs.of(sessionId ^ 0x2dd8aa005d96L,
                                                decodeString3(-154269390 - 23254, 154269390 + 8231, (int) sessionId));
      Method runnableMethod = ReflectionArgs.method(-9070693137447179067L, sessionId);
      Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the cause, so the outer catch rethrows the real exception and not the
        // InvocationTargetException wrapper.
        throw e.getTargetException();
      }
      CodeWithMeConsentDialog button;
      if (runnable != null) {
        // The button label comes from the same resolved static method as the title (same method id
        // at 153). Only the decoded string argument differs.
        Object[] buttonTextArgs = ReflectionArgs.of(decodeString3(-154269390 - 23253, 154269390 + 2943, (int) sessionId),
                                                    sessionId ^ 0x1bbe11fe7a3eL, new Object[0]);
        Method buttonTextMethod = ReflectionArgs.method(-9181416452672219077L, sessionId);
        String buttonText;
        try {
          buttonText = (String) buttonTextMethod.invoke(null, buttonTextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When clicked, the button first invokes a second resolved static method, keyed by a fixed
        // constant rather than by sessionId, and then runs the runnable. If that first call
        // throws, the runnable is not run.
        button = new CodeWithMeConsentDialog(buttonText, event -> {
          try {
            long closeKey = 71005470023750L;
            Object[] closeArgs = ReflectionArgs.of(closeKey ^ 0x24f41500098dL);
            Method closeMethod = ReflectionArgs.method(7185320642526264947L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          }
          catch (Throwable e) {
            // The lambda cannot declare checked exceptions, so every throwable leaves it through
            // rethrow.
            throw rethrow(e);
          }
        });
      }
      else {
        button = null;
      }
      // The Message always gets an array, empty when no runnable was obtained, and never null.
      CodeWithMeConsentDialog[] buttons =
        button != null ? new CodeWithMeConsentDialog[]{button} : new CodeWithMeConsentDialog[0];

      Object[] titleArgs = ReflectionArgs.of(decodeString3(-154269390 - 23252, -154269390 - 17428, (int) sessionId),
                                             sessionId ^ 0x1bbe11fe7a3eL, new Object[0]);
      Method titleMethod = ReflectionArgs.method(-9181416452672219077L, sessionId);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title, the false flag and the zero-or-one button are fixed here. The next calls hand
      // the Message over.
      Message message = new Message(title, false, buttons);

      // The instance method resolved at 165 and 175 has the same id both times. It is first called
      // with one key, read from a static field, and the Message, then with another key and the
      // ActionSpec.
      Object[] messageArgs = ReflectionArgs.of(sessionId ^ 0x551f1d85f8f3L,
                                               ReflectionArgs.field(-8970805263897352880L, sessionId).get(null), message);
      Method messageMethod = ReflectionArgs.method(-8952770893108119574L, sessionId);
      try {
        messageMethod.invoke(this, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] specArgs = ReflectionArgs.of(sessionId ^ 0x551f1d85f8f3L,
                                            ReflectionArgs.field(-8968647752008176408L, sessionId).get(null), actionSpec);
      Method specMethod = ReflectionArgs.method(-8952770893108119574L, sessionId);
      try {
        specMethod.invoke(this, specArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // specKey is read from the same field id used at 174. The bind call therefore receives the
      // text key, the key under which the ActionSpec was just passed, and model::getText as the
      // ActionSpec-to-String mapping.
      Object textKey = ReflectionArgs.field(-8977717553323740681L, sessionId).get(null);
      Object specKey = ReflectionArgs.field(-8968647752008176408L, sessionId).get(null);
      Object[] bindArgs = ReflectionArgs.of(textKey, specKey, (Function<ActionSpec, String>) model::getText,
                                            sessionId ^ 0x12325a0eae8L);
      Method bindMethod = ReflectionArgs.method(-8979413701487303582L, sessionId);
      try {
        bindMethod.invoke(this, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns null when FlowFlags.current() is null and the focused dialog is not a
   * RemoteProxyDialog. Otherwise it returns the Boolean from a resolved instance method invoked on
   * that dialog.
   */
  @Nullable
  private static Boolean checkFocusedDialog(int actionId, int clientId) {
    try {
      // Packs two ints into one long, with actionId in the high half and the unsigned bits of
      // clientId in the low half. The <<32>>>32 step stops a negative clientId from sign-extending
      // over the high half. For example, actionId 1 and clientId -1 give 0x1FFFFFFFF.
      long key = (long) actionId << 32 | (long) clientId << 32 >>> 32;
      int[] flags = FlowFlags.current();
      DialogWrapper focusedDialog = DialogWrapper.findInstanceFromFocus();
      if (flags == null && !(focusedDialog instanceof RemoteProxyDialog)) {
        return null;
      }
      RemoteProxyDialog dialog = (RemoteProxyDialog) focusedDialog;
      // The packed key, XORed with a constant, is the only argument to the resolved method.
      Object[] args = ReflectionArgs.of(key ^ 0xff982fc43daL);
      Method method = ReflectionArgs.method(-7894897260048237564L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(dialog, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Splits a derived key into two ints, the reverse of the packing at 203. A resolved static
   * method receives them, and its Boolean result decides whether the focused dialog is closed.
   */
  private static void closeFocusedDialog(long methodId) {
    try {
      long key = methodId ^ 0x5ea2f10bf84bL;
      // For example, a key of 0x0000000300000004 gives keyHigh 3 and keyLow 4. The low half uses
      // the same shift pair as at 203.
      int keyHigh = (int) (key >>> 32);
      int keyLow = (int) (key << 32 >>> 32);
      int[] flags = FlowFlags.current();
      Object[] args = ReflectionArgs.of(keyHigh, keyLow);
      Method method = ReflectionArgs.method(7648448652178694273L, methodId);
      Boolean focused;
      try {
        focused = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here. A null result lets the close go ahead.
      if (Boolean.FALSE.equals(focused)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flags == null && dialog == null) {
        return;
      }
      // Closes the focused dialog with the OK exit code.
      dialog.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Asks a resolved static method for a Runnable for actionId. An Exception from the lookup or
   * from the target is logged through a Logger read from a static field, and null is returned. An
   * Error thrown by the target escapes the inner catch and is rethrown by the outer one.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull long methodId, @NotNull String actionId) {
    try {
      long key = methodId ^ 0x451de96b7594L;
      try {
        Object[] args = ReflectionArgs.of(actionId, key);
        Method method = ReflectionArgs.method(-2335194266871450153L, methodId);
        try {
          return (Runnable) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger) ReflectionArgs.field(-2335155308992670414L, methodId).get(null)).error(e);
        return null;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * The sign of methodId chooses the checks. Ids of zero or more need an application and a known
   * action, and get their DataContext from a resolved static call. Positive ids with null flags
   * also pass a focus check. Two derived keys are each split into high and low ints for those two
   * calls.
   */
  @Nullable
  private static Runnable findActionRunnable(@NotNull String actionId, long methodId) {
    try {
      long focusKey = methodId ^ 0x51816e7c3873L;
      int focusKeyHigh = (int) (focusKey >>> 32);
      int focusKeyLow = (int) (focusKey << 32 >>> 32);
      long contextKey = methodId ^ 0x59af89ecea8L;
      int contextKeyHigh = (int) (contextKey >>> 32);
      int contextKeyLow = (int) (contextKey << 32 >>> 32);
      int[] flags = FlowFlags.current();

      // With no application, non-negative ids give no runnable.
      if (methodId >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      // skip starts as the JetBrains-client flag. For a positive id with null flags, a client
      // returns at once; otherwise the focus result replaces skip. In every other case the client
      // flag alone decides at 310.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (methodId > 0L && flags == null) {
        if (skip) {
          return null;
        }
        Object[] focusArgs = ReflectionArgs.of(focusKeyHigh, focusKeyLow);
        Method focusMethod = ReflectionArgs.method(-6188877564181028679L, methodId);
        Boolean focused;
        try {
          focused = (Boolean) focusMethod.invoke(null, focusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // As at 241, only an explicit FALSE skips. A null focus result goes on.
        skip = Boolean.FALSE.equals(focused);
      }
      if (skip) {
        return null;
      }

      // Null for an unknown action id. Only the non-negative branch checks that before going on.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (methodId >= 0L) {
        if (action == null) {
          return null;
        }
        // The context halves go to a resolved static method whose result must be a DataContext. A
        // null result ends the method at 330.
        Object[] contextArgs = ReflectionArgs.of(contextKeyHigh, contextKeyLow);
        Method contextMethod = ReflectionArgs.method(-6196108178666877338L, methodId);
        try {
          contextSource = contextMethod.invoke(null, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) contextSource;
      if (dataContext == null) {
        return null;
      }
      // The event has no input event and ActionUiKind.NONE, and its place string comes from
      // decodeString3.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
                                                      decodeString3(-1247393190 - -15363, 1247393190 - (char) -21539, (int) methodId),
                                                      ActionUiKind.NONE, null);
      // The enabled-and-visible check is skipped only for a positive id with non-null flags.
      // updateAction runs only for positive ids, so for ids of zero or less the presentation is
      // checked as it stands.
      if (methodId <= 0L || flags == null) {
        if (methodId > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      // The action is performed only when the returned runnable runs, using the event built here.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Chooses a project, preferring the one in the data context of the most recently focused window.
   * It returns null when no project can be found or the chosen one is disposed. Otherwise it wraps
   * the project with SimpleDataContext.getProjectContext.
   */
  @Nullable
  private static DataContext getFocusedProjectContext(int actionId, int clientId) {
    Project project = null;
    int[] flags = FlowFlags.current();

    Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (flags != null) {
      project = (Project) focusedWindow;
    }
    else if (focusedWindow != null) {
      // Reads the project from the focused window's data context. This can still give null, which
      // the fallback below handles.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
    }

    // The fallback takes the first open project. With two projects open it picks projects[0], and
    // with none it returns null.
    if (actionId >= 0 && flags == null && project == null) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) {
        return null;
      }
      project = projects[0];
    }
    // A disposed project gives null rather than a context built on it.
    if (flags == null && project.isDisposed()) {
      return null;
    }

    return SimpleDataContext.getProjectContext(project);
  }

  // Decodes an entry of strings and caches the result.
  private static String decodeString3(int indexKey, int seedKey, int callerKey) {
    // The index comes from indexKey ^ callerKey ^ a constant, masked to 16 bits so it is never
    // negative. It must land in 0..11 for both arrays. Any pair of keys that gives the same index
    // reaches the same slot.
    int localIndex = (indexKey ^ callerKey ^ 0x2fad) & 0xffff;
    // check if already decoded
    if (decodedStrings6[localIndex] == null) {
      char[] chars = strings[localIndex].toCharArray();
      int seed;
      // The low byte of the encoded first character selects a seed from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 34;
          break;
        case 1:
          seed = 74;
          break;
        case 2:
          seed = 245;
          break;
        case 3:
          seed = 204;
          break;
        case 4:
          seed = 104;
          break;
        case 5:
          seed = 240;
          break;
        case 6:
          seed = 66;
          break;
        case 7:
          seed = 237;
          break;
        case 8:
          seed = 80;
          break;
        case 9:
          seed = 172;
          break;
        case 10:
          seed = 106;
          break;
        case 11:
          seed = 198;
          break;
        case 12:
          seed = 186;
          break;
        case 13:
          seed = 49;
          break;
        case 14:
          seed = 14;
          break;
        case 15:
          seed = 82;
          break;
        case 16:
          seed = 254;
          break;
        case 17:
          seed = 21;
          break;
        case 18:
          seed = 48;
          break;
        case 19:
          seed = 13;
          break;
        case 20:
          seed = 101;
          break;
        case 21:
          seed = 219;
          break;
        case 22:
          seed = 136;
          break;
        case 23:
          seed = 246;
          break;
        case 24:
          seed = 114;
          break;
        case 25:
          seed = 97;
          break;
        case 26:
          seed = 43;
          break;
        case 27:
          seed = 156;
          break;
        case 28:
          seed = 238;
          break;
        case 29:
          seed = 138;
          break;
        case 30:
          seed = 53;
          break;
        case 31:
          seed = 129;
          break;
        case 32:
          seed = 130;
          break;
        case 33:
          seed = 1;
          break;
        case 34:
          seed = 107;
          break;
        case 35:
          seed = 140;
          break;
        case 36:
          seed = 19;
          break;
        case 37:
          seed = 199;
          break;
        case 38:
          seed = 9;
          break;
        case 39:
          seed = 217;
          break;
        case 40:
          seed = 111;
          break;
        case 41:
          seed = 70;
          break;
        case 42:
          seed = 233;
          break;
        case 43:
          seed = 61;
          break;
        case 44:
          seed = 188;
          break;
        case 45:
          seed = 153;
          break;
        case 46:
          seed = 85;
          break;
        case 47:
          seed = 242;
          break;
        case 48:
          seed = 185;
          break;
        case 49:
          seed = 17;
          break;
        case 50:
          seed = 128;
          break;
        case 51:
          seed = 32;
          break;
        case 52:
          seed = 54;
          break;
        case 53:
          seed = 184;
          break;
        case 54:
          seed = 191;
          break;
        case 55:
          seed = 120;
          break;
        case 56:
          seed = 234;
          break;
        case 57:
          seed = 24;
          break;
        case 58:
          seed = 197;
          break;
        case 59:
          seed = 135;
          break;
        case 60:
          seed = 108;
          break;
        case 61:
          seed = 92;
          break;
        case 62:
          seed = 207;
          break;
        case 63:
          seed = 143;
          break;
        case 64:
          seed = 230;
          break;
        case 65:
          seed = 121;
          break;
        case 66:
          seed = 96;
          break;
        case 67:
          seed = 77;
          break;
        case 68:
          seed = 94;
          break;
        case 69:
          seed = 157;
          break;
        case 70:
          seed = 218;
          break;
        case 71:
          seed = 227;
          break;
        case 72:
          seed = 20;
          break;
        case 73:
          seed = 126;
          break;
        case 74:
          seed = 155;
          break;
        case 75:
          seed = 37;
          break;
        case 76:
          seed = 164;
          break;
        case 77:
          seed = 210;
          break;
        case 78:
          seed = 76;
          break;
        case 79:
          seed = 79;
          break;
        case 80:
          seed = 44;
          break;
        case 81:
          seed = 119;
          break;
        case 82:
          seed = 52;
          break;
        case 83:
          seed = 35;
          break;
        case 84:
          seed = 99;
          break;
        case 85:
          seed = 125;
          break;
        case 86:
          seed = 171;
          break;
        case 87:
          seed = 235;
          break;
        case 88:
          seed = 208;
          break;
        case 89:
          seed = 38;
          break;
        case 90:
          seed = 239;
          break;
        case 91:
          seed = 112;
          break;
        case 92:
          seed = 168;
          break;
        case 93:
          seed = 124;
          break;
        case 94:
          seed = 229;
          break;
        case 95:
          seed = 228;
          break;
        case 96:
          seed = 31;
          break;
        case 97:
          seed = 251;
          break;
        case 98:
          seed = 4;
          break;
        case 99:
          seed = 95;
          break;
        case 100:
          seed = 105;
          break;
        case 101:
          seed = 57;
          break;
        case 102:
          seed = 63;
          break;
        case 103:
          seed = 212;
          break;
        case 104:
          seed = 36;
          break;
        case 105:
          seed = 93;
          break;
        case 106:
          seed = 250;
          break;
        case 107:
          seed = 22;
          break;
        case 108:
          seed = 139;
          break;
        case 109:
          seed = 150;
          break;
        case 110:
          seed = 8;
          break;
        case 111:
          seed = 27;
          break;
        case 112:
          seed = 64;
          break;
        case 113:
          seed = 46;
          break;
        case 114:
          seed = 100;
          break;
        case 115:
          seed = 225;
          break;
        case 116:
          seed = 2;
          break;
        case 117:
          seed = 58;
          break;
        case 118:
          seed = 10;
          break;
        case 119:
          seed = 147;
          break;
        case 120:
          seed = 243;
          break;
        case 121:
          seed = 146;
          break;
        case 122:
          seed = 45;
          break;
        case 123:
          seed = 113;
          break;
        case 124:
          seed = 142;
          break;
        case 125:
          seed = 175;
          break;
        case 126:
          seed = 40;
          break;
        case 127:
          seed = 86;
          break;
        case 128:
          seed = 87;
          break;
        case 129:
          seed = 78;
          break;
        case 130:
          seed = 59;
          break;
        case 131:
          seed = 213;
          break;
        case 132:
          seed = 221;
          break;
        case 133:
          seed = 202;
          break;
        case 134:
          seed = 181;
          break;
        case 135:
          seed = 223;
          break;
        case 136:
          seed = 182;
          break;
        case 137:
          seed = 193;
          break;
        case 138:
          seed = 180;
          break;
        case 139:
          seed = 5;
          break;
        case 140:
          seed = 50;
          break;
        case 141:
          seed = 173;
          break;
        case 142:
          seed = 187;
          break;
        case 143:
          seed = 167;
          break;
        case 144:
          seed = 183;
          break;
        case 145:
          seed = 72;
          break;
        case 146:
          seed = 163;
          break;
        case 147:
          seed = 39;
          break;
        case 148:
          seed = 201;
          break;
        case 149:
          seed = 158;
          break;
        case 150:
          seed = 209;
          break;
        case 151:
          seed = 241;
          break;
        case 152:
          seed = 91;
          break;
        case 153:
          seed = 189;
          break;
        case 154:
          seed = 33;
          break;
        case 155:
          seed = 206;
          break;
        case 156:
          seed = 194;
          break;
        case 157:
          seed = 195;
          break;
        case 158:
          seed = 132;
          break;
        case 159:
          seed = 162;
          break;
        case 160:
          seed = 30;
          break;
        case 161:
          seed = 137;
          break;
        case 162:
          seed = 154;
          break;
        case 163:
          seed = 253;
          break;
        case 164:
          seed = 115;
          break;
        case 165:
          seed = 69;
          break;
        case 166:
          seed = 47;
          break;
        case 167:
          seed = 205;
          break;
        case 168:
          seed = 170;
          break;
        case 169:
          seed = 41;
          break;
        case 170:
          seed = 116;
          break;
        case 171:
          seed = 176;
          break;
        case 172:
          seed = 152;
          break;
        case 173:
          seed = 224;
          break;
        case 174:
          seed = 84;
          break;
        case 175:
          seed = 117;
          break;
        case 176:
          seed = 151;
          break;
        case 177:
          seed = 26;
          break;
        case 178:
          seed = 220;
          break;
        case 179:
          seed = 122;
          break;
        case 180:
          seed = 145;
          break;
        case 181:
          seed = 60;
          break;
        case 182:
          seed = 11;
          break;
        case 183:
          seed = 127;
          break;
        case 184:
          seed = 29;
          break;
        case 185:
          seed = 200;
          break;
        case 186:
          seed = 75;
          break;
        case 187:
          seed = 159;
          break;
        case 188:
          seed = 56;
          break;
        case 189:
          seed = 25;
          break;
        case 190:
          seed = 211;
          break;
        case 191:
          seed = 123;
          break;
        case 192:
          seed = 174;
          break;
        case 193:
          seed = 249;
          break;
        case 194:
          seed = 226;
          break;
        case 195:
          seed = 134;
          break;
        case 196:
          seed = 88;
          break;
        case 197:
          seed = 160;
          break;
        case 198:
          seed = 68;
          break;
        case 199:
          seed = 12;
          break;
        case 200:
          seed = 190;
          break;
        case 201:
          seed = 148;
          break;
        case 202:
          seed = 255;
          break;
        case 203:
          seed = 244;
          break;
        case 204:
          seed = 149;
          break;
        case 205:
          seed = 178;
          break;
        case 206:
          seed = 110;
          break;
        case 207:
          seed = 203;
          break;
        case 208:
          seed = 16;
          break;
        case 209:
          seed = 0;
          break;
        case 210:
          seed = 177;
          break;
        case 211:
          seed = 236;
          break;
        case 212:
          seed = 231;
          break;
        case 213:
          seed = 252;
          break;
        case 214:
          seed = 169;
          break;
        case 215:
          seed = 215;
          break;
        case 216:
          seed = 118;
          break;
        case 217:
          seed = 7;
          break;
        case 218:
          seed = 3;
          break;
        case 219:
          seed = 165;
          break;
        case 220:
          seed = 161;
          break;
        case 221:
          seed = 28;
          break;
        case 222:
          seed = 131;
          break;
        case 223:
          seed = 196;
          break;
        case 224:
          seed = 81;
          break;
        case 225:
          seed = 73;
          break;
        case 226:
          seed = 109;
          break;
        case 227:
          seed = 232;
          break;
        case 228:
          seed = 103;
          break;
        case 229:
          seed = 62;
          break;
        case 230:
          seed = 67;
          break;
        case 231:
          seed = 102;
          break;
        case 232:
          seed = 192;
          break;
        case 233:
          seed = 179;
          break;
        case 234:
          seed = 216;
          break;
        case 235:
          seed = 89;
          break;
        case 236:
          seed = 248;
          break;
        case 237:
          seed = 15;
          break;
        case 238:
          seed = 166;
          break;
        case 239:
          seed = 6;
          break;
        case 240:
          seed = 90;
          break;
        case 241:
          seed = 65;
          break;
        case 242:
          seed = 144;
          break;
        case 243:
          seed = 42;
          break;
        case 244:
          seed = 247;
          break;
        case 245:
          seed = 141;
          break;
        case 246:
          seed = 55;
          break;
        case 247:
          seed = 83;
          break;
        case 248:
          seed = 51;
          break;
        case 249:
          seed = 214;
          break;
        case 250:
          seed = 98;
          break;
        case 251:
          seed = 23;
          break;
        case 252:
          seed = 71;
          break;
        case 253:
          seed = 222;
          break;
        case 254:
          seed = 18;
          break;
        default:
          seed = 133;
          break;
      }

      // Two 8-bit starting keys are taken from seedKey ^ callerKey: bits 0-7 for even positions
      // and bits 8-15 for odd positions. The seed is subtracted from each.
      int mixedKey = seedKey ^ callerKey;
      int evenKey = (mixedKey & 0xff) - seed;
      // Wraps a negative difference into 0..255. For example, a byte of 10 minus a seed of 30
      // gives -20, which becomes 236.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys. After each use the key is rotated and
      // then mixed with the character just decoded, so each character's key depends on the decoded
      // characters before it at the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // (k>>>3 | k<<5) & 0xff rotates an 8-bit key right by 3. For example, k = 1 becomes 32
          // before the XOR with the decoded character.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // cache computed string
      decodedStrings6[localIndex] = new String(chars).intern();
    }

    // Once a slot is filled, later calls return it by index alone, without looking at seedKey or
    // callerKey again.
    return decodedStrings6[localIndex];
  }

  private static Exception wrapException(Exception e) {
    return e;
  }

  /**
   * Reads a static field resolved from the two keys, passing a null receiver. Any failure leaves
   * the method unchecked.
   */
  private static Object readStaticField(long fieldKey, long key) {
    try {
      return ReflectionArgs.field(fieldKey, key).get(null);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets the original throwable leave unchanged without being declared.
    // Callers write throw rethrow(e) so the compiler sees that branch end.
    throw (T) thrown;
  }
}
