package com.intellij.ide.Y.t.v;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.Y.t.G;
import com.intellij.ide.Y.t.m;
import com.intellij.ide.Y.t.Y.C;
import com.intellij.ide.Y.t.Y.v2;
import com.intellij.ide.Y.t.Y.ve;
import com.jetbrains.codeWithMe.model.x;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class A<T extends com.intellij.ide.Y.t.Y.x> extends E<T> {
  @Nullable
  @NlsContexts.DialogTitle
  private final String R;
  private JLabel W;
  private static final String[] encStrings;
  private static final String[] strCache;

  // Decodes the encrypted string table; entries are decrypted lazily by decryptString
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int pos = -1;
    int xorKey = 127;
    boolean lastTable = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 85;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 69;
            break;
          case 5:
            mask = 125;
            break;
          default:
            mask = 111;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastTable) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      xorKey = 104;
      lastTable = true;
    }

    encStrings = strings;
    strCache = new String[17];
  }

  A(@NotNull long key, @NotNull com.intellij.ide.Y.t.Y.x handler) {
    this(handler, null, (int) ((key ^ 0x697f7a935e89L) >>> 32), (int) ((key ^ 0x697f7a935e89L) << 32 >>> 32));
  }

  A(@NotNull com.intellij.ide.Y.t.Y.x handler, @NlsContexts.DialogTitle @Nullable String title, int keyHigh, int keyLow) {
    super(handler, ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x3d5f7aa32b00L);
    R = title;

    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont v_4(long key) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void Y(boolean isVisible, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      JLabel label = (JLabel) x.c(7595410092488970417L, key).get(this);
      label.setVisible(isVisible && ((JLabel) x.c(7595410092488970417L, key).get(this)).getText() != null);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  final void h(long key) {
    try {
      long labelKey = key ^ 0x28c40e9161bdL;
      int labelKeyHigh = (int) (labelKey >>> 32);
      int labelKeyLow = (int) (labelKey << 32 >>> 32);
      long contentKey = key ^ 0x3d9bf5c34945L;
      long actionKey = key ^ 0x6afa9e15f0a6L;

      Object[] labelArgs = x.a(labelKeyHigh, labelKeyLow);
      Method labelMethod = x.d(3112546746090461696L, key);
      Object label;
      try {
        label = labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      x.c(3112297758166258408L, key).set(this, label);
      add((JLabel) x.c(3112297758166258408L, key).get(this), decryptString(-350743320 - -19030, -350743320 - -9718, (int) key));

      Object[] contentArgs = x.a(contentKey);
      Method contentMethod = x.d(3112475186689928012L, key);
      JPanel content;
      try {
        content = (JPanel) contentMethod.invoke(this, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(content, decryptString(-350743320 - -19031, 350743320 + 346, (int) key));

      Object[] actionArgs = x.a(actionKey, content);
      Method actionMethod = x.d(3112111096483099436L, key);
      JPanel action;
      try {
        action = (JPanel) actionMethod.invoke(this, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && action != null) {
        add(action, decryptString(-350743320 - -19028, 350743320 - 5760, (int) key));
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  JLabel v_5(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long fontKey = key ^ 0x17b75fb915e4L;
      long insetKey = key ^ 0x7aac9d00c8c1L;
      JLabel label = new JLabel((String) x.c(5371746850940697065L, key).get(this));
      boolean flag = D.v();

      Object[] fontArgs = x.a(fontKey);
      Method fontMethod = x.d(5603461057544633849L, key);
      JBFont font;
      try {
        font = (JBFont) fontMethod.invoke(null, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      label.setFont(font);

      Object[] insetArgs = x.a(insetKey);
      Method insetMethod = x.d(5479374120934395057L, key);
      int leftInset;
      try {
        leftInset = (Integer) insetMethod.invoke(this, insetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      label.setBorder(JBUI.Borders.empty(24, leftInset, 20, 0));
      if (keyLow > 0) {
        return label;
      }
      if (flag) {
        Object[] args = x.a(0);
        Method method = x.d(5372359310564289666L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return label;
      }
      label.setVisible(false);
      return label;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  abstract JPanel v_6(long key);

  protected boolean t() {
    return false;
  }

  @Nullable
  JPanel v(@Nullable long key, @Nullable JPanel content) {
    try {
      long panelKey = key ^ 0x4887b8038ba7L;
      long listenerKey = key ^ 0x3dade7ae466bL;

      Object[] panelArgs = x.a(panelKey);
      Method panelMethod = x.d(-2516610268950171094L, key);
      JBPanel actionPanel;
      try {
        actionPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object service = x.c(-2517149153450930890L, key).get(this);
      // Refreshes the banner whenever a new pair of messages (error, info) arrives
      Object[] listenArgs = x.a(x.c(-2452596387953756941L, key).get(null), x.c(-2451804325296342232L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 90882020936126L;
            long updateKey = lambdaKey ^ 0x34a4b42a2b7cL;
            boolean flag = D.Y();
            ve first = (ve) pair.first;
            ve second = (ve) pair.second;
            ve current = first;
            if (flag) {
              if (first != null) {
                Object[] args = x.a(first, actionPanel, content, x.c(847184060961972932L, lambdaKey).get(null), updateKey,
                  EditorNotificationPanel.Status.Error);
                Method method = x.d(983342481431141855L, lambdaKey);
                try {
                  method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              current = second;
            }
            if (current != null) {
              Object[] args = x.a(second, actionPanel, content, x.c(850649311500774687L, lambdaKey).get(null), updateKey,
                EditorNotificationPanel.Status.Info);
              Method method = x.d(983342481431141855L, lambdaKey);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flag) {
                return;
              }
            }
            Object[] args = x.a(null, actionPanel, content, null, updateKey, null);
            Method method = x.d(983342481431141855L, lambdaKey);
            try {
              method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        }, listenerKey);
      Method listenMethod = x.d(-2517259099948952233L, key);
      try {
        listenMethod.invoke(service, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      actionPanel.setBorder(JBUI.Borders.empty(1));
      return actionPanel;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void v(@NlsSafe @Nullable ve message, @NotNull JPanel panel, @Nullable JComponent content, @Nullable v2 buzonHandler,
                 @Nullable long key, @Nullable EditorNotificationPanel.Status status) {
    try {
      long insetKey = key ^ 0x61c8d230a491L;
      long registerKey = key ^ 0x4da5955c8b4cL;
      int mode = D.v() ? 1 : 0;
      panel.removeAll();
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      boolean noInset = false;
      if (key >= 0L && mode == 0) {
        Object[] args = x.d();
        Method method = x.d(2800714914839587170L, key);
        try {
          noInset = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int actionPanelLeftInset;
      if (noInset) {
        actionPanelLeftInset = 0;
      } else {
        Object inset = this;
        if (key >= 0L) {
          Object[] args = x.a(insetKey);
          Method method = x.d(2331385622825214177L, key);
          try {
            inset = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        actionPanelLeftInset = (Integer) inset;
      }

      if (key > 0L) {
        if (mode != 0 || content != null) {
          content.setBorder(JBUI.Borders.empty(0, actionPanelLeftInset));
        }
      } else {
        content.setBorder(JBUI.Borders.empty(mode, actionPanelLeftInset));
      }

      if (key <= 0L) {
        return;
      }
      if (message != null && buzonHandler != null) {
        if (key <= 0L) {
          return;
        }
        if (status != null) {
          int detailedMessageWidth = switch (((int[]) x.c(2800895607150783524L, key).get(null))[((m) x.c(2330835753908414665L, key).get(this)).ordinal()]) {
            case 1 -> 450;
            case 2 -> 320;
            default -> throw new MatchException(null, null);
          };
          int width = switch (((int[]) x.c(2800895607150783524L, key).get(null))[((m) x.c(2330835753908414665L, key).get(this)).ordinal()]) {
            case 1 -> 660;
            case 2 -> 480;
            default -> throw new MatchException(null, null);
          };
          int bannerWidth = JBUI.scale(width);

          Object[] textArgs = x.d();
          Method textMethod = x.d(2800858762575787993L, key);
          String fulltextContent;
          try {
            fulltextContent = (String) textMethod.invoke(message, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String html = HtmlChunk.raw(fulltextContent)
            .wrapWith(HtmlChunk.div(decryptString(-1430760120 - -(char) -632, -1430760120 - -(char) -7150, (int) key)
                                    + detailedMessageWidth
                                    + decryptString(-1430760120 - -(char) -625, -1430629050 + -(char) -2376, (int) key)))
            .wrapWith(HtmlChunk.html()).toString();
          InlineBanner messageBanner = new n(this, html, status);

          Object[] actionsArgs = x.d();
          Method actionsMethod = x.d(2801050847281817001L, key);
          C[] actions;
          try {
            actions = (C[]) actionsMethod.invoke(message, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          int closable;
          collect:
          {
            boolean register = true;
            for (C action : actions) {
              Object[] labelArgs = x.d();
              Method labelMethod = x.d(2800971790138935129L, key);
              String actionLabel;
              try {
                actionLabel = (String) labelMethod.invoke(action, labelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              messageBanner.addAction(actionLabel, () -> {
                try {
                  long actionKey = 84086200269336L;
                  long taskKey = actionKey ^ 0x3ddf98e132d7L;
                  Object[] handlerArgs = x.d();
                  Method handlerMethod = x.d(-143002689464059393L, actionKey);
                  Object handler;
                  try {
                    handler = handlerMethod.invoke(action, handlerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object factory = x.c(-540369275589433177L, actionKey).get(this);
                  Object[] taskArgs = x.a(x.c(-541101645034633908L, actionKey).get(null), taskKey);
                  Method taskMethod = x.d(-541278373721546089L, actionKey);
                  Object task;
                  try {
                    task = taskMethod.invoke(factory, taskArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] performArgs = x.a((G) task);
                  Method performMethod = x.d(-329776136475724925L, actionKey);
                  try {
                    performMethod.invoke(handler, performArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrowUnchecked(t);
                }
              });
              if (key < 0L) {
                closable = mode;
                break collect;
              }
              if (mode != 0) {
                register = false;
                break;
              }
            }
            if (register) {
              Object[] registerArgs = x.a(messageBanner, registerKey);
              Method registerMethod = x.d(2331068376564502564L, key);
              try {
                registerMethod.invoke(null, registerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] closableArgs = x.d();
            Method closableMethod = x.d(2801216271741697944L, key);
            try {
              closable = ((Boolean) closableMethod.invoke(message, closableArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          if (key > 0L && mode == 0) {
            if (closable != 0) {
              messageBanner.setCloseAction(() -> {
                try {
                  long closeKey = 49024495080971L;
                  long dislikeKey = closeKey ^ 0x7a0f8cd52f09L;
                  Object bannerService = x.c(6094313601637631156L, closeKey).get(this);
                  Object[] dislikeArgs = x.a(dislikeKey, buzonHandler, null);
                  Method dislikeMethod = x.d(6080879953772095577L, closeKey);
                  try {
                    dislikeMethod.invoke(bannerService, dislikeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrowUnchecked(t);
                }
              });
            }
            messageBanner.showCloseButton(closable != 0);
            horizontalGroup.addComponent(messageBanner, bannerWidth, bannerWidth, bannerWidth);
            verticalGroup.addComponent(messageBanner);
          }

          boolean isAccessibilityAnnouncerAvailable;
          announceCheck:
          {
            padding:
            {
              Object padContent = content;
              if (key > 0L) {
                if (padContent == null) {
                  break padding;
                }
                Object[] padArgs = x.d();
                Method padMethod = x.d(2801118850585354851L, key);
                try {
                  padContent = padMethod.invoke(this, padArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              isAccessibilityAnnouncerAvailable = (Boolean) padContent;
              if (mode != 0) {
                break announceCheck;
              }
              if (isAccessibilityAnnouncerAvailable) {
                // Push the content below the banner while keeping the action panel's left inset
                content.setBorder(JBUI.Borders.empty(JBInsets.create(
                  () -> new Insets(panel.getHeight(), actionPanelLeftInset, 0, actionPanelLeftInset), new Insets(0, 0, 0, 0))));
              }
            }
            isAccessibilityAnnouncerAvailable = AccessibleAnnouncerUtil.isAnnouncingAvailable();
          }

          if (isAccessibilityAnnouncerAvailable) {
            AccessibleAnnouncerUtil.announce(messageBanner,
                                             IdeBundle.message(decryptString(-1430760120 - -(char) -626, 1430760120 - (char) -14873, (int) key), new Object[0])
                                             + decryptString(-1430760120 - -(char) -627, -1430629050 + -(char) -4357, (int) key) + fulltextContent,
                                             false);
          }
        }
      }

      this.revalidate();
      this.repaint();
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Decrypts an entry of the string table and caches it
  private static String decryptString(int id, int seedKey, int key) {
    int index = (id ^ key ^ 0x7011) & 0xffff;
    if (strCache[index] == null) {
      char[] chars = encStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 247;
          break;
        case 1:
          seed = 49;
          break;
        case 2:
          seed = 162;
          break;
        case 3:
          seed = 251;
          break;
        case 4:
          seed = 183;
          break;
        case 5:
          seed = 98;
          break;
        case 6:
          seed = 89;
          break;
        case 7:
          seed = 193;
          break;
        case 8:
          seed = 44;
          break;
        case 9:
          seed = 177;
          break;
        case 10:
          seed = 19;
          break;
        case 11:
          seed = 180;
          break;
        case 12:
          seed = 189;
          break;
        case 13:
          seed = 200;
          break;
        case 14:
          seed = 171;
          break;
        case 15:
          seed = 228;
          break;
        case 16:
          seed = 216;
          break;
        case 17:
          seed = 179;
          break;
        case 18:
          seed = 224;
          break;
        case 19:
          seed = 237;
          break;
        case 20:
          seed = 241;
          break;
        case 21:
          seed = 43;
          break;
        case 22:
          seed = 91;
          break;
        case 23:
          seed = 140;
          break;
        case 24:
          seed = 87;
          break;
        case 25:
          seed = 113;
          break;
        case 26:
          seed = 67;
          break;
        case 27:
          seed = 16;
          break;
        case 28:
          seed = 211;
          break;
        case 29:
          seed = 102;
          break;
        case 30:
          seed = 181;
          break;
        case 31:
          seed = 2;
          break;
        case 32:
          seed = 124;
          break;
        case 33:
          seed = 129;
          break;
        case 34:
          seed = 148;
          break;
        case 35:
          seed = 107;
          break;
        case 36:
          seed = 29;
          break;
        case 37:
          seed = 207;
          break;
        case 38:
          seed = 37;
          break;
        case 39:
          seed = 41;
          break;
        case 40:
          seed = 62;
          break;
        case 41:
          seed = 48;
          break;
        case 42:
          seed = 13;
          break;
        case 43:
          seed = 52;
          break;
        case 44:
          seed = 116;
          break;
        case 45:
          seed = 229;
          break;
        case 46:
          seed = 195;
          break;
        case 47:
          seed = 164;
          break;
        case 48:
          seed = 1;
          break;
        case 49:
          seed = 239;
          break;
        case 50:
          seed = 236;
          break;
        case 51:
          seed = 106;
          break;
        case 52:
          seed = 97;
          break;
        case 53:
          seed = 118;
          break;
        case 54:
          seed = 196;
          break;
        case 55:
          seed = 249;
          break;
        case 56:
          seed = 201;
          break;
        case 57:
          seed = 176;
          break;
        case 58:
          seed = 191;
          break;
        case 59:
          seed = 252;
          break;
        case 60:
          seed = 154;
          break;
        case 61:
          seed = 30;
          break;
        case 62:
          seed = 135;
          break;
        case 63:
          seed = 238;
          break;
        case 64:
          seed = 165;
          break;
        case 65:
          seed = 46;
          break;
        case 66:
          seed = 63;
          break;
        case 67:
          seed = 99;
          break;
        case 68:
          seed = 169;
          break;
        case 69:
          seed = 18;
          break;
        case 70:
          seed = 83;
          break;
        case 71:
          seed = 69;
          break;
        case 72:
          seed = 240;
          break;
        case 73:
          seed = 230;
          break;
        case 74:
          seed = 17;
          break;
        case 75:
          seed = 254;
          break;
        case 76:
          seed = 187;
          break;
        case 77:
          seed = 50;
          break;
        case 78:
          seed = 197;
          break;
        case 79:
          seed = 112;
          break;
        case 80:
          seed = 109;
          break;
        case 81:
          seed = 40;
          break;
        case 82:
          seed = 184;
          break;
        case 83:
          seed = 212;
          break;
        case 84:
          seed = 132;
          break;
        case 85:
          seed = 234;
          break;
        case 86:
          seed = 119;
          break;
        case 87:
          seed = 250;
          break;
        case 88:
          seed = 235;
          break;
        case 89:
          seed = 86;
          break;
        case 90:
          seed = 21;
          break;
        case 91:
          seed = 157;
          break;
        case 92:
          seed = 213;
          break;
        case 93:
          seed = 138;
          break;
        case 94:
          seed = 232;
          break;
        case 95:
          seed = 127;
          break;
        case 96:
          seed = 221;
          break;
        case 97:
          seed = 59;
          break;
        case 98:
          seed = 225;
          break;
        case 99:
          seed = 208;
          break;
        case 100:
          seed = 117;
          break;
        case 101:
          seed = 217;
          break;
        case 102:
          seed = 202;
          break;
        case 103:
          seed = 121;
          break;
        case 104:
          seed = 166;
          break;
        case 105:
          seed = 72;
          break;
        case 106:
          seed = 20;
          break;
        case 107:
          seed = 60;
          break;
        case 108:
          seed = 137;
          break;
        case 109:
          seed = 71;
          break;
        case 110:
          seed = 79;
          break;
        case 111:
          seed = 139;
          break;
        case 112:
          seed = 76;
          break;
        case 113:
          seed = 223;
          break;
        case 114:
          seed = 10;
          break;
        case 115:
          seed = 151;
          break;
        case 116:
          seed = 126;
          break;
        case 117:
          seed = 68;
          break;
        case 118:
          seed = 122;
          break;
        case 119:
          seed = 15;
          break;
        case 120:
          seed = 42;
          break;
        case 121:
          seed = 172;
          break;
        case 122:
          seed = 214;
          break;
        case 123:
          seed = 57;
          break;
        case 124:
          seed = 136;
          break;
        case 125:
          seed = 159;
          break;
        case 126:
          seed = 85;
          break;
        case 127:
          seed = 255;
          break;
        case 128:
          seed = 134;
          break;
        case 129:
          seed = 222;
          break;
        case 130:
          seed = 33;
          break;
        case 131:
          seed = 66;
          break;
        case 132:
          seed = 77;
          break;
        case 133:
          seed = 188;
          break;
        case 134:
          seed = 233;
          break;
        case 135:
          seed = 74;
          break;
        case 136:
          seed = 78;
          break;
        case 137:
          seed = 198;
          break;
        case 138:
          seed = 199;
          break;
        case 139:
          seed = 128;
          break;
        case 140:
          seed = 7;
          break;
        case 141:
          seed = 130;
          break;
        case 142:
          seed = 155;
          break;
        case 143:
          seed = 23;
          break;
        case 144:
          seed = 45;
          break;
        case 145:
          seed = 26;
          break;
        case 146:
          seed = 53;
          break;
        case 147:
          seed = 182;
          break;
        case 148:
          seed = 231;
          break;
        case 149:
          seed = 70;
          break;
        case 150:
          seed = 93;
          break;
        case 151:
          seed = 178;
          break;
        case 152:
          seed = 35;
          break;
        case 153:
          seed = 22;
          break;
        case 154:
          seed = 205;
          break;
        case 155:
          seed = 226;
          break;
        case 156:
          seed = 253;
          break;
        case 157:
          seed = 143;
          break;
        case 158:
          seed = 36;
          break;
        case 159:
          seed = 12;
          break;
        case 160:
          seed = 131;
          break;
        case 161:
          seed = 218;
          break;
        case 162:
          seed = 24;
          break;
        case 163:
          seed = 81;
          break;
        case 164:
          seed = 92;
          break;
        case 165:
          seed = 153;
          break;
        case 166:
          seed = 156;
          break;
        case 167:
          seed = 65;
          break;
        case 168:
          seed = 3;
          break;
        case 169:
          seed = 167;
          break;
        case 170:
          seed = 158;
          break;
        case 171:
          seed = 248;
          break;
        case 172:
          seed = 84;
          break;
        case 173:
          seed = 61;
          break;
        case 174:
          seed = 95;
          break;
        case 175:
          seed = 185;
          break;
        case 176:
          seed = 150;
          break;
        case 177:
          seed = 111;
          break;
        case 178:
          seed = 215;
          break;
        case 179:
          seed = 100;
          break;
        case 180:
          seed = 27;
          break;
        case 181:
          seed = 244;
          break;
        case 182:
          seed = 25;
          break;
        case 183:
          seed = 146;
          break;
        case 184:
          seed = 204;
          break;
        case 185:
          seed = 82;
          break;
        case 186:
          seed = 227;
          break;
        case 187:
          seed = 194;
          break;
        case 188:
          seed = 161;
          break;
        case 189:
          seed = 94;
          break;
        case 190:
          seed = 160;
          break;
        case 191:
          seed = 174;
          break;
        case 192:
          seed = 203;
          break;
        case 193:
          seed = 56;
          break;
        case 194:
          seed = 220;
          break;
        case 195:
          seed = 64;
          break;
        case 196:
          seed = 186;
          break;
        case 197:
          seed = 245;
          break;
        case 198:
          seed = 147;
          break;
        case 199:
          seed = 243;
          break;
        case 200:
          seed = 145;
          break;
        case 201:
          seed = 190;
          break;
        case 202:
          seed = 152;
          break;
        case 203:
          seed = 51;
          break;
        case 204:
          seed = 246;
          break;
        case 205:
          seed = 32;
          break;
        case 206:
          seed = 34;
          break;
        case 207:
          seed = 210;
          break;
        case 208:
          seed = 73;
          break;
        case 209:
          seed = 110;
          break;
        case 210:
          seed = 55;
          break;
        case 211:
          seed = 47;
          break;
        case 212:
          seed = 114;
          break;
        case 213:
          seed = 58;
          break;
        case 214:
          seed = 103;
          break;
        case 215:
          seed = 96;
          break;
        case 216:
          seed = 123;
          break;
        case 217:
          seed = 175;
          break;
        case 218:
          seed = 133;
          break;
        case 219:
          seed = 28;
          break;
        case 220:
          seed = 4;
          break;
        case 221:
          seed = 163;
          break;
        case 222:
          seed = 8;
          break;
        case 223:
          seed = 0;
          break;
        case 224:
          seed = 108;
          break;
        case 225:
          seed = 39;
          break;
        case 226:
          seed = 142;
          break;
        case 227:
          seed = 149;
          break;
        case 228:
          seed = 14;
          break;
        case 229:
          seed = 75;
          break;
        case 230:
          seed = 125;
          break;
        case 231:
          seed = 88;
          break;
        case 232:
          seed = 120;
          break;
        case 233:
          seed = 105;
          break;
        case 234:
          seed = 115;
          break;
        case 235:
          seed = 11;
          break;
        case 236:
          seed = 54;
          break;
        case 237:
          seed = 104;
          break;
        case 238:
          seed = 31;
          break;
        case 239:
          seed = 209;
          break;
        case 240:
          seed = 9;
          break;
        case 241:
          seed = 173;
          break;
        case 242:
          seed = 144;
          break;
        case 243:
          seed = 80;
          break;
        case 244:
          seed = 141;
          break;
        case 245:
          seed = 170;
          break;
        case 246:
          seed = 6;
          break;
        case 247:
          seed = 38;
          break;
        case 248:
          seed = 242;
          break;
        case 249:
          seed = 101;
          break;
        case 250:
          seed = 168;
          break;
        case 251:
          seed = 206;
          break;
        case 252:
          seed = 192;
          break;
        case 253:
          seed = 90;
          break;
        case 254:
          seed = 219;
          break;
        default:
          seed = 5;
          break;
      }

      int mixed = seedKey ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }

      strCache[index] = new String(chars).intern();
    }

    return strCache[index];
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
