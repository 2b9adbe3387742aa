/*
 * Builds a Swing panel with a subscription check box, a tips check box and a collapsible hint, and
 * answers which of the boxes the user ticked. The constructor decides from the ConsentSource and
 * the ActionSpec whether to lay out anything at all, and it records which boxes were added in
 * flags that the query methods read later. Runnables registered through runOnEdt run each time the
 * hint's arrow icon is clicked. Message keys, the style tag name, the color name and the link
 * strings returned by collectTipLinks come from decryptString, which reads a table filled by the
 * static initializer and caches each decoded entry.
 */
package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent2.ActionSpec;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Set only once the subscription box has been added, so an early constructor return leaves it
   * false and isSubscriptionSelected reports false.
   */
  private boolean subscriptionAvailable;
  private boolean tipsAvailable;
  /**
   * Set after both early-return checks pass; collectTipLinks returns null while it is false.
   */
  private boolean tipsEnabled;
  /**
   * Grows with each runOnEdt call and is never cleared here; entries run in registration order on
   * every toggle of the hint.
   */
  private final List<Runnable> pendingRunnables = new ArrayList<>();
  /**
   * Holds the 11 encoded entries that the static initializer produces; decryptString indexes it
   * directly.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; a slot stays null until decryptString first decodes that index.
   */
  private static final String[] decodedStrings;

  SubscriptionTipsPanel(ConsentSource consentSource, long key, ActionSpec actionSpec) {
    super(new GridBagLayout());
    // keys handed on to the called members are derived from the constructor key
    long messageKey = key ^ 0x4bef4cca87d4L;
    long actionKey = key ^ 0x483d794f2ac6L;
    long showTipsKey = key ^ 0x54b85e3ab5e7L;
    long paneKey = key ^ 0x546bf0e76f3fL;
    long iconKey = key ^ 0x33d5d5a8e7e3L;

    // Both check boxes are created before any early return, so the final fields are always
    // non-null even when the panel stays empty.
    subscriptionCheckBox = new JCheckBox(ConsentBundle.message(
      decryptString(-1409788920 - -(char) -14857, 1409788920 - (char) -21144, (int) key), messageKey,
      consentSource.getProductName(actionSpec)));
    tipsCheckBox = new JCheckBox(ConsentBundle.message(
      decryptString(-1409788920 - -(char) -14860, -1409788920 - -(char) -7104, (int) key), messageKey));

    boolean tipsSupported = true;
    // When the spec is the current action, the panel is built only if the application info has a
    // subscription form id, and areSubscriptionTipsAvailable decides whether the subscription box
    // is shown; otherwise needShowTipsAndFeature alone decides, and tipsSupported stays true.
    if (actionSpec.equals(consentSource.getCurrentAction(actionKey))) {
      ApplicationInfoEx appInfo = getApplicationInfo();
      if (appInfo.getSubscriptionFormId() == null) {
        // Returning here leaves the panel empty and every flag false.
        return;
      }
      tipsSupported = appInfo.areSubscriptionTipsAvailable();
    }
    else if (!consentSource.needShowTipsAndFeature(showTipsKey, actionSpec)) {
      return;
    }
    tipsEnabled = true;

    // Every row is anchored top-left and stretched horizontally with weight 1, so components fill
    // the panel width.
    GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1).setDefaultFill(GridBag.HORIZONTAL);

    if (tipsSupported) {
      // The 15-pixel bottom inset separates the subscription box from the tips box below it.
      add(subscriptionCheckBox, gb.nextLine().insetBottom(15));
      subscriptionAvailable = true;
    }
    add(tipsCheckBox, gb.nextLine());
    tipsAvailable = true;

    // The hint starts hidden and is only shown through the shared expanded flag; links inside it
    // open through BrowserHyperlinkListener.
    JEditorPane hint = createHtmlPane(ConsentBundle.message(
      decryptString(-1409788920 - -(char) -14859, -1409788920 - -(char) -10216, (int) key), messageKey), paneKey);
    hint.addHyperlinkListener(new BrowserHyperlinkListener());
    hint.setVisible(false);

    // One AtomicBoolean is shared by the link listener and the icon callback, so both act on the
    // same expanded state; a captured local has to be effectively final, and the holder lets the
    // lambda change the value anyway.
    AtomicBoolean expanded = new AtomicBoolean(false);
    JEditorPane link = createHtmlPane(ConsentBundle.message(
      decryptString(-1409788920 - -(char) -14862, 1409788920 - (char) -19962, (int) key), messageKey), paneKey);
    link.addHyperlinkListener(new ExpandLinkListener(this, expanded, hint));
    link.setFont(JBUI.Fonts.smallFont());

    // Each click flips the flag, sets the hint's visibility to the new value and then runs every
    // registered runnable; for example, a first click changes false to true, shows the hint and
    // runs the runnables once.
    Wrapper expandIcon = Wrapper.create(iconKey, null, AllIcons.General.ArrowDown, () -> {
      boolean isExpanded = expanded.get();
      isExpanded = !isExpanded;
      expanded.set(isExpanded);
      hint.setVisible(expanded.get());
      pendingRunnables.forEach(Runnable::run);
    });
    // The icon is placed before the link in a horizontal box; this row sits 15 pixels below the
    // check boxes and the hint 10 pixels below the row.
    Box hint_row = JBBox.createHorizontalBox();
    hint_row.add(expandIcon);
    hint_row.add(link);
    add(hint_row, gb.nextLine().insetTop(15));
    add(hint, gb.nextLine().insetTop(10));
  }

  /**
   * Reports true only when the tips box was actually added and is ticked; if the constructor
   * returned early this stays false even though the box exists.
   */
  boolean isTipsSelected(long key) {
    return tipsAvailable && tipsCheckBox.isSelected();
  }

  boolean isSubscriptionSelected(long key) {
    return subscriptionAvailable && subscriptionCheckBox.isSelected();
  }

  // the runnables are run each time the hint is expanded or collapsed
  void runOnEdt(Runnable runnable, int keyHigh, int keyLow) {
    pendingRunnables.add(runnable);
  }

  @Nullable
  List collectTipLinks(long key) {
    long tipsKey = key ^ 0x4d8e36bd9acaL;
    long subscriptionKey = key ^ 0x5ee1784075b2L;
    if (!tipsEnabled) {
      return null;
    }
    List<String> result = new ArrayList<>();
    if (isTipsSelected(tipsKey)) {
      result.add(decryptString(-745526160 - 26657, -745526160 - 23919, (int) key));
    }
    if (isSubscriptionSelected(subscriptionKey)) {
      result.add(decryptString(-745526160 - 26660, 745526160 + 13539, (int) key));
    }
    return result;
  }

  @NotNull
  private static JBColor getLinkColor(long key) {
    // The named UI color wins when the theme defines it; otherwise the fallback pairs a fixed RGB
    // value for light themes with Darcula blue for dark ones.
    return JBColor.namedColor(decryptString(-1328263380 - -(char) -27798, -1328263380 - -(char) -27662, (int) key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Produces an html document whose head is a style element built from the small font, the
   * disabled label foreground and the link color, followed by the message in a body element.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String message, long key) {
    long colorKey = key ^ 0x6907ebca9457L;
    JEditorPane myHtmlPane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder htmlBuilder = new HtmlBuilder();
    HtmlChunk.Element style = HtmlChunk.tag(decryptString(1528669410 + (char) -11804, -1528669410 - 23455, (int) key));

    JBFont font = JBUI.Fonts.smallFont();
    Color textColor = UIUtil.getLabelDisabledForeground();
    JBColor linkColor = getLinkColor(colorKey);

    htmlBuilder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, textColor, linkColor, null)));
    // The message is appended raw, so any markup in it is rendered as HTML and not escaped.
    htmlBuilder.append(HtmlChunk.raw(message).wrapWith(HtmlChunk.body()));

    // The chunks are turned into a string only once, after the html wrapper is added, and the pane
    // renders that string.
    myHtmlPane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());

    return myHtmlPane;
  }

  /**
   * Uses ApplicationInfo.getInstance when an application exists, falls back to the shadow instance
   * if there is none or the lookup gave null, and casts the result, so an instance that is not an
   * ApplicationInfoEx throws ClassCastException.
   */
  private static ApplicationInfoEx getApplicationInfo() {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  // decodes the encoded string table entry once and caches it
  private static String decryptString(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x65e5 form the index, which must fall within the
    // 11-entry tables or the array access throws; the cache is keyed by index alone, so a later
    // call with a different seed still gets the first decoding.
    int index = (id ^ key ^ 0x65e5) & 0xffff;
    if (decodedStrings[index] == null) {
      // The entry must hold at least one character, because its first character selects the shift.
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first character picks one of the fixed shifts; cases cover 0 to 254,
      // so the default is reached only for 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 51; break;
        case 1: shift = 232; break;
        case 2: shift = 127; break;
        case 3: shift = 163; break;
        case 4: shift = 249; break;
        case 5: shift = 174; break;
        case 6: shift = 228; break;
        case 7: shift = 126; break;
        case 8: shift = 129; break;
        case 9: shift = 5; break;
        case 10: shift = 81; break;
        case 11: shift = 146; break;
        case 12: shift = 89; break;
        case 13: shift = 185; break;
        case 14: shift = 159; break;
        case 15: shift = 234; break;
        case 16: shift = 162; break;
        case 17: shift = 115; break;
        case 18: shift = 69; break;
        case 19: shift = 52; break;
        case 20: shift = 175; break;
        case 21: shift = 117; break;
        case 22: shift = 155; break;
        case 23: shift = 23; break;
        case 24: shift = 36; break;
        case 25: shift = 109; break;
        case 26: shift = 72; break;
        case 27: shift = 207; break;
        case 28: shift = 131; break;
        case 29: shift = 110; break;
        case 30: shift = 67; break;
        case 31: shift = 189; break;
        case 32: shift = 209; break;
        case 33: shift = 112; break;
        case 34: shift = 217; break;
        case 35: shift = 86; break;
        case 36: shift = 166; break;
        case 37: shift = 98; break;
        case 38: shift = 254; break;
        case 39: shift = 20; break;
        case 40: shift = 8; break;
        case 41: shift = 118; break;
        case 42: shift = 206; break;
        case 43: shift = 255; break;
        case 44: shift = 33; break;
        case 45: shift = 252; break;
        case 46: shift = 4; break;
        case 47: shift = 188; break;
        case 48: shift = 96; break;
        case 49: shift = 130; break;
        case 50: shift = 210; break;
        case 51: shift = 151; break;
        case 52: shift = 41; break;
        case 53: shift = 149; break;
        case 54: shift = 200; break;
        case 55: shift = 40; break;
        case 56: shift = 24; break;
        case 57: shift = 178; break;
        case 58: shift = 153; break;
        case 59: shift = 13; break;
        case 60: shift = 91; break;
        case 61: shift = 102; break;
        case 62: shift = 49; break;
        case 63: shift = 138; break;
        case 64: shift = 201; break;
        case 65: shift = 229; break;
        case 66: shift = 136; break;
        case 67: shift = 85; break;
        case 68: shift = 177; break;
        case 69: shift = 161; break;
        case 70: shift = 202; break;
        case 71: shift = 246; break;
        case 72: shift = 105; break;
        case 73: shift = 184; break;
        case 74: shift = 158; break;
        case 75: shift = 169; break;
        case 76: shift = 44; break;
        case 77: shift = 173; break;
        case 78: shift = 104; break;
        case 79: shift = 250; break;
        case 80: shift = 103; break;
        case 81: shift = 71; break;
        case 82: shift = 167; break;
        case 83: shift = 238; break;
        case 84: shift = 42; break;
        case 85: shift = 32; break;
        case 86: shift = 152; break;
        case 87: shift = 46; break;
        case 88: shift = 199; break;
        case 89: shift = 192; break;
        case 90: shift = 186; break;
        case 91: shift = 87; break;
        case 92: shift = 212; break;
        case 93: shift = 38; break;
        case 94: shift = 78; break;
        case 95: shift = 119; break;
        case 96: shift = 99; break;
        case 97: shift = 172; break;
        case 98: shift = 111; break;
        case 99: shift = 142; break;
        case 100: shift = 150; break;
        case 101: shift = 141; break;
        case 102: shift = 203; break;
        case 103: shift = 50; break;
        case 104: shift = 180; break;
        case 105: shift = 235; break;
        case 106: shift = 218; break;
        case 107: shift = 216; break;
        case 108: shift = 76; break;
        case 109: shift = 128; break;
        case 110: shift = 243; break;
        case 111: shift = 11; break;
        case 112: shift = 205; break;
        case 113: shift = 43; break;
        case 114: shift = 133; break;
        case 115: shift = 248; break;
        case 116: shift = 79; break;
        case 117: shift = 208; break;
        case 118: shift = 26; break;
        case 119: shift = 143; break;
        case 120: shift = 121; break;
        case 121: shift = 160; break;
        case 122: shift = 221; break;
        case 123: shift = 39; break;
        case 124: shift = 62; break;
        case 125: shift = 213; break;
        case 126: shift = 219; break;
        case 127: shift = 74; break;
        case 128: shift = 204; break;
        case 129: shift = 47; break;
        case 130: shift = 226; break;
        case 131: shift = 1; break;
        case 132: shift = 239; break;
        case 133: shift = 242; break;
        case 134: shift = 92; break;
        case 135: shift = 31; break;
        case 136: shift = 135; break;
        case 137: shift = 82; break;
        case 138: shift = 27; break;
        case 139: shift = 88; break;
        case 140: shift = 144; break;
        case 141: shift = 114; break;
        case 142: shift = 64; break;
        case 143: shift = 61; break;
        case 144: shift = 54; break;
        case 145: shift = 253; break;
        case 146: shift = 108; break;
        case 147: shift = 124; break;
        case 148: shift = 148; break;
        case 149: shift = 220; break;
        case 150: shift = 80; break;
        case 151: shift = 113; break;
        case 152: shift = 225; break;
        case 153: shift = 19; break;
        case 154: shift = 198; break;
        case 155: shift = 34; break;
        case 156: shift = 251; break;
        case 157: shift = 93; break;
        case 158: shift = 25; break;
        case 159: shift = 147; break;
        case 160: shift = 83; break;
        case 161: shift = 196; break;
        case 162: shift = 154; break;
        case 163: shift = 73; break;
        case 164: shift = 157; break;
        case 165: shift = 193; break;
        case 166: shift = 187; break;
        case 167: shift = 22; break;
        case 168: shift = 29; break;
        case 169: shift = 65; break;
        case 170: shift = 145; break;
        case 171: shift = 137; break;
        case 172: shift = 181; break;
        case 173: shift = 164; break;
        case 174: shift = 230; break;
        case 175: shift = 233; break;
        case 176: shift = 84; break;
        case 177: shift = 95; break;
        case 178: shift = 176; break;
        case 179: shift = 190; break;
        case 180: shift = 134; break;
        case 181: shift = 224; break;
        case 182: shift = 97; break;
        case 183: shift = 94; break;
        case 184: shift = 223; break;
        case 185: shift = 68; break;
        case 186: shift = 214; break;
        case 187: shift = 139; break;
        case 188: shift = 48; break;
        case 189: shift = 15; break;
        case 190: shift = 123; break;
        case 191: shift = 107; break;
        case 192: shift = 2; break;
        case 193: shift = 30; break;
        case 194: shift = 60; break;
        case 195: shift = 53; break;
        case 196: shift = 75; break;
        case 197: shift = 116; break;
        case 198: shift = 101; break;
        case 199: shift = 132; break;
        case 200: shift = 194; break;
        case 201: shift = 215; break;
        case 202: shift = 10; break;
        case 203: shift = 170; break;
        case 204: shift = 227; break;
        case 205: shift = 122; break;
        case 206: shift = 12; break;
        case 207: shift = 244; break;
        case 208: shift = 168; break;
        case 209: shift = 59; break;
        case 210: shift = 100; break;
        case 211: shift = 236; break;
        case 212: shift = 21; break;
        case 213: shift = 28; break;
        case 214: shift = 37; break;
        case 215: shift = 57; break;
        case 216: shift = 0; break;
        case 217: shift = 66; break;
        case 218: shift = 106; break;
        case 219: shift = 179; break;
        case 220: shift = 16; break;
        case 221: shift = 222; break;
        case 222: shift = 125; break;
        case 223: shift = 90; break;
        case 224: shift = 18; break;
        case 225: shift = 165; break;
        case 226: shift = 14; break;
        case 227: shift = 120; break;
        case 228: shift = 183; break;
        case 229: shift = 55; break;
        case 230: shift = 191; break;
        case 231: shift = 6; break;
        case 232: shift = 77; break;
        case 233: shift = 247; break;
        case 234: shift = 182; break;
        case 235: shift = 237; break;
        case 236: shift = 17; break;
        case 237: shift = 156; break;
        case 238: shift = 140; break;
        case 239: shift = 231; break;
        case 240: shift = 240; break;
        case 241: shift = 63; break;
        case 242: shift = 56; break;
        case 243: shift = 35; break;
        case 244: shift = 241; break;
        case 245: shift = 195; break;
        case 246: shift = 171; break;
        case 247: shift = 245; break;
        case 248: shift = 70; break;
        case 249: shift = 211; break;
        case 250: shift = 3; break;
        case 251: shift = 197; break;
        case 252: shift = 7; break;
        case 253: shift = 45; break;
        case 254: shift = 9; break;
        default: shift = 58; break;
      }
      // The low byte of seed ^ key, minus the shift, seeds even positions, and the second byte,
      // minus the shift, seeds odd positions.
      int mix = seed ^ key;
      int evenKey = (mix & 0xff) - shift;
      // The subtraction can go negative and adding 256 brings it back into 0..255; for example, a
      // low byte of 10 with shift 51 gives -41, which becomes 215.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Decoding starts at position 0, so the selector character is decoded too; after each
      // character its key is rotated right by 3 within 8 bits and XORed with the decoded
      // character, so every output depends on all earlier characters of the same parity, e.g. key
      // 215 rotates to 250 before the XOR.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, and storing the result lets
      // later calls skip the loop.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  static {
    // Reads the data as length-prefixed chunks: a character giving a chunk's length is followed by
    // that many characters, and the first length comes from the constant before the loop; offset
    // starts at -1 so the increment at the loop head moves it onto the first chunk.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0015';
    int offset = -1;
    chunks:
    while (true) {
      // Chunks read through the outer loop are decoded with mask 11; once that data runs out the
      // code switches to a second data string, and its chunks are decoded with mask 51 under stage
      // 0.
      int mask = 11;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        // each chunk is XOR-decoded in place
        do {
          int salt;
          // The salt repeats with period 7 over the character position, so position 8 is XORed
          // with the same value as position 1.
          switch (index % 7) {
            case 0:
              salt = 10;
              break;
            case 1:
              salt = 68;
              break;
            case 2:
              salt = 51;
              break;
            case 3:
              salt = 6;
              break;
            case 4:
              salt = 3;
              break;
            case 5:
              salt = 58;
              break;
            default:
              salt = 36;
              break;
          }
          // Each character is XORed with mask ^ salt, so the same salt yields different keys under
          // the two masks.
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        }
        while (index < length);

        String value = new String(chars).intern();
        // The stage picks how the next chunk is read: stage 0 keeps looping in the inner loop with
        // mask 51, while the default path continues the outer loop, which resets the mask to 11
        // and the stage to -1.
        switch (stage) {
          case 0:
            strings[count++] = value;
            // Advancing by the chunk length lands on the next length character, and the increment
            // before the next substring steps past it.
            if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              break;
            }
            // The tables are published only after the last chunk of the second data string; at
            // most 11 strings can be stored, because count indexes the fixed 11-slot array.
            encodedStrings = strings;
            decodedStrings = new String[11];
            break chunks;
          default:
            strings[count++] = value;
            if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              continue chunks;
            }
            // Replaces the data, resets offset to -1 and sets the first chunk length before
            // falling through to the stage 0 setup below.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0017';
            offset = -1;
            break;
        }
        mask = 51;
        offset++;
        chunk = data.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
  }
}
