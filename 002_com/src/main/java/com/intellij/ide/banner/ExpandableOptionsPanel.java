package com.intellij.ide.banner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent2.ExpandLabel;
import com.intellij.ide.remote.proxy.Banner;
import com.intellij.ide.remote.banner.model.ProxyEntry;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {
  private final @NotNull AtomicBoolean expanded = new AtomicBoolean(false);
  private @Nullable ExpandLabel expandButton;
  private @Nullable JEditorPane detailsPane;
  final SettingsPanel settingsPanel;

  ExpandableOptionsPanel(@NotNull SettingsPanel settingsPanel, long key, @NotNull Banner banner) {
    super(new GridBagLayout());
    long setupKey = key ^ 0x102c25f52c28L;
    long updateKey = key ^ 0x397e88b31c44L;
    this.settingsPanel = settingsPanel;
    BannerUI.setupPanel(this, setupKey);
    banner.addOnUpdate(BannerUI.UPDATE_SCOPE, BannerUI.UPDATE_MODE, pair -> {
      rebuild(banner, pair);
    }, updateKey);
  }

  private void buildLayout(long key, @NotNull Banner banner, List<ProxyEntry> entries, boolean showHeader) {
    // Per-call keys expected by the callees
    long headerKey = key ^ 0x18685044a5aL;
    long focusKey = key ^ 0x4bf1ad04bd06L;
    int focusKeyHigh = (int) (focusKey >>> 32);
    int focusKeyLow = (int) (focusKey << 32 >>> 32);
    long checkBoxKey = key ^ 0x190d579dc63bL;
    long lookupKey = key ^ 0x3a9d8dc53bffL;
    long messageKey = key ^ 0x7046515c01d4L;
    long paneKey = key ^ 0x747bd195fabdL;
    long expandKey = key ^ 0x87cc83e61e3L;
    GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);

    if (showHeader) {
      add(settingsPanel.createHeaderPanel(headerKey), bag.nextLine().insetBottom(20));
    }
    if (entries.isEmpty()) {
      settingsPanel.setPreferredFocusedComponent(focusKeyHigh, focusKeyLow, settingsPanel.defaultFocusedComponent);
      return;
    }
    for (int i = 0; i < entries.size(); i++) {
      ProxyEntry entry = entries.get(i);
      JCheckBox box = BannerUI.createCheckBox(checkBoxKey, entry.getImpl());
      box.setSelected(banner.getBoolean(lookupKey, entry.getFullNameSpace()));
      box.addActionListener(e -> onCheckBoxChanged(banner, entry, box, e));
      GridBag current = bag.nextLine();
      if (i != entries.size() - 1) {
        current = current.insetBottom(4);
      }
      add(box, current);
      if (i == 0) {
        settingsPanel.setPreferredFocusedComponent(focusKeyHigh, focusKeyLow, box);
      }
    }

    detailsPane = BannerUI.createHtmlPane(BannerBundle.message(decode(1234155120 + 20125, 1234155120 + (char) -28386, (int) key), messageKey, new Object[0]), JBUI.Fonts.label(), paneKey);
    detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
    detailsPane.setVisible(false);
    expanded.set(false);

    JEditorPane descriptionPane = BannerUI.createHtmlPane(BannerBundle.message(decode(1234155120 + 20124, 1234155120 + 20451, (int) key), messageKey, new Object[0]), JBUI.Fonts.label(), paneKey);
    descriptionPane.addHyperlinkListener(new HyperlinkHandler(this));
    descriptionPane.setFont(JBUI.Fonts.smallFont());

    expandButton = BannerUI.createExpandLabel(expandKey, null, AllIcons.General.ArrowRight, this::onExpandClicked);
    Box description = JBBox.createHorizontalBox();
    description.add(expandButton);
    description.add(descriptionPane);
    add(description, bag.nextLine().insetTop(15));
    add(detailsPane, bag.nextLine().insetTop(10));
  }

  private void refreshExpansion() {
    expanded.set(!expanded.get());
    if (detailsPane != null) {
      detailsPane.setVisible(expanded.get());
    }
    if (expandButton != null) {
      Icon icon = expanded.get() ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
      expandButton.setIcon(icon);
    }
    settingsPanel.revalidate();
    settingsPanel.repaint();
  }

  private void onExpandClicked() {
    refreshExpansion();
  }

  private static void onCheckBoxChanged(Banner banner, ProxyEntry entry, JCheckBox box, ActionEvent e) {
    long key = 100685977271906L ^ 0x6f0dd3d88aa5L;
    String bannerId = entry.getFullNameSpace();
    banner.setProperty(bannerId, key, box.isSelected());
  }

  private void rebuild(Banner banner, Pair pair) {
    long key = 112626549725695L ^ 0xe105f12e3e4L;
    List<ProxyEntry> entries = (List<ProxyEntry>) pair.first;
    Boolean showHeader = (Boolean) pair.second;
    removeAll();
    buildLayout(key, banner, entries, Boolean.TRUE.equals(showHeader));
    settingsPanel.revalidate();
    settingsPanel.repaint();
  }

  private static final String[] encryptedStrings;

  private static final String[] decryptCache;

  // Unpacks the string table read by decode
  static {
    String[] table = new String[7];

    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '=';
    int pos = -1;
    int key = 78;
    boolean secondPass = false;
    while (true) {
      pos++;
      String part = packed.substring(pos, pos + partLength);
      char[] chars = part.toCharArray();
      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0:
            mask = 68;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 35;
            break;
          case 3:
            mask = 115;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 25;
            break;
          default:
            mask = 2;
            break;
        }
        chars[n] = (char) (chars[n] ^ (key ^ mask));
        n++;
      } while (n < chars.length);
      table[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0006';
      pos = -1;
      key = 122;
      secondPass = true;
    }
    encryptedStrings = table;
    decryptCache = new String[7];
  }

  // Decodes and caches one entry of the string table
  private static String decode(int id, int mix, int key) {
    int tableIdx = (id ^ key ^ 0xffffff16) & 0xffff;
    String fragmentStr = decryptCache[tableIdx];
    if (fragmentStr != null) {
      return fragmentStr;
    }
    char[] fragmentChars = encryptedStrings[tableIdx].toCharArray();
    int keyA = 0;
    switch (fragmentChars[0] & 0xff) {
      case 0:
        keyA = 96;
        break;
      case 1:
        keyA = 18;
        break;
      case 2:
        keyA = 55;
        break;
      case 3:
        keyA = 43;
        break;
      case 4:
        keyA = 192;
        break;
      case 5:
        keyA = 49;
        break;
      case 6:
        keyA = 58;
        break;
      case 7:
        keyA = 42;
        break;
      case 8:
        keyA = 47;
        break;
      case 9:
        keyA = 35;
        break;
      case 10:
        keyA = 208;
        break;
      case 11:
        keyA = 3;
        break;
      case 12:
        keyA = 179;
        break;
      case 13:
        keyA = 134;
        break;
      case 14:
        keyA = 244;
        break;
      case 15:
        keyA = 19;
        break;
      case 16:
        keyA = 1;
        break;
      case 17:
        keyA = 152;
        break;
      case 18:
        keyA = 191;
        break;
      case 19:
        keyA = 230;
        break;
      case 20:
        keyA = 10;
        break;
      case 21:
        keyA = 243;
        break;
      case 22:
        keyA = 168;
        break;
      case 23:
        keyA = 74;
        break;
      case 24:
        keyA = 105;
        break;
      case 25:
        keyA = 164;
        break;
      case 26:
        keyA = 177;
        break;
      case 27:
        keyA = 242;
        break;
      case 28:
        keyA = 247;
        break;
      case 29:
        keyA = 166;
        break;
      case 30:
        keyA = 106;
        break;
      case 31:
        keyA = 4;
        break;
      case 32:
        keyA = 104;
        break;
      case 33:
        keyA = 219;
        break;
      case 34:
        keyA = 68;
        break;
      case 35:
        keyA = 228;
        break;
      case 36:
        keyA = 190;
        break;
      case 37:
        keyA = 196;
        break;
      case 38:
        keyA = 156;
        break;
      case 39:
        keyA = 26;
        break;
      case 40:
        keyA = 46;
        break;
      case 41:
        keyA = 116;
        break;
      case 42:
        keyA = 97;
        break;
      case 43:
        keyA = 224;
        break;
      case 44:
        keyA = 246;
        break;
      case 45:
        keyA = 102;
        break;
      case 46:
        keyA = 86;
        break;
      case 47:
        keyA = 78;
        break;
      case 48:
        keyA = 157;
        break;
      case 49:
        keyA = 111;
        break;
      case 50:
        keyA = 234;
        break;
      case 51:
        keyA = 101;
        break;
      case 52:
        keyA = 214;
        break;
      case 53:
        keyA = 255;
        break;
      case 54:
        keyA = 225;
        break;
      case 55:
        keyA = 187;
        break;
      case 56:
        keyA = 73;
        break;
      case 57:
        keyA = 178;
        break;
      case 58:
        keyA = 148;
        break;
      case 59:
        keyA = 121;
        break;
      case 60:
        keyA = 60;
        break;
      case 61:
        keyA = 131;
        break;
      case 62:
        keyA = 198;
        break;
      case 63:
        keyA = 123;
        break;
      case 64:
        keyA = 186;
        break;
      case 65:
        keyA = 53;
        break;
      case 66:
        keyA = 13;
        break;
      case 67:
        keyA = 0;
        break;
      case 68:
        keyA = 29;
        break;
      case 69:
        keyA = 124;
        break;
      case 70:
        keyA = 103;
        break;
      case 71:
        keyA = 127;
        break;
      case 72:
        keyA = 91;
        break;
      case 73:
        keyA = 137;
        break;
      case 74:
        keyA = 59;
        break;
      case 75:
        keyA = 236;
        break;
      case 76:
        keyA = 172;
        break;
      case 77:
        keyA = 130;
        break;
      case 78:
        keyA = 139;
        break;
      case 79:
        keyA = 12;
        break;
      case 80:
        keyA = 72;
        break;
      case 81:
        keyA = 158;
        break;
      case 82:
        keyA = 175;
        break;
      case 83:
        keyA = 170;
        break;
      case 84:
        keyA = 147;
        break;
      case 85:
        keyA = 165;
        break;
      case 86:
        keyA = 135;
        break;
      case 87:
        keyA = 81;
        break;
      case 88:
        keyA = 129;
        break;
      case 89:
        keyA = 171;
        break;
      case 90:
        keyA = 99;
        break;
      case 91:
        keyA = 88;
        break;
      case 92:
        keyA = 250;
        break;
      case 93:
        keyA = 50;
        break;
      case 94:
        keyA = 120;
        break;
      case 95:
        keyA = 20;
        break;
      case 96:
        keyA = 249;
        break;
      case 97:
        keyA = 229;
        break;
      case 98:
        keyA = 79;
        break;
      case 99:
        keyA = 155;
        break;
      case 100:
        keyA = 245;
        break;
      case 101:
        keyA = 251;
        break;
      case 102:
        keyA = 254;
        break;
      case 103:
        keyA = 15;
        break;
      case 104:
        keyA = 117;
        break;
      case 105:
        keyA = 173;
        break;
      case 106:
        keyA = 151;
        break;
      case 107:
        keyA = 118;
        break;
      case 108:
        keyA = 239;
        break;
      case 109:
        keyA = 233;
        break;
      case 110:
        keyA = 203;
        break;
      case 111:
        keyA = 145;
        break;
      case 112:
        keyA = 33;
        break;
      case 113:
        keyA = 39;
        break;
      case 114:
        keyA = 146;
        break;
      case 115:
        keyA = 27;
        break;
      case 116:
        keyA = 25;
        break;
      case 117:
        keyA = 93;
        break;
      case 118:
        keyA = 167;
        break;
      case 119:
        keyA = 193;
        break;
      case 120:
        keyA = 162;
        break;
      case 121:
        keyA = 215;
        break;
      case 122:
        keyA = 201;
        break;
      case 123:
        keyA = 252;
        break;
      case 124:
        keyA = 22;
        break;
      case 125:
        keyA = 143;
        break;
      case 126:
        keyA = 71;
        break;
      case 127:
        keyA = 37;
        break;
      case 128:
        keyA = 80;
        break;
      case 129:
        keyA = 52;
        break;
      case 130:
        keyA = 212;
        break;
      case 131:
        keyA = 2;
        break;
      case 132:
        keyA = 211;
        break;
      case 133:
        keyA = 206;
        break;
      case 134:
        keyA = 41;
        break;
      case 135:
        keyA = 181;
        break;
      case 136:
        keyA = 66;
        break;
      case 137:
        keyA = 154;
        break;
      case 138:
        keyA = 113;
        break;
      case 139:
        keyA = 204;
        break;
      case 140:
        keyA = 241;
        break;
      case 141:
        keyA = 24;
        break;
      case 142:
        keyA = 226;
        break;
      case 143:
        keyA = 253;
        break;
      case 144:
        keyA = 140;
        break;
      case 145:
        keyA = 38;
        break;
      case 146:
        keyA = 184;
        break;
      case 147:
        keyA = 98;
        break;
      case 148:
        keyA = 169;
        break;
      case 149:
        keyA = 133;
        break;
      case 150:
        keyA = 28;
        break;
      case 151:
        keyA = 87;
        break;
      case 152:
        keyA = 21;
        break;
      case 153:
        keyA = 223;
        break;
      case 154:
        keyA = 128;
        break;
      case 155:
        keyA = 6;
        break;
      case 156:
        keyA = 189;
        break;
      case 157:
        keyA = 238;
        break;
      case 158:
        keyA = 240;
        break;
      case 159:
        keyA = 235;
        break;
      case 160:
        keyA = 83;
        break;
      case 161:
        keyA = 95;
        break;
      case 162:
        keyA = 67;
        break;
      case 163:
        keyA = 44;
        break;
      case 164:
        keyA = 61;
        break;
      case 165:
        keyA = 227;
        break;
      case 166:
        keyA = 161;
        break;
      case 167:
        keyA = 65;
        break;
      case 168:
        keyA = 218;
        break;
      case 169:
        keyA = 185;
        break;
      case 170:
        keyA = 11;
        break;
      case 171:
        keyA = 197;
        break;
      case 172:
        keyA = 85;
        break;
      case 173:
        keyA = 200;
        break;
      case 174:
        keyA = 231;
        break;
      case 175:
        keyA = 213;
        break;
      case 176:
        keyA = 109;
        break;
      case 177:
        keyA = 16;
        break;
      case 178:
        keyA = 222;
        break;
      case 179:
        keyA = 220;
        break;
      case 180:
        keyA = 108;
        break;
      case 181:
        keyA = 180;
        break;
      case 182:
        keyA = 217;
        break;
      case 183:
        keyA = 75;
        break;
      case 184:
        keyA = 207;
        break;
      case 185:
        keyA = 57;
        break;
      case 186:
        keyA = 205;
        break;
      case 187:
        keyA = 132;
        break;
      case 188:
        keyA = 69;
        break;
      case 189:
        keyA = 30;
        break;
      case 190:
        keyA = 70;
        break;
      case 191:
        keyA = 210;
        break;
      case 192:
        keyA = 8;
        break;
      case 193:
        keyA = 126;
        break;
      case 194:
        keyA = 176;
        break;
      case 195:
        keyA = 232;
        break;
      case 196:
        keyA = 34;
        break;
      case 197:
        keyA = 141;
        break;
      case 198:
        keyA = 5;
        break;
      case 199:
        keyA = 56;
        break;
      case 200:
        keyA = 144;
        break;
      case 201:
        keyA = 63;
        break;
      case 202:
        keyA = 163;
        break;
      case 203:
        keyA = 82;
        break;
      case 204:
        keyA = 237;
        break;
      case 205:
        keyA = 76;
        break;
      case 206:
        keyA = 64;
        break;
      case 207:
        keyA = 40;
        break;
      case 208:
        keyA = 122;
        break;
      case 209:
        keyA = 142;
        break;
      case 210:
        keyA = 195;
        break;
      case 211:
        keyA = 32;
        break;
      case 212:
        keyA = 14;
        break;
      case 213:
        keyA = 112;
        break;
      case 214:
        keyA = 182;
        break;
      case 215:
        keyA = 17;
        break;
      case 216:
        keyA = 159;
        break;
      case 217:
        keyA = 136;
        break;
      case 218:
        keyA = 92;
        break;
      case 219:
        keyA = 138;
        break;
      case 220:
        keyA = 89;
        break;
      case 221:
        keyA = 36;
        break;
      case 222:
        keyA = 110;
        break;
      case 223:
        keyA = 90;
        break;
      case 224:
        keyA = 125;
        break;
      case 225:
        keyA = 248;
        break;
      case 226:
        keyA = 221;
        break;
      case 227:
        keyA = 9;
        break;
      case 228:
        keyA = 51;
        break;
      case 229:
        keyA = 199;
        break;
      case 230:
        keyA = 153;
        break;
      case 231:
        keyA = 183;
        break;
      case 232:
        keyA = 202;
        break;
      case 233:
        keyA = 216;
        break;
      case 234:
        keyA = 115;
        break;
      case 235:
        keyA = 119;
        break;
      case 236:
        keyA = 23;
        break;
      case 237:
        keyA = 194;
        break;
      case 238:
        keyA = 160;
        break;
      case 239:
        keyA = 114;
        break;
      case 240:
        keyA = 149;
        break;
      case 241:
        keyA = 31;
        break;
      case 242:
        keyA = 150;
        break;
      case 243:
        keyA = 107;
        break;
      case 244:
        keyA = 7;
        break;
      case 245:
        keyA = 100;
        break;
      case 246:
        keyA = 45;
        break;
      case 247:
        keyA = 84;
        break;
      case 248:
        keyA = 62;
        break;
      case 249:
        keyA = 54;
        break;
      case 250:
        keyA = 209;
        break;
      case 251:
        keyA = 174;
        break;
      case 252:
        keyA = 188;
        break;
      case 253:
        keyA = 94;
        break;
      case 254:
        keyA = 77;
        break;
      default:
        keyA = 48;
        break;
    }
    int rh = mix ^ key;
    int initAMixed1 = (rh & 0xff) - keyA;
    final int PLACEHOLDER0 = 0;
    initAMixed1 += (initAMixed1 < PLACEHOLDER0 ? 256 : PLACEHOLDER0);
    int initBMix1 = ((rh & 0xffff) >>> 8) - keyA;

    initBMix1 += (initBMix1 < PLACEHOLDER0 ? 256 : PLACEHOLDER0);
    for (int runtimePlaceholder = 0; runtimePlaceholder < fragmentChars.length; runtimePlaceholder++) {
      if (runtimePlaceholder % 2 == 0) {
        fragmentChars[runtimePlaceholder] ^= initAMixed1;
        initAMixed1 = ((initAMixed1 >>> 3) | (initAMixed1 << 5)) ^ fragmentChars[runtimePlaceholder];
        initAMixed1 &= 0xff;
      } else {
        fragmentChars[runtimePlaceholder] ^= initBMix1;
        initBMix1 = ((initBMix1 >>> 3) | (initBMix1 << 5)) ^ fragmentChars[runtimePlaceholder];
        initBMix1 &= 0xff;
      }
    }
    fragmentStr = new String(fragmentChars).intern();
    decryptCache[tableIdx] = fragmentStr;
    return fragmentStr;
  }
}
