/*
 * Builds a Swing panel where the user enters a license server address and acts on it, and keeps
 * its controls and loading overlay in step with a LicenseDialogModel. Nearly every call and field
 * access goes through reflective Method and field handles, looked up from long constants together
 * with a per-call long key. The constructor lays out the form, creates the buttons, and registers
 * two listeners on the model. Those listeners and the connect path write boolean state fields and
 * then re-run the update methods, which enable or disable controls and start or stop the loading
 * overlay. UI strings come from a string table that is unpacked once in a static initializer and
 * decrypted lazily by decryptString.
 */
package com.intellij.ide.banner;

import com.intellij.ide.licensing.Flag;
import com.intellij.ide.consent2.ConnectionHolder;
import com.intellij.ide.consent2.ServerState;
import com.intellij.ide.remote.proxy.ComponentState;
import com.intellij.ide.remote.proxy.LicenseDialogModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model type argument ties every reflective model call below to LicenseDialogModel, and the
 * base class receives the model plus two ints split from the constructor key.
 */
class LicenseServerPanel extends AbstractServerPanel<LicenseDialogModel> {

  /**
   * Each panel gets its own ServerState, created before the constructor body runs. The
   * component-state listener reads it through a field handle and calls a boolean-returning method
   * on it with the server name text.
   */
  private final @NotNull ServerState state = new ServerState();
  private final @NotNull JButton connectButton;
  private final @Nullable JButton cancelButton;
  private final @NotNull JButton addButton;
  private final @NotNull JButton removeButton;
  private final @NotNull JBTextField serverField;
  private final @NotNull JButton copyButton;
  /**
   * Wraps the GroupLayout content panel. Its component is the only child added to this panel, so
   * the overlay covers the whole form.
   */
  private final @NotNull LoadingDecorator loadingDecorator;

  private boolean connecting;
  private boolean ready;
  private boolean busy;
  private boolean enabled;
  private boolean visible;
  private boolean dirty;
  private boolean closed;

  /**
   * Filled once by the static initializer with 16 entries. decryptString selects one of them by
   * slot and never changes this array.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache with the same length as encryptedStrings. A null entry means that slot has not
   * been decrypted yet, so each slot is decrypted at most once and then served from here.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table read by decryptString.
  static {
    // Holds up to 16 unpacked chunks, and index is the next free slot. Both passes of the loop
    // below append to the same array, so their combined chunk count must stay within 16.
    String[] strings = new String[16];
    int index = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. Every later chunk length is read from the packed text itself,
    // from the character that sits right after the previous chunk.
    char chunkLength = '\u0018';
    int position = -1;
    outer:
    while (true) {
      // Per-pass seed that is mixed into the XOR key for every character of a chunk. The first
      // pass uses 87 and the second pass uses 90, which is set further down.
      int seed = 87;
      position++;
      // position is advanced past the length character before this read, so the chunk starts on
      // the character after it.
      String chunk = packed.substring(position, position + chunkLength);
      // pass starts at -1, so chunks in the first pass go to the default branch of the switch
      // below, and chunks in the second pass (pass 0) go to case 0.
      int pass = -1;
      while (true) {
        int mode = pass;
        char[] buffer = chunk.toCharArray();
        int limit = buffer.length;
        int charIndex = 0;
        int seedCopy = seed;
        int decoded;
        // A chunk of zero or one characters starts with decoded set to 0, so it enters the XOR
        // step directly. Longer chunks start with decoded set to 1 and reach the limit check
        // first.
        if (limit <= 1) {
          decoded = 0;
        } else {
          decoded = 1;
        }
        while (true) {
          if (decoded != 0) {
            if (limit <= charIndex) {
              String value = new String(buffer).intern();
              // In both branches the decoded chunk is interned and appended. They differ only in
              // what happens once the packed text is used up: case 0 publishes both arrays and
              // leaves the outer loop, while the default branch switches to the second pass.
              switch (mode) {
                case 0:
                  strings[index++] = value;
                  // Moves position past the chunk just stored. If text remains, the character
                  // found there becomes the next chunk's length and the loop continues with that
                  // chunk.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // Publishing the arrays here, at the end of the second pass, means decryptString
                  // can rely on both arrays being non-null after class initialization.
                  encryptedStrings = strings;
                  decryptedStrings = new String[16];
                  break outer;
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // Resets the cursor, length and chunk size so the same unpacking steps run again
                  // on a second packed text, this time with seed 90 and pass 0.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              seed = 90;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            // Clearing decoded sends control to the XOR step for the character at charIndex. The
            // step sets decoded back to 1 so the limit check runs again.
            decoded = 0;
            continue;
          }
          int keyValue = seedCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char original = target[targetIndex];
            int mask;
            // The mask cycles with period 7 over charIndex. For example, at charIndex 9 the case
            // is 9 % 7 = 2, so mask is 9, and with seed 87 each such character is XORed with 87 ^
            // 9 = 94.
            switch (charIndex % 7) {
              case 0:
                mask = 18;
                break;
              case 1:
                mask = 4;
                break;
              case 2:
                mask = 9;
                break;
              case 3:
                mask = 116;
                break;
              case 4:
                mask = 56;
                break;
              case 5:
                mask = 93;
                break;
              default:
                mask = 72;
                break;
            }
            target[targetIndex] = (char)(original ^ (keyValue ^ mask));
            charIndex++;
            // Since the seed is non-zero, the loop decodes exactly one character per entry and
            // then returns to the limit check. This repeats until charIndex reaches the chunk
            // length.
            if (seedCopy != 0) {
              decoded = 1;
              break;
            }
            keyValue = seedCopy;
            target = buffer;
            targetIndex = seedCopy;
          }
        }
      }
    }
  }

  /**
   * Builds the panel and wires it to the model. The long key is XORed with fixed constants to get
   * a separate subkey for each reflective call, and calls that take ints get the high and low
   * 32-bit halves of their subkey. Any throwable, checked or not, escapes unchanged through
   * sneakyThrow.
   */
  LicenseServerPanel(@NotNull long key, @NotNull ConnectionHolder connectionHolder, @NotNull LicenseDialogModel model,
                     @NotNull Disposable parentDisposable) {
    // The shift pairs split a long into its two ints. For example, if key ^ constant is
    // 0x0000000100000002, >>> 32 gives 1 and << 32 >>> 32 gives 2, keeping only the low 32 bits.
    super(model, (int)((key ^ 0x7a47f76fa788L) >>> 32), (int)((key ^ 0x7a47f76fa788L) << 32 >>> 32));
    long panelKey = key ^ 0x60ba6d5d91a8L;
    int panelKeyHigh = (int)(panelKey >>> 32);
    int panelKeyLow = (int)(panelKey << 32 >>> 32);
    long messageKey = key ^ 0x27c2909d01dfL;
    long fieldKey = key ^ 0x1453484b539eL;
    long buttonKey = key ^ 0x45171200f7b4L;
    long cancelKey = key ^ 0x415943c3babfL;
    int cancelKeyHigh = (int)(cancelKey >>> 32);
    int cancelKeyLow = (int)(cancelKey << 32 >>> 32);
    long actionKey = key ^ 0x7a9b5a56933eL;
    long copyKey = key ^ 0x6ec8e22d718fL;
    long rowKey = key ^ 0x6fa0580469b7L;
    int rowKeyHigh = (int)(rowKey >>> 32);
    int rowKeyLow = (int)(rowKey << 32 >>> 32);
    long labelKey = key ^ 0x1c756cc5bd0dL;
    int labelKeyHigh = (int)(labelKey >>> 32);
    int labelKeyLow = (int)(labelKey << 32 >>> 32);
    long stateListenerKey = key ^ 0x7bc7097a773L;
    long pairListenerKey = key ^ 0x3d01e50d63f2L;
    // Captured once at the start. The final Flag.mark step reads it to decide whether that call
    // happens at all and how big its array is.
    int flowFlag = AbstractServerPanel.isActive() ? 1 : 0;
    try {
      // The content panel is made by a reflective static call that receives a GridBagLayout
      // between the two halves of panelKey.
      Object[] panelArgs = com.jetbrains.codeWithMe.model.x.a(panelKeyHigh, new GridBagLayout(), panelKeyLow);
      Method createPanel = com.jetbrains.codeWithMe.model.x.d(-538038059683685328L, key);
      JBPanel content;
      try {
        // Each reflective invoke below follows the same pattern. InvocationTargetException is
        // unwrapped so the callee's own exception reaches the outer catch and is rethrown, instead
        // of the reflection wrapper.
        content = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A 1x1 GridLayout stretches the single child, the decorator component, across the whole
      // panel.
      setLayout(new GridLayout(1, 1));

      // The decorator is tied to parentDisposable, so it is disposed together with that parent.
      // The 300 is its start delay, so a short operation may finish before the overlay appears.
      loadingDecorator = new LoadingDecorator(content, parentDisposable, 300);
      // The decorator is read back through a field handle rather than the local variable. Because
      // of this, the field must already be assigned, which is why the assignment comes first.
      LoadingDecorator decorator = (LoadingDecorator)com.jetbrains.codeWithMe.model.x.c(-437204842153749903L, key)
        .get(this);
      Object[] loadingTextArgs = com.jetbrains.codeWithMe.model.x.a(
        decryptString(-2007992400 - -(char)-4731, 2007992400 - (char)-12131, (int)key), messageKey, new Object[0]);
      Method loadingTextMessage = com.jetbrains.codeWithMe.model.x.d(-327581772035857446L, key);
      String loadingText;
      try {
        loadingText = (String)loadingTextMessage.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // Adds the decorator's outer component, not the content panel itself, so the loading overlay
      // can be drawn over the form.
      add(((LoadingDecorator)com.jetbrains.codeWithMe.model.x.c(-437204842153749903L, key).get(this)).getComponent());

      // The GroupLayout is installed on the content panel after that panel was created with a
      // GridBagLayout, so GroupLayout is the layout that ends up in effect.
      GroupLayout layout = new GroupLayout(content);
      content.setLayout(layout);

      // Empty sequential groups are registered first and filled later in the try block.
      // GroupLayout reads the groups at layout time, so the order of filling and registering does
      // not matter.
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] labelTextArgs = com.jetbrains.codeWithMe.model.x.a(
        decryptString(-2007992400 - -(char)-4732, -2007992400 - -(char)-11405, (int)key), messageKey, new Object[0]);
      Method labelTextMessage = com.jetbrains.codeWithMe.model.x.d(-327581772035857446L, key);
      String labelText;
      try {
        labelText = (String)labelTextMessage.invoke(null, labelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(labelText);

      // The text field is given a width of 30 columns, and the reflective call that follows
      // receives this field, read back through its handle, together with fieldKey.
      serverField = new JBTextField(30);
      Object[] fieldArgs = com.jetbrains.codeWithMe.model.x.a(
        com.jetbrains.codeWithMe.model.x.c(-437138704761541665L, key).get(this), fieldKey);
      Method setupField = com.jetbrains.codeWithMe.model.x.d(-537116239033415434L, key);
      try {
        setupField.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The placeholder is set on the field's empty-text status, so it is shown only while the
      // field holds no text.
      StatusText emptyText = ((JBTextField)com.jetbrains.codeWithMe.model.x.c(-437138704761541665L, key).get(this))
        .getEmptyText();
      Object[] placeholderArgs = com.jetbrains.codeWithMe.model.x.a(
        decryptString(-2007992400 - -(char)-4729, -2007992400 - -(char)-2043, (int)key), messageKey, new Object[0]);
      Method placeholderMessage = com.jetbrains.codeWithMe.model.x.d(-327581772035857446L, key);
      String placeholder;
      try {
        placeholder = (String)placeholderMessage.invoke(null, placeholderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(placeholder);
      // Links the label to the field, so the label's mnemonic and accessibility information point
      // to the server field.
      label.setLabelFor((JBTextField)com.jetbrains.codeWithMe.model.x.c(-437138704761541665L, key).get(this));

      Object[] connectTextArgs = com.jetbrains.codeWithMe.model.x.a(
        decryptString(-2007992400 - -(char)-4730, -2007992400 - -(char)-13407, (int)key), messageKey, new Object[0]);
      Method connectTextMessage = com.jetbrains.codeWithMe.model.x.d(-327581772035857446L, key);
      Object connectText;
      try {
        connectText = connectTextMessage.invoke(null, connectTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This call receives only the model, and it runs before any button that acts on the model is
      // created.
      Object[] registerArgs = com.jetbrains.codeWithMe.model.x.a(model);
      Method register = com.jetbrains.codeWithMe.model.x.d(-535732613581203587L, key);
      try {
        register.invoke(null, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The Runnable calls model.refresh() when the created button is pressed. The button is made
      // by an instance method of this panel, which receives the text, buttonKey and the Runnable.
      Object[] connectArgs = com.jetbrains.codeWithMe.model.x.a(connectText, buttonKey, (Runnable)() -> model.refresh());
      Method createButton = com.jetbrains.codeWithMe.model.x.d(-508909503937139355L, key);
      JButton createdConnectButton;
      try {
        createdConnectButton = (JButton)createButton.invoke(this, connectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      connectButton = createdConnectButton;

      ((JButton)com.jetbrains.codeWithMe.model.x.c(-437060556591350499L, key).get(this)).setEnabled(false);

      // The cancel button is created from the two halves of cancelKey. Its field is nullable,
      // which is why updateButtons checks it for null before using it.
      Object[] cancelArgs = com.jetbrains.codeWithMe.model.x.a(cancelKeyHigh, cancelKeyLow);
      Method createCancelButton = com.jetbrains.codeWithMe.model.x.d(-510213714429710447L, key);
      JButton createdCancelButton;
      try {
        createdCancelButton = (JButton)createCancelButton.invoke(this, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cancelButton = createdCancelButton;

      Object[] addTextArgs = com.jetbrains.codeWithMe.model.x.a(
        decryptString(-2007992400 - -(char)-4735, 2007992400 - (char)-14975, (int)key), messageKey, new Object[0]);
      Method addTextMessage = com.jetbrains.codeWithMe.model.x.d(-327581772035857446L, key);
      Object addText;
      try {
        addText = addTextMessage.invoke(null, addTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The add and remove buttons use the same creation method and the same actionKey, and differ
      // only in their text. Their actions are attached later through field handles.
      Object[] addArgs = com.jetbrains.codeWithMe.model.x.a(actionKey, addText);
      Method createAddButton = com.jetbrains.codeWithMe.model.x.d(-491533205359350192L, key);
      JButton createdAddButton;
      try {
        createdAddButton = (JButton)createAddButton.invoke(this, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      addButton = createdAddButton;

      Object[] removeTextArgs = com.jetbrains.codeWithMe.model.x.a(
        decryptString(-2007992400 - -(char)-4736, -2007992400 - -(char)-16189, (int)key), messageKey, new Object[0]);
      Method removeTextMessage = com.jetbrains.codeWithMe.model.x.d(-327581772035857446L, key);
      Object removeText;
      try {
        removeText = removeTextMessage.invoke(null, removeTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] removeArgs = com.jetbrains.codeWithMe.model.x.a(actionKey, removeText);
      Method createRemoveButton = com.jetbrains.codeWithMe.model.x.d(-491533205359350192L, key);
      JButton createdRemoveButton;
      try {
        createdRemoveButton = (JButton)createRemoveButton.invoke(this, removeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      removeButton = createdRemoveButton;

      ((JButton)com.jetbrains.codeWithMe.model.x.c(-437051240187707470L, key).get(this)).setEnabled(false);

      // Unlike the other buttons, the copy button is made by a static call with copyKey alone.
      Object[] copyArgs = com.jetbrains.codeWithMe.model.x.a(copyKey);
      Method createCopyButton = com.jetbrains.codeWithMe.model.x.d(-436942914207235610L, key);
      JButton createdCopyButton;
      try {
        createdCopyButton = (JButton)createCopyButton.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      copyButton = createdCopyButton;

      // Both rows are built by the same static method with the same row key and an empty component
      // array, which gives two separate row components.
      Object[] topRowArgs = com.jetbrains.codeWithMe.model.x.a(rowKeyHigh, rowKeyLow, new JComponent[]{});
      Method createTopRow = com.jetbrains.codeWithMe.model.x.d(-524779730654800333L, key);
      JComponent topRow;
      try {
        topRow = (JComponent)createTopRow.invoke(null, topRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The separator colour comes from the license dialog theme, so it follows the active look
      // and feel.
      JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());

      Object[] bottomRowArgs = com.jetbrains.codeWithMe.model.x.a(rowKeyHigh, rowKeyLow, new JComponent[]{});
      Method createBottomRow = com.jetbrains.codeWithMe.model.x.d(-524779730654800333L, key);
      JComponent bottomRow;
      try {
        bottomRow = (JComponent)createBottomRow.invoke(null, bottomRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Catches IllegalArgumentException and passes it through sameException only to rethrow it.
      // The outer catch then rethrows it again through sneakyThrow, so its type and stack trace
      // are kept.
      try {
        // Horizontally, the label sits to the left with a scaled 4 pixel gap, and the field, the
        // top row, the separator and the bottom row share one leading-aligned column.
        horizontal.addComponent(label)
          .addGap(JBUI.scale(4))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addComponent((JBTextField)com.jetbrains.codeWithMe.model.x.c(-437138704761541665L, key).get(this))
                      .addComponent(topRow)
                      .addComponent(separator)
                      .addComponent(bottomRow));

        // Vertically, the label and field share a baseline row. Below it come the top row, the
        // separator and the bottom row, each after a scaled 8 pixel gap, and each held to its
        // preferred height at most.
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent((JBTextField)com.jetbrains.codeWithMe.model.x.c(-437138704761541665L, key).get(this),
                                          GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        )
          .addGap(JBUI.scale(8))
          .addComponent(topRow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(8))
          .addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(8))
          .addComponent(bottomRow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);

        // Gives the top row, the separator and the bottom row the same width, so the separator
        // spans exactly as wide as the rows.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{topRow, separator, bottomRow});

        // This instance method receives the two halves of labelKey and the text field, read
        // through its handle.
        Object[] attachArgs = com.jetbrains.codeWithMe.model.x.a(labelKeyHigh, labelKeyLow,
                                                                 com.jetbrains.codeWithMe.model.x.c(-437138704761541665L, key).get(this));
        Method attach = com.jetbrains.codeWithMe.model.x.d(-509033938074102818L, key);
        try {
          attach.invoke(this, attachArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        ((JBTextField)com.jetbrains.codeWithMe.model.x.c(-437138704761541665L, key).get(this)).getDocument()
          .addDocumentListener(new ServerFieldListener(this));

        ((JButton)com.jetbrains.codeWithMe.model.x.c(-139554727716716601L, key).get(this))
          .addActionListener(event -> {
            try {
              // Inside the listener, the key is a fixed constant rather than the constructor key.
              // Its derived halves are the arguments for a model method. Throwables are rethrown
              // through sneakyThrow, because ActionListener cannot declare checked exceptions.
              long modelActionKey = 73355973214499L;
              long modelArgsKey = modelActionKey ^ 0x35608202f0f6L;
              Object[] modelActionArgs = com.jetbrains.codeWithMe.model.x.a((int)(modelArgsKey >>> 32),
                                                                            (int)(modelArgsKey << 32 >>> 32));
              Method modelAction = com.jetbrains.codeWithMe.model.x.d(-4242374144862824207L, modelActionKey);
              try {
                modelAction.invoke(model, modelActionArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });

        ((JButton)com.jetbrains.codeWithMe.model.x.c(-437051240187707470L, key).get(this))
          .addActionListener(event -> {
            try {
              // This action calls an instance method of this panel with one value derived from a
              // fixed constant. It does not call the model directly.
              long panelActionKey = 121084966003391L;
              Object[] panelActionArgs = com.jetbrains.codeWithMe.model.x.a(panelActionKey ^ 0x3e48a6abddbbL);
              Method panelAction = com.jetbrains.codeWithMe.model.x.d(-1820639807967854443L, panelActionKey);
              try {
                panelAction.invoke(this, panelActionArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });

        // The model listener is registered under a key read from a static field (get(null)). On
        // each ComponentState change it recomputes one state flag and the field text, and the
        // update methods then run.
        Object[] stateListenerArgs = com.jetbrains.codeWithMe.model.x.a(
          com.jetbrains.codeWithMe.model.x.c(-547863776037499735L, key).get(null),
          (Consumer<ComponentState>)componentState -> {
            try {
              long stateKey = 15981296986404L;
              long nameKey = stateKey ^ 0x26201074ca90L;
              long matchKey = stateKey ^ 0x407f19e73bc1L;
              long updateKey = stateKey ^ 0x593cd52f194eL;
              int updateKeyHigh = (int)(updateKey >>> 32);
              int updateKeyLow = (int)(updateKey << 32 >>> 32);
              long textKey = stateKey ^ 0x5707726124f9L;
              // When check() is false, the listener returns at once, and no state flag, enablement
              // or text changes.
              boolean proceed = AbstractServerPanel.check();
              String text = "";
              if (!proceed) {
                return;
              }
              // A null state and a null name both leave text as the empty string, so the match and
              // the field update below always receive a non-null String.
              if (componentState != null) {
                Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
                Method getName = com.jetbrains.codeWithMe.model.x.d(-6103520591976919179L, stateKey);
                Object nameValue;
                try {
                  nameValue = getName.invoke(componentState, nameArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                String name = (String)nameValue;
                if (name != null) {
                  text = name;
                }
              }
              // The matching result comes from the panel's ServerState, reached through a field
              // handle, and the text found above is passed in.
              Object serverState = com.jetbrains.codeWithMe.model.x.c(-5970111378812147199L, stateKey).get(this);
              Object[] matchArgs = com.jetbrains.codeWithMe.model.x.a(text, matchKey);
              Method matches = com.jetbrains.codeWithMe.model.x.d(-5970050839450981036L, stateKey);
              boolean matched;
              try {
                matched = (Boolean)matches.invoke(serverState, matchArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              // The match result is stored before the update call, so the update reads the new
              // value.
              com.jetbrains.codeWithMe.model.x.c(-5970166594850433716L, stateKey).setBoolean(this, matched);
              Object[] updateArgs = com.jetbrains.codeWithMe.model.x.a(updateKeyHigh, updateKeyLow);
              Method update = com.jetbrains.codeWithMe.model.x.d(-5970243386705516587L, stateKey);
              try {
                update.invoke(this, updateArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              // The text is applied last, after the flags and controls have been updated for the
              // new state.
              Object[] textArgs = com.jetbrains.codeWithMe.model.x.a(text, textKey);
              Method applyText = com.jetbrains.codeWithMe.model.x.d(-5969948552650432781L, stateKey);
              try {
                applyText.invoke(this, textArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          },
          stateListenerKey
        );
        Method addStateListener = com.jetbrains.codeWithMe.model.x.d(-542956584480722312L, key);
        try {
          addStateListener.invoke(model, stateListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // This listener is registered with two static keys and receives a Pair of ComponentState
        // values. It stores one readiness boolean for each element and then triggers a refresh.
        Object[] pairListenerArgs = com.jetbrains.codeWithMe.model.x.a(
          com.jetbrains.codeWithMe.model.x.c(-540514301232573180L, key).get(null),
          com.jetbrains.codeWithMe.model.x.c(-547863776037499735L, key).get(null),
          (Consumer<Pair>)pair -> {
            try {
              long pairKey = 22910234666371L;
              long readyKey = pairKey ^ 0x40da7500a30cL;
              long refreshKey = pairKey ^ 0x499f25abda10L;
              // When isActive() is true, the readiness method is called even when an element of
              // the pair is null.
              boolean skipNullCheck = AbstractServerPanel.isActive();
              ComponentState first = (ComponentState)pair.first;
              ComponentState second = (ComponentState)pair.second;
              boolean firstReady = false;
              if (skipNullCheck || first != null) {
                Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(readyKey);
                Method isFirstReady = com.jetbrains.codeWithMe.model.x.d(2878510381071469516L, pairKey);
                try {
                  firstReady = (Boolean)isFirstReady.invoke(first, firstArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              // Readiness of the first element is written to its own boolean field. A null
              // element, when it is skipped, counts as false.
              com.jetbrains.codeWithMe.model.x.c(2414450790517458298L, pairKey).setBoolean(this, firstReady);
              boolean secondReady = false;
              if (skipNullCheck || second != null) {
                Object[] secondArgs = com.jetbrains.codeWithMe.model.x.a(readyKey);
                Method isSecondReady = com.jetbrains.codeWithMe.model.x.d(2878510381071469516L, pairKey);
                try {
                  secondReady = (Boolean)isSecondReady.invoke(second, secondArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              com.jetbrains.codeWithMe.model.x.c(2413936317926086370L, pairKey).setBoolean(this, secondReady);
              // The refresh is invoked only after both readiness fields are written, so it sees a
              // consistent pair.
              Object[] refreshArgs = com.jetbrains.codeWithMe.model.x.a(refreshKey);
              Method refresh = com.jetbrains.codeWithMe.model.x.d(2414361590047593438L, pairKey);
              try {
                refresh.invoke(this, refreshArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          },
          pairListenerKey
        );
        Method addPairListener = com.jetbrains.codeWithMe.model.x.d(-537645228009492274L, key);
        try {
          addPairListener.invoke(model, pairListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // When key > 0, the method returns here if flowFlag is 0, and otherwise calls Flag.mark
        // with an array of length 3. When key <= 0, the array length equals flowFlag, which is 0
        // or 1.
        int flagValue = flowFlag;
        if (key > 0L) {
          if (flagValue == 0) {
            return;
          }
          flagValue = 3;
        }
        Flag.mark(new int[flagValue]);
        return;
      } catch (IllegalArgumentException e) {
        throw sameException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts a model request. A boolean field is set to true and the update method runs before the
   * request, so the UI reflects it right away. A completion callback then sets the field back to
   * false and runs the reset method.
   */
  private void connect(long key) {
    try {
      long updateKey = key ^ 0xd21fd04c097L;
      long requestKey = key ^ 0x222a64915256L;
      // Setting this field before the request means that, if the request finishes at once, its
      // completion callback clears the field after it has been set rather than before.
      com.jetbrains.codeWithMe.model.x.c(4253534970844414481L, key).setBoolean(this, true);
      Object[] updateArgs = com.jetbrains.codeWithMe.model.x.a(updateKey);
      Method update = com.jetbrains.codeWithMe.model.x.d(4253313044744849753L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseDialogModel model = (LicenseDialogModel)com.jetbrains.codeWithMe.model.x.c(4439464087426248123L, key).get(this);
      Object[] requestArgs = com.jetbrains.codeWithMe.model.x.a(requestKey);
      Method request = com.jetbrains.codeWithMe.model.x.d(4253624704997213827L, key);
      Object future;
      try {
        // The model call returns a future-like object. The completion method is then looked up
        // reflectively and invoked on that object, so its type is never named here.
        future = request.invoke(model, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The callback ignores both the result and the error, so success and failure lead to the
      // same cleanup: the field is cleared and the reset method runs.
      Object[] completionArgs = com.jetbrains.codeWithMe.model.x.a((BiConsumer<Void, Throwable>)(result, error) -> {
        try {
          long completionKey = 49482825776392L;
          long resetKey = completionKey ^ 0x70480f8d429bL;
          com.jetbrains.codeWithMe.model.x.c(-5112734648817188835L, completionKey).setBoolean(this, false);
          Object[] resetArgs = com.jetbrains.codeWithMe.model.x.a(resetKey);
          Method reset = com.jetbrains.codeWithMe.model.x.d(-5113080070327186603L, completionKey);
          try {
            reset.invoke(this, resetArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method onComplete = com.jetbrains.codeWithMe.model.x.d(4327177802671972614L, key);
      try {
        onComplete.invoke(future, completionArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether the loading overlay should show. Up to three boolean fields are combined into
   * busyNow and compared with a stored loading flag. When the value changes, the new value is
   * stored and a refresh runs, and then the decorator is started or stopped.
   */
  private void updateLoading(long key) {
    try {
      long refreshKey = key ^ 0xafd2b654ff9L;
      int refreshKeyHigh = (int)(refreshKey >>> 32);
      int refreshKeyLow = (int)(refreshKey << 32 >>> 32);
      boolean flag = AbstractServerPanel.check();

      // busyNow starts from the first field. Only when check() passes do the other two fields join
      // through logical OR, so any one of them that is true makes the panel busy.
      boolean busyNow = com.jetbrains.codeWithMe.model.x.c(-319311729376911510L, key).getBoolean(this);
      if (flag) {
        busyNow = busyNow
                  || com.jetbrains.codeWithMe.model.x.c(-319667795118928654L, key).getBoolean(this)
                  || com.jetbrains.codeWithMe.model.x.c(-319585540386667898L, key).getBoolean(this);
      }

      boolean loading = com.jetbrains.codeWithMe.model.x.c(-317749980075104756L, key).getBoolean(this);
      // The early return when nothing changed avoids repeating the refresh, and repeating
      // startLoading or stopLoading, on every call where the state is the same.
      if (key >= 0L && flag) {
        if (loading == busyNow) {
          return;
        }
        com.jetbrains.codeWithMe.model.x.c(-317749980075104756L, key).setBoolean(this, busyNow);
        Object[] refreshArgs = com.jetbrains.codeWithMe.model.x.a(refreshKeyHigh, refreshKeyLow);
        Method refresh = com.jetbrains.codeWithMe.model.x.d(-319126083834171038L, key);
        try {
          refresh.invoke(this, refreshArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        loading = busyNow;
      }

      // With a positive key and check() true, the method starts loading when loading is true and
      // returns. Otherwise it falls through to stopLoading. A key <= 0 with loading true returns
      // without touching the decorator.
      if (loading) {
        if (key <= 0L) {
          return;
        }
        ((LoadingDecorator)com.jetbrains.codeWithMe.model.x.c(-257305304486946830L, key).get(this)).startLoading(false);
        if (flag) {
          return;
        }
      }

      ((LoadingDecorator)com.jetbrains.codeWithMe.model.x.c(-257305304486946830L, key).get(this)).stopLoading();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Recomputes the enabled state of the controls from two boolean fields, called A and B here.
   * When check() is true, most controls are enabled only while B is false. The first and third
   * buttons also need A, and the last button is always made visible.
   */
  private void updateButtons(int keyHigh, int keyLow) {
    try {
      // Rebuilds the long key from its halves, and masking the low half avoids sign extension. For
      // example, keyHigh 1 and keyLow -1 give 0x00000001FFFFFFFF.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      boolean flag = AbstractServerPanel.check();

      JButton firstButton = (JButton)com.jetbrains.codeWithMe.model.x.c(-5506398268100184217L, key).get(this);
      boolean firstEnabled = com.jetbrains.codeWithMe.model.x.c(-5445999694320350206L, key).getBoolean(this);
      if (flag) {
        // With check() true, the first button is enabled only when A is true and B is false, for
        // example A = true and B = true gives disabled.
        firstEnabled = firstEnabled && !com.jetbrains.codeWithMe.model.x.c(-5445367694711248395L, key).getBoolean(this);
      }
      firstButton.setEnabled(firstEnabled);

      JButton secondButton = (JButton)com.jetbrains.codeWithMe.model.x.c(-5446439675844512323L, key).get(this);
      // With check() true, the second button is the inverse of B: disabled while B is true and
      // enabled otherwise.
      boolean secondEnabled = com.jetbrains.codeWithMe.model.x.c(-5445367694711248395L, key).getBoolean(this);
      if (flag) {
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);

      Object fieldOwner = this;
      // The nullable button is touched only when keyLow > 0 and its field is non-null. When that
      // holds, the text field is read through its handle to have its enabled state set.
      if (keyLow > 0) {
        if (flag && (JButton)com.jetbrains.codeWithMe.model.x.c(-5506318387815139987L, key).get(this) != null) {
          JButton optionalButton = (JButton)com.jetbrains.codeWithMe.model.x.c(-5506318387815139987L, key).get(this);
          optionalButton.setEnabled(!com.jetbrains.codeWithMe.model.x.c(-5445367694711248395L, key).getBoolean(this));
        }
        fieldOwner = com.jetbrains.codeWithMe.model.x.c(-5506617134163467867L, key).get(this);
      }
      JBTextField field = (JBTextField)fieldOwner;
      boolean fieldEnabled = com.jetbrains.codeWithMe.model.x.c(-5445367694711248395L, key).getBoolean(this);
      if (flag) {
        fieldEnabled = !fieldEnabled;
      }
      field.setEnabled(fieldEnabled);

      JButton thirdButton = (JButton)com.jetbrains.codeWithMe.model.x.c(-5506459269036116536L, key).get(this);
      boolean thirdEnabled = com.jetbrains.codeWithMe.model.x.c(-5445999694320350206L, key).getBoolean(this);
      // The third button follows the rule of the first button only when keyLow > 0. When keyLow <=
      // 0 but check() is true, it is simply the inverse of A.
      if (keyLow > 0 && flag) {
        thirdEnabled = thirdEnabled && !com.jetbrains.codeWithMe.model.x.c(-5445367694711248395L, key).getBoolean(this);
      } else if (flag) {
        thirdEnabled = !thirdEnabled;
      }
      thirdButton.setEnabled(thirdEnabled);

      JButton lastButton = (JButton)com.jetbrains.codeWithMe.model.x.c(-5446537909288983038L, key).get(this);
      boolean lastEnabled = com.jetbrains.codeWithMe.model.x.c(-5445367694711248395L, key).getBoolean(this);
      if (flag) {
        lastEnabled = !lastEnabled;
      }
      // The last button is also the inverse of B, and the visibility call that follows keeps it
      // shown whatever its enabled state is.
      lastButton.setEnabled(lastEnabled);

      ((JButton)com.jetbrains.codeWithMe.model.x.c(-5446537909288983038L, key).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends the status string to the model, paired with a static kind value and a reflectively
   * wrapped copy of the status. A boolean guard field is true only while the send runs, so a
   * nested call made during the send returns early.
   */
  private void notifyStatus(@NotNull long key, @NotNull String status) {
    try {
      long statusKey = key ^ 0x499b8777ae4dL;
      boolean flag = AbstractServerPanel.check();

      // If the guard is already set, the call returns at once when check() is true. With a key <=
      // 0, the guard is set to the check result and the method returns without sending.
      boolean skip = com.jetbrains.codeWithMe.model.x.c(-3220138949555380249L, key).getBoolean(this);
      if (flag) {
        if (skip) {
          return;
        }
        if (key <= 0L) {
          com.jetbrains.codeWithMe.model.x.c(-3220138949555380249L, key).setBoolean(this, flag);
          return;
        }
        skip = com.jetbrains.codeWithMe.model.x.c(-3220593831137637063L, key).getBoolean(this);
      }
      if (skip) {
        return;
      }

      // The guard is set just before the model call, and the finally block clears it even if the
      // wrap or the send throws. Without the finally, one failure would block every later status.
      com.jetbrains.codeWithMe.model.x.c(-3220138949555380249L, key).setBoolean(this, true);
      try {
        LicenseDialogModel model = (LicenseDialogModel)com.jetbrains.codeWithMe.model.x.c(-3037842349459520016L, key)
          .get(this);
        Object kind = com.jetbrains.codeWithMe.model.x.c(-3081948459483651594L, key).get(null);
        Object[] wrapArgs = com.jetbrains.codeWithMe.model.x.a(status);
        Method wrap = com.jetbrains.codeWithMe.model.x.d(-3080531313034720654L, key);
        Object wrapped;
        try {
          wrapped = wrap.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sendArgs = com.jetbrains.codeWithMe.model.x.a(statusKey, kind, wrapped);
        Method send = com.jetbrains.codeWithMe.model.x.d(-3087336783226885859L, key);
        try {
          send.invoke(model, sendArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        com.jetbrains.codeWithMe.model.x.c(-3220138949555380249L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes text into the server field, behind its own boolean guard. A call made while setText is
   * running, for example from a listener that setText triggers, finds the guard set and returns
   * without writing.
   */
  private void setFieldText(@NotNull String text, long key) {
    try {
      boolean flag = AbstractServerPanel.isActive();

      // Here the guard test runs when isActive() is false. With a key <= 0, the guard is set to
      // that false value and the method returns without writing.
      boolean skip = com.jetbrains.codeWithMe.model.x.c(-8512823141471135829L, key).getBoolean(this);
      if (!flag) {
        if (skip) {
          return;
        }
        if (key <= 0L) {
          com.jetbrains.codeWithMe.model.x.c(-8512823141471135829L, key).setBoolean(this, flag);
          return;
        }
        skip = com.jetbrains.codeWithMe.model.x.c(-8512504636886530699L, key).getBoolean(this);
      }
      if (skip) {
        return;
      }

      // As in notifyStatus, the guard is held only around the setText call and cleared in the
      // finally block, so it cannot stay set after an exception.
      com.jetbrains.codeWithMe.model.x.c(-8512823141471135829L, key).setBoolean(this, true);
      try {
        ((JBTextField)com.jetbrains.codeWithMe.model.x.c(-8204539411575776238L, key).get(this)).setText(text);
      } finally {
        com.jetbrains.codeWithMe.model.x.c(-8512823141471135829L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The override does nothing, so a reset leaves this panel's fields and controls as they are.
   */
  @Override
  void onReset(long key) {}

  /**
   * Forwards to one model method, passing the two 32-bit halves of the derived handlerKey. The
   * model is read through a field handle.
   */
  void notifyHandler(long key) {
    try {
      long handlerKey = key ^ 0x5457bc067dfL;
      int handlerKeyHigh = (int)(handlerKey >>> 32);
      int handlerKeyLow = (int)(handlerKey << 32 >>> 32);
      LicenseDialogModel model = (LicenseDialogModel)com.jetbrains.codeWithMe.model.x.c(-2782922014594315962L, key)
        .get(this);
      Object[] handlerArgs = com.jetbrains.codeWithMe.model.x.a(handlerKeyHigh, handlerKeyLow);
      Method handler = com.jetbrains.codeWithMe.model.x.d(-2306609234348708077L, key);
      try {
        handler.invoke(model, handlerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the given exception unchanged so it can be rethrown.
  private static IllegalArgumentException sameException(IllegalArgumentException e) {
    // Gives a catch block an expression to throw, so the caught IllegalArgumentException leaves
    // unchanged, with its original stack trace.
    return e;
  }

  // Decrypts and caches one entry of the string table.
  private static String decryptString(int index, int salt, int key) {
    // XORs index with key and a constant and keeps the low 16 bits as the slot. Each call site
    // passes its own index and salt, and all of them share the constructor key.
    int slot = (index ^ key ^ 0xffff9f25) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the chunk's first character picks a base offset from this 256-entry
      // permutation. The default branch covers byte 255.
      switch (chars[0] & 0xff) {
        case 0: offset = 41; break;
        case 1: offset = 242; break;
        case 2: offset = 223; break;
        case 3: offset = 158; break;
        case 4: offset = 61; break;
        case 5: offset = 85; break;
        case 6: offset = 79; break;
        case 7: offset = 150; break;
        case 8: offset = 202; break;
        case 9: offset = 102; break;
        case 10: offset = 168; break;
        case 11: offset = 189; break;
        case 12: offset = 90; break;
        case 13: offset = 142; break;
        case 14: offset = 237; break;
        case 15: offset = 91; break;
        case 16: offset = 53; break;
        case 17: offset = 201; break;
        case 18: offset = 228; break;
        case 19: offset = 103; break;
        case 20: offset = 203; break;
        case 21: offset = 60; break;
        case 22: offset = 13; break;
        case 23: offset = 64; break;
        case 24: offset = 229; break;
        case 25: offset = 74; break;
        case 26: offset = 62; break;
        case 27: offset = 44; break;
        case 28: offset = 42; break;
        case 29: offset = 32; break;
        case 30: offset = 110; break;
        case 31: offset = 213; break;
        case 32: offset = 179; break;
        case 33: offset = 109; break;
        case 34: offset = 174; break;
        case 35: offset = 155; break;
        case 36: offset = 167; break;
        case 37: offset = 130; break;
        case 38: offset = 187; break;
        case 39: offset = 157; break;
        case 40: offset = 133; break;
        case 41: offset = 227; break;
        case 42: offset = 212; break;
        case 43: offset = 96; break;
        case 44: offset = 71; break;
        case 45: offset = 89; break;
        case 46: offset = 126; break;
        case 47: offset = 35; break;
        case 48: offset = 78; break;
        case 49: offset = 106; break;
        case 50: offset = 88; break;
        case 51: offset = 93; break;
        case 52: offset = 5; break;
        case 53: offset = 172; break;
        case 54: offset = 149; break;
        case 55: offset = 46; break;
        case 56: offset = 128; break;
        case 57: offset = 84; break;
        case 58: offset = 239; break;
        case 59: offset = 108; break;
        case 60: offset = 211; break;
        case 61: offset = 122; break;
        case 62: offset = 38; break;
        case 63: offset = 194; break;
        case 64: offset = 254; break;
        case 65: offset = 127; break;
        case 66: offset = 164; break;
        case 67: offset = 192; break;
        case 68: offset = 47; break;
        case 69: offset = 160; break;
        case 70: offset = 123; break;
        case 71: offset = 20; break;
        case 72: offset = 140; break;
        case 73: offset = 120; break;
        case 74: offset = 116; break;
        case 75: offset = 215; break;
        case 76: offset = 67; break;
        case 77: offset = 16; break;
        case 78: offset = 185; break;
        case 79: offset = 115; break;
        case 80: offset = 29; break;
        case 81: offset = 94; break;
        case 82: offset = 2; break;
        case 83: offset = 81; break;
        case 84: offset = 69; break;
        case 85: offset = 11; break;
        case 86: offset = 166; break;
        case 87: offset = 220; break;
        case 88: offset = 196; break;
        case 89: offset = 183; break;
        case 90: offset = 43; break;
        case 91: offset = 56; break;
        case 92: offset = 112; break;
        case 93: offset = 117; break;
        case 94: offset = 37; break;
        case 95: offset = 105; break;
        case 96: offset = 87; break;
        case 97: offset = 234; break;
        case 98: offset = 255; break;
        case 99: offset = 182; break;
        case 100: offset = 225; break;
        case 101: offset = 51; break;
        case 102: offset = 153; break;
        case 103: offset = 59; break;
        case 104: offset = 19; break;
        case 105: offset = 190; break;
        case 106: offset = 156; break;
        case 107: offset = 76; break;
        case 108: offset = 193; break;
        case 109: offset = 163; break;
        case 110: offset = 186; break;
        case 111: offset = 151; break;
        case 112: offset = 98; break;
        case 113: offset = 238; break;
        case 114: offset = 73; break;
        case 115: offset = 92; break;
        case 116: offset = 33; break;
        case 117: offset = 55; break;
        case 118: offset = 218; break;
        case 119: offset = 72; break;
        case 120: offset = 198; break;
        case 121: offset = 107; break;
        case 122: offset = 248; break;
        case 123: offset = 121; break;
        case 124: offset = 124; break;
        case 125: offset = 75; break;
        case 126: offset = 206; break;
        case 127: offset = 205; break;
        case 128: offset = 0; break;
        case 129: offset = 134; break;
        case 130: offset = 24; break;
        case 131: offset = 224; break;
        case 132: offset = 28; break;
        case 133: offset = 209; break;
        case 134: offset = 170; break;
        case 135: offset = 188; break;
        case 136: offset = 22; break;
        case 137: offset = 233; break;
        case 138: offset = 136; break;
        case 139: offset = 7; break;
        case 140: offset = 240; break;
        case 141: offset = 180; break;
        case 142: offset = 26; break;
        case 143: offset = 113; break;
        case 144: offset = 86; break;
        case 145: offset = 250; break;
        case 146: offset = 251; break;
        case 147: offset = 114; break;
        case 148: offset = 219; break;
        case 149: offset = 204; break;
        case 150: offset = 23; break;
        case 151: offset = 54; break;
        case 152: offset = 17; break;
        case 153: offset = 241; break;
        case 154: offset = 231; break;
        case 155: offset = 9; break;
        case 156: offset = 80; break;
        case 157: offset = 97; break;
        case 158: offset = 210; break;
        case 159: offset = 100; break;
        case 160: offset = 214; break;
        case 161: offset = 171; break;
        case 162: offset = 253; break;
        case 163: offset = 1; break;
        case 164: offset = 249; break;
        case 165: offset = 199; break;
        case 166: offset = 25; break;
        case 167: offset = 138; break;
        case 168: offset = 137; break;
        case 169: offset = 208; break;
        case 170: offset = 129; break;
        case 171: offset = 139; break;
        case 172: offset = 245; break;
        case 173: offset = 144; break;
        case 174: offset = 175; break;
        case 175: offset = 34; break;
        case 176: offset = 184; break;
        case 177: offset = 3; break;
        case 178: offset = 45; break;
        case 179: offset = 99; break;
        case 180: offset = 181; break;
        case 181: offset = 230; break;
        case 182: offset = 10; break;
        case 183: offset = 21; break;
        case 184: offset = 236; break;
        case 185: offset = 176; break;
        case 186: offset = 177; break;
        case 187: offset = 147; break;
        case 188: offset = 65; break;
        case 189: offset = 31; break;
        case 190: offset = 162; break;
        case 191: offset = 104; break;
        case 192: offset = 135; break;
        case 193: offset = 141; break;
        case 194: offset = 50; break;
        case 195: offset = 232; break;
        case 196: offset = 101; break;
        case 197: offset = 27; break;
        case 198: offset = 200; break;
        case 199: offset = 18; break;
        case 200: offset = 4; break;
        case 201: offset = 152; break;
        case 202: offset = 235; break;
        case 203: offset = 221; break;
        case 204: offset = 111; break;
        case 205: offset = 48; break;
        case 206: offset = 252; break;
        case 207: offset = 148; break;
        case 208: offset = 118; break;
        case 209: offset = 39; break;
        case 210: offset = 68; break;
        case 211: offset = 132; break;
        case 212: offset = 244; break;
        case 213: offset = 95; break;
        case 214: offset = 125; break;
        case 215: offset = 169; break;
        case 216: offset = 131; break;
        case 217: offset = 178; break;
        case 218: offset = 14; break;
        case 219: offset = 143; break;
        case 220: offset = 15; break;
        case 221: offset = 83; break;
        case 222: offset = 146; break;
        case 223: offset = 36; break;
        case 224: offset = 49; break;
        case 225: offset = 207; break;
        case 226: offset = 217; break;
        case 227: offset = 226; break;
        case 228: offset = 216; break;
        case 229: offset = 66; break;
        case 230: offset = 57; break;
        case 231: offset = 165; break;
        case 232: offset = 195; break;
        case 233: offset = 161; break;
        case 234: offset = 8; break;
        case 235: offset = 119; break;
        case 236: offset = 191; break;
        case 237: offset = 222; break;
        case 238: offset = 82; break;
        case 239: offset = 247; break;
        case 240: offset = 243; break;
        case 241: offset = 246; break;
        case 242: offset = 12; break;
        case 243: offset = 40; break;
        case 244: offset = 173; break;
        case 245: offset = 77; break;
        case 246: offset = 63; break;
        case 247: offset = 197; break;
        case 248: offset = 145; break;
        case 249: offset = 159; break;
        case 250: offset = 154; break;
        case 251: offset = 70; break;
        case 252: offset = 58; break;
        case 253: offset = 52; break;
        case 254: offset = 30; break;
        default: offset = 6; break;
      }
      int base = offset;
      int mixed;
      // Both keys are a byte of salt ^ key minus the base, wrapped into 0..255. For example, a low
      // byte of 10 with base 41 gives -31, which becomes 225.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, so the two key streams interleave across
      // the characters of the string.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char original = chars[position];
        if (parity == 0) {
          chars[position] = (char)(original ^ evenKey);
          // After each character is decoded, its key is rotated right by 3 within 8 bits and XORed
          // with the decoded character. For example, key 0x01 rotates to 0x20 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The interned result is stored in the cache, so later calls with the same slot return the
      // same String without decrypting again.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure, the cast to T is unchecked, so a checked throwable leaves without being
    // declared. The RuntimeException return type lets callers write throw sneakyThrow(x), which
    // the compiler accepts as the end of that path.
    throw (T)thrown;
  }
}
