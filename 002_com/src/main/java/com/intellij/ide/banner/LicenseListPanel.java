/*
 * Shows a single-selection list of ActionSpec entries beside a detail panel and keeps both in step
 * with an ActionContext. The constructor builds its parts through reflective lookups, lays them
 * out, and subscribes three callbacks on the context through one shared reflective method: a new
 * list of entries, a selected entry, and a Handler that fills the detail panel. When the user
 * picks a row, the list's selection listener reports the chosen entry back to the context. Keys
 * for later calls are passed as two ints and joined back into a long. Label text comes from a
 * string table that is unpacked when the class loads and decoded on first use.
 */
package com.intellij.ide.banner;

import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.consent2.ConsentHandler;
import com.intellij.ide.licensing.consent.ConsentSource;
import com.intellij.ide.licensing.consent.PanelType;
import com.intellij.ide.remote.proxy.ActionContext;
import com.intellij.ide.remote.proxy.Handler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import com.jetbrains.codeWithMe.model.ReflectionArgs;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The list model, the list and the detail panel are created once in the constructor. Later context
 * callbacks only swap the model's contents or rebuild the detail panel's children, so the
 * component tree under this panel stays fixed.
 */
class LicenseListPanel extends BasePanel2<ActionContext> implements PanelDelegate {

  private final @NotNull ConsentHandler presenter;
  /**
   * Backing model of the list. setItems clears it and refills it from each incoming list, so the
   * list always shows exactly the latest delivered entries.
   */
  private final @NotNull DefaultListModel<ActionSpec> items = new DefaultListModel<>();

  /**
   * Detail area to the right of the list. populateRow empties it and gives it a fresh layout on
   * every Handler update.
   */
  private final @NotNull JPanel panel;
  /**
   * Created in the constructor and disposed in removeNotify.
   */
  private final @NotNull Disposable disposable;
  private final @NotNull LicenseJList list;

  LicenseListPanel(
    @NotNull ActionContext actionContext,
    @NotNull ConsentSource title,
    @NotNull ConsentHandler presenter,
    long key
  ) throws IllegalAccessException {
    // The super call must come first, so it sits outside the try below. Its reflective static
    // field read can throw IllegalAccessException, which is why the constructor declares that
    // exception.
    super(key ^ 0x42ec21add605L, (PanelType) ReflectionArgs.field(-5858722554663065080L, key).get(null), actionContext);
    // Each sub-key is the constructor key XORed with its own fixed constant, so one key argument
    // yields a distinct key for every reflective call.
    long panelKey = key ^ 0x2d66f23bf818L;
    long listKey = key ^ 0x796ab9e9e868L;
    long setupKey = key ^ 0x711e00d005b8L;
    long messageKey = key ^ 0x428fd80657f9L;
    long scrollKey = key ^ 0xca7b5fb13b1L;
    long subscribeKey = key ^ 0x62f1380cf155L;
    // Any Throwable from the body, including checked ones from reflection, goes through rethrow
    // and leaves unchanged, without being wrapped or declared.
    try {
      // The reflective helpers resolve their targets from the given keys
      Object[] panelArgs = ReflectionArgs.args(panelKey);
      Method panelFactory = ReflectionArgs.method(-5860219224342429291L, key);
      JBPanel<?> createdPanel;
      try {
        // A null receiver means the resolved factory is a static method.
        createdPanel = (JBPanel<?>) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets callers see the factory's own exception
        // instead of the reflection wrapper. Every reflective invoke below follows the same
        // pattern.
        throw e.getTargetException();
      }

      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();
      this.presenter = presenter;

      // The items field initializer has already run at this point, because instance initializers
      // execute right after super returns, so the list is built over a non-null model.
      list = new LicenseJList(listKey, this.items, title);

      // The static setup call receives the freshly built list before its selection mode and
      // accessible name are set.
      Object[] setupArgs = ReflectionArgs.args(this.list, setupKey);
      Method setupMethod = ReflectionArgs.method(-5859848401049706800L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Single selection makes getSelectedValue in the listener below return the one chosen entry,
      // or null when nothing is selected.
      this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.list.setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = this.list.getAccessibleContext();
      // The accessible name is produced by a static method that gets a decoded table string,
      // messageKey and an empty argument array. The decoded slot depends on the runtime key.
      Object[] messageArgs = ReflectionArgs.args(decode(-1060487370 - -16392, -1060487370 - 2973, (int) key), messageKey,
        new Object[0]);
      Method messageMethod = ReflectionArgs.method(-5957603354296994308L, key);
      String accessibleName;
      try {
        accessibleName = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Object[] scrollArgs = ReflectionArgs.args(this.list, scrollKey);
      Method scrollFactory = ReflectionArgs.method(-5850902244814856066L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) scrollFactory.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With horizontal scrolling turned off, the list's width comes only from the scroll pane's
      // preferred size set in the layout below.
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      // customLine takes top, left, bottom and right widths. The scroll pane gets separator lines
      // on its top, bottom and right edges, plus 4 pixels of empty space inside the top.
      scrollPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)
      ));
      // The detail panel gets separator lines on its top and bottom only, matching the scroll
      // pane's edges, and 20 pixels of empty space on the right.
      this.panel.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)
      ));
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      GroupLayout.SequentialGroup h = layout.createSequentialGroup();
      GroupLayout.ParallelGroup v = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(h);
      layout.setVerticalGroup(v);
      // The scroll pane's minimum, preferred and maximum widths are all its preferred size, so any
      // extra horizontal space goes to the detail panel.
      h.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(this.panel);
      // A LEADING parallel group aligns the tops of both components and lets each take the full
      // height.
      v.addComponent(scrollPane).addComponent(this.panel);
      // Fires on every selection change, including a selection cleared when the model is emptied.
      // The context then receives a null entry.
      this.list.getSelectionModel().addListSelectionListener(evt -> {
        try {
          // This lambda uses a fixed key rather than one derived from the constructor key, so each
          // event uses the same key values.
          long lambdaKey = 65795271655209L;
          Object[] selectArgs = ReflectionArgs.args(lambdaKey ^ 0x6d4ecc83062bL,
            ReflectionArgs.field(8940082169610941276L, lambdaKey).get(null),
            (ActionSpec) this.list.getSelectedValue());
          Method selectMethod = ReflectionArgs.method(9025696720540336507L, lambdaKey);
          try {
            selectMethod.invoke(actionContext, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });

      // First subscription: the context pushes a whole list of entries, which is forwarded into an
      // instance method of this panel.
      Object[] groupsArgs = ReflectionArgs.args(ReflectionArgs.field(-5832324060704871572L, key).get(null),
        (Consumer<List>) groups -> {
          try {
            long lambdaKey = 102750947999298L;
            long itemsKey = lambdaKey ^ 0x6f4a4f11cb8eL;
            // The long key is split so it can travel as two int arguments. For example,
            // 0x0000123489ABCDEF gives high 0x1234 and low 0x89ABCDEF, which is a negative int.
            // The receiving side masks low when it joins the halves back together.
            int high = (int) (itemsKey >>> 32);
            int low = (int) (itemsKey << 32 >>> 32);
            boolean active = HandlerPanel.isActive();
            List current = groups;
            // A fallback list is fetched only when HandlerPanel is active and no list arrived.
            // When inactive, a null list is passed on as it is.
            if (active && current == null) {
              Object[] fallbackArgs = ReflectionArgs.emptyArgs();
              Method fallbackMethod = ReflectionArgs.method(9210576850888223254L, lambdaKey);
              try {
                current = (List) fallbackMethod.invoke(null, fallbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] itemsArgs = ReflectionArgs.args(high, low, current);
            Method itemsMethod = ReflectionArgs.method(9073854806779899643L, lambdaKey);
            try {
              // Invoked on this, so the target is an instance method whose arguments are the two
              // key halves and the list.
              itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, subscribeKey);
      Method subscribeGroups = ReflectionArgs.method(-5885814859915172770L, key);
      try {
        subscribeGroups.invoke(actionContext, groupsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Second subscription: the context pushes a single entry, which is passed with a derived key
      // to an instance method of this panel.
      Object[] selectionArgs = ReflectionArgs.args(ReflectionArgs.field(-5832464717330227133L, key).get(null),
        (Consumer<ActionSpec>) item -> {
          try {
            long lambdaKey = 116424360560721L;
            Object[] itemArgs = ReflectionArgs.args(item, lambdaKey ^ 0x34258fb641f2L);
            Method itemMethod = ReflectionArgs.method(-8359055569269163981L, lambdaKey);
            try {
              itemMethod.invoke(this, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, subscribeKey);
      Method subscribeSelection = ReflectionArgs.method(-5885814859915172770L, key);
      try {
        subscribeSelection.invoke(actionContext, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Third subscription: the context pushes a Handler, which is passed with a derived key to an
      // instance method of this panel that rebuilds the detail area.
      Object[] handlerArgs = ReflectionArgs.args(ReflectionArgs.field(-5832700534341655947L, key).get(null),
        (Consumer<Handler>) spec -> {
          try {
            long lambdaKey = 85399041774540L;
            Object[] specArgs = ReflectionArgs.args(spec, lambdaKey ^ 0x261c57659b98L);
            Method specMethod = ReflectionArgs.method(-8042369660334448373L, lambdaKey);
            try {
              specMethod.invoke(this, specArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, subscribeKey);
      Method subscribeHandler = ReflectionArgs.method(-5885814859915172770L, key);
      try {
        subscribeHandler.invoke(actionContext, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void reset(long key) {
  }

  @Override
  public void onRowChanged(int high, int low) {
    try {
      // Joins the halves. The << 32 >>> 32 pair keeps only the low 32 bits of low. For example,
      // high 0x1234 and low -1 give 0x00001234FFFFFFFF; a plain widening would sign-extend -1 and
      // set every upper bit.
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      long callKey = key ^ 0x75ced65416dfL;
      // Reads an ActionContext from an instance field of this panel, which is then the receiver of
      // the call.
      ActionContext context = (ActionContext) ReflectionArgs.field(7422867439870900004L, key).get(this);
      Object[] callArgs = ReflectionArgs.args(callKey);
      Method method = ReflectionArgs.method(7365049375957947136L, key);
      try {
        method.invoke(context, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Replaces the list contents with groups and then decides what to select. Depending on the
   * flags, it restores the entry the context reports as selected, keeps the current selection, or
   * selects the first row.
   */
  private void setItems(@NotNull int high, int low, @NotNull List groups) {
    try {
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      long selectionKey = key ^ 0x439f9e297d03L;
      long refreshKey = key ^ 0x30620d010ec8L;
      // When bypassed, the context is not asked for its current entry, and selection is left
      // holding groups itself.
      boolean bypassed = HandlerPanel.isBypassed();
      Object selection = groups;
      if (!bypassed) {
        // The previous entry is read from the context before the model is cleared. Clearing can
        // fire the selection listener, which reports a null entry back to the context.
        ActionContext context = (ActionContext) ReflectionArgs.field(-5236482118900734093L, key).get(this);
        Object[] selectionArgs = ReflectionArgs.args(ReflectionArgs.field(-5263436159493768775L, key).get(null),
          selectionKey);
        Method selectionMethod = ReflectionArgs.method(-5212775350702854845L, key);
        try {
          selection = selectionMethod.invoke(context, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionSpec item = (ActionSpec) selection;

      // Clearing before adding means no entry from the previous list survives, even if it also
      // appears in groups.
      this.items.clear();
      this.items.addAll(groups);
      // The refresh call on the list runs only after the model holds the new entries.
      Object[] refreshArgs = ReflectionArgs.args(refreshKey);
      Method refreshMethod = ReflectionArgs.method(-5304621449078741243L, key);
      try {
        refreshMethod.invoke(this.list, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean found;
      // With a negative high half, the result from the context is used directly as the found flag,
      // and the membership and fallback checks are skipped.
      if (high < 0) {
        found = (Boolean) selection;
      } else {
        // Keep the previous selection when it is still listed, otherwise fall back to the first entry
        boolean checkEmpty = item == null;
        found = false;
        if (!checkEmpty) {
          // The membership check runs on groups, the incoming list, with the previous entry as its
          // only argument.
          Object[] containsArgs = ReflectionArgs.args(item);
          Method containsMethod = ReflectionArgs.method(-5204268900495188432L, key);
          try {
            found = (Boolean) containsMethod.invoke(groups, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The previous entry is restored and scrolled into view only when the context was
          // consulted and low is zero or negative. On that path, a missing entry falls through to
          // the no-argument check.
          if (!bypassed && low <= 0) {
            if (found) {
              this.list.setSelectedValue(item, true);
              return;
            }
            checkEmpty = true;
          }
        }
        // Reached when there was no previous entry, or when it was missing on the restore path. A
        // no-argument Boolean call on groups then decides found.
        if (checkEmpty) {
          Object[] emptyArgs = ReflectionArgs.emptyArgs();
          Method emptyMethod = ReflectionArgs.method(-5453708885570939221L, key);
          try {
            found = (Boolean) emptyMethod.invoke(groups, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // When found is false, the first row is selected. JList ignores an index beyond the model
      // size, so an empty list leaves the selection empty. For example, no previous entry and a
      // false fallback result on three entries selects the first entry.
      if (!found) {
        this.list.setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With a non-negative key, a null item leaves the selection as it is. Otherwise the list reached
   * through an instance field selects the item and scrolls it into view.
   */
  private void setSelectedItem(@Nullable ActionSpec item, long key) {
    try {
      Object target = item;
      if (key >= 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionArgs.field(-3886955722036347286L, key).get(this);
      }
      ((LicenseJList) target).setSelectedValue(item, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the detail panel from scratch for the given Handler. A null Handler or an inactive
   * HandlerPanel leaves only the leading spacing.
   */
  private void populateRow(
    @Nullable Handler spec,
    long key
  ) {
    try {
      long componentKey = key ^ 0x56cab079813eL;
      // removeAll drops the previous detail component before a fresh GroupLayout is installed, so
      // old and new components never share a layout.
      this.panel.removeAll();
      GroupLayout layout = new GroupLayout(this.panel);
      this.panel.setLayout(layout);

      GroupLayout.SequentialGroup h = layout.createSequentialGroup();
      boolean active = HandlerPanel.isActive();
      GroupLayout.SequentialGroup v = layout.createSequentialGroup();

      layout.setHorizontalGroup(h);
      layout.setVerticalGroup(v);

      // Both axes start with a 20-pixel gap, scaled by JBUI.scale for the current screen density.
      h.addGap(JBUI.scale(20));
      v.addGap(JBUI.scale(20));

      // When HandlerPanel is inactive, the method returns with only the gaps in place, and this
      // path performs no revalidate or repaint.
      if (!active) {
        return;
      }

      Object target = spec;
      // With a positive key, the detail component is created only for a non-null spec. The
      // trailing gap, revalidate and repaint still happen when spec is null, which leaves the
      // panel visibly empty.
      if (key > 0L) {
        if (spec != null) {
          Object[] componentArgs = ReflectionArgs.args(spec, componentKey,
            ReflectionArgs.field(863340903086905804L, key).get(this),
            ReflectionArgs.field(863398533618256927L, key).get(this));
          Method componentFactory = ReflectionArgs.method(794360738619662314L, key);
          HandlerPanel component;
          try {
            // A static factory builds the HandlerPanel from the spec, a derived key and two values
            // read from instance fields of this panel.
            component = (HandlerPanel) componentFactory.invoke(null, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Added to both the horizontal and vertical sequences so the layout places it after the
          // 20-pixel gaps on each axis.
          h.addComponent(component);
          v.addComponent(component);
        }
        // Adds 8 scaled pixels below the content on the vertical axis.
        v.addGap(JBUI.scale(8));
        // The children changed, so revalidate recomputes the layout before the repaint below.
        this.panel.revalidate();
        target = this.panel;
      }
      ((JPanel) target).repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void removeNotify() {
    // The disposable is released when the panel leaves the component hierarchy, before the
    // superclass finishes its own removal work.
    Disposer.dispose(this.disposable);
    super.removeNotify();
  }

  // Decodes one entry of the string table and caches the result
  private static String decode(int slotKey, int cipherKey, int mask) {
    // The slot is the two ints XORed with a fixed constant and cut to 16 bits. The result must
    // fall inside the 9-entry tables, or the array access throws.
    int slot = (slotKey ^ mask ^ 0xffffd308) & '\uffff';
    // A slot is decoded only on its first request. Later calls return the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a base value from this 256-way switch. The
      // default branch covers byte 255.
      switch (chars[0] & 255) {
        case 0:
          shift = 107;
          break;
        case 1:
          shift = 228;
          break;
        case 2:
          shift = 11;
          break;
        case 3:
          shift = 23;
          break;
        case 4:
          shift = 69;
          break;
        case 5:
          shift = 76;
          break;
        case 6:
          shift = 22;
          break;
        case 7:
          shift = 123;
          break;
        case 8:
          shift = 80;
          break;
        case 9:
          shift = 211;
          break;
        case 10:
          shift = 202;
          break;
        case 11:
          shift = 170;
          break;
        case 12:
          shift = 85;
          break;
        case 13:
          shift = 100;
          break;
        case 14:
          shift = 103;
          break;
        case 15:
          shift = 194;
          break;
        case 16:
          shift = 124;
          break;
        case 17:
          shift = 19;
          break;
        case 18:
          shift = 252;
          break;
        case 19:
          shift = 144;
          break;
        case 20:
          shift = 60;
          break;
        case 21:
          shift = 13;
          break;
        case 22:
          shift = 89;
          break;
        case 23:
          shift = 78;
          break;
        case 24:
          shift = 126;
          break;
        case 25:
          shift = 175;
          break;
        case 26:
          shift = 242;
          break;
        case 27:
          shift = 111;
          break;
        case 28:
          shift = 156;
          break;
        case 29:
          shift = 197;
          break;
        case 30:
          shift = 24;
          break;
        case 31:
          shift = 68;
          break;
        case 32:
          shift = 246;
          break;
        case 33:
          shift = 2;
          break;
        case 34:
          shift = 8;
          break;
        case 35:
          shift = 173;
          break;
        case 36:
          shift = 251;
          break;
        case 37:
          shift = 46;
          break;
        case 38:
          shift = 49;
          break;
        case 39:
          shift = 81;
          break;
        case 40:
          shift = 203;
          break;
        case 41:
          shift = 88;
          break;
        case 42:
          shift = 15;
          break;
        case 43:
          shift = 77;
          break;
        case 44:
          shift = 79;
          break;
        case 45:
          shift = 200;
          break;
        case 46:
          shift = 232;
          break;
        case 47:
          shift = 187;
          break;
        case 48:
          shift = 226;
          break;
        case 49:
          shift = 138;
          break;
        case 50:
          shift = 34;
          break;
        case 51:
          shift = 38;
          break;
        case 52:
          shift = 143;
          break;
        case 53:
          shift = 43;
          break;
        case 54:
          shift = 178;
          break;
        case 55:
          shift = 244;
          break;
        case 56:
          shift = 140;
          break;
        case 57:
          shift = 62;
          break;
        case 58:
          shift = 54;
          break;
        case 59:
          shift = 189;
          break;
        case 60:
          shift = 101;
          break;
        case 61:
          shift = 222;
          break;
        case 62:
          shift = 224;
          break;
        case 63:
          shift = 215;
          break;
        case 64:
          shift = 63;
          break;
        case 65:
          shift = 188;
          break;
        case 66:
          shift = 231;
          break;
        case 67:
          shift = 166;
          break;
        case 68:
          shift = 249;
          break;
        case 69:
          shift = 75;
          break;
        case 70:
          shift = 25;
          break;
        case 71:
          shift = 30;
          break;
        case 72:
          shift = 230;
          break;
        case 73:
          shift = 102;
          break;
        case 74:
          shift = 52;
          break;
        case 75:
          shift = 41;
          break;
        case 76:
          shift = 121;
          break;
        case 77:
          shift = 105;
          break;
        case 78:
          shift = 10;
          break;
        case 79:
          shift = 47;
          break;
        case 80:
          shift = 152;
          break;
        case 81:
          shift = 165;
          break;
        case 82:
          shift = 210;
          break;
        case 83:
          shift = 172;
          break;
        case 84:
          shift = 48;
          break;
        case 85:
          shift = 243;
          break;
        case 86:
          shift = 67;
          break;
        case 87:
          shift = 129;
          break;
        case 88:
          shift = 241;
          break;
        case 89:
          shift = 161;
          break;
        case 90:
          shift = 117;
          break;
        case 91:
          shift = 82;
          break;
        case 92:
          shift = 57;
          break;
        case 93:
          shift = 94;
          break;
        case 94:
          shift = 125;
          break;
        case 95:
          shift = 98;
          break;
        case 96:
          shift = 56;
          break;
        case 97:
          shift = 186;
          break;
        case 98:
          shift = 148;
          break;
        case 99:
          shift = 192;
          break;
        case 100:
          shift = 12;
          break;
        case 101:
          shift = 153;
          break;
        case 102:
          shift = 206;
          break;
        case 103:
          shift = 108;
          break;
        case 104:
          shift = 72;
          break;
        case 105:
          shift = 42;
          break;
        case 106:
          shift = 199;
          break;
        case 107:
          shift = 95;
          break;
        case 108:
          shift = 59;
          break;
        case 109:
          shift = 236;
          break;
        case 110:
          shift = 45;
          break;
        case 111:
          shift = 193;
          break;
        case 112:
          shift = 171;
          break;
        case 113:
          shift = 32;
          break;
        case 114:
          shift = 227;
          break;
        case 115:
          shift = 58;
          break;
        case 116:
          shift = 97;
          break;
        case 117:
          shift = 247;
          break;
        case 118:
          shift = 233;
          break;
        case 119:
          shift = 154;
          break;
        case 120:
          shift = 238;
          break;
        case 121:
          shift = 221;
          break;
        case 122:
          shift = 147;
          break;
        case 123:
          shift = 3;
          break;
        case 124:
          shift = 176;
          break;
        case 125:
          shift = 20;
          break;
        case 126:
          shift = 182;
          break;
        case 127:
          shift = 191;
          break;
        case 128:
          shift = 180;
          break;
        case 129:
          shift = 141;
          break;
        case 130:
          shift = 87;
          break;
        case 131:
          shift = 64;
          break;
        case 132:
          shift = 51;
          break;
        case 133:
          shift = 4;
          break;
        case 134:
          shift = 235;
          break;
        case 135:
          shift = 26;
          break;
        case 136:
          shift = 131;
          break;
        case 137:
          shift = 214;
          break;
        case 138:
          shift = 65;
          break;
        case 139:
          shift = 239;
          break;
        case 140:
          shift = 44;
          break;
        case 141:
          shift = 21;
          break;
        case 142:
          shift = 229;
          break;
        case 143:
          shift = 133;
          break;
        case 144:
          shift = 179;
          break;
        case 145:
          shift = 149;
          break;
        case 146:
          shift = 17;
          break;
        case 147:
          shift = 174;
          break;
        case 148:
          shift = 90;
          break;
        case 149:
          shift = 115;
          break;
        case 150:
          shift = 177;
          break;
        case 151:
          shift = 207;
          break;
        case 152:
          shift = 169;
          break;
        case 153:
          shift = 93;
          break;
        case 154:
          shift = 127;
          break;
        case 155:
          shift = 164;
          break;
        case 156:
          shift = 50;
          break;
        case 157:
          shift = 104;
          break;
        case 158:
          shift = 234;
          break;
        case 159:
          shift = 167;
          break;
        case 160:
          shift = 114;
          break;
        case 161:
          shift = 201;
          break;
        case 162:
          shift = 184;
          break;
        case 163:
          shift = 29;
          break;
        case 164:
          shift = 120;
          break;
        case 165:
          shift = 66;
          break;
        case 166:
          shift = 183;
          break;
        case 167:
          shift = 39;
          break;
        case 168:
          shift = 132;
          break;
        case 169:
          shift = 70;
          break;
        case 170:
          shift = 109;
          break;
        case 171:
          shift = 122;
          break;
        case 172:
          shift = 142;
          break;
        case 173:
          shift = 136;
          break;
        case 174:
          shift = 6;
          break;
        case 175:
          shift = 155;
          break;
        case 176:
          shift = 53;
          break;
        case 177:
          shift = 195;
          break;
        case 178:
          shift = 73;
          break;
        case 179:
          shift = 35;
          break;
        case 180:
          shift = 74;
          break;
        case 181:
          shift = 40;
          break;
        case 182:
          shift = 135;
          break;
        case 183:
          shift = 86;
          break;
        case 184:
          shift = 130;
          break;
        case 185:
          shift = 209;
          break;
        case 186:
          shift = 212;
          break;
        case 187:
          shift = 205;
          break;
        case 188:
          shift = 83;
          break;
        case 189:
          shift = 220;
          break;
        case 190:
          shift = 219;
          break;
        case 191:
          shift = 18;
          break;
        case 192:
          shift = 198;
          break;
        case 193:
          shift = 0;
          break;
        case 194:
          shift = 5;
          break;
        case 195:
          shift = 216;
          break;
        case 196:
          shift = 139;
          break;
        case 197:
          shift = 162;
          break;
        case 198:
          shift = 27;
          break;
        case 199:
          shift = 181;
          break;
        case 200:
          shift = 254;
          break;
        case 201:
          shift = 91;
          break;
        case 202:
          shift = 7;
          break;
        case 203:
          shift = 240;
          break;
        case 204:
          shift = 14;
          break;
        case 205:
          shift = 159;
          break;
        case 206:
          shift = 223;
          break;
        case 207:
          shift = 110;
          break;
        case 208:
          shift = 157;
          break;
        case 209:
          shift = 208;
          break;
        case 210:
          shift = 106;
          break;
        case 211:
          shift = 163;
          break;
        case 212:
          shift = 71;
          break;
        case 213:
          shift = 225;
          break;
        case 214:
          shift = 92;
          break;
        case 215:
          shift = 190;
          break;
        case 216:
          shift = 158;
          break;
        case 217:
          shift = 128;
          break;
        case 218:
          shift = 61;
          break;
        case 219:
          shift = 250;
          break;
        case 220:
          shift = 99;
          break;
        case 221:
          shift = 146;
          break;
        case 222:
          shift = 185;
          break;
        case 223:
          shift = 112;
          break;
        case 224:
          shift = 84;
          break;
        case 225:
          shift = 253;
          break;
        case 226:
          shift = 204;
          break;
        case 227:
          shift = 31;
          break;
        case 228:
          shift = 255;
          break;
        case 229:
          shift = 218;
          break;
        case 230:
          shift = 245;
          break;
        case 231:
          shift = 145;
          break;
        case 232:
          shift = 213;
          break;
        case 233:
          shift = 37;
          break;
        case 234:
          shift = 113;
          break;
        case 235:
          shift = 33;
          break;
        case 236:
          shift = 119;
          break;
        case 237:
          shift = 28;
          break;
        case 238:
          shift = 160;
          break;
        case 239:
          shift = 137;
          break;
        case 240:
          shift = 118;
          break;
        case 241:
          shift = 196;
          break;
        case 242:
          shift = 248;
          break;
        case 243:
          shift = 168;
          break;
        case 244:
          shift = 96;
          break;
        case 245:
          shift = 217;
          break;
        case 246:
          shift = 9;
          break;
        case 247:
          shift = 1;
          break;
        case 248:
          shift = 237;
          break;
        case 249:
          shift = 16;
          break;
        case 250:
          shift = 55;
          break;
        case 251:
          shift = 116;
          break;
        case 252:
          shift = 134;
          break;
        case 253:
          shift = 150;
          break;
        case 254:
          shift = 151;
          break;
        default:
          shift = 36;
      }

      int base = shift;
      int combined;
      // The even-position key is the low byte of cipherKey ^ mask minus the base, wrapped into
      // 0..255. For example, a low byte of 16 and a base of 48 give -32, which wraps to 224.
      int evenKey = ((combined = cipherKey ^ mask) & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // The odd-position key is taken the same way from the second byte of cipherKey ^ mask.
      int oddKey = (((combined & '\uffff') >>> 8) - base);
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate keys. After each char is XORed, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char. For example, key 1 rotates to
      // 32. Each output therefore depends on all earlier chars of the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
        } else {
          chars[index] = (char)(chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
        }
      }

      // Interning makes equal decoded strings share one instance across the program.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * Because of erasure, the cast is unchecked and the original Throwable is thrown unchanged, even
   * when it is a checked exception. The RuntimeException return type lets callers write throw
   * rethrow(t), so the compiler treats that point as the end of the path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer, and indexed by the slot that decode computes.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded strings, the same size as encodedStrings. An entry stays null until
   * its slot is first decoded.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table from two length-prefixed segments
  static {
    // The table holds 9 entries, and each unpacked chunk fills the next one in order.
    String[] table = new String[9];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    // The first chunk of a segment has its length fixed here. Each later chunk's length is read
    // from the char just before it.
    int chunkLength = 34;
    int offset = -1;
    int key = 122;
    boolean lastSegment = false;
    while (true) {
      // Incrementing first moves offset from -1 to 0 on the first pass. On later passes it steps
      // over the length char just read.
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the chunk. For example, index 9 uses salt 79, and
        // with key 122 that char is XORed with 122 ^ 79 = 53.
        switch (index % 7) {
          case 0:
            salt = 8;
            break;
          case 1:
            salt = 81;
            break;
          case 2:
            salt = 79;
            break;
          case 3:
            salt = 4;
            break;
          case 4:
            salt = 93;
            break;
          case 5:
            salt = 15;
            break;
          default:
            salt = 98;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      // The unpacked chunk is stored, and offset moves to the char just after it.
      table[count++] = new String(chars).intern();
      offset += chunkLength;
      // If text remains in the segment, the char at offset gives the next chunk's length and the
      // loop continues.
      if (offset < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      // Once the second segment runs out, unpacking ends.
      if (lastSegment) {
        break;
      }
      // Switches to the second segment, with its own first chunk length of 6 and key 85, and marks
      // it as the last.
      source = "";
      sourceLength = source.length();
      chunkLength = 6;
      offset = -1;
      key = 85;
      lastSegment = true;
    }
    // decodedStrings starts empty, with one slot per encoded entry, ready for decode to fill.
    encodedStrings = table;
    decodedStrings = new String[9];
  }
}
