/*
 * Builds the body of a notification banner from a SettingsState, which the constructor checks and
 * hands to the superclass. createContentPanel stacks four parts in one GroupLayout column: an HTML
 * message, a row built from the state's item list, a titled group of check boxes and a card panel.
 * It then registers listeners that keep the card toggle and an action button in step with the
 * state. Most calls go through invoke, with methods and fields resolved by ReflectionArgs from a
 * numeric id and the long key each method receives. Most text comes from $$Name, which decodes and
 * caches entries of the string table filled by the static initializer, and every failure is
 * rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.banner;

import com.intellij.ide.consent.PlatformResources;
import com.intellij.ide.consent2.CheckBoxRow;
import com.intellij.ide.consent.ui.model.ConsentModel;
import com.intellij.ide.remote.proxy.ItemList;
import com.intellij.ide.remote.proxy.SettingItem;
import com.intellij.ide.remote.proxy.SettingsState;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import org.jetbrains.annotations.NotNull;

/**
 * Subclass of AbstractNotificationPanel typed on SettingsState; the state goes to super and is
 * later read back through reflected field lookups, since no instance field is declared here.
 */
class ConsentPanel extends AbstractNotificationPanel<SettingsState> {
  /**
   * Encoded strings, 18 slots, filled once by the static initializer and read only by $$Name; a
   * slot holds nothing usable until $$Name decodes it.
   */
  private static final String[] $$Array;
  /**
   * Per-slot cache of decoded strings with the same 18 slots; a null slot tells $$Name to decode
   * that entry on first use and store the result here.
   */
  private static final String[] $$Map;

  // Decodes the encoded string table read by $$Name.
  static {
    String[] decoded = new String[18];
    // decodeBlock returns the next free slot, and the second call starts there, so both blocks
    // land in one array without overlap.
    int count = decodeBlock("", '\u001f', 118, decoded, 0);
    decodeBlock("", '\u0015', 76, decoded, count);
    $$Array = decoded;
    $$Map = new String[18];
  }

  /**
   * Passes the checked state, a title text and the two halves of key ^ constant to the superclass;
   * the high 32 bits become the first int and the low 32 bits the second, e.g. 0x0000000500000007
   * gives 5 and 7.
   */
  ConsentPanel(@NotNull SettingsState settingsState, long key) {
    super(
      requireState(settingsState),
      PlatformResources.message(
        $$Name(
          -1374137880 + -(char)-29996,
          -1374137880 + -(char)-11897,
          (int)key
        ),
        key ^ 0x7d4cb6dbe5a4L,
        new Object[0]
      ),
      (int)((key ^ 0x11280d481700L) >>> 32),
      (int)((key ^ 0x11280d481700L) << 32 >>> 32)
    );
  }

  /**
   * Reports a null state with index 0, which throwFormattedError turns into an
   * IllegalArgumentException; otherwise returns the same reference, so it can sit inline in the
   * super call.
   */
  private static SettingsState requireState(SettingsState settingsState) {
    if(settingsState == null) {
      throwFormattedError(0);
    }
    return settingsState;
  }

  /**
   * Assembles the content panel: creates each child, wires the state listeners and the button
   * action, then lays the children out top to bottom in a single column.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Each sub-key is the incoming key XORed with a fixed constant, so every reflected call
      // receives a value derived from the same key; the pairs split into high and low ints are for
      // callees that take a key as two ints.
      long panelKey = key ^ 0x1fe6d3d53244L;
      long messageKey = key ^ 0x700ff9e89da5L;
      long modelKey = key ^ 0x1d0d800c01eaL;
      long groupKey = key ^ 0x13415a8f90beL;
      int groupKeyHigh = (int)(groupKey >>> 32);
      int groupKeyLow = (int)(groupKey << 32 >>> 32);
      long buttonKey = key ^ 0x19cedc369bacL;
      long rowKey = key ^ 0x386d3171f5cdL;
      int rowKeyHigh = (int)(rowKey >>> 32);
      int rowKeyLow = (int)(rowKey << 32 >>> 32);
      long cardKey = key ^ 0x3bfffc1470e9L;
      int cardKeyHigh = (int)(cardKey >>> 32);
      int cardKeyLow = (int)(cardKey << 32 >>> 32);
      long listenerKey = key ^ 0x507119e23b09L;
      long registrationKey = key ^ 0x77e1628e064L;

      // The GroupLayout is built around this exact instance and only installed on it at the end,
      // so the panel must not be replaced in between.
      JBPanel contentPanel = (JBPanel)invoke(null, ReflectionArgs.args(panelKey),
                                             ReflectionArgs.method(7273422430960962505L, key));
      GroupLayout layout = new GroupLayout(contentPanel);
      // A single leading-aligned parallel group puts every child on the same left edge, while the
      // sequential vertical group fixes their order from top to bottom.
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      // The viewer gets an HTML editor kit with the default style sheet, so the message text is
      // rendered as styled HTML rather than plain text.
      JEditorPane jep = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet ss = StyleSheetUtil.getDefaultStyleSheet();
      jep.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(ss).build());
      // The message text and the three titles below come from the same reflected lookup with
      // messageKey and an empty argument array; they differ only in the $$Name slot.
      String text = (String)invoke(null, ReflectionArgs.args(
        $$Name(
          -517726500 - -(char)-24520,
          -517726500 - -(char)-24614,
          (int)key
        ),
        messageKey,
        new Object[0]
      ), ReflectionArgs.method(7425984780742524832L, key));
      jep.setText(text);

      // Static call that receives the state read from a reflected field; its result is the second
      // child in the column.
      JComponent modelPanel = (JComponent)invoke(null, ReflectionArgs.args(
        (SettingsState)ReflectionArgs.field(7273908573400691925L, key).get(this),
        modelKey
      ), ReflectionArgs.method(7263617332617144176L, key));

      // Called on this with the two halves of groupKey; the result becomes the third child.
      JComponent checkBoxGroup = (JComponent)invoke(this, ReflectionArgs.args(groupKeyHigh, groupKeyLow),
                                                    ReflectionArgs.method(7260459202419321600L, key));

      Object backupTitle = invoke(null, ReflectionArgs.args(
        $$Name(
          -517726500 - -(char)-24517,
          517726500 - 30056,
          (int)key
        ),
        messageKey,
        new Object[0]
      ), ReflectionArgs.method(7425984780742524832L, key));

      // The button receives its title, buttonKey and a value read from another reflected field of
      // this panel.
      JButton backupButton = (JButton)invoke(null, ReflectionArgs.args(
        backupTitle, buttonKey,
        ReflectionArgs.field(7273529999328537697L, key).get(this)
      ), ReflectionArgs.method(7262334878774876729L, key));

      // Starts from an empty component array; the empty top border adds 18 pixels, scaled by JBUI,
      // above its content.
      JComponent rowPanel = (JComponent)invoke(null, ReflectionArgs.args(rowKeyHigh, rowKeyLow, new JComponent[]{}),
                                               ReflectionArgs.method(7263686421771930185L, key));
      rowPanel.setBorder(JBUI.Borders.emptyTop(18));

      // The same field read earlier as a SettingsState is cast to ConsentModel here, so its value
      // must be both types or a ClassCastException follows.
      ConsentModel consentModel = (ConsentModel)ReflectionArgs.field(7273908573400691925L, key).get(this);
      Object firstTitle = invoke(null, ReflectionArgs.args(
        $$Name(
          -517726500 - -(char)-24518,
          -517726500 - -(char)-20001,
          (int)key
        ),
        messageKey,
        new Object[0]
      ), ReflectionArgs.method(7425984780742524832L, key));
      Object secondTitle = invoke(null, ReflectionArgs.args(
        $$Name(
          -517726500 - -(char)-24523,
          -517726500 - -(char)-23136,
          (int)key
        ),
        messageKey,
        new Object[0]
      ), ReflectionArgs.method(7425984780742524832L, key));

      // The callee takes the model, row panel, both titles, the cardKey halves and four trailing
      // values in this fixed order; reordering them breaks the reflective call at run time, not at
      // compile time.
      CardLayoutPanel cardPanel = (CardLayoutPanel)invoke(this, ReflectionArgs.args(
        consentModel, rowPanel, firstTitle, cardKeyHigh, cardKeyLow, true, secondTitle, true, null, false
      ), ReflectionArgs.method(7273653083038503384L, key));

      SettingsState model = (SettingsState)ReflectionArgs.field(7273908573400691925L, key).get(this);
      // Registers a listener on the state under a static field value; each boolean it receives is
      // passed to the toggle fetched from cardPanel, so the card toggle follows the state.
      invoke(model, ReflectionArgs.args(
        ReflectionArgs.field(7263563702240663356L, key).get(null),
        (Consumer<Boolean>)loading -> {
          try {
            // The listener runs after this method has returned, so it derives its keys from its
            // own constant instead of the method's key.
            long lambdaKey = 103140480456219L;
            long toggleKey = lambdaKey ^ 0x8ad3b5254b4L;
            ItemToggle toggle = (ItemToggle)invoke(cardPanel,
                                                   ReflectionArgs.args((int)(toggleKey >>> 32), (int)(toggleKey << 32 >>> 32)),
                                                   ReflectionArgs.method(1478871119811673572L, lambdaKey));
            invoke(toggle, ReflectionArgs.args(loading.booleanValue()),
                   ReflectionArgs.method(1491332853890076418L, lambdaKey));
          }
          catch (Throwable t) {
            // The original throwable, checked or not, leaves the listener unwrapped.
            throw sneakyThrow(t);
          }
        },
        listenerKey
      ), ReflectionArgs.method(7209506615066930690L, key));

      SettingsState model1 = (SettingsState)ReflectionArgs.field(7273908573400691925L, key).get(this);
      // Second listener on the same state with the same listenerKey but a different static field;
      // its boolean goes straight to setEnabled, so the button is enabled exactly when the state
      // reports true.
      invoke(model1, ReflectionArgs.args(
        ReflectionArgs.field(7263378956029457384L, key).get(null),
        (Consumer<Boolean>)availability -> backupButton.setEnabled(availability),
        listenerKey
      ), ReflectionArgs.method(7209506615066930690L, key));

      // Each click reads the state field from this at that moment and calls one reflected method
      // on it with a key derived from the lambda's own constant.
      backupButton.addActionListener(event -> {
        try {
          long lambdaKey = 34816185895583L;
          long actionKey = lambdaKey ^ 0x1e79f321f91L;
          SettingsState model2 = (SettingsState)ReflectionArgs.field(-8644823507952691168L, lambdaKey).get(this);
          invoke(model2, ReflectionArgs.args(actionKey), ReflectionArgs.method(-8631154980043648318L, lambdaKey));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // Runs after both listeners and the action listener are attached, so the button it receives
      // is already fully wired.
      invoke(this, ReflectionArgs.args(backupButton, registrationKey), ReflectionArgs.method(7263510981116702761L, key));

      // All four children share the leading edge, so their order in the horizontal group does not
      // affect placement.
      hGroup.addComponent(jep)
        .addComponent(modelPanel)
        .addComponent(checkBoxGroup)
        .addComponent(cardPanel);

      // From the top down: the message at no more than its preferred height, a related gap, the
      // model row, 26 scaled pixels, the check box group, 8 scaled pixels and the card panel. A
      // final gap of up to Short.MAX_VALUE takes the spare height, so the children are not
      // stretched.
      vGroup.addComponent(jep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(modelPanel)
        .addGap(JBUI.scale(26))
        .addComponent(checkBoxGroup)
        .addGap(JBUI.scale(8))
        .addComponent(cardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);

      // GroupLayout requires every child in both the horizontal and the vertical group; a child
      // added to only one makes layout fail with an IllegalStateException.
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      contentPanel.setLayout(layout);

      if(key > 0L && contentPanel == null) {
        invoke(null, ReflectionArgs.args(1), ReflectionArgs.method(7264208601159381352L, key));
      }

      return contentPanel;
    }
    catch (Throwable t) {
      // Every failure, including checked reflective ones, reaches the caller unwrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a panel with a bold title label above one check box per item from the state's item
   * collection, laid out with its own GroupLayout.
   */
  @NotNull
  private JComponent createCheckBoxGroup(int keyHigh, int keyLow) {
    try {
      // Rejoins the two ints into the long key; the shift pair clears the sign extension of the
      // low half, e.g. keyLow = -1 contributes 0x00000000FFFFFFFF rather than all ones.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long panelKey = key ^ 0xca7895aa2faL;
      long titleKey = key ^ 0x634ea3670d1bL;
      long itemsKey = key ^ 0xad004ad3e1bL;

      boolean flag = FeatureFlags.isEnabled();

      JBPanel panel = (JBPanel)invoke(null, ReflectionArgs.args(panelKey),
                                      ReflectionArgs.method(-842612473524200585L, key));
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      String title = (String)invoke(null, ReflectionArgs.args(
        $$Name(
          -1146469290 - -(char)-5288,
          1146469290 - (char)-8019,
          (int)key
        ),
        titleKey,
        new Object[0]
      ), ReflectionArgs.method(-598848384877269218L, key));
      JLabel label = new JLabel(title);
      // A bold variant of the regular font sets the title apart from the check box labels.
      label.setFont(JBFont.regular().asBold());

      SettingsState model = (SettingsState)ReflectionArgs.field(-843283575377173397L, key).get(this);
      // The item collection is fetched from the state under a static field value and must be a
      // Collection for the map below.
      Object items = invoke(model, ReflectionArgs.args(
        ReflectionArgs.field(-832650943174957809L, key).get(null),
        itemsKey
      ), ReflectionArgs.method(-814930392104178085L, key));

      // ContainerUtil.map keeps item order, so the boxes appear in the order the state returns its
      // items; a reflected call on this turns each item into a box.
      List checkBoxes = ContainerUtil.map((Collection)items, item -> {
        try {
          long lambdaKey = 124704913465533L;
          return (JCheckBox)invoke(this, ReflectionArgs.args((SettingItem)item, lambdaKey ^ 0x376f46d82aedL),
                                   ReflectionArgs.method(-6767755281022854225L, lambdaKey));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // The label is the first horizontal entry; it joins the vertical group only after the first
      // pass but still before any box, so it stays on top.
      hGroup.addComponent(label);
      // The iterator comes from a reflected call on the list, and hasNext and next are reflected
      // as well, which is why their Object results are cast.
      Iterator iterator = (Iterator)invoke(checkBoxes, ReflectionArgs.noArgs(),
                                           ReflectionArgs.method(-611913924175996785L, key));

      // First pass adds the check boxes to the horizontal group.
      Object rowSource;
      while(true) {
        boolean hasNext = (Boolean)invoke(iterator, ReflectionArgs.noArgs(),
                                          ReflectionArgs.method(-611994501231901715L, key));
        if(!hasNext) {
          // Once every box is in the horizontal group, the label is added vertically, and the same
          // call that produced the first iterator yields a fresh one, since the first is used up.
          vGroup.addComponent(label);
          rowSource = invoke(checkBoxes, ReflectionArgs.noArgs(), ReflectionArgs.method(-611913924175996785L, key));
          break;
        }

        JCheckBox checkBox = (JCheckBox)invoke(iterator, ReflectionArgs.noArgs(),
                                               ReflectionArgs.method(-612018822990696937L, key));
        rowSource = hGroup.addComponent(checkBox);
        if(keyHigh <= 0) {
          break;
        }
        if(flag) {
          rowSource = invoke(checkBoxes, ReflectionArgs.noArgs(), ReflectionArgs.method(-611913924175996785L, key));
          break;
        }
      }

      // Second pass stacks them vertically below the label.
      Iterator rowIterator = (Iterator)rowSource;
      // With an empty item collection both loops end at once, leaving a panel that holds only the
      // label.
      while(true) {
        boolean hasNext = (Boolean)invoke(rowIterator, ReflectionArgs.noArgs(),
                                          ReflectionArgs.method(-611994501231901715L, key));
        if(!hasNext) {
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);
          panel.setLayout(layout);
          break;
        }

        JCheckBox checkBox = (JCheckBox)invoke(rowIterator, ReflectionArgs.noArgs(),
                                               ReflectionArgs.method(-612018822990696937L, key));
        // A related gap comes before each box, the first included, so the space between label and
        // first box matches the space between boxes.
        vGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        vGroup.addComponent(checkBox);

        if(keyLow <= 0 || flag) {
          break;
        }
      }

      if(keyLow > 0 && panel == null) {
        invoke(null, ReflectionArgs.args(2), ReflectionArgs.method(-832686005428510250L, key));
      }

      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes one check box for an item. Its text comes from the item and its initial tick from the
   * state's selection set. When the flag is off, a listener writes each change back to the state.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull SettingItem item, long key) {
    try {
      long labelKey = key ^ 0x3777873bb670L;
      long selectionKey = key ^ 0x37a22630429fL;

      boolean flag = FeatureFlags.isEnabled();

      if(!flag && item == null) {
        invoke(null, ReflectionArgs.args(3), ReflectionArgs.method(-8577799216558777006L, key));
      }

      // The label text is read from the item through a reflected call with no arguments, then
      // passed with labelKey to the call that creates the box.
      Object text = invoke(item, ReflectionArgs.noArgs(), ReflectionArgs.method(-8577389059258650622L, key));
      JCheckBox checkBox = (JCheckBox)invoke(null, ReflectionArgs.args(labelKey, text),
                                             ReflectionArgs.method(-8577652230181462906L, key));

      SettingsState model = (SettingsState)ReflectionArgs.field(-8590559679423866641L, key).get(this);
      // The selection set is fetched again for every box, so its contents at the moment each box
      // is made decide that box's initial tick.
      Set selection = (Set)invoke(model, ReflectionArgs.args(
        ReflectionArgs.field(-8577563253079546035L, key).get(null),
        selectionKey
      ), ReflectionArgs.method(-8632005951002996001L, key));
      // The set is queried with the item itself, so the tick depends on the item's equality with
      // the set's members.
      boolean selected = (Boolean)invoke(selection, ReflectionArgs.args(item),
                                         ReflectionArgs.method(-8389492408266341691L, key));

      int errorIndex;
      if(flag) {
        errorIndex = selected ? 1 : 0;
      }
      else {
        checkBox.setSelected(selected);
        // Swing has already toggled the box when the action fires, so isSelected passes the new
        // state, together with the item and a key, to the state read at click time.
        checkBox.addActionListener(e -> {
          try {
            long lambdaKey = 65140913861013L;
            long toggleKey = lambdaKey ^ 0x604614937c6dL;
            SettingsState current = (SettingsState)ReflectionArgs.field(-933003481652141270L, lambdaKey).get(this);
            invoke(current, ReflectionArgs.args(item, toggleKey, checkBox.isSelected()),
                   ReflectionArgs.method(-919400731187224500L, lambdaKey));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });

        if(checkBox != null) {
          return checkBox;
        }
        errorIndex = 4;
      }

      invoke(null, ReflectionArgs.args(errorIndex), ReflectionArgs.method(-8577799216558777006L, key));
      return checkBox;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Static, so it reads nothing from the panel: it asks the given state for its item list under a
   * static field value and wraps that list in a CheckBoxRow built with rowKey.
   */
  @NotNull
  private static JComponent createModelPanel(@NotNull SettingsState model, long key) {
    try {
      long listKey = key ^ 0x49cde2eaf4fL;
      long rowKey = key ^ 0x447cc3750561L;

      if(model == null) {
        invoke(null, ReflectionArgs.args(5), ReflectionArgs.method(7288436294781055106L, key));
      }
      Object items = invoke(model, ReflectionArgs.args(
        ReflectionArgs.field(7289079617861194955L, key).get(null),
        listKey
      ), ReflectionArgs.method(7342212561866489615L, key));

      return new CheckBoxRow((ItemList)items, rowKey);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Formats the message for the given check index and throws it;
  // indexes 1, 2 and 4 give an IllegalStateException, the others an IllegalArgumentException.
  private static void throwFormattedError(int index) {
    long key = 114190011681905L;
    boolean flag = FeatureFlags.isEnabled();

    String format;
    switch(index) {
      case 1:
      case 2:
      case 4:
        format = $$Name(283766550 + (char)-23053, -283766550 + -(char)-9081, (int)key);
        break;
      default:
        format = $$Name(283766550 + (char)-23054, 283766550 + (char)-2261, (int)key);
        break;
    }

    // With the flag off, the array is sized to what the switches below fill: 2 slots for indexes
    // 1, 2 and 4, and 3 slots for every other index.
    int size;
    if(flag) {
      size = index;
    }
    else {
      switch(index) {
        case 1:
        case 2:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] arguments = new Object[size];
    // Slot 0 depends on the index group: 1, 2 and 4 share one string, 3 has its own, and all other
    // indexes use the default string.
    if(!flag) {
      switch(index) {
        case 1:
        case 2:
        case 4:
          arguments[0] = $$Name(283766550 + (char)-23055, -283766550 + -(char)-24679, (int)key);
          break;
        case 3:
          arguments[0] = $$Name(283766550 + (char)-23058, -283766550 + -(char)-18352, (int)key);
          break;
        default:
          arguments[0] = $$Name(283766550 + (char)-23056, 283897620 - (char)-896, (int)key);
          break;
      }
    }

    // These switches fall through only when the flag is on; with it off each case stops after its
    // own assignment, e.g. index 3 takes the default string for slot 1 and the case-3 string for
    // slot 2.
    switch(index) {
      default:
        arguments[1] = $$Name(283766550 + (char)-23057, 283766550 + (char)-9650, (int)key);
        if(!flag) {
          break;
        }
      case 1:
        arguments[1] = $$Name(283766550 + (char)-23060, 283766550 + (char)-7825, (int)key);
        if(!flag) {
          break;
        }
      case 2:
        arguments[1] = $$Name(283766550 + (char)-23059, 283766550 + (char)-26327, (int)key);
        if(!flag) {
          break;
        }
      case 4:
        arguments[1] = $$Name(283766550 + (char)-23062, 283766550 + (char)-11971, (int)key);
    }

    // With the flag off, indexes 1, 2 and 4 store nothing in slot 2, which matches their two-slot
    // array; index 5 has its own string, and 0 and other indexes take the default.
    switch(index) {
      default:
        arguments[2] = $$Name(283766550 + (char)-23061, -283766550 + -(char)-18901, (int)key);
        if(!flag) {
          break;
        }
      case 1:
      case 2:
      case 4:
        if(!flag) {
          break;
        }
      case 3:
        arguments[2] = $$Name(283766550 + (char)-23032, -283766550 + -(char)-3000, (int)key);
        if(!flag) {
          break;
        }
      case 5:
        arguments[2] = $$Name(283766550 + (char)-23031, 283766550 + (char)-8484, (int)key);
    }

    // String.format ignores surplus arguments but throws MissingFormatArgumentException if the
    // format needs more than the array holds.
    String message = String.format(format, arguments);
    switch(index) {
      case 1:
      case 2:
      case 4:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Calls the method and rethrows whatever it threw, unwrapped.
  private static Object invoke(Object target, Object[] arguments, Method method) {
    try {
      // target is null for static methods; arguments that don't match the parameter types make
      // Method.invoke throw IllegalArgumentException, which passes through unchanged.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers see the callee's own exception rather than
      // InvocationTargetException.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Splits block into consecutive segments and decodes each into out, starting at offset. The
   * first segment's length is firstLength, and each later length is the char that follows the
   * previous segment. Each char is XORed with key combined with a mask that repeats every 7
   * positions. Results are interned, and the next free offset is returned.
   */
  private static int decodeBlock(String block, char firstLength, int key, String[] out, int offset) {
    int length = firstLength;
    int position = -1;
    while(true) {
      // position starts at -1, so this step lands on 0 for the first segment and steps over the
      // length char before each later one.
      position++;
      char[] chars = block.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        int mask;
        switch(index % 7) {
          case 0:
            mask = 74;
            break;
          case 1:
            mask = 110;
            break;
          case 2:
            mask = 56;
            break;
          case 3:
            mask = 101;
            break;
          case 4:
            mask = 54;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 121;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while(index < chars.length);
      out[offset++] = new String(chars).intern();

      position += length;
      // Decoding stops once the position of the next length char reaches the end of block; a
      // length that runs past the end makes substring throw.
      if(position >= block.length()) {
        return offset;
      }
      length = block.charAt(position);
    }
  }

  /**
   * Returns the decoded string for one table slot, decoding it on the first request and serving it
   * from $$Map afterwards.
   */
  private static String $$Name(int first, int second, int third) {
    // first and third together choose the slot, so each call site's constants fit only the key it
    // is given; the result must lie in 0 to 17, or the array access throws.
    int index = (first ^ third ^ 0xffffd97f) & 0xffff;
    if($$Map[index] == null) {
      char[] c = $$Array[index].toCharArray();
      int seed;
      // The seed comes from a 256-entry table indexed by the low byte of the slot's first encoded
      // char.
      switch(c[0] & 0xff) {
        case 0: seed = 120; break;
        case 1: seed = 129; break;
        case 2: seed = 180; break;
        case 3: seed = 134; break;
        case 4: seed = 156; break;
        case 5: seed = 175; break;
        case 6: seed = 224; break;
        case 7: seed = 42; break;
        case 8: seed = 226; break;
        case 9: seed = 83; break;
        case 10: seed = 229; break;
        case 11: seed = 183; break;
        case 12: seed = 10; break;
        case 13: seed = 119; break;
        case 14: seed = 155; break;
        case 15: seed = 75; break;
        case 16: seed = 136; break;
        case 17: seed = 55; break;
        case 18: seed = 211; break;
        case 19: seed = 103; break;
        case 20: seed = 209; break;
        case 21: seed = 158; break;
        case 22: seed = 230; break;
        case 23: seed = 241; break;
        case 24: seed = 85; break;
        case 25: seed = 122; break;
        case 26: seed = 16; break;
        case 27: seed = 143; break;
        case 28: seed = 250; break;
        case 29: seed = 234; break;
        case 30: seed = 32; break;
        case 31: seed = 231; break;
        case 32: seed = 62; break;
        case 33: seed = 99; break;
        case 34: seed = 168; break;
        case 35: seed = 117; break;
        case 36: seed = 151; break;
        case 37: seed = 237; break;
        case 38: seed = 196; break;
        case 39: seed = 210; break;
        case 40: seed = 106; break;
        case 41: seed = 22; break;
        case 42: seed = 216; break;
        case 43: seed = 66; break;
        case 44: seed = 7; break;
        case 45: seed = 1; break;
        case 46: seed = 88; break;
        case 47: seed = 242; break;
        case 48: seed = 15; break;
        case 49: seed = 225; break;
        case 50: seed = 202; break;
        case 51: seed = 235; break;
        case 52: seed = 133; break;
        case 53: seed = 166; break;
        case 54: seed = 131; break;
        case 55: seed = 141; break;
        case 56: seed = 190; break;
        case 57: seed = 207; break;
        case 58: seed = 17; break;
        case 59: seed = 95; break;
        case 60: seed = 128; break;
        case 61: seed = 221; break;
        case 62: seed = 116; break;
        case 63: seed = 28; break;
        case 64: seed = 135; break;
        case 65: seed = 58; break;
        case 66: seed = 105; break;
        case 67: seed = 53; break;
        case 68: seed = 188; break;
        case 69: seed = 111; break;
        case 70: seed = 181; break;
        case 71: seed = 228; break;
        case 72: seed = 0; break;
        case 73: seed = 8; break;
        case 74: seed = 213; break;
        case 75: seed = 34; break;
        case 76: seed = 13; break;
        case 77: seed = 203; break;
        case 78: seed = 54; break;
        case 79: seed = 192; break;
        case 80: seed = 114; break;
        case 81: seed = 239; break;
        case 82: seed = 199; break;
        case 83: seed = 4; break;
        case 84: seed = 167; break;
        case 85: seed = 177; break;
        case 86: seed = 147; break;
        case 87: seed = 157; break;
        case 88: seed = 189; break;
        case 89: seed = 182; break;
        case 90: seed = 125; break;
        case 91: seed = 144; break;
        case 92: seed = 222; break;
        case 93: seed = 153; break;
        case 94: seed = 238; break;
        case 95: seed = 240; break;
        case 96: seed = 21; break;
        case 97: seed = 71; break;
        case 98: seed = 49; break;
        case 99: seed = 90; break;
        case 100: seed = 80; break;
        case 101: seed = 173; break;
        case 102: seed = 174; break;
        case 103: seed = 152; break;
        case 104: seed = 96; break;
        case 105: seed = 102; break;
        case 106: seed = 86; break;
        case 107: seed = 148; break;
        case 108: seed = 64; break;
        case 109: seed = 253; break;
        case 110: seed = 220; break;
        case 111: seed = 184; break;
        case 112: seed = 208; break;
        case 113: seed = 214; break;
        case 114: seed = 107; break;
        case 115: seed = 217; break;
        case 116: seed = 170; break;
        case 117: seed = 185; break;
        case 118: seed = 165; break;
        case 119: seed = 227; break;
        case 120: seed = 121; break;
        case 121: seed = 24; break;
        case 122: seed = 59; break;
        case 123: seed = 150; break;
        case 124: seed = 87; break;
        case 125: seed = 179; break;
        case 126: seed = 60; break;
        case 127: seed = 194; break;
        case 128: seed = 245; break;
        case 129: seed = 5; break;
        case 130: seed = 164; break;
        case 131: seed = 145; break;
        case 132: seed = 9; break;
        case 133: seed = 118; break;
        case 134: seed = 89; break;
        case 135: seed = 176; break;
        case 136: seed = 193; break;
        case 137: seed = 35; break;
        case 138: seed = 110; break;
        case 139: seed = 19; break;
        case 140: seed = 51; break;
        case 141: seed = 76; break;
        case 142: seed = 70; break;
        case 143: seed = 254; break;
        case 144: seed = 205; break;
        case 145: seed = 81; break;
        case 146: seed = 160; break;
        case 147: seed = 162; break;
        case 148: seed = 236; break;
        case 149: seed = 124; break;
        case 150: seed = 84; break;
        case 151: seed = 178; break;
        case 152: seed = 2; break;
        case 153: seed = 25; break;
        case 154: seed = 139; break;
        case 155: seed = 195; break;
        case 156: seed = 68; break;
        case 157: seed = 161; break;
        case 158: seed = 57; break;
        case 159: seed = 31; break;
        case 160: seed = 219; break;
        case 161: seed = 69; break;
        case 162: seed = 206; break;
        case 163: seed = 47; break;
        case 164: seed = 43; break;
        case 165: seed = 123; break;
        case 166: seed = 223; break;
        case 167: seed = 92; break;
        case 168: seed = 249; break;
        case 169: seed = 91; break;
        case 170: seed = 73; break;
        case 171: seed = 37; break;
        case 172: seed = 197; break;
        case 173: seed = 67; break;
        case 174: seed = 142; break;
        case 175: seed = 26; break;
        case 176: seed = 198; break;
        case 177: seed = 41; break;
        case 178: seed = 65; break;
        case 179: seed = 50; break;
        case 180: seed = 112; break;
        case 181: seed = 159; break;
        case 182: seed = 45; break;
        case 183: seed = 149; break;
        case 184: seed = 169; break;
        case 185: seed = 244; break;
        case 186: seed = 3; break;
        case 187: seed = 212; break;
        case 188: seed = 18; break;
        case 189: seed = 30; break;
        case 190: seed = 56; break;
        case 191: seed = 132; break;
        case 192: seed = 40; break;
        case 193: seed = 74; break;
        case 194: seed = 146; break;
        case 195: seed = 154; break;
        case 196: seed = 44; break;
        case 197: seed = 255; break;
        case 198: seed = 233; break;
        case 199: seed = 72; break;
        case 200: seed = 138; break;
        case 201: seed = 46; break;
        case 202: seed = 215; break;
        case 203: seed = 252; break;
        case 204: seed = 14; break;
        case 205: seed = 137; break;
        case 206: seed = 163; break;
        case 207: seed = 108; break;
        case 208: seed = 100; break;
        case 209: seed = 29; break;
        case 210: seed = 218; break;
        case 211: seed = 12; break;
        case 212: seed = 130; break;
        case 213: seed = 23; break;
        case 214: seed = 61; break;
        case 215: seed = 140; break;
        case 216: seed = 201; break;
        case 217: seed = 98; break;
        case 218: seed = 109; break;
        case 219: seed = 187; break;
        case 220: seed = 38; break;
        case 221: seed = 126; break;
        case 222: seed = 77; break;
        case 223: seed = 63; break;
        case 224: seed = 171; break;
        case 225: seed = 97; break;
        case 226: seed = 52; break;
        case 227: seed = 93; break;
        case 228: seed = 127; break;
        case 229: seed = 251; break;
        case 230: seed = 79; break;
        case 231: seed = 94; break;
        case 232: seed = 33; break;
        case 233: seed = 6; break;
        case 234: seed = 204; break;
        case 235: seed = 82; break;
        case 236: seed = 113; break;
        case 237: seed = 172; break;
        case 238: seed = 246; break;
        case 239: seed = 27; break;
        case 240: seed = 11; break;
        case 241: seed = 115; break;
        case 242: seed = 232; break;
        case 243: seed = 247; break;
        case 244: seed = 186; break;
        case 245: seed = 243; break;
        case 246: seed = 191; break;
        case 247: seed = 20; break;
        case 248: seed = 248; break;
        case 249: seed = 48; break;
        case 250: seed = 36; break;
        case 251: seed = 101; break;
        case 252: seed = 78; break;
        case 253: seed = 39; break;
        case 254: seed = 104; break;
        default: seed = 200; break;
      }

      // second ^ third supplies two key bytes: the low byte for even positions and the next byte
      // for odd ones, each minus seed and wrapped into 0 to 255, e.g. a byte of 10 with a seed of
      // 30 gives -20 + 256 = 236.
      int mixed = second ^ third;
      int evenKey = (mixed & 0xff) - seed;
      if(evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if(oddKey < 0) {
        oddKey += 256;
      }
      for(int position = 0; position < c.length; position++) {
        if(position % 2 == 0) {
          c[position] = (char)(c[position] ^ evenKey);
          // After each char its key rotates right by 3 within 8 bits and is mixed with the decoded
          // char, so every key depends on all earlier chars of the same parity; e.g. a key of 1
          // rotates to 32 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ c[position]) & 0xff;
        }
        else {
          c[position] = (char)(c[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ c[position]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls for the same slot return the same
      // instance without decoding again.
      $$Map[index] = new String(c).intern();
    }
    return $$Map[index];
  }

  /**
   * The unchecked cast to T, which call sites infer as RuntimeException, lets checked throwables
   * leave methods that don't declare them. The method never returns; its RuntimeException return
   * type lets callers write throw sneakyThrow(t), which satisfies the compiler's flow checks.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
