package com.intellij.ide.banner;

import com.intellij.ide.consent.CardType;
import com.intellij.ide.consent2.ConnectionHolder;
import com.intellij.ide.remote.proxy.ComponentState;
import com.intellij.ide.remote.proxy.LayoutSpec;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardLayoutPanel<T extends JBPanel<?>> extends BannerPanel<LayoutSpec> {
  @NotNull private final T content;
  @NotNull private final JComponent toolbar;
  @Nullable private final JComponent extra;
  @Nullable private final Consumer<ComponentState<CardType>> listener;
  private final boolean animated;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decodeString
  static {
    String[] parts = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\n';
    int pos = -1;
    int mask = 48;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int shift;
        switch (index % 7) {
          case 0:
            shift = 61;
            break;
          case 1:
            shift = 84;
            break;
          case 2:
            shift = 103;
            break;
          case 3:
            shift = 83;
            break;
          case 4:
            shift = 51;
            break;
          case 5:
            shift = 99;
            break;
          default:
            shift = 7;
            break;
        }
        chars[index] = (char)(chars[index] ^ (mask ^ shift));
        index++;
      }
      while (index < chars.length);
      parts[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      pos = -1;
      mask = 46;
      lastBlock = true;
    }
    encodedStrings = parts;
    decodedStrings = new String[17];
  }

  CardLayoutPanel(@NotNull ConnectionHolder proxy,
                  @NotNull LayoutSpec delegate,
                  @NotNull JBPanel content,
                  @NotNull JComponent toolbar,
                  @Nullable JComponent extra,
                  @Nullable Consumer<ComponentState<CardType>> listener,
                  boolean animated,
                  long connection) {
    long key = connection ^ 0x236614b0643dL;
    int keyHigh = (int)(key >>> 32);
    int keyLow = (int)(key << 32 >>> 32);
    if (proxy == null) {
      throwFormatted(0);
    }
    if (delegate == null) {
      throwFormatted(1);
    }
    if (content == null) {
      throwFormatted(2);
    }
    if (toolbar == null) {
      throwFormatted(3);
    }
    super(delegate, keyHigh, keyLow);
    this.content = (T)content;
    this.toolbar = toolbar;
    this.extra = extra;
    this.listener = listener;
    this.animated = animated;
  }

  @NotNull
  JBPanel getPanel(int keyHigh, int keyLow) {
    JBPanel panel = this.content;
    if (panel == null) {
      throwFormatted(4);
    }
    return panel;
  }

  @Override
  void initLayout(long connection) {
    long listenerKey = connection ^ 0x6deaec21724cL;
    boolean alternate = FeatureFlags.isAlternateMode();
    CardLayout layout = new CardLayout();
    setLayout(layout);
    add(CardType.CONTENT.name(), content);
    if (!alternate && animated) {
      JComponent component = toolbar;
      if (connection > 0L) {
        if (component != content) {
          add(CardType.LOADING.name(), toolbar);
        }
        if (connection < 0L) {
          return;
        }
        component = extra;
      }
      if (connection > 0L && component != null) {
        add(decodeString(-350743320 - -5581, -350743320 - -16097, (int)connection), extra);
      }
    }
    // Switches the visible card whenever the state changes, then notifies the listener
    Consumer<ComponentState<CardType>> onChange = (it) -> {
      long key = 74203961169340L;
      long failedKey = key ^ 0x1770b5d99333L;
      long cardKey = key ^ 0x4eb703ad19dcL;
      long valueKey = key ^ 0x6bd40b4c7608L;
      boolean alternateMode = FeatureFlags.isAlternateMode();
      show:
      {
        Object value;
        if (alternateMode) {
          value = it;
        }
        else {
          if (it.isFailed(failedKey)) {
            if (extra != null) {
              addCard(this, layout, cardKey, decodeString(-188740800 + -(char)-1255, 188740800 + (char)-28933, (int)key),
                      extra, animated);
            }
            else {
              addCard(this, layout, cardKey, CardType.CONTENT.name(), content, animated);
            }
            break show;
          }
          value = it.getValue(valueKey);
        }
        CardType state = (CardType)value;
        if (state == null) {
          break show;
        }
        switch (state) {
          case CONTENT:
            addCard(this, layout, cardKey, CardType.CONTENT.name(), content, animated);
            if (!alternateMode) {
              break;
            }
          case LOADING:
            if (!alternateMode && toolbar != content) {
              addCard(this, layout, cardKey, CardType.LOADING.name(), toolbar, animated);
            }
            else {
              addCard(this, layout, cardKey, CardType.CONTENT.name(), content, animated);
            }
            break;
          default:
            break;
        }
      }

      Consumer<ComponentState<CardType>> consumer = listener;
      if (!alternateMode && consumer == null) {
        return;
      }
      consumer.accept(it);
    };
    delegate.onChange(FeatureFlags.LISTENER_CONTEXT, onChange, listenerKey);
  }

  private static void addCard(@NotNull JComponent container,
                              @NotNull CardLayout layout,
                              @NotNull long connection,
                              @NotNull String name,
                              @NotNull JComponent content,
                              boolean animate) {
    boolean defaultMode = FeatureFlags.isDefaultMode();
    if (connection >= 0L && container == null) {
      throwFormatted(5);
    }
    if (connection >= 0L && layout == null) {
      throwFormatted(6);
    }
    if (connection > 0L && name == null) {
      throwFormatted(7);
    }
    if (connection > 0L && content == null) {
      throwFormatted(8);
    }
    if (connection <= 0L) {
      return;
    }
    if (animate) {
      layout.show(container, name);
      if (defaultMode) {
        return;
      }
    }
    container.removeAll();
    container.add(name, content);
    container.revalidate();
    container.repaint();
  }

  // Reports a null argument (IllegalArgumentException) or a null return value (IllegalStateException)
  private static void throwFormatted(int index) {
    long key = 45676748476781L;
    boolean defaultMode = FeatureFlags.isDefaultMode();
    String format;
    switch (index) {
      case 4:
        format = decodeString(-228717150 - -1874, -228717150 - -26215, (int)key);
        break;
      default:
        format = decodeString(-228717150 - -1875, -228717150 - 1047, (int)key);
        break;
    }

    int size;
    if (!defaultMode) {
      size = index;
    }
    else if (index == 4) {
      size = 2;
    }
    else {
      size = 3;
    }

    Object[] args = new Object[size];
    if (defaultMode) {
      switch (index) {
        case 1:
          args[0] = decodeString(-228717150 - -1872, -228717150 - -5790, (int)key);
          break;
        case 2:
          args[0] = decodeString(-228717150 - -1871, -228717150 - -11915, (int)key);
          break;
        case 3:
          args[0] = decodeString(-228717150 - -1870, 228717150 - 17237, (int)key);
          break;
        case 4:
          args[0] = decodeString(-228717150 - -1885, -228717150 - 2439, (int)key);
          break;
        case 5:
          args[0] = decodeString(-228717150 - -1884, 228717150 - 742, (int)key);
          break;
        case 6:
          args[0] = decodeString(-228717150 - -1883, 228717150 + 339, (int)key);
          break;
        case 7:
          args[0] = decodeString(-228717150 - -1882, 228717150 - 11046, (int)key);
          break;
        case 8:
          args[0] = decodeString(-228717150 - -1881, 228717150 - 16029, (int)key);
          break;
        default:
          args[0] = decodeString(-228717150 - -1873, 228717150 - 2255, (int)key);
          break;
      }
    }

    if (index != 4) {
      args[1] = decodeString(-228717150 - -1880, 228717150 - 28680, (int)key);
    }
    if (index == 4 || !defaultMode) {
      args[1] = decodeString(-228717150 - -1879, -228717150 - -25863, (int)key);
    }

    boolean methodArgument = index >= 5 && index <= 8;
    if (index != 4 && !methodArgument) {
      args[2] = decodeString(-228717150 - -1878, -228717150 - -4252, (int)key);
    }
    if (methodArgument || !defaultMode) {
      args[2] = decodeString(-228717150 - -1861, -228717150 - -19846, (int)key);
    }

    String message = String.format(format, args);
    switch (index) {
      case 4:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes an entry of encodedStrings once and caches it in decodedStrings
  private static String decodeString(int first, int second, int key) {
    int index = (first ^ key ^ 0x59a) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 216;
          break;
        case 1:
          shift = 185;
          break;
        case 2:
          shift = 62;
          break;
        case 3:
          shift = 93;
          break;
        case 4:
          shift = 48;
          break;
        case 5:
          shift = 5;
          break;
        case 6:
          shift = 246;
          break;
        case 7:
          shift = 175;
          break;
        case 8:
          shift = 219;
          break;
        case 9:
          shift = 146;
          break;
        case 10:
          shift = 212;
          break;
        case 11:
          shift = 159;
          break;
        case 12:
          shift = 223;
          break;
        case 13:
          shift = 220;
          break;
        case 14:
          shift = 108;
          break;
        case 15:
          shift = 69;
          break;
        case 16:
          shift = 184;
          break;
        case 17:
          shift = 0;
          break;
        case 18:
          shift = 177;
          break;
        case 19:
          shift = 14;
          break;
        case 20:
          shift = 248;
          break;
        case 21:
          shift = 100;
          break;
        case 22:
          shift = 145;
          break;
        case 23:
          shift = 115;
          break;
        case 24:
          shift = 142;
          break;
        case 25:
          shift = 87;
          break;
        case 26:
          shift = 103;
          break;
        case 27:
          shift = 124;
          break;
        case 28:
          shift = 86;
          break;
        case 29:
          shift = 19;
          break;
        case 30:
          shift = 95;
          break;
        case 31:
          shift = 2;
          break;
        case 32:
          shift = 235;
          break;
        case 33:
          shift = 199;
          break;
        case 34:
          shift = 39;
          break;
        case 35:
          shift = 94;
          break;
        case 36:
          shift = 65;
          break;
        case 37:
          shift = 209;
          break;
        case 38:
          shift = 179;
          break;
        case 39:
          shift = 230;
          break;
        case 40:
          shift = 240;
          break;
        case 41:
          shift = 102;
          break;
        case 42:
          shift = 78;
          break;
        case 43:
          shift = 23;
          break;
        case 44:
          shift = 73;
          break;
        case 45:
          shift = 37;
          break;
        case 46:
          shift = 131;
          break;
        case 47:
          shift = 165;
          break;
        case 48:
          shift = 16;
          break;
        case 49:
          shift = 191;
          break;
        case 50:
          shift = 91;
          break;
        case 51:
          shift = 224;
          break;
        case 52:
          shift = 58;
          break;
        case 53:
          shift = 74;
          break;
        case 54:
          shift = 162;
          break;
        case 55:
          shift = 15;
          break;
        case 56:
          shift = 120;
          break;
        case 57:
          shift = 213;
          break;
        case 58:
          shift = 128;
          break;
        case 59:
          shift = 40;
          break;
        case 60:
          shift = 164;
          break;
        case 61:
          shift = 156;
          break;
        case 62:
          shift = 72;
          break;
        case 63:
          shift = 205;
          break;
        case 64:
          shift = 79;
          break;
        case 65:
          shift = 225;
          break;
        case 66:
          shift = 222;
          break;
        case 67:
          shift = 116;
          break;
        case 68:
          shift = 253;
          break;
        case 69:
          shift = 18;
          break;
        case 70:
          shift = 249;
          break;
        case 71:
          shift = 70;
          break;
        case 72:
          shift = 20;
          break;
        case 73:
          shift = 83;
          break;
        case 74:
          shift = 245;
          break;
        case 75:
          shift = 45;
          break;
        case 76:
          shift = 21;
          break;
        case 77:
          shift = 242;
          break;
        case 78:
          shift = 55;
          break;
        case 79:
          shift = 8;
          break;
        case 80:
          shift = 203;
          break;
        case 81:
          shift = 92;
          break;
        case 82:
          shift = 215;
          break;
        case 83:
          shift = 123;
          break;
        case 84:
          shift = 64;
          break;
        case 85:
          shift = 3;
          break;
        case 86:
          shift = 171;
          break;
        case 87:
          shift = 211;
          break;
        case 88:
          shift = 200;
          break;
        case 89:
          shift = 169;
          break;
        case 90:
          shift = 178;
          break;
        case 91:
          shift = 151;
          break;
        case 92:
          shift = 27;
          break;
        case 93:
          shift = 150;
          break;
        case 94:
          shift = 148;
          break;
        case 95:
          shift = 221;
          break;
        case 96:
          shift = 204;
          break;
        case 97:
          shift = 6;
          break;
        case 98:
          shift = 38;
          break;
        case 99:
          shift = 170;
          break;
        case 100:
          shift = 75;
          break;
        case 101:
          shift = 31;
          break;
        case 102:
          shift = 81;
          break;
        case 103:
          shift = 217;
          break;
        case 104:
          shift = 186;
          break;
        case 105:
          shift = 51;
          break;
        case 106:
          shift = 254;
          break;
        case 107:
          shift = 80;
          break;
        case 108:
          shift = 82;
          break;
        case 109:
          shift = 90;
          break;
        case 110:
          shift = 181;
          break;
        case 111:
          shift = 228;
          break;
        case 112:
          shift = 107;
          break;
        case 113:
          shift = 226;
          break;
        case 114:
          shift = 13;
          break;
        case 115:
          shift = 237;
          break;
        case 116:
          shift = 112;
          break;
        case 117:
          shift = 4;
          break;
        case 118:
          shift = 98;
          break;
        case 119:
          shift = 135;
          break;
        case 120:
          shift = 243;
          break;
        case 121:
          shift = 208;
          break;
        case 122:
          shift = 122;
          break;
        case 123:
          shift = 232;
          break;
        case 124:
          shift = 28;
          break;
        case 125:
          shift = 143;
          break;
        case 126:
          shift = 193;
          break;
        case 127:
          shift = 32;
          break;
        case 128:
          shift = 239;
          break;
        case 129:
          shift = 99;
          break;
        case 130:
          shift = 182;
          break;
        case 131:
          shift = 11;
          break;
        case 132:
          shift = 25;
          break;
        case 133:
          shift = 174;
          break;
        case 134:
          shift = 29;
          break;
        case 135:
          shift = 46;
          break;
        case 136:
          shift = 132;
          break;
        case 137:
          shift = 53;
          break;
        case 138:
          shift = 138;
          break;
        case 139:
          shift = 110;
          break;
        case 140:
          shift = 111;
          break;
        case 141:
          shift = 172;
          break;
        case 142:
          shift = 84;
          break;
        case 143:
          shift = 33;
          break;
        case 144:
          shift = 229;
          break;
        case 145:
          shift = 47;
          break;
        case 146:
          shift = 36;
          break;
        case 147:
          shift = 1;
          break;
        case 148:
          shift = 252;
          break;
        case 149:
          shift = 24;
          break;
        case 150:
          shift = 251;
          break;
        case 151:
          shift = 97;
          break;
        case 152:
          shift = 121;
          break;
        case 153:
          shift = 59;
          break;
        case 154:
          shift = 104;
          break;
        case 155:
          shift = 126;
          break;
        case 156:
          shift = 214;
          break;
        case 157:
          shift = 236;
          break;
        case 158:
          shift = 147;
          break;
        case 159:
          shift = 176;
          break;
        case 160:
          shift = 133;
          break;
        case 161:
          shift = 44;
          break;
        case 162:
          shift = 125;
          break;
        case 163:
          shift = 61;
          break;
        case 164:
          shift = 233;
          break;
        case 165:
          shift = 149;
          break;
        case 166:
          shift = 158;
          break;
        case 167:
          shift = 57;
          break;
        case 168:
          shift = 153;
          break;
        case 169:
          shift = 35;
          break;
        case 170:
          shift = 166;
          break;
        case 171:
          shift = 247;
          break;
        case 172:
          shift = 118;
          break;
        case 173:
          shift = 198;
          break;
        case 174:
          shift = 26;
          break;
        case 175:
          shift = 114;
          break;
        case 176:
          shift = 160;
          break;
        case 177:
          shift = 43;
          break;
        case 178:
          shift = 192;
          break;
        case 179:
          shift = 250;
          break;
        case 180:
          shift = 127;
          break;
        case 181:
          shift = 12;
          break;
        case 182:
          shift = 7;
          break;
        case 183:
          shift = 152;
          break;
        case 184:
          shift = 50;
          break;
        case 185:
          shift = 106;
          break;
        case 186:
          shift = 244;
          break;
        case 187:
          shift = 202;
          break;
        case 188:
          shift = 183;
          break;
        case 189:
          shift = 234;
          break;
        case 190:
          shift = 168;
          break;
        case 191:
          shift = 155;
          break;
        case 192:
          shift = 68;
          break;
        case 193:
          shift = 54;
          break;
        case 194:
          shift = 67;
          break;
        case 195:
          shift = 210;
          break;
        case 196:
          shift = 144;
          break;
        case 197:
          shift = 187;
          break;
        case 198:
          shift = 105;
          break;
        case 199:
          shift = 119;
          break;
        case 200:
          shift = 238;
          break;
        case 201:
          shift = 201;
          break;
        case 202:
          shift = 218;
          break;
        case 203:
          shift = 76;
          break;
        case 204:
          shift = 129;
          break;
        case 205:
          shift = 63;
          break;
        case 206:
          shift = 231;
          break;
        case 207:
          shift = 241;
          break;
        case 208:
          shift = 194;
          break;
        case 209:
          shift = 34;
          break;
        case 210:
          shift = 9;
          break;
        case 211:
          shift = 139;
          break;
        case 212:
          shift = 134;
          break;
        case 213:
          shift = 96;
          break;
        case 214:
          shift = 130;
          break;
        case 215:
          shift = 136;
          break;
        case 216:
          shift = 77;
          break;
        case 217:
          shift = 189;
          break;
        case 218:
          shift = 140;
          break;
        case 219:
          shift = 167;
          break;
        case 220:
          shift = 60;
          break;
        case 221:
          shift = 188;
          break;
        case 222:
          shift = 17;
          break;
        case 223:
          shift = 197;
          break;
        case 224:
          shift = 157;
          break;
        case 225:
          shift = 42;
          break;
        case 226:
          shift = 30;
          break;
        case 227:
          shift = 66;
          break;
        case 228:
          shift = 141;
          break;
        case 229:
          shift = 207;
          break;
        case 230:
          shift = 206;
          break;
        case 231:
          shift = 52;
          break;
        case 232:
          shift = 255;
          break;
        case 233:
          shift = 154;
          break;
        case 234:
          shift = 195;
          break;
        case 235:
          shift = 163;
          break;
        case 236:
          shift = 41;
          break;
        case 237:
          shift = 101;
          break;
        case 238:
          shift = 190;
          break;
        case 239:
          shift = 137;
          break;
        case 240:
          shift = 196;
          break;
        case 241:
          shift = 113;
          break;
        case 242:
          shift = 109;
          break;
        case 243:
          shift = 89;
          break;
        case 244:
          shift = 10;
          break;
        case 245:
          shift = 56;
          break;
        case 246:
          shift = 117;
          break;
        case 247:
          shift = 173;
          break;
        case 248:
          shift = 88;
          break;
        case 249:
          shift = 227;
          break;
        case 250:
          shift = 161;
          break;
        case 251:
          shift = 49;
          break;
        case 252:
          shift = 22;
          break;
        case 253:
          shift = 180;
          break;
        case 254:
          shift = 85;
          break;
        default:
          shift = 71;
          break;
      }

      int mixed = second ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }
}
