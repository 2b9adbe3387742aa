package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionSpec;
import com.intellij.ide.consent.Config;
import com.intellij.ide.consent.state.FallbackCacheable;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.jbaccount.model.Cacheable;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Renders plugin and product entries with their icon, name and status line.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconCache;
  private final RemoteModel host;
  private boolean initialized;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table that decrypt reads from.
  static {
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0004';
    int offset = -1;
    int seed = 43;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 12;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 65;
            break;
          case 3:
            mask = 40;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 54;
            break;
          default:
            mask = 26;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      offset += partLength;
      if (offset < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0011';
      offset = -1;
      seed = 87;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  private static void loadPlugins(Consumer consumer, long key) {
    try {
      if (PluginManagerCore.arePluginsInitialized()) {
        Object plugins = call(ReflectionArgs.method(6617893963709482287L, key), null,
                              ReflectionArgs.args(PluginManagerCore.getPlugins()));
        consumer.accept(plugins);
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      enabledPluginRawList.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public PluginListCellRenderer(long key, RemoteModel host) {
    long loadKey = key ^ 0x2e3029e3a7f4L;
    iconCache = new HashMap<>();
    initialized = true;
    loadPlugins((Consumer<List>) list -> {
      for (Object item : list) {
        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) item;
        if (descriptor.getProductCode() == null) {
          continue;
        }
        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
        iconCache.put(descriptor.getProductCode(), icon);
      }
    }, loadKey);
    this.host = host;
  }

  public void setInitialized(long key, boolean initialized) {
    this.initialized = initialized;
  }

  public Component createCellPanel(JList list, int keyHigh, ActionSpec spec, int index, boolean isSelected,
                                   int keyLow, boolean cellHasFocus) {
    try {
      // Each derived key unlocks one reflective lookup or encoded string.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long configKey = key ^ 0x2b334b4d222cL;
      long cacheableKey = key ^ 0x3bd4ac045b5eL;
      int cacheableKeyHigh = (int) (cacheableKey >>> 32);
      int cacheableKeyLow = (int) (cacheableKey << 32 >>> 32);
      long specCheckKey = key ^ 0xd53018a796cL;
      int specCheckKeyHigh = (int) (specCheckKey >>> 32);
      int specCheckKeyLow = (int) (specCheckKey << 32 >>> 32);
      long flagKey = key ^ 0x117400fbf2c0L;
      int flagKeyHigh = (int) (flagKey >>> 32);
      int flagKeyLow = (int) (flagKey << 32 >>> 32);
      long iconKey = key ^ 0x2ff7fe3efa4dL;
      int iconKeyHigh = (int) (iconKey >>> 32);
      int iconKeyLow = (int) (iconKey << 32 >>> 32);
      long nameKey = key ^ 0x4ff69d2a6a04L;
      long statusKey = key ^ 0x7dee1a39cbefL;
      long colorKey = key ^ 0x2c8811d3660eL;
      int colorKeyHigh = (int) (colorKey >>> 32);
      int colorKeyLow = (int) (colorKey << 32 >>> 32);
      long groupKey = key ^ 0x5c45fcf6834bL;
      long captionKey = key ^ 0x7be859473858L;
      long separatorKey = key ^ 0x1f053cdb1990L;
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      Color listForeground = UIUtil.getListForeground(isSelected, true);
      Config config = (Config) call(ReflectionArgs.method(-4499806634979380440L, key), host,
                                    ReflectionArgs.args(configKey, spec));
      Cacheable cacheable = config != null
                            ? (Cacheable) call(ReflectionArgs.method(-4400389971991957991L, key), config,
                                               ReflectionArgs.args(cacheableKeyHigh, cacheableKeyLow))
                            : null;
      boolean disabled;
      if ((Boolean) call(ReflectionArgs.method(-4449470864285718152L, key), null,
                         ReflectionArgs.args(specCheckKeyHigh, specCheckKeyLow, spec))) {
        disabled = false;
      }
      else if (cacheable == null) {
        disabled = true;
      }
      else {
        disabled = (Boolean) call(ReflectionArgs.method(-4400689925804676029L, key), cacheable,
                                  ReflectionArgs.args(flagKeyHigh, flagKeyLow));
      }
      Icon icon = getPluginIcon(spec, iconKeyHigh, disabled, iconKeyLow);
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decrypt(1099677300 - (char) -17570, 1099677300 - 26696, (int) key));
      Box box = new JBBox(BoxLayout.Y_AXIS);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));
      JLabel nameLabel = new JLabel(getElementText(spec, nameKey));
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(Font.BOLD));
      nameLabel.setForeground(listForeground);
      box.add(nameLabel);
      box.add(Box.createVerticalStrut(JBUI.scale(3)));
      JLabel statusLabel = new JLabel(getSeparatorText(statusKey, spec));
      Color statusColor;
      if (cacheable != null && (Boolean) call(ReflectionArgs.method(-4400689925804676029L, key), cacheable,
                                              ReflectionArgs.args(flagKeyHigh, flagKeyLow))) {
        statusColor = isSelected ? getPinkColor() : getNamedColor(colorKeyHigh, colorKeyLow);
      }
      else {
        statusColor = listForeground;
      }
      statusLabel.setForeground(statusColor);
      if (!SystemInfo.isWindows) {
        Font font = statusLabel.getFont();
        statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
      }
      box.add(statusLabel);
      box.add(Box.createVerticalGlue());
      panel.add(box, decrypt(1099677300 - (char) -17571, 1099677300 - (char) -17911, (int) key));
      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      if (!initialized) {
        selectablePanel.setOpaque(false);
      }
      if (isSelected) {
        selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
      }
      selectablePanel.setBackground(UIUtil.getListBackground());
      selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
      JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(insets);
      selectablePanel.setBorder(JBUI.Borders.empty(insets));
      JPanel result = selectablePanel;
      if (isGroupStart(groupKey, spec)) {
        if (index == 0 || !isGroupStart(groupKey, (ActionSpec) list.getModel().getElementAt(index - 1))) {
          String caption = (String) call(ReflectionArgs.method(-4399051224696825251L, key), null,
                                         ReflectionArgs.args(decrypt(1099677300 - (char) -17568,
                                                                     1099677300 - (char) -30689, (int) key),
                                                             captionKey, new Object[0]));
          result = createSeparatorPanel(list, selectablePanel, caption, separatorKey, false);
        }
      }
      else if (index == 0) {
        String caption = (String) call(ReflectionArgs.method(-4399051224696825251L, key), null,
                                       ReflectionArgs.args(decrypt(1099677300 - (char) -17569,
                                                                   1099677300 - (char) -28848, (int) key),
                                                           captionKey, new Object[0]));
        result = createSeparatorPanel(list, selectablePanel, caption, separatorKey, true);
      }
      result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
        nameLabel.getText(), decrypt(1099677300 - (char) -17566, 1099677300 - 28782, (int) key), statusLabel.getText()));
      if (!initialized) {
        result.setOpaque(false);
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nls
  private String getElementText(ActionSpec spec, long key) {
    try {
      long messageKey = key ^ 0x341ec46d525cL;
      if (spec == (ActionSpec) ReflectionArgs.field(-6084894453398422338L, key).get(null)) {
        return (String) call(ReflectionArgs.method(-6271506841162174375L, key), null,
                             ReflectionArgs.args(decrypt(-593353890 + -(char) -17849, 593353890 + (char) -20149, (int) key),
                                                 messageKey, new Object[0]));
      }
      return (String) call(ReflectionArgs.method(-6079510617443614936L, key), host, ReflectionArgs.args(spec));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createSeparatorPanel(JList list, SelectablePanel selectablePanel, @Nls String caption, long key,
                                      boolean hideLine) {
    Box box = new JBBox(BoxLayout.X_AXIS);
    box.setOpaque(initialized);
    box.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(caption);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    box.add(separator);
    JPanel panel = new SeparatorPanel(this, new BorderLayout());
    panel.add(selectablePanel, decrypt(2102362800 + (char) -26672, 2102362800 + (char) -15260, (int) key));
    panel.add(box, decrypt(2102362800 + (char) -26671, 2102362800 + (char) -13917, (int) key));
    return panel;
  }

  private boolean isGroupStart(long key, ActionSpec spec) {
    try {
      long currentKey = key ^ 0x247f90341601L;
      ActionSpec current = (ActionSpec) call(ReflectionArgs.method(4811182572858434575L, key), host,
                                             ReflectionArgs.args(currentKey));
      return !spec.equals(current);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsContexts.Label
  private String getSeparatorText(long key, ActionSpec spec) {
    try {
      long specCheckKey = key ^ 0x70bd1bb3b283L;
      int specCheckKeyHigh = (int) (specCheckKey >>> 32);
      int specCheckKeyLow = (int) (specCheckKey << 32 >>> 32);
      long configKey = key ^ 0x56dd5174e9c3L;
      long cacheableKey = key ^ 0x463ab63d90b1L;
      int cacheableKeyHigh = (int) (cacheableKey >>> 32);
      int cacheableKeyLow = (int) (cacheableKey << 32 >>> 32);
      long groupKey = key ^ 0x21abe6cf48a4L;
      long messageKey = key ^ 0x606437ef3b7L;
      long flagKey = key ^ 0x6c9a1ac2392fL;
      int flagKeyHigh = (int) (flagKey >>> 32);
      int flagKeyLow = (int) (flagKey << 32 >>> 32);
      long dateKey = key ^ 0x463dad07469fL;
      if (spec == (ActionSpec) ReflectionArgs.field(749056192225123669L, key).get(null)) {
        return " ";
      }
      if ((Boolean) call(ReflectionArgs.method(697829504306209431L, key), null,
                         ReflectionArgs.args(specCheckKeyHigh, specCheckKeyLow, spec))) {
        return " ";
      }
      Config config = (Config) call(ReflectionArgs.method(748165276014639303L, key), host,
                                    ReflectionArgs.args(configKey, spec));
      Cacheable cacheable = config != null
                            ? (Cacheable) call(ReflectionArgs.method(649029947343742454L, key), config,
                                               ReflectionArgs.args(cacheableKeyHigh, cacheableKeyLow))
                            : null;
      if (cacheable == null) {
        if (isGroupStart(groupKey, spec)) {
          return (String) call(ReflectionArgs.method(656421472596332978L, key), null,
                               ReflectionArgs.args(decrypt(1538499660 - (char) -9381, 1538368590 + (char) -8196, (int) key),
                                                   messageKey, new Object[0]));
        }
        return (String) call(ReflectionArgs.method(656421472596332978L, key), null,
                             ReflectionArgs.args(decrypt(1538499660 - (char) -9380, 1538499660 - (char) -8547, (int) key),
                                                 messageKey, new Object[0]));
      }
      if ((Boolean) call(ReflectionArgs.method(649334433479681964L, key), cacheable,
                         ReflectionArgs.args(flagKeyHigh, flagKeyLow))) {
        return (String) call(ReflectionArgs.method(656421472596332978L, key), null,
                             ReflectionArgs.args(decrypt(1538499660 - (char) -9383, -1538499660 - -(char) -19597, (int) key),
                                                 messageKey, new Object[0]));
      }
      Date date = (Date) call(ReflectionArgs.method(753451917667072837L, key), cacheable, ReflectionArgs.args(dateKey));
      if (date == null || cacheable instanceof FallbackCacheable) {
        return (String) call(ReflectionArgs.method(656421472596332978L, key), null,
                             ReflectionArgs.args(decrypt(1538499660 - (char) -9382, 1538499660 - (char) -17314, (int) key),
                                                 messageKey, new Object[0]));
      }
      return (String) call(ReflectionArgs.method(656421472596332978L, key), null,
                           ReflectionArgs.args(decrypt(1538499660 - (char) -9385, -1538368590 + -(char) -9168, (int) key),
                                               messageKey, new Object[]{}));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Icon getPluginIcon(ActionSpec spec, int keyHigh, boolean disabled, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long groupKey = key ^ 0x73b202c87906L;
      long codeKey = key ^ 0x57edf7d6f6f9L;
      Icon icon;
      if (isGroupStart(groupKey, spec)) {
        icon = iconCache.get(call(ReflectionArgs.method(4084254207870090792L, key), spec, ReflectionArgs.args(codeKey)));
      }
      else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }
      if (spec == (ActionSpec) ReflectionArgs.field(4307548710036155639L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (disabled) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layeredIcon;
      }
      return icon;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBColor getNamedColor(int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    JBColor color = JBColor.namedColor(decrypt(1347923880 + (char) -19091, 1347923880 + (char) -12260, (int) key),
                                       new JBColor(new Color(13050413), DarculaColors.RED));
    return color;
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean cellHasFocus) {
    long key = 17789213906753L;
    long renderKey = key ^ 0x73fd61b254d6L;
    return createCellPanel(list, (int) (renderKey >>> 32), (ActionSpec) value, index, isSelected,
                           (int) (renderKey << 32 >>> 32), cellHasFocus);
  }

  /**
   * Invokes a method resolved through {@link ReflectionArgs} and rethrows whatever the target threw.
   */
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes and caches the string in the slot selected by the key arguments.
   */
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffc081) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 163; break;
        case 1: shift = 220; break;
        case 2: shift = 74; break;
        case 3: shift = 243; break;
        case 4: shift = 250; break;
        case 5: shift = 4; break;
        case 6: shift = 65; break;
        case 7: shift = 14; break;
        case 8: shift = 167; break;
        case 9: shift = 113; break;
        case 10: shift = 115; break;
        case 11: shift = 222; break;
        case 12: shift = 69; break;
        case 13: shift = 53; break;
        case 14: shift = 223; break;
        case 15: shift = 61; break;
        case 16: shift = 67; break;
        case 17: shift = 227; break;
        case 18: shift = 83; break;
        case 19: shift = 119; break;
        case 20: shift = 171; break;
        case 21: shift = 27; break;
        case 22: shift = 166; break;
        case 23: shift = 33; break;
        case 24: shift = 202; break;
        case 25: shift = 120; break;
        case 26: shift = 18; break;
        case 27: shift = 39; break;
        case 28: shift = 117; break;
        case 29: shift = 41; break;
        case 30: shift = 211; break;
        case 31: shift = 37; break;
        case 32: shift = 172; break;
        case 33: shift = 31; break;
        case 34: shift = 2; break;
        case 35: shift = 11; break;
        case 36: shift = 181; break;
        case 37: shift = 157; break;
        case 38: shift = 214; break;
        case 39: shift = 242; break;
        case 40: shift = 12; break;
        case 41: shift = 121; break;
        case 42: shift = 131; break;
        case 43: shift = 165; break;
        case 44: shift = 160; break;
        case 45: shift = 240; break;
        case 46: shift = 111; break;
        case 47: shift = 168; break;
        case 48: shift = 50; break;
        case 49: shift = 81; break;
        case 50: shift = 253; break;
        case 51: shift = 20; break;
        case 52: shift = 195; break;
        case 53: shift = 66; break;
        case 54: shift = 99; break;
        case 55: shift = 232; break;
        case 56: shift = 7; break;
        case 57: shift = 70; break;
        case 58: shift = 71; break;
        case 59: shift = 148; break;
        case 60: shift = 114; break;
        case 61: shift = 225; break;
        case 62: shift = 95; break;
        case 63: shift = 6; break;
        case 64: shift = 152; break;
        case 65: shift = 56; break;
        case 66: shift = 210; break;
        case 67: shift = 248; break;
        case 68: shift = 237; break;
        case 69: shift = 122; break;
        case 70: shift = 141; break;
        case 71: shift = 124; break;
        case 72: shift = 252; break;
        case 73: shift = 77; break;
        case 74: shift = 203; break;
        case 75: shift = 105; break;
        case 76: shift = 35; break;
        case 77: shift = 197; break;
        case 78: shift = 85; break;
        case 79: shift = 84; break;
        case 80: shift = 38; break;
        case 81: shift = 102; break;
        case 82: shift = 94; break;
        case 83: shift = 130; break;
        case 84: shift = 43; break;
        case 85: shift = 230; break;
        case 86: shift = 209; break;
        case 87: shift = 164; break;
        case 88: shift = 5; break;
        case 89: shift = 169; break;
        case 90: shift = 16; break;
        case 91: shift = 241; break;
        case 92: shift = 213; break;
        case 93: shift = 194; break;
        case 94: shift = 45; break;
        case 95: shift = 110; break;
        case 96: shift = 218; break;
        case 97: shift = 107; break;
        case 98: shift = 254; break;
        case 99: shift = 159; break;
        case 100: shift = 158; break;
        case 101: shift = 51; break;
        case 102: shift = 23; break;
        case 103: shift = 91; break;
        case 104: shift = 151; break;
        case 105: shift = 57; break;
        case 106: shift = 182; break;
        case 107: shift = 54; break;
        case 108: shift = 13; break;
        case 109: shift = 32; break;
        case 110: shift = 245; break;
        case 111: shift = 255; break;
        case 112: shift = 25; break;
        case 113: shift = 79; break;
        case 114: shift = 127; break;
        case 115: shift = 100; break;
        case 116: shift = 82; break;
        case 117: shift = 200; break;
        case 118: shift = 205; break;
        case 119: shift = 98; break;
        case 120: shift = 185; break;
        case 121: shift = 177; break;
        case 122: shift = 92; break;
        case 123: shift = 149; break;
        case 124: shift = 244; break;
        case 125: shift = 219; break;
        case 126: shift = 246; break;
        case 127: shift = 156; break;
        case 128: shift = 8; break;
        case 129: shift = 46; break;
        case 130: shift = 176; break;
        case 131: shift = 175; break;
        case 132: shift = 104; break;
        case 133: shift = 0; break;
        case 134: shift = 87; break;
        case 135: shift = 10; break;
        case 136: shift = 116; break;
        case 137: shift = 192; break;
        case 138: shift = 190; break;
        case 139: shift = 40; break;
        case 140: shift = 19; break;
        case 141: shift = 180; break;
        case 142: shift = 49; break;
        case 143: shift = 238; break;
        case 144: shift = 68; break;
        case 145: shift = 86; break;
        case 146: shift = 146; break;
        case 147: shift = 123; break;
        case 148: shift = 145; break;
        case 149: shift = 133; break;
        case 150: shift = 193; break;
        case 151: shift = 63; break;
        case 152: shift = 174; break;
        case 153: shift = 21; break;
        case 154: shift = 199; break;
        case 155: shift = 207; break;
        case 156: shift = 128; break;
        case 157: shift = 108; break;
        case 158: shift = 191; break;
        case 159: shift = 109; break;
        case 160: shift = 72; break;
        case 161: shift = 221; break;
        case 162: shift = 28; break;
        case 163: shift = 64; break;
        case 164: shift = 179; break;
        case 165: shift = 118; break;
        case 166: shift = 239; break;
        case 167: shift = 90; break;
        case 168: shift = 26; break;
        case 169: shift = 228; break;
        case 170: shift = 52; break;
        case 171: shift = 153; break;
        case 172: shift = 9; break;
        case 173: shift = 101; break;
        case 174: shift = 215; break;
        case 175: shift = 187; break;
        case 176: shift = 60; break;
        case 177: shift = 161; break;
        case 178: shift = 247; break;
        case 179: shift = 183; break;
        case 180: shift = 34; break;
        case 181: shift = 147; break;
        case 182: shift = 150; break;
        case 183: shift = 208; break;
        case 184: shift = 62; break;
        case 185: shift = 78; break;
        case 186: shift = 42; break;
        case 187: shift = 142; break;
        case 188: shift = 236; break;
        case 189: shift = 144; break;
        case 190: shift = 184; break;
        case 191: shift = 198; break;
        case 192: shift = 93; break;
        case 193: shift = 125; break;
        case 194: shift = 1; break;
        case 195: shift = 96; break;
        case 196: shift = 88; break;
        case 197: shift = 143; break;
        case 198: shift = 112; break;
        case 199: shift = 55; break;
        case 200: shift = 17; break;
        case 201: shift = 189; break;
        case 202: shift = 224; break;
        case 203: shift = 3; break;
        case 204: shift = 48; break;
        case 205: shift = 162; break;
        case 206: shift = 59; break;
        case 207: shift = 212; break;
        case 208: shift = 73; break;
        case 209: shift = 186; break;
        case 210: shift = 196; break;
        case 211: shift = 134; break;
        case 212: shift = 226; break;
        case 213: shift = 103; break;
        case 214: shift = 138; break;
        case 215: shift = 30; break;
        case 216: shift = 47; break;
        case 217: shift = 216; break;
        case 218: shift = 135; break;
        case 219: shift = 251; break;
        case 220: shift = 204; break;
        case 221: shift = 229; break;
        case 222: shift = 89; break;
        case 223: shift = 36; break;
        case 224: shift = 58; break;
        case 225: shift = 24; break;
        case 226: shift = 22; break;
        case 227: shift = 137; break;
        case 228: shift = 132; break;
        case 229: shift = 178; break;
        case 230: shift = 15; break;
        case 231: shift = 76; break;
        case 232: shift = 129; break;
        case 233: shift = 231; break;
        case 234: shift = 217; break;
        case 235: shift = 80; break;
        case 236: shift = 29; break;
        case 237: shift = 155; break;
        case 238: shift = 106; break;
        case 239: shift = 249; break;
        case 240: shift = 75; break;
        case 241: shift = 233; break;
        case 242: shift = 201; break;
        case 243: shift = 97; break;
        case 244: shift = 139; break;
        case 245: shift = 126; break;
        case 246: shift = 44; break;
        case 247: shift = 154; break;
        case 248: shift = 140; break;
        case 249: shift = 173; break;
        case 250: shift = 206; break;
        case 251: shift = 136; break;
        case 252: shift = 170; break;
        case 253: shift = 234; break;
        case 254: shift = 235; break;
        default: shift = 188; break;
      }
      int mixed = seed ^ key;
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
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
