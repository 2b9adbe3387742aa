package com.intellij.ide.banner;

import com.intellij.ide.remote.ActionSpec;
import com.intellij.ide.remote.ConnectionSettings;
import com.intellij.ide.consent2.ConsentHandler;
import com.intellij.ide.remote.proxy.ComponentState;
import com.intellij.ide.remote.proxy.ConnectionPresenter;
import com.intellij.jbaccount.data.Cacheable;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CodeWithMePanel
  extends AbstractNotificationPanel<ConnectionPresenter> {
  @NotNull
  private final ConsentHandler projectSession;
  @NotNull
  private final ConnectionSettings connection;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Unpacks the string table: two packed sources, each split into length-prefixed chunks.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    int chunkLength = '\r';
    int position = -1;
    int key = 12;
    boolean secondSource = false;
    while (true) {
      position++;
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 12;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 115;
            break;
          case 3:
            mask = 114;
            break;
          case 4:
            mask = 67;
            break;
          case 5:
            mask = 56;
            break;
          default:
            mask = 6;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      if (secondSource) {
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 120;
      secondSource = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[11];
  }

  CodeWithMePanel(@NotNull ConnectionPresenter presenter, @NotNull long key, @NotNull ConsentHandler projectSession) {
    super(key ^ 0x52f53e996e42L, presenter);
    long facadeKey = key ^ 0x75de23b65bc2L;
    long settingsKey = key ^ 0x51ec6fb35c74L;
    try {
      this.projectSession = projectSession;
      Object[] facadeArgs = ReflectionArgs.args(facadeKey);
      Method facadeGetter = ReflectionArgs.method(4095106186818187154L, key);
      Object pluginFacade;
      try {
        pluginFacade = facadeGetter.invoke(null, facadeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = ReflectionArgs.args(settingsKey);
      Method settingsGetter = ReflectionArgs.method(4045482304246397634L, key);
      ConnectionSettings connectionSettings;
      try {
        connectionSettings = (ConnectionSettings)settingsGetter.invoke(pluginFacade, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.connection = connectionSettings;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x1fe6d3d53244L;
      long handlerKey = key ^ 0x507119e23b09L;
      Object[] panelArgs = ReflectionArgs.args(panelKey);
      Method panelFactory = ReflectionArgs.method(7273422430960962505L, key);
      JBPanel jbPanel;
      try {
        jbPanel = (JBPanel)panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionPresenter pres = (ConnectionPresenter)ReflectionArgs.field(7273908573400691925L, key).get(this);
      Object[] stateHandlerArgs = ReflectionArgs.args(ReflectionArgs.field(7207416188475148670L, key).get(null),
                                                      (Consumer<ComponentState>)state -> {
                                                        try {
                                                          long lambdaKey = 74442059482516L;
                                                          long layoutKey = lambdaKey ^ 0x240c526159ddL;
                                                          Object[] layoutArgs = ReflectionArgs.args(jbPanel, (int)(layoutKey >>> 32),
                                                                                                    (int)(layoutKey << 32 >>> 32));
                                                          Method layoutMethod = ReflectionArgs.method(462239588526768078L, lambdaKey);
                                                          try {
                                                            layoutMethod.invoke(this, layoutArgs);
                                                          }
                                                          catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                          }
                                                        }
                                                        catch (Throwable thrown) {
                                                          throw sneakyThrow(thrown);
                                                        }
                                                      }, handlerKey);
      Method register = ReflectionArgs.method(7209506615066930690L, key);
      try {
        register.invoke(pres, stateHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionPresenter pres1 = (ConnectionPresenter)ReflectionArgs.field(7273908573400691925L, key).get(this);
      Object[] actionHandlerArgs = ReflectionArgs.args(ReflectionArgs.field(7211280957274622835L, key).get(null),
                                                       (Consumer<ActionSpec>)actionSpec -> {
                                                         try {
                                                           long lambdaKey = 107902622825843L;
                                                           long layoutKey = lambdaKey ^ 0x59b3f62a13aL;
                                                           Object[] layoutArgs = ReflectionArgs.args(jbPanel, (int)(layoutKey >>> 32),
                                                                                                     (int)(layoutKey << 32 >>> 32));
                                                           Method layoutMethod = ReflectionArgs.method(-104403149405468887L, lambdaKey);
                                                           try {
                                                             layoutMethod.invoke(this, layoutArgs);
                                                           }
                                                           catch (InvocationTargetException e) {
                                                             throw e.getTargetException();
                                                           }
                                                         }
                                                         catch (Throwable thrown) {
                                                           throw sneakyThrow(thrown);
                                                         }
                                                       }, handlerKey);
      Method register1 = ReflectionArgs.method(7209506615066930690L, key);
      try {
        register1.invoke(pres1, actionHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionPresenter pres2 = (ConnectionPresenter)ReflectionArgs.field(7273908573400691925L, key).get(this);
      Object[] flagHandlerArgs = ReflectionArgs.args(ReflectionArgs.field(7318258611063363513L, key).get(null),
                                                     (Consumer<Boolean>)flag -> {
                                                       try {
                                                         long lambdaKey = 111130501146973L;
                                                         long layoutKey = lambdaKey ^ 0x2aaa0e93514L;
                                                         Object[] layoutArgs = ReflectionArgs.args(jbPanel, (int)(layoutKey >>> 32),
                                                                                                   (int)(layoutKey << 32 >>> 32));
                                                         Method layoutMethod = ReflectionArgs.method(7684006082809352967L, lambdaKey);
                                                         try {
                                                           layoutMethod.invoke(this, layoutArgs);
                                                         }
                                                         catch (InvocationTargetException e) {
                                                           throw e.getTargetException();
                                                         }
                                                       }
                                                       catch (Throwable thrown) {
                                                         throw sneakyThrow(thrown);
                                                       }
                                                     }, handlerKey);
      Method register2 = ReflectionArgs.method(7209506615066930690L, key);
      try {
        register2.invoke(pres2, flagHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return jbPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildLayout(@NotNull final JPanel panel, int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long queryKey = key ^ 0x161e761b9486L;
      long accountKey = key ^ 0x4f10c9113ffdL;
      long rowKey = key ^ 0x640d0c7b0b80L;
      int rowKeyHigh = (int)(rowKey >>> 32);
      int rowKeyLow = (int)(rowKey << 32 >>> 32);
      long actionKey = key ^ 0x328036720b02L;
      long fontKey = key ^ 0xdb420fe1d3aL;
      long spacingKey = key ^ 0x7f9ceb983446L;
      int spacingKeyHigh = (int)(spacingKey >>> 32);
      int spacingKeyLow = (int)(spacingKey << 32 >>> 32);
      long finishKey = key ^ 0x1735c456b295L;
      long componentKey = key ^ 0xc370e87a94dL;
      long primaryTextKey = key ^ 0x283d51dcb16L;
      long buttonKey = key ^ 0x22d91b1a3567L;
      long secondaryTextKey = key ^ 0x1ebde0af843aL;

      boolean compact = FeatureFlags.isCompact();
      Object state;
      if (compact) {
        state = panel;
      }
      else {
        ConnectionPresenter pres = (ConnectionPresenter)ReflectionArgs.field(6832262726313463542L, key).get(this);
        Object[] stateArgs = ReflectionArgs.args(ReflectionArgs.field(6784370855562392413L, key).get(null), queryKey);
        Method valueGetter = ReflectionArgs.method(6786315432623293638L, key);
        try {
          state = valueGetter.invoke(pres, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ComponentState componentState = (ComponentState)state;
      ConnectionPresenter pres = (ConnectionPresenter)ReflectionArgs.field(6832262726313463542L, key).get(this);
      Object[] actionArgs = ReflectionArgs.args(ReflectionArgs.field(6787085570634789200L, key).get(null), queryKey);
      Method actionGetter = ReflectionArgs.method(6786315432623293638L, key);
      Object actionValue;
      try {
        actionValue = actionGetter.invoke(pres, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final ActionSpec actionSpec = (ActionSpec)actionValue;
      ConnectionPresenter pres1 = (ConnectionPresenter)ReflectionArgs.field(6832262726313463542L, key).get(this);
      Object[] proxyArgs = ReflectionArgs.args(ReflectionArgs.field(6894064221124373914L, key).get(null), queryKey);
      Method proxyGetter = ReflectionArgs.method(6786315432623293638L, key);
      Object proxyValue;
      try {
        proxyValue = proxyGetter.invoke(pres1, proxyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Boolean isProxyConfigured = (Boolean)proxyValue;
      Object[] accountArgs = ReflectionArgs.args(accountKey);
      Method accountGetter = ReflectionArgs.method(6784278581482289688L, key);
      Object accountValue;
      try {
        accountValue = accountGetter.invoke(componentState, accountArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Cacheable active = (Cacheable)accountValue;
      if (!compact) {
        if (active == null) {
          return;
        }
        panel.removeAll();
      }
      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);
      GroupLayout.ParallelGroup hGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);
      LicenseRowModel row = new LicenseRowModel(rowKeyHigh,
                                                (ConsentHandler)ReflectionArgs.field(6896620620072077892L, key).get(this),
                                                rowKeyLow);
      Object[] rowArgs = ReflectionArgs.args(actionSpec, actionKey);
      Method rowMethod = ReflectionArgs.method(6865896040476790904L, key);
      Object label;
      try {
        label = rowMethod.invoke(row, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = ReflectionArgs.args(fontKey, JBFont.regular().biggerOn(7.0F));
      Method fontMethod = ReflectionArgs.method(6896211972022452186L, key);
      Object styledLabel;
      try {
        styledLabel = fontMethod.invoke(label, fontArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] spacingArgs = ReflectionArgs.args(spacingKeyHigh, spacingKeyLow);
      Method spacingMethod = ReflectionArgs.method(6896190666689054454L, key);
      Object spacedLabel;
      try {
        spacedLabel = spacingMethod.invoke(styledLabel, spacingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = ReflectionArgs.args(finishKey);
      Method finishMethod = ReflectionArgs.method(6896364358061432362L, key);
      Object finishedLabel;
      try {
        finishedLabel = finishMethod.invoke(spacedLabel, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionArgs.args(active, true, componentKey);
      Method componentMethod = ReflectionArgs.method(6866016728264285553L, key);
      final JComponent rightLabel;
      try {
        rightLabel = (JComponent)componentMethod.invoke(finishedLabel, componentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      hGroup.addComponent(rightLabel);
      vGroup.addComponent(rightLabel).addGap(JBUI.scale(18));
      boolean showButtons = compact;
      if (keyLow >= 0) {
        if (showButtons) {
          return;
        }
        showButtons = isProxyConfigured;
      }
      if (showButtons) {
        Object names = ReflectionArgs.field(6895830471183919122L, key).get(this);
        Object[] primaryTextArgs = ReflectionArgs.args(actionSpec, primaryTextKey);
        Method primaryTextMethod = ReflectionArgs.method(6749558864529860032L, key);
        Object primaryText;
        try {
          primaryText = primaryTextMethod.invoke(names, primaryTextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] primaryButtonArgs = ReflectionArgs.args(buttonKey, primaryText);
        Method primaryButtonMethod = ReflectionArgs.method(6878370355521751049L, key);
        JButton button;
        try {
          button = (JButton)primaryButtonMethod.invoke(this, primaryButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        button.addActionListener(event -> {
          try {
            long listenerKey = 63531752247010L;
            long refreshKey = listenerKey ^ 0x76a27059c5a8L;
            int refreshKeyHigh = (int)(refreshKey >>> 32);
            int refreshKeyLow = (int)(refreshKey << 32 >>> 32);
            ConnectionPresenter target =
              (ConnectionPresenter)ReflectionArgs.field(5510801413836004445L, listenerKey).get(this);
            Object[] refreshArgs = ReflectionArgs.args(refreshKeyHigh, refreshKeyLow);
            Method refreshMethod = ReflectionArgs.method(5557411778599659472L, listenerKey);
            try {
              refreshMethod.invoke(target, refreshArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Object names1 = ReflectionArgs.field(6895830471183919122L, key).get(this);
        Object[] secondaryTextArgs = ReflectionArgs.args(secondaryTextKey, actionSpec);
        Method secondaryTextMethod = ReflectionArgs.method(6749728018363943203L, key);
        Object secondaryText;
        try {
          secondaryText = secondaryTextMethod.invoke(names1, secondaryTextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondaryButtonArgs = ReflectionArgs.args(buttonKey, secondaryText);
        Method secondaryButtonMethod = ReflectionArgs.method(6878370355521751049L, key);
        JButton secondaryButton;
        try {
          secondaryButton = (JButton)secondaryButtonMethod.invoke(this, secondaryButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        secondaryButton.addActionListener(event -> {
          try {
            long listenerKey = 109622488092529L;
            Object[] confirmArgs = ReflectionArgs.args(listenerKey ^ 0x4a5f024698b7L, actionSpec);
            Method confirmMethod = ReflectionArgs.method(5516753623159350375L, listenerKey);
            try {
              confirmMethod.invoke(this, confirmArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        hGroup.addGroup(groupLayout.createSequentialGroup()
                      .addComponent(button).addGap(JBUI.scale(16)).addComponent(secondaryButton));
        vGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                      .addComponent(button).addComponent(secondaryButton));
      }
      panel.revalidate();
      panel.repaint();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void askConfirm(@Nullable final long key, @Nullable final ActionSpec actionSpec) {
    try {
      long queryKey = key ^ 0x584a3bc91f09L;
      long yesKey = key ^ 0x5ef22c4546bdL;
      int yesKeyHigh = (int)(yesKey >>> 32);
      int yesKeyLow = (int)(yesKey << 32 >>> 32);
      long noKey = key ^ 0x4d93e90cd04dL;
      int noKeyHigh = (int)(noKey >>> 32);
      int noKeyLow = (int)(noKey << 32 >>> 32);
      long titleKey = key ^ 0x580d237dd542L;
      long messageKey = key ^ 0x7027b5596671L;
      long defaultYesKey = key ^ 0x50e9ad7d0fb5L;
      long defaultNoKey = key ^ 0x31d49c032c09L;
      long confirmKey = key ^ 0x2b0c4fbccb43L;
      int confirmKeyHigh = (int)(confirmKey >>> 32);
      int confirmKeyLow = (int)(confirmKey << 32 >>> 32);

      boolean useDefaults = FeatureFlags.useDefaults();
      ConnectionPresenter pres = (ConnectionPresenter)ReflectionArgs.field(-3071916103419771527L, key).get(this);
      Object[] queryArgs = ReflectionArgs.args(ReflectionArgs.field(-3071570287051659328L, key).get(null), queryKey);
      Method valueGetter = ReflectionArgs.method(-3052706372181176503L, key);
      Object value;
      try {
        value = valueGetter.invoke(pres, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String details = (String)value;
      Object names = ReflectionArgs.field(-3153180462165662819L, key).get(this);
      Object[] args1 = ReflectionArgs.args(yesKeyHigh, actionSpec, yesKeyLow);
      Method yesTextMethod = ReflectionArgs.method(-3153140175659070558L, key);
      String yesText;
      try {
        yesText = (String)yesTextMethod.invoke(names, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      names = ReflectionArgs.field(-3153180462165662819L, key).get(this);
      args1 = ReflectionArgs.args(noKeyHigh, actionSpec, noKeyLow);
      Method noTextMethod = ReflectionArgs.method(-3154183793115630382L, key);
      String noText;
      try {
        noText = (String)noTextMethod.invoke(names, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      names = ReflectionArgs.field(-3153180462165662819L, key).get(this);
      args1 = ReflectionArgs.args(titleKey, actionSpec);
      Method titleMethod = ReflectionArgs.method(-3016065745386877126L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(names, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      names = ReflectionArgs.field(-3153180462165662819L, key).get(this);
      args1 = ReflectionArgs.args(actionSpec, messageKey, details);
      Method messageMethod = ReflectionArgs.method(-3015998885800904795L, key);
      String message;
      try {
        message = (String)messageMethod.invoke(names, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
      if (useDefaults && yesText == null) {
        names = ReflectionArgs.field(-3153180462165662819L, key).get(this);
        args1 = ReflectionArgs.args(defaultYesKey, actionSpec);
        Method defaultYesMethod = ReflectionArgs.method(-3016119225887030612L, key);
        try {
          yesText = (String)defaultYesMethod.invoke(names, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      dialog = dialog.yesText(yesText);
      if (useDefaults && noText == null) {
        args1 = ReflectionArgs.args(decodeString(-2066842830 - -(char)-10214, 2066842830 - (char)-23787, (int)key),
                                    defaultNoKey, new Object[0]);
        Method defaultNoMethod = ReflectionArgs.method(-2980780373057286644L, key);
        try {
          noText = (String)defaultNoMethod.invoke(null, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      dialog = dialog.noText(noText);
      if (key > 0L && dialog.ask(this)) {
        ConnectionPresenter pres1 = (ConnectionPresenter)ReflectionArgs.field(-3071916103419771527L, key).get(this);
        Object[] confirmArgs = ReflectionArgs.args(confirmKeyHigh, confirmKeyLow);
        Method confirmMethod = ReflectionArgs.method(-3154126450303482118L, key);
        try {
          confirmMethod.invoke(pres1, confirmArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(int indexKey, int seedKey, int key) {
    int index = (indexKey ^ key ^ 0xffff848a) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] arr = encodedStrings[index].toCharArray();
      int offset;
      switch (arr[0] & 255) {
        case 0: offset = 130; break;
        case 1: offset = 26; break;
        case 2: offset = 48; break;
        case 3: offset = 60; break;
        case 4: offset = 160; break;
        case 5: offset = 116; break;
        case 6: offset = 204; break;
        case 7: offset = 143; break;
        case 8: offset = 250; break;
        case 9: offset = 137; break;
        case 10: offset = 134; break;
        case 11: offset = 237; break;
        case 12: offset = 100; break;
        case 13: offset = 88; break;
        case 14: offset = 54; break;
        case 15: offset = 83; break;
        case 16: offset = 74; break;
        case 17: offset = 191; break;
        case 18: offset = 98; break;
        case 19: offset = 251; break;
        case 20: offset = 175; break;
        case 21: offset = 61; break;
        case 22: offset = 3; break;
        case 23: offset = 111; break;
        case 24: offset = 198; break;
        case 25: offset = 174; break;
        case 26: offset = 171; break;
        case 27: offset = 87; break;
        case 28: offset = 85; break;
        case 29: offset = 14; break;
        case 30: offset = 244; break;
        case 31: offset = 28; break;
        case 32: offset = 212; break;
        case 33: offset = 158; break;
        case 34: offset = 167; break;
        case 35: offset = 4; break;
        case 36: offset = 136; break;
        case 37: offset = 233; break;
        case 38: offset = 133; break;
        case 39: offset = 17; break;
        case 40: offset = 202; break;
        case 41: offset = 18; break;
        case 42: offset = 139; break;
        case 43: offset = 235; break;
        case 44: offset = 82; break;
        case 45: offset = 51; break;
        case 46: offset = 15; break;
        case 47: offset = 140; break;
        case 48: offset = 6; break;
        case 49: offset = 215; break;
        case 50: offset = 189; break;
        case 51: offset = 165; break;
        case 52: offset = 59; break;
        case 53: offset = 118; break;
        case 54: offset = 119; break;
        case 55: offset = 243; break;
        case 56: offset = 62; break;
        case 57: offset = 96; break;
        case 58: offset = 22; break;
        case 59: offset = 75; break;
        case 60: offset = 24; break;
        case 61: offset = 213; break;
        case 62: offset = 49; break;
        case 63: offset = 200; break;
        case 64: offset = 181; break;
        case 65: offset = 107; break;
        case 66: offset = 242; break;
        case 67: offset = 95; break;
        case 68: offset = 67; break;
        case 69: offset = 177; break;
        case 70: offset = 248; break;
        case 71: offset = 29; break;
        case 72: offset = 113; break;
        case 73: offset = 225; break;
        case 74: offset = 129; break;
        case 75: offset = 169; break;
        case 76: offset = 221; break;
        case 77: offset = 142; break;
        case 78: offset = 231; break;
        case 79: offset = 249; break;
        case 80: offset = 66; break;
        case 81: offset = 25; break;
        case 82: offset = 217; break;
        case 83: offset = 138; break;
        case 84: offset = 124; break;
        case 85: offset = 214; break;
        case 86: offset = 53; break;
        case 87: offset = 234; break;
        case 88: offset = 9; break;
        case 89: offset = 201; break;
        case 90: offset = 144; break;
        case 91: offset = 216; break;
        case 92: offset = 196; break;
        case 93: offset = 211; break;
        case 94: offset = 46; break;
        case 95: offset = 52; break;
        case 96: offset = 168; break;
        case 97: offset = 197; break;
        case 98: offset = 210; break;
        case 99: offset = 34; break;
        case 100: offset = 0; break;
        case 101: offset = 254; break;
        case 102: offset = 93; break;
        case 103: offset = 80; break;
        case 104: offset = 55; break;
        case 105: offset = 154; break;
        case 106: offset = 166; break;
        case 107: offset = 238; break;
        case 108: offset = 12; break;
        case 109: offset = 108; break;
        case 110: offset = 78; break;
        case 111: offset = 7; break;
        case 112: offset = 127; break;
        case 113: offset = 86; break;
        case 114: offset = 5; break;
        case 115: offset = 240; break;
        case 116: offset = 47; break;
        case 117: offset = 20; break;
        case 118: offset = 84; break;
        case 119: offset = 77; break;
        case 120: offset = 68; break;
        case 121: offset = 152; break;
        case 122: offset = 37; break;
        case 123: offset = 2; break;
        case 124: offset = 97; break;
        case 125: offset = 195; break;
        case 126: offset = 41; break;
        case 127: offset = 232; break;
        case 128: offset = 102; break;
        case 129: offset = 112; break;
        case 130: offset = 117; break;
        case 131: offset = 13; break;
        case 132: offset = 245; break;
        case 133: offset = 63; break;
        case 134: offset = 99; break;
        case 135: offset = 110; break;
        case 136: offset = 228; break;
        case 137: offset = 115; break;
        case 138: offset = 164; break;
        case 139: offset = 106; break;
        case 140: offset = 223; break;
        case 141: offset = 224; break;
        case 142: offset = 253; break;
        case 143: offset = 176; break;
        case 144: offset = 161; break;
        case 145: offset = 172; break;
        case 146: offset = 252; break;
        case 147: offset = 170; break;
        case 148: offset = 38; break;
        case 149: offset = 247; break;
        case 150: offset = 194; break;
        case 151: offset = 192; break;
        case 152: offset = 89; break;
        case 153: offset = 148; break;
        case 154: offset = 16; break;
        case 155: offset = 11; break;
        case 156: offset = 19; break;
        case 157: offset = 236; break;
        case 158: offset = 72; break;
        case 159: offset = 188; break;
        case 160: offset = 145; break;
        case 161: offset = 128; break;
        case 162: offset = 150; break;
        case 163: offset = 33; break;
        case 164: offset = 90; break;
        case 165: offset = 79; break;
        case 166: offset = 21; break;
        case 167: offset = 50; break;
        case 168: offset = 27; break;
        case 169: offset = 65; break;
        case 170: offset = 103; break;
        case 171: offset = 120; break;
        case 172: offset = 178; break;
        case 173: offset = 241; break;
        case 174: offset = 45; break;
        case 175: offset = 92; break;
        case 176: offset = 159; break;
        case 177: offset = 91; break;
        case 178: offset = 44; break;
        case 179: offset = 70; break;
        case 180: offset = 81; break;
        case 181: offset = 31; break;
        case 182: offset = 186; break;
        case 183: offset = 219; break;
        case 184: offset = 125; break;
        case 185: offset = 114; break;
        case 186: offset = 132; break;
        case 187: offset = 246; break;
        case 188: offset = 163; break;
        case 189: offset = 131; break;
        case 190: offset = 122; break;
        case 191: offset = 94; break;
        case 192: offset = 32; break;
        case 193: offset = 10; break;
        case 194: offset = 184; break;
        case 195: offset = 187; break;
        case 196: offset = 183; break;
        case 197: offset = 135; break;
        case 198: offset = 35; break;
        case 199: offset = 162; break;
        case 200: offset = 141; break;
        case 201: offset = 182; break;
        case 202: offset = 42; break;
        case 203: offset = 36; break;
        case 204: offset = 40; break;
        case 205: offset = 69; break;
        case 206: offset = 104; break;
        case 207: offset = 101; break;
        case 208: offset = 205; break;
        case 209: offset = 43; break;
        case 210: offset = 146; break;
        case 211: offset = 185; break;
        case 212: offset = 39; break;
        case 213: offset = 206; break;
        case 214: offset = 229; break;
        case 215: offset = 227; break;
        case 216: offset = 147; break;
        case 217: offset = 230; break;
        case 218: offset = 126; break;
        case 219: offset = 1; break;
        case 220: offset = 180; break;
        case 221: offset = 226; break;
        case 222: offset = 222; break;
        case 223: offset = 255; break;
        case 224: offset = 220; break;
        case 225: offset = 157; break;
        case 226: offset = 109; break;
        case 227: offset = 155; break;
        case 228: offset = 218; break;
        case 229: offset = 8; break;
        case 230: offset = 56; break;
        case 231: offset = 239; break;
        case 232: offset = 121; break;
        case 233: offset = 71; break;
        case 234: offset = 173; break;
        case 235: offset = 199; break;
        case 236: offset = 179; break;
        case 237: offset = 23; break;
        case 238: offset = 156; break;
        case 239: offset = 105; break;
        case 240: offset = 153; break;
        case 241: offset = 123; break;
        case 242: offset = 209; break;
        case 243: offset = 76; break;
        case 244: offset = 58; break;
        case 245: offset = 190; break;
        case 246: offset = 151; break;
        case 247: offset = 193; break;
        case 248: offset = 30; break;
        case 249: offset = 203; break;
        case 250: offset = 64; break;
        case 251: offset = 57; break;
        case 252: offset = 208; break;
        case 253: offset = 73; break;
        case 254: offset = 149; break;
        default: offset = 207;
      }
      int seed = seedKey ^ key;
      int evenMask = (seed & 255) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 65535) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < arr.length; pos++) {
        if (pos % 2 == 0) {
          arr[pos] = (char)(arr[pos] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ arr[pos]) & 255;
        }
        else {
          arr[pos] = (char)(arr[pos] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ arr[pos]) & 255;
        }
      }
      decodedStrings[index] = new String(arr).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
