/*
 * Shows a modal, IDE-wide consent dialog. A ConfigPanel fills the center, and the button row holds
 * a single visible OK button, a settings link and a gray message label. The constructor stores its
 * fields and the OK text before init() builds the panels, because init() calls back into
 * createCenterPanel and the south-panel methods. Confirming runs doOKAction: an optional check,
 * then a record step, a report step and a log step, then closing, with a notification to the
 * ConsentSource in a finally block. Nearly every call goes through the private invoke helper, with
 * keys derived by XOR from a caller key or a fixed mask. Text comes from lookupString, which
 * decodes entries of a static table on demand and caches them, and every Throwable is passed out
 * unchanged through sneakyThrow.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.ActionSpec;
import com.intellij.ide.statistics.proxy.EventLogProxy;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.x;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most field accesses and calls go through reflective handles that x resolves from numeric ids and keys.
public final class CollaborationDialog extends DialogWrapper implements ConsentView {

  /**
   * Built in the constructor from a key derived from the constructor key, together with the
   * listener and this dialog.
   */
  private final ConfigPanel panel;
  /**
   * The same ConsentSource object is also handed to the ConfigPanel, so the panel and the dialog
   * report to one source.
   */
  private final ConsentSource listener;
  /**
   * Created with no text before init() runs, so it exists when the button row is assembled.
   */
  private final JLabel messageLabel;
  /**
   * Defaults to false as a Java boolean field; the shown code never assigns busy or done by name,
   * only writes booleans through looked-up handles.
   */
  private boolean busy;
  /**
   * Like busy, it starts false when the object is created.
   */
  private boolean done;

  /**
   * The caller passes a 64-bit key split into two ints, and every per-call key below is derived
   * from it. The steps run in a fixed order: the fields and the OK text are set before init()
   * creates the panels and buttons, and the cancel button can be hidden only after init() exists
   * to have made it.
   */
  public CollaborationDialog(int keyHigh, int keyLow, ConsentSource listener) {
    // Passes no project and allows the dialog to parent child dialogs. IDE modality blocks all IDE
    // frames while the dialog is open.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    try {
      // Packs the two ints back into one long. With keyHigh 1 and keyLow -1, (long)1 << 32 is
      // 0x1_0000_0000 and (long)-1 << 32 >>> 32 is 0xFFFF_FFFF, so key is 0x1_FFFF_FFFF. Without
      // the shift pair, the sign extension of a negative keyLow would overwrite the high half.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      // Each use gets its own key by XOR with a fixed constant, so one input key gives a distinct
      // value at each call site.
      long panelKey = key ^ 0x57fe132c1622L;
      long textKey = key ^ 0x31150ad1dd9aL;
      long choiceKey = key ^ 0x1363501bad89L;
      // Read once and reused below; a null result selects the second branch when the OK text is
      // chosen.
      String flag = Environment.flag();
      // Writes true, then false, into two boolean handles. The first handle is read again when the
      // OK text is chosen.
      x.c(2704680866956586542L, key).setBoolean(this, true);
      x.c(2705289076841929312L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel)x.c(2705375602322825934L, key).get(this)).setForeground(JBColor.GRAY);
      this.listener = listener;
      // Passing this gives the panel the ConsentView side of the dialog, so the panel can call
      // back into it.
      panel = new ConfigPanel(panelKey, listener, this);
      ((ConfigPanel)x.c(2705417189519026492L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // The first branch needs a non-null flag and a true value from the handle written above. It
      // formats a decoded string through a static call. Otherwise the text comes from a static
      // call that takes choiceKey and a value read through another handle.
      if (flag != null && x.c(2704680866956586542L, key).getBoolean(this)) {
        // The id and the seed are offsets from one base value, and (int)key, the low 32 bits of
        // the key, is the salt for the table slot.
        Object[] args = x.a(lookupString(-303951330 - -16318, -303951330 - 4141, (int)key), textKey, new Object[0]);
        Method method = x.d(2824078894303559583L, key);
        okText = (String)invoke(method, null, args);
      }
      else {
        Object[] args = x.a(choiceKey, x.c(2705468553612683574L, key).get(this));
        Method method = x.d(2705015141989425933L, key);
        okText = (String)invoke(method, null, args);
      }
      // Set before init(), so the OK button is created with this text.
      setOKButtonText(okText);
      // The cancel action is disabled before the buttons exist, so its button starts out disabled.
      getCancelAction().setEnabled(false);
      // init() calls createCenterPanel, createSouthPanel and createSouthAdditionalPanel, so
      // everything those methods read must be assigned above this line.
      init();
      // getButton finds a button only after init() has created it. Hiding the button as well as
      // disabling it removes it from the visible row.
      getButton(getCancelAction()).setVisible(false);
      // Reads through the same handle as the border step and ties that object to the dialog's
      // disposable, so it is disposed together with the dialog.
      Disposer.register(getDisposable(), (ConfigPanel)x.c(2705417189519026492L, key).get(this));
    }
    catch (Throwable t) {
      // The throw keyword only tells the compiler that the constructor cannot go on; sneakyThrow
      // itself throws the original Throwable.
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a method on an object read through a handle, passing spec and a key derived from the
   * caller's key. The result is cast to ResolvedSpec, so any other return type fails with
   * ClassCastException.
   */
  ResolvedSpec resolveHelper(ActionSpec spec, long key) {
    try {
      long argKey = key ^ 0x7a023b46758cL;
      Object target = x.c(-2528009402205892515L, key).get(this);
      Object[] args = x.a(spec, argKey);
      Method method = x.d(-2534250797271035396L, key);
      return (ResolvedSpec)invoke(method, target, args);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The link text comes from a decoded string passed through a static formatting call.
   */
  private JComponent createLinkComponent(long key) {
    try {
      Object[] args = x.a(lookupString(255193290 - 11667, -255193290 - -14036, (int)key), key ^ 0x321ae8064f70L, new Object[0]);
      Method method = x.d(-5342632804499608203L, key);
      String settingsText = (String)invoke(method, null, args);
      // Clicking the link runs onSettings with the link's ActionEvent.
      return new ActionLink(settingsText, this::onSettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks an object read through a handle for a component, using a reflective call. With a non-null
   * flag, a null answer falls back to DialogWrapper's default. With a null flag, the result is
   * returned as it is, even when null.
   */
  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    try {
      // A fixed mask stands in for the caller key here, because the framework calls this override
      // without one.
      long mask = 33999691359102L;
      long argKey = mask ^ 0x69b6db32508fL;
      String tag = Environment.flag();
      Object target = x.c(-6872311232634754025L, mask).get(this);
      Object[] args = x.a(argKey);
      Method method = x.d(-6872789850698143308L, mask);
      JComponent firstLine = (JComponent)invoke(method, target, args);
      if (tag == null) {
        return firstLine;
      }
      return firstLine != null ? firstLine : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * init() calls this method from the constructor, so the handle must already point at the
   * assigned panel. The fixed id and key pair match no caller key.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ConfigPanel)x.c(2374383348060875844L, 64490253263661L).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returning null removes DialogWrapper's padding around the content. The button row gets the
   * default border back in createSouthPanel.
   */
  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // Only the button row keeps the default border, so the center panel and its bottom line run
    // without the outer padding.
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Called after the base actions exist. It turns off DialogWrapper's automatic adjustment of
    // the dialog size.
    setAutoAdjustable(false);
  }

  /**
   * Replaces DialogWrapper's own cancel listener with onRetry, so firing the cancel action runs
   * onRetry and not the base cancel handling.
   */
  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    try {
      long mask = 13570333543230L;
      ActionListener listener = this::onRetry;
      if (listener == null) {
        Object[] args = x.a(0);
        Method method = x.d(638984081761222470L, mask);
        invoke(method, null, args);
      }

      return listener;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With a null flag the event is ignored and the dialog stays open. A window-closing event goes
   * to a reflective call on this. Any other source goes to the base class, which cancels and
   * closes.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long mask = 139370359980462L;
      String tag = Environment.flag();
      if (tag == null) {
        return;
      }
      // Checks the event id as well as the type, so other window events still reach super.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = x.d();
        Method method = x.d(-9056966661869525556L, mask);
        invoke(method, this, args);
        return;
      }
      super.doCancelAction(source);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * This form never reaches the base class. It only runs a reflective call on this, so whether the
   * dialog closes depends on that call.
   */
  @Override
  public void doCancelAction() {
    try {
      long mask = 9087247223188L;
      Object[] args = x.d();
      Method method = x.d(-8469786228036850186L, mask);
      invoke(method, this, args);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Confirms the dialog in steps: a gate, then record, report and log, then close. Leaving at the
   * gate keeps the dialog open with no notification. Once past the gate, the ConsentSource is
   * notified in finally, whether the later steps finish or throw.
   */
  @Override
  protected void doOKAction() {
    try {
      long mask = 85853808620375L;
      long checkKey = mask ^ 0x538b089f0f57L;
      // Splits checkKey into two ints, the reverse of the packing in the constructor. A value of
      // 0x1_FFFF_FFFF gives checkHigh 1 and checkLow -1.
      int checkHigh = (int)(checkKey >>> 32);
      int checkLow = (int)(checkKey << 32 >>> 32);
      long proxyKey = mask ^ 0x2162d41b2dc9L;
      long stateKey = mask ^ 0x31ad453174baL;
      long fallbackKey = mask ^ 0x732f9f5367cL;
      long reportKey = mask ^ 0x1a8fc2be41a3L;
      long logKey = mask ^ 0x2d11940cc2a7L;
      long notifyKey = mask ^ 0x27d9b38739e8L;
      String tag = Environment.flag();
      // This boolean is the gate. With a null flag no check runs, and a false value stops the OK
      // path.
      boolean proceed = x.c(-1113915420527559892L, mask).getBoolean(this);
      if (tag != null && !proceed) {
        // The static check gets the content pane between the two key halves and must return a
        // Boolean. Unboxing a null result throws NullPointerException.
        Object[] args = x.a(checkHigh, getContentPane(), checkLow);
        Method method = x.d(-1114607332286252541L, mask);
        proceed = (Boolean)invoke(method, null, args);
      }
      // The return comes before the try, so the notification in finally is skipped as well.
      if (!proceed) {
        return;
      }

      try {
        Object[] proxyArgs = x.a(proxyKey);
        Method proxyMethod = x.d(-940702225451567897L, mask);
        // The EventLogProxy comes from a static call and is used only after the choice has been
        // recorded and reported.
        EventLogProxy eventLog = (EventLogProxy)invoke(proxyMethod, null, proxyArgs);
        // The gate boolean is read again here. With a non-null flag and true, one static recorder
        // gets the source, a static field value, null and stateKey. Otherwise another recorder
        // gets the source, fallbackKey and the same static value.
        if (tag != null && x.c(-1113915420527559892L, mask).getBoolean(this)) {
          // The handle read here is the same one that finally casts to ConsentSource.
          Object[] args = x.a(x.c(-1114176466365236172L, mask).get(this),
                              x.c(-1079213208246879324L, mask).get(null), null, stateKey);
          Method method = x.d(-1066395804066956840L, mask);
          invoke(method, null, args);
        }
        else {
          Object[] args = x.a(x.c(-1114176466365236172L, mask).get(this), fallbackKey,
                              x.c(-1079213208246879324L, mask).get(null));
          Method method = x.d(-1066482143667129696L, mask);
          invoke(method, null, args);
        }
        Object[] reportArgs = x.a(x.c(-1114176466365236172L, mask).get(this), reportKey);
        Method reportMethod = x.d(-1114418917194976819L, mask);
        // The report step runs after either record branch and gets the same source value with its
        // own key.
        invoke(reportMethod, null, reportArgs);
        Object[] logArgs = x.a(logKey);
        Method logMethod = x.d(-941187090170996794L, mask);
        invoke(logMethod, eventLog, logArgs);
        // Closing with the OK exit code comes last. If any step above throws, the dialog stays
        // open while finally still notifies the source.
        super.doOKAction();
      }
      finally {
        // The finally block runs on both normal and exceptional exits from the try, so the source
        // hears the outcome on every path past the gate.
        ConsentSource source = (ConsentSource)x.c(-1114176466365236172L, mask).get(this);
        boolean state = x.c(-1113915420527559892L, mask).getBoolean(this);
        // With a non-null flag the value sent is the negation of the stored boolean, so a stored
        // true sends false.
        if (tag != null) {
          state = !state;
        }
        Object[] args = x.a(notifyKey, state);
        Method method = x.d(-1096175346431626531L, mask);
        invoke(method, source, args);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The splash screen is hidden before the dialog is shown, so it cannot cover the dialog. Because
   * the dialog is modal, show() blocks until it closes.
   */
  @Override
  public void showDialog(int width, int height) {
    try {
      // Width and height reach the reflective call only as parts of this packed value. For
      // example, 600 and 400 give 600L << 32 | 400.
      long params = (long)width << 32 | (long)height << 32 >>> 32;
      long argKey = params ^ 0x21aca0791408L;
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = x.a(argKey, x.c(4114260434181944741L, params).get(this));
      Method method = x.d(4118324051202848125L, params);
      invoke(method, null, args);
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setBusy(boolean busy, long key) {
    try {
      // mask is split into high and low ints, the same way as in doOKAction, and the halves go to
      // a reflective call on this below.
      long mask = key ^ 0x3d8a4ee79b35L;
      int high = (int)(mask >>> 32);
      int low = (int)(mask << 32 >>> 32);
      String tag = Environment.flag();
      // The busy value is stored before the flag check, so it is recorded even when the rest is
      // skipped.
      x.c(5878522973705624114L, key).setBoolean(this, busy);
      if (tag == null) {
        return;
      }
      // Only a call with busy false sets the second handle to true; a call with busy true never
      // clears it.
      if (!busy) {
        x.c(5879272848725651068L, key).setBoolean(this, true);
      }
      Object[] args = x.a(high, low);
      Method method = x.d(5879078527788417261L, key);
      invoke(method, this, args);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the OK text using the same two-way choice as the constructor, but the decoded string
   * comes from one of three id and seed pairs.
   */
  private void updateOkButtonText(int keyHigh, int keyLow) {
    try {
      long params = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long messageKey = params ^ 0x4d0bd63a32b3L;
      long textKey = params ^ 0x6f7d8cf042a0L;
      String tag = Environment.flag();
      String text;
      if (tag != null && x.c(-3845642016699072249L, params).getBoolean(this)) {
        // selector is 1 when the second handle reads true, and 0 otherwise.
        int selector = x.c(-3845403328762366647L, params).getBoolean(this) ? 1 : 0;
        int stringId;
        int stringSeed;
        // With keyHigh <= 0, the id is the selector itself and the seed is 822725432. With keyHigh
        // > 0, a selector of 1 gives id 822722295 and seed 822731957, and a selector of 0 gives id
        // 822722294 and seed 822725432.
        if (keyHigh <= 0) {
          stringId = selector;
          stringSeed = 822726390 - 958;
        }
        else if (selector != 0) {
          stringId = 822726390 - 4095;
          stringSeed = 822726390 + 5567;
        }
        else {
          stringId = 822726390 - 4096;
          stringSeed = 822726390 - 958;
        }
        // (int)params keeps the low 32 bits, which equal keyLow, as the salt.
        Object[] args = x.a(lookupString(stringId, stringSeed, (int)params), messageKey, new Object[0]);
        Method method = x.d(-4028372197309427530L, params);
        text = (String)invoke(method, null, args);
      }
      else {
        // The fallback mirrors the constructor's else branch: a static call gets textKey and a
        // value read through a handle.
        Object[] args = x.a(textKey, x.c(-3845302987405064673L, params).get(this));
        Method method = x.d(-3845131876431901660L, params);
        text = (String)invoke(method, null, args);
      }
      setOKButtonText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With a non-null flag, a null message is replaced by an empty string before setText. With a
   * null flag, null is passed to setText as it is.
   */
  @Override
  public void setMessage(@Nullable String message, long key) {
    try {
      String tag = Environment.flag();
      JLabel label = (JLabel)x.c(7620440791733612164L, key).get(this);
      String text = message;
      if (tag != null) {
        text = text == null ? "" : message;
      }
      label.setText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the Swing button bound to the OK action, the same one whose text the constructor and
   * updateOkButtonText set.
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long mask = 51087497078081L;
      long linkKey = mask ^ 0x454b32811feL;
      String tag = Environment.flag();
      JPanel panel = new JPanel(new FlowLayout());
      Object[] linkArgs = x.a(linkKey);
      Method linkMethod = x.d(-6439760285004377362L, mask);
      JComponent link = (JComponent)invoke(linkMethod, this, linkArgs);
      panel.add(link);
      // 20 is both the strut width and the argument to the static call reached when the flag is
      // null.
      int reportArg = 20;
      if (tag != null) {
        panel.add(Box.createHorizontalStrut(reportArg));
        panel.add((JLabel)x.c(-6440310617889152550L, mask).get(this));
        if (panel != null) {
          return panel;
        }
        reportArg = 1;
      }
      // On the null-flag path the strut and the label are not added, and this static call gets
      // reportArg before the panel is returned.
      Object[] reportArgs = x.a(reportArg);
      Method reportMethod = x.d(-6439863234249551559L, mask);
      invoke(reportMethod, null, reportArgs);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
    /**
     * Bound as the cancel listener in createCancelAction. The event is not used, and a reflective
     * call on this with no key does the work.
     */
    private void onRetry(ActionEvent event) {
        try {
            long mask = 39116549249698L;
            Object[] args = x.d();
            Method method = x.d(-2791266824430321984L, mask);
            invoke(method, this, args);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A static call first yields a target, then a method on that target gets a static field value
     * and argKey. Only after both succeed does the HTTP proxy settings editor open, with the
     * content panel as its parent. A failure in either call stops the method before the editor
     * opens.
     */
    private void onSettings(ActionEvent event) {
        try {
            long mask = 99311791412551L;
            long targetKey = mask ^ 0x352565d44bd9L;
            long argKey = mask ^ 0x511c811bf357L;
            Object[] targetArgs = x.a(targetKey);
            Method targetMethod = x.d(-7718641957391215881L, mask);
            Object target = invoke(targetMethod, null, targetArgs);
            Object[] args = x.a(x.c(-7559915356223464012L, mask).get(null), argKey);
            Method method = x.d(-7573176982229260929L, mask);
            invoke(method, target, args);
            HttpConfigurable.editConfigurable(getContentPanel());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always ends by throwing IllegalStateException with a message formatted from decoded strings.
     * The second argument is filled only with a non-null flag: op 1 picks one entry, and any other
     * op picks another.
     */
    private static void failWithMessage(int op) {
        long mask = 107851638838264L;
        String tag = Environment.flag();
        String format = lookupString(715117920 - 28907, 715117920 - 24756, (int) mask);
        Object[] args = new Object[2];
        // (char) -11934 is the char 53602, so the seed is 715117920 - 53602 = 715064318.
        args[0] = lookupString(715117920 - 28908, 715117920 - (char) -11934, (int) mask);
        if (tag != null) {
            switch (op) {
                case 1:
                    // (char) -13612 is 51924, so the seed expression gives -715117920 + 51924 =
                    // -715065996.
                    args[1] = lookupString(715117920 - 28906, -715117920 - -(char) -13612, (int) mask);
                    break;
                default:
                    args[1] = lookupString(715117920 - 28905, 715117920 - 23727, (int) mask);
                    break;
            }
        }
        String message = String.format(format, args);
        throw new IllegalStateException(message);
    }

    // Calls the method and passes on what the called method threw.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        // Only InvocationTargetException is unwrapped. IllegalAccessException and
        // IllegalArgumentException from Method.invoke propagate as they are, and a null target
        // works only for static methods.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String lookupString(int id, int seed, int salt) {
        // The slot is the low 16 bits of id ^ salt ^ 0x7789; for example, id 0x7789 with salt 0
        // gives slot 0. Both tables have 8 entries, so only slots 0 to 7 work, and a larger slot
        // throws ArrayIndexOutOfBoundsException. The check and the write are not locked: two
        // threads may both decode one slot, and both store the same interned string.
        String[] strs = stringTable;
        String[] cache = cacheTable;
        int idx = (id ^ salt ^ 0x7789) & 0xffff;
        if (cache[idx] == null) {
            String src = strs[idx];
            // Decoding works on a char array copy, so the entry in stringTable keeps its stored
            // form.
            char[] arr = src.toCharArray();
            int key;
            do {
                // The low byte of the first char selects one entry of a fixed 256-case mapping;
                // the value 255 falls to the default case.
                switch ((int) (arr[0] & 255)) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 148;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 238;
                        break;
                    case 4:
                        key = 235;
                        break;
                    case 5:
                        key = 150;
                        break;
                    case 6:
                        key = 9;
                        break;
                    case 7:
                        key = 69;
                        break;
                    case 8:
                        key = 191;
                        break;
                    case 9:
                        key = 84;
                        break;
                    case 10:
                        key = 56;
                        break;
                    case 11:
                        key = 81;
                        break;
                    case 12:
                        key = 7;
                        break;
                    case 13:
                        key = 173;
                        break;
                    case 14:
                        key = 37;
                        break;
                    case 15:
                        key = 213;
                        break;
                    case 16:
                        key = 198;
                        break;
                    case 17:
                        key = 62;
                        break;
                    case 18:
                        key = 136;
                        break;
                    case 19:
                        key = 205;
                        break;
                    case 20:
                        key = 25;
                        break;
                    case 21:
                        key = 53;
                        break;
                    case 22:
                        key = 74;
                        break;
                    case 23:
                        key = 212;
                        break;
                    case 24:
                        key = 58;
                        break;
                    case 25:
                        key = 95;
                        break;
                    case 26:
                        key = 96;
                        break;
                    case 27:
                        key = 18;
                        break;
                    case 28:
                        key = 234;
                        break;
                    case 29:
                        key = 33;
                        break;
                    case 30:
                        key = 36;
                        break;
                    case 31:
                        key = 254;
                        break;
                    case 32:
                        key = 114;
                        break;
                    case 33:
                        key = 30;
                        break;
                    case 34:
                        key = 184;
                        break;
                    case 35:
                        key = 153;
                        break;
                    case 36:
                        key = 11;
                        break;
                    case 37:
                        key = 232;
                        break;
                    case 38:
                        key = 121;
                        break;
                    case 39:
                        key = 144;
                        break;
                    case 40:
                        key = 230;
                        break;
                    case 41:
                        key = 34;
                        break;
                    case 42:
                        key = 111;
                        break;
                    case 43:
                        key = 72;
                        break;
                    case 44:
                        key = 155;
                        break;
                    case 45:
                        key = 192;
                        break;
                    case 46:
                        key = 19;
                        break;
                    case 47:
                        key = 50;
                        break;
                    case 48:
                        key = 252;
                        break;
                    case 49:
                        key = 164;
                        break;
                    case 50:
                        key = 49;
                        break;
                    case 51:
                        key = 97;
                        break;
                    case 52:
                        key = 103;
                        break;
                    case 53:
                        key = 22;
                        break;
                    case 54:
                        key = 75;
                        break;
                    case 55:
                        key = 32;
                        break;
                    case 56:
                        key = 196;
                        break;
                    case 57:
                        key = 169;
                        break;
                    case 58:
                        key = 113;
                        break;
                    case 59:
                        key = 116;
                        break;
                    case 60:
                        key = 101;
                        break;
                    case 61:
                        key = 197;
                        break;
                    case 62:
                        key = 229;
                        break;
                    case 63:
                        key = 59;
                        break;
                    case 64:
                        key = 54;
                        break;
                    case 65:
                        key = 40;
                        break;
                    case 66:
                        key = 171;
                        break;
                    case 67:
                        key = 90;
                        break;
                    case 68:
                        key = 227;
                        break;
                    case 69:
                        key = 245;
                        break;
                    case 70:
                        key = 246;
                        break;
                    case 71:
                        key = 17;
                        break;
                    case 72:
                        key = 200;
                        break;
                    case 73:
                        key = 60;
                        break;
                    case 74:
                        key = 182;
                        break;
                    case 75:
                        key = 225;
                        break;
                    case 76:
                        key = 122;
                        break;
                    case 77:
                        key = 178;
                        break;
                    case 78:
                        key = 67;
                        break;
                    case 79:
                        key = 57;
                        break;
                    case 80:
                        key = 193;
                        break;
                    case 81:
                        key = 127;
                        break;
                    case 82:
                        key = 211;
                        break;
                    case 83:
                        key = 202;
                        break;
                    case 84:
                        key = 157;
                        break;
                    case 85:
                        key = 80;
                        break;
                    case 86:
                        key = 108;
                        break;
                    case 87:
                        key = 228;
                        break;
                    case 88:
                        key = 63;
                        break;
                    case 89:
                        key = 209;
                        break;
                    case 90:
                        key = 27;
                        break;
                    case 91:
                        key = 3;
                        break;
                    case 92:
                        key = 100;
                        break;
                    case 93:
                        key = 21;
                        break;
                    case 94:
                        key = 104;
                        break;
                    case 95:
                        key = 133;
                        break;
                    case 96:
                        key = 219;
                        break;
                    case 97:
                        key = 142;
                        break;
                    case 98:
                        key = 31;
                        break;
                    case 99:
                        key = 24;
                        break;
                    case 100:
                        key = 251;
                        break;
                    case 101:
                        key = 147;
                        break;
                    case 102:
                        key = 1;
                        break;
                    case 103:
                        key = 35;
                        break;
                    case 104:
                        key = 134;
                        break;
                    case 105:
                        key = 131;
                        break;
                    case 106:
                        key = 248;
                        break;
                    case 107:
                        key = 216;
                        break;
                    case 108:
                        key = 76;
                        break;
                    case 109:
                        key = 223;
                        break;
                    case 110:
                        key = 210;
                        break;
                    case 111:
                        key = 179;
                        break;
                    case 112:
                        key = 145;
                        break;
                    case 113:
                        key = 87;
                        break;
                    case 114:
                        key = 86;
                        break;
                    case 115:
                        key = 65;
                        break;
                    case 116:
                        key = 167;
                        break;
                    case 117:
                        key = 194;
                        break;
                    case 118:
                        key = 221;
                        break;
                    case 119:
                        key = 99;
                        break;
                    case 120:
                        key = 61;
                        break;
                    case 121:
                        key = 172;
                        break;
                    case 122:
                        key = 52;
                        break;
                    case 123:
                        key = 218;
                        break;
                    case 124:
                        key = 163;
                        break;
                    case 125:
                        key = 68;
                        break;
                    case 126:
                        key = 158;
                        break;
                    case 127:
                        key = 44;
                        break;
                    case 128:
                        key = 89;
                        break;
                    case 129:
                        key = 106;
                        break;
                    case 130:
                        key = 170;
                        break;
                    case 131:
                        key = 91;
                        break;
                    case 132:
                        key = 10;
                        break;
                    case 133:
                        key = 128;
                        break;
                    case 134:
                        key = 146;
                        break;
                    case 135:
                        key = 135;
                        break;
                    case 136:
                        key = 43;
                        break;
                    case 137:
                        key = 14;
                        break;
                    case 138:
                        key = 132;
                        break;
                    case 139:
                        key = 118;
                        break;
                    case 140:
                        key = 130;
                        break;
                    case 141:
                        key = 5;
                        break;
                    case 142:
                        key = 109;
                        break;
                    case 143:
                        key = 46;
                        break;
                    case 144:
                        key = 13;
                        break;
                    case 145:
                        key = 181;
                        break;
                    case 146:
                        key = 237;
                        break;
                    case 147:
                        key = 20;
                        break;
                    case 148:
                        key = 220;
                        break;
                    case 149:
                        key = 208;
                        break;
                    case 150:
                        key = 188;
                        break;
                    case 151:
                        key = 115;
                        break;
                    case 152:
                        key = 92;
                        break;
                    case 153:
                        key = 243;
                        break;
                    case 154:
                        key = 29;
                        break;
                    case 155:
                        key = 185;
                        break;
                    case 156:
                        key = 239;
                        break;
                    case 157:
                        key = 207;
                        break;
                    case 158:
                        key = 180;
                        break;
                    case 159:
                        key = 255;
                        break;
                    case 160:
                        key = 201;
                        break;
                    case 161:
                        key = 123;
                        break;
                    case 162:
                        key = 107;
                        break;
                    case 163:
                        key = 253;
                        break;
                    case 164:
                        key = 139;
                        break;
                    case 165:
                        key = 190;
                        break;
                    case 166:
                        key = 241;
                        break;
                    case 167:
                        key = 41;
                        break;
                    case 168:
                        key = 215;
                        break;
                    case 169:
                        key = 165;
                        break;
                    case 170:
                        key = 47;
                        break;
                    case 171:
                        key = 70;
                        break;
                    case 172:
                        key = 195;
                        break;
                    case 173:
                        key = 183;
                        break;
                    case 174:
                        key = 16;
                        break;
                    case 175:
                        key = 66;
                        break;
                    case 176:
                        key = 249;
                        break;
                    case 177:
                        key = 117;
                        break;
                    case 178:
                        key = 206;
                        break;
                    case 179:
                        key = 79;
                        break;
                    case 180:
                        key = 175;
                        break;
                    case 181:
                        key = 233;
                        break;
                    case 182:
                        key = 48;
                        break;
                    case 183:
                        key = 244;
                        break;
                    case 184:
                        key = 77;
                        break;
                    case 185:
                        key = 83;
                        break;
                    case 186:
                        key = 110;
                        break;
                    case 187:
                        key = 8;
                        break;
                    case 188:
                        key = 247;
                        break;
                    case 189:
                        key = 23;
                        break;
                    case 190:
                        key = 141;
                        break;
                    case 191:
                        key = 6;
                        break;
                    case 192:
                        key = 15;
                        break;
                    case 193:
                        key = 125;
                        break;
                    case 194:
                        key = 168;
                        break;
                    case 195:
                        key = 129;
                        break;
                    case 196:
                        key = 250;
                        break;
                    case 197:
                        key = 204;
                        break;
                    case 198:
                        key = 187;
                        break;
                    case 199:
                        key = 214;
                        break;
                    case 200:
                        key = 28;
                        break;
                    case 201:
                        key = 176;
                        break;
                    case 202:
                        key = 217;
                        break;
                    case 203:
                        key = 55;
                        break;
                    case 204:
                        key = 226;
                        break;
                    case 205:
                        key = 143;
                        break;
                    case 206:
                        key = 222;
                        break;
                    case 207:
                        key = 39;
                        break;
                    case 208:
                        key = 203;
                        break;
                    case 209:
                        key = 160;
                        break;
                    case 210:
                        key = 152;
                        break;
                    case 211:
                        key = 51;
                        break;
                    case 212:
                        key = 149;
                        break;
                    case 213:
                        key = 2;
                        break;
                    case 214:
                        key = 85;
                        break;
                    case 215:
                        key = 82;
                        break;
                    case 216:
                        key = 88;
                        break;
                    case 217:
                        key = 137;
                        break;
                    case 218:
                        key = 93;
                        break;
                    case 219:
                        key = 120;
                        break;
                    case 220:
                        key = 156;
                        break;
                    case 221:
                        key = 199;
                        break;
                    case 222:
                        key = 71;
                        break;
                    case 223:
                        key = 174;
                        break;
                    case 224:
                        key = 154;
                        break;
                    case 225:
                        key = 140;
                        break;
                    case 226:
                        key = 242;
                        break;
                    case 227:
                        key = 0;
                        break;
                    case 228:
                        key = 166;
                        break;
                    case 229:
                        key = 126;
                        break;
                    case 230:
                        key = 98;
                        break;
                    case 231:
                        key = 119;
                        break;
                    case 232:
                        key = 236;
                        break;
                    case 233:
                        key = 4;
                        break;
                    case 234:
                        key = 38;
                        break;
                    case 235:
                        key = 138;
                        break;
                    case 236:
                        key = 151;
                        break;
                    case 237:
                        key = 105;
                        break;
                    case 238:
                        key = 240;
                        break;
                    case 239:
                        key = 73;
                        break;
                    case 240:
                        key = 189;
                        break;
                    case 241:
                        key = 186;
                        break;
                    case 242:
                        key = 26;
                        break;
                    case 243:
                        key = 124;
                        break;
                    case 244:
                        key = 102;
                        break;
                    case 245:
                        key = 159;
                        break;
                    case 246:
                        key = 94;
                        break;
                    case 247:
                        key = 177;
                        break;
                    case 248:
                        key = 42;
                        break;
                    case 249:
                        key = 162;
                        break;
                    case 250:
                        key = 231;
                        break;
                    case 251:
                        key = 12;
                        break;
                    case 252:
                        key = 112;
                        break;
                    case 253:
                        key = 161;
                        break;
                    case 254:
                        key = 224;
                        break;
                    default:
                        key = 78;
                }
                // Two running keys are set up. k1 comes from the low byte of seed ^ salt and k2
                // from its second byte, each minus the mapped key, mod 256. For example, seed ^
                // salt = 0x1234 with a mapped key of 0x10 gives k1 = 0x24 and k2 = 0x02.
                int k1 = (seed ^ salt) & 255;
                k1 = (k1 - key) & 255;
                int k2 = (seed ^ salt) & 65535;
                k2 = (k2 >>> 8) & 255;
                k2 = (k2 - key) & 255;
                // Even positions use k1 and odd positions use k2. After each char, its key becomes
                // the decoded char XOR the old key rotated left by 5 within 8 bits. Each output
                // therefore depends on every earlier char at the same parity, so the chars must be
                // processed in order.
                for (int i = 0; i < arr.length; i++) {
                    if (i % 2 == 0) {
                        arr[i] = (char) (arr[i] ^ k1);
                        k1 = (arr[i] ^ ((k1 << 5) | (k1 >>> 3))) & 255;
                    } else {
                        arr[i] = (char) (arr[i] ^ k2);
                        k2 = (arr[i] ^ ((k2 << 5) | (k2 >>> 3))) & 255;
                    }
                }
                // Interning makes repeated lookups and equal strings from different slots share
                // one instance.
                cache[idx] = new String(arr).intern();
            } while (false);
        }
        return cache[idx];
    }

    /**
     * At the call sites T is inferred as RuntimeException, so checked throwables pass out
     * unwrapped. The RuntimeException return type lets callers write throw sneakyThrow(t) and
     * satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the strings after the first pass in the static block; lookupString applies the second
     * pass on demand.
     */
    private static final String[] stringTable;
    /**
     * Parallel to stringTable with 8 slots; a null slot means that entry has not been decoded yet.
     */
    private static final String[] cacheTable;

    // Splits the packed data into length-prefixed chunks and decodes each; the second part uses another seed.
    static {
        // Room for eight chunks across both parts; chunks are stored at the next free index in
        // order.
        String[] parts = new String[8];
        int idx = 0;
        String combined = "";
        int len = "".length();
        // slice is the length of the next chunk. The first length is set here, and each later one
        // is the char that follows a chunk. With 12, the chunk covers chars 0 to 11, the length
        // char is at 12, and the next chunk starts at 13.
        char slice = '\f';
        int cursor = -1;
        int seed = 35;
        boolean secondPart = false;

        while (true) {
            cursor++;
            char[] chars = combined.substring(cursor, cursor + slice).toCharArray();
            int i = 0;
            do {
                int salt;
                // The salt cycles through seven values by position, so char i is XORed with seed ^
                // salt[i % 7]. With seed 35, position 0 uses 35 ^ 14 = 45, and position 4 uses 35
                // ^ 35 = 0, which leaves that char as it is.
                switch (i % 7) {
                    case 0:
                        salt = 14;
                        break;
                    case 1:
                        salt = 110;
                        break;
                    case 2:
                        salt = 77;
                        break;
                    case 3:
                        salt = 89;
                        break;
                    case 4:
                        salt = 35;
                        break;
                    case 5:
                        salt = 67;
                        break;
                    default:
                        salt = 48;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ salt));
                i++;
            } while (i < chars.length);
            // Each chunk's table index is its position across both parts, counted in order.
            parts[idx++] = new String(chars).intern();
            cursor += slice;
            // cursor now points at the length char of the next chunk; reaching len ends the
            // current part.
            if (cursor < len) {
                slice = combined.charAt(cursor);
                continue;
            }
            // The second part ends the loop. The first part instead resets cursor and length,
            // switches the seed to 39 and the first chunk length to 18, and starts again.
            if (secondPart) {
                break;
            }
            combined = "";
            len = "".length();
            slice = '\u0012';
            cursor = -1;
            seed = 39;
            secondPart = true;
        }
        // Class initialization finishes before any static method of the class runs, so
        // lookupString only ever sees the completed table.
        stringTable = parts;
        cacheTable = new String[8];
    }

}
