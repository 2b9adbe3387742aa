/*
 * Builds the Swing content for a banner notification. The content is a GridBag column: first a
 * BorderLayout slot whose child a listener swaps as the banner's state changes, then a row of two
 * buttons, then vertical glue, all wrapped in a CardLayoutPanel. Nearly all calls go through
 * ReflectionArgs, which maps a numeric id plus a long key to a Method or Field; the keys handed
 * along are fs XORed with constants, often split into two int halves that the callee rebuilds.
 * String constants come from decode(), which reads the table filled by the static initializer and
 * caches each result. Exceptions raised inside reflective targets are unwrapped and rethrown
 * unchecked through sneakyThrow.
 */
package com.intellij.ide.banner;

import com.intellij.ide.consent.CardType;
import com.intellij.ide.remote.proxy.Banner;
import com.intellij.ide.remote.proxy.ComponentState;
import com.intellij.ide.consent.notification.model.NotificationModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Banner-specific notification panel: the superclass receives the rebuilt key and the banner, and
 * this class adds the createContentPanel override plus the private helpers it relies on.
 */
class SettingsPanel extends AbstractNotificationPanel<Banner> {
  private JButton actionButton;
  /**
   * Filled once by the static initializer with one entry per decoded chunk; decode() reads entries
   * by slot and never writes here.
   */
  private static final String[] stringTable;
  /**
   * Per-slot results of decode(), the same length as stringTable; a null entry means that slot has
   * not been requested yet.
   */
  private static final String[] stringCache;

  static {
    // Room for sixteen decoded chunks; a seventeenth would throw ArrayIndexOutOfBoundsException at
    // decoded[count++].
    final String[] decoded = new String[16];
    int count = 0;
    // Two blobs of consecutive chunks; every chunk after the first is prefixed by its length.
    String blob = "";
    // Key and length of the first chunk of the first blob; the lengths of later chunks are read
    // from the blob itself.
    int chunkKey = 100;
    int chunkLength = 15;
    boolean secondBlob = false;
    int pos = 0;
    while (true) {
      final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        final int mask;
        // The mask cycles through seven values by position, so characters j and j + 7 get the same
        // mask; combined with chunkKey it gives the value XORed into that character.
        switch (j % 7) {
          case 0: mask = 84; break;
          case 1: mask = 77; break;
          case 2: mask = 36; break;
          case 3: mask = 1; break;
          case 4: mask = 12; break;
          case 5: mask = 26; break;
          default: mask = 51; break;
        }
        // Characters are rewritten in place, so the array built from the substring becomes the
        // chunk's result without a second buffer.
        chars[j] = (char) (chars[j] ^ (chunkKey ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal results share one String instance.
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      // If characters remain, the next one is the following chunk's length, so pos steps past it
      // before the next substring is taken.
      if (pos < blob.length()) {
        chunkLength = blob.charAt(pos);
        pos++;
      }
      else if (!secondBlob) {
        blob = "";
        chunkKey = 124;
        chunkLength = 6;
        secondBlob = true;
        pos = 0;
      }
      else {
        break;
      }
    }
    stringTable = decoded;
    stringCache = new String[16];
  }

  /**
   * Rebuilds the 64-bit key from two ints and XORs it with a constant before passing it to the
   * superclass. The low half is shifted left and then unsigned right by 32 to drop sign extension:
   * keyHigh = 0x10 and keyLow = -2 give 0x10_FFFFFFFE, whereas a plain (long) cast of -2 would set
   * every high bit and erase keyHigh.
   */
  SettingsPanel(int keyHigh, int keyLow, @NotNull Banner notification) {
    super(((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x37c9529ede13L, notification);
  }

  // Members are resolved reflectively by id; fs is the key those lookups are derived from.
  @Override
  @NotNull
  JPanel createContentPanel(long fs) {
    // Adds rows to the outer panel in this order: the empty slot, the button row, then glue. It
    // returns a CardLayoutPanel wrapping that panel, either the maximized card or the generic one.
    // Throwables from any reflective target surface unchanged through the final catch.
    try {
      // Each key below is fs XORed with its own constant. Keys passed as two ints are split so the
      // callee can rebuild them: high = key >>> 32 and low = key << 32 >>> 32, so 0x12_00000034
      // yields 0x12 and 0x34.
      final long panelKey = fs ^ 0x377704280dd2L;
      final int panelKeyHigh = (int) (panelKey >>> 32);
      final int panelKeyLow = (int) (panelKey << 32 >>> 32);
      final long helpPanelKey = fs ^ 0x1cf2db0d62bL;
      final long messageKey = fs ^ 0x700ff9e89da5L;
      final long buttonKey = fs ^ 0x534cc0839229L;
      final int buttonKeyHigh = (int) (buttonKey >>> 32);
      final int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      final long optionsPanelKey = fs ^ 0x53b204cbe3ccL;
      final long handlersKey = fs ^ 0x7d25415f7686L;
      final long listenerKey = fs ^ 0x6acc8c78ff88L;
      final long menuButtonKey = fs ^ 0x16942ab626c5L;
      final int menuButtonKeyHigh = (int) (menuButtonKey >>> 32);
      final int menuButtonKeyLow = (int) (menuButtonKey << 32 >>> 32);
      final long bottomPanelKey = fs ^ 0x386d3171f5cdL;
      final int bottomPanelKeyHigh = (int) (bottomPanelKey >>> 32);
      final int bottomPanelKeyLow = (int) (bottomPanelKey << 32 >>> 32);
      final long maximizeKey = fs ^ 0x12ffbd5f6f25L;
      final int maximizeKeyHigh = (int) (maximizeKey >>> 32);
      final int maximizeKeyLow = (int) (maximizeKey << 32 >>> 32);
      final long cardKey = fs ^ 0x3bfffc1470e9L;
      final int cardKeyHigh = (int) (cardKey >>> 32);
      final int cardKeyLow = (int) (cardKey << 32 >>> 32);
      final long layoutKey = fs ^ 0x34ca52987567L;
      final int layoutKeyHigh = (int) (layoutKey >>> 32);
      final int layoutKeyLow = (int) (layoutKey << 32 >>> 32);
      final long initKey = fs ^ 0x2cff8ab50eecL;
      // The outer GridBag panel; each later add() with gb.nextLine() stacks one more full-width
      // row into it.
      final Object[] panelArgs = ReflectionArgs.of(panelKeyHigh, new GridBagLayout(), panelKeyLow);
      final Method createPanel = ReflectionArgs.method(7274112679430340682L, fs);
      final JBPanel panel;
      try {
        // Static invocation (null target). Unwrapping with getTargetException makes the outer
        // catch rethrow the callee's own throwable rather than the reflective wrapper; every
        // reflective call below follows this pattern.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once here but consulted only after the bottom row is built, to decide whether the
      // maximized card path may run.
      final boolean isNotificationApiFeedbackTypeEnabled = FeatureFlags.isNotificationApiFeedbackTypeEnabled();
      // Defaults shared by every added row: fill both ways, anchor north-west, and weightx 1.0 so
      // each row spans the full width.
      final GridBag gb = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      final Object[] helpPanelArgs = ReflectionArgs.of(helpPanelKey);
      final Method createHelp = ReflectionArgs.method(7289187760034935867L, fs);
      final JPanel helpPanel;
      try {
        // Invoked on this instance with a single long; the panel it returns is captured by the
        // listener below and shown when the help flag is true.
        helpPanel = (JPanel) createHelp.invoke(this, helpPanelArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both texts come from the same reflective method and differ only in the decoded first
      // argument; messageKey and an empty Object array follow. (char) applied to a negative
      // literal wraps modulo 65536, so (char) -10 is 65526.
      final Object[] actionTextArgs = ReflectionArgs.of(decode(517726500 - (char) -10130, -517726500 - -25847, (int) fs),
          messageKey, new Object[0]);
      final Method actionTextMethod = ReflectionArgs.method(7425984780742524832L, fs);
      final Object actionText;
      try {
        actionText = actionTextMethod.invoke(null, actionTextArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] actionDescriptionArgs = ReflectionArgs.of(decode(517726500 - (char) -10131, 517726500 - (char) -31193,
          (int) fs), messageKey, new Object[0]);
      final Method actionDescriptionMethod = ReflectionArgs.method(7425984780742524832L, fs);
      final Object actionDescription;
      try {
        actionDescription = actionDescriptionMethod.invoke(null, actionDescriptionArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same field is later cast to NotificationModel too, so the object it holds must be both
      // a Banner and a NotificationModel.
      final Banner banner = (Banner) ReflectionArgs.field(7273908573400691925L, fs).get(this);
      final Object[] prepareArgs = ReflectionArgs.of(banner);
      final Method prepare = ReflectionArgs.method(7271877211229195015L, fs);
      try {
        // Static call on the banner, made before the button, options panel and handlers are
        // created from it.
        prepare.invoke(null, prepareArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Supplier defers banner.performAction() until the button is used; the action text and
      // description fill the first and third positions, with the button key halves interleaved.
      final Object[] buttonArgs = ReflectionArgs.of(actionText, buttonKeyHigh, actionDescription,
          (Supplier<CompletionStage>) () -> banner.performAction(), buttonKeyLow);
      final Method createButton = ReflectionArgs.method(7321070782889022043L, fs);
      final Object button;
      try {
        button = createButton.invoke(this, buttonArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores the button in a field of this object; the handlers call and the bottom row read it
      // back from that field rather than from the local.
      ReflectionArgs.field(7289136757786242447L, fs).set(this, button);
      // Built eagerly here but placed in the slot only when the listener sees the matching card
      // type.
      final ExpandableOptionsPanel expandablePanel = new ExpandableOptionsPanel(this, optionsPanelKey,
          (Banner) ReflectionArgs.field(7273908573400691925L, fs).get(this));
      final Object[] handlersArgs = ReflectionArgs.of((Banner) ReflectionArgs.field(7273908573400691925L, fs).get(this),
          handlersKey, ReflectionArgs.field(7289136757786242447L, fs).get(this));
      final Method setHandlers = ReflectionArgs.method(7089235485539724365L, fs);
      try {
        setHandlers.invoke(null, handlersArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses the same factory and key halves as the outer panel but with BorderLayout, giving a
      // single slot the listener can empty and refill.
      final Object[] bannerPanelArgs = ReflectionArgs.of(panelKeyHigh, new BorderLayout(), panelKeyLow);
      final Method createBannerPanel = ReflectionArgs.method(7274112679430340682L, fs);
      final JBPanel bannerPanel;
      try {
        bannerPanel = (JBPanel) createBannerPanel.invoke(null, bannerPanelArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // First grid row; it starts empty and is filled only by the listener.
      panel.add(bannerPanel, gb.nextLine());
      final Banner notification = (Banner) ReflectionArgs.field(7273908573400691925L, fs).get(this);
      // Registered on the banner together with two static field values; each callback rebuilds the
      // slot from the Pair it receives.
      final Object[] listenerArgs = ReflectionArgs.of(ReflectionArgs.field(7212431406734769288L, fs).get(null),
          ReflectionArgs.field(7310033756104878423L, fs).get(null), (Consumer<Pair>) p -> {
        try {
          // The lambda uses a fixed key instead of fs, so its lookups do not depend on the key
          // this panel was built with.
          final long lambdaKey = 37356985308047L;
          final long cardTypeKey = lambdaKey ^ 0x9512625b03bL;
          // Cleared first so the slot holds at most one child; when the flag is off or nothing
          // matches, it stays empty.
          bannerPanel.removeAll();
          final boolean showComponent = FeatureFlags.isComponentVisible();
          // The pair carries the component state first and a Boolean help flag second.
          final ComponentState componentState = (ComponentState) p.first;
          final Boolean showHelp = (Boolean) p.second;
          final Object[] cardTypeArgs = ReflectionArgs.of(cardTypeKey);
          final Method getCardType = ReflectionArgs.method(-3323411139731229218L, lambdaKey);
          final Object cardTypeValue;
          try {
            cardTypeValue = getCardType.invoke(componentState, cardTypeArgs);
          }
          catch (final InvocationTargetException e) {
            throw e.getTargetException();
          }
          final CardType cardType = (CardType) cardTypeValue;
          try {
            // Returns before revalidate and repaint, leaving the slot empty.
            if (!showComponent) {
              return;
            }
            if (cardType != null) {
              final JPanel content;
              // The expandable options panel is chosen when the card type equals one static
              // constant; any other non-null type shows the help panel only when the flag is true,
              // and a null type adds nothing.
              if (cardType == (CardType) ReflectionArgs.field(-3329336381174438112L, lambdaKey).get(null)) {
                content = expandablePanel;
              }
              else {
                content = showHelp.booleanValue() ? helpPanel : null;
              }
              if (content != null) {
                // Added under a decoded BorderLayout constraint.
                bannerPanel.add(content, decode(-640276950 - -(char) -26836, -640276950 - -27847, (int) lambdaKey));
              }
            }
          }
          catch (final IllegalArgumentException illegalArgumentException) {
            throw passThrough(illegalArgumentException);
          }
          // Needed after swapping children so Swing recomputes the layout and redraws the slot.
          revalidate();
          repaint();
        }
        catch (final Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      final Method addListener = ReflectionArgs.method(7274352775595224244L, fs);
      try {
        addListener.invoke(notification, listenerArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The bottom row's two buttons: the stored action button first, then the menu button created
      // below.
      final JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) ReflectionArgs.field(7289136757786242447L, fs).get(this);
      final Object[] menuButtonArgs = ReflectionArgs.of(menuButtonKeyHigh, menuButtonKeyLow);
      final Method createMenuButton = ReflectionArgs.method(7246587127198643179L, fs);
      final JButton menuButton;
      try {
        menuButton = (JButton) createMenuButton.invoke(this, menuButtonArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = menuButton;
      Object owner;
      try {
        final Object[] bottomPanelArgs = ReflectionArgs.of(bottomPanelKeyHigh, bottomPanelKeyLow, buttons);
        final Method createBottomPanel = ReflectionArgs.method(7263686421771930185L, fs);
        final JComponent bottomPanel;
        try {
          bottomPanel = (JComponent) createBottomPanel.invoke(null, bottomPanelArgs);
        }
        catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The button row sits 22 pixels below the slot. The glue row after it has weighty 1.0, so
        // it takes all spare height and keeps the content at the top.
        panel.add(bottomPanel, gb.nextLine().insetTop(22));
        panel.add(Box.createVerticalGlue(), gb.nextLine().weighty(1.0).fillCell());
        // owner starts as this; for a non-negative fs it is replaced below by a value read from a
        // field before the generic path uses it.
        owner = this;
        // The maximized card path is tried only when fs is non-negative and the feature-type flag
        // is off; otherwise control falls through to the generic CardLayoutPanel.
        if (fs >= 0L) {
          if (!isNotificationApiFeedbackTypeEnabled) {
            final Banner current = (Banner) ReflectionArgs.field(7273908573400691925L, fs).get(owner);
            final Object[] maximizeArgs = ReflectionArgs.of(maximizeKeyHigh, maximizeKeyLow);
            final Method shouldBeMaximized = ReflectionArgs.method(7089340901435497482L, fs);
            final boolean maximized;
            try {
              // Unboxed directly, so the reflective target must return a Boolean.
              maximized = (Boolean) shouldBeMaximized.invoke(current, maximizeArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            // When true, a title and description are fetched the same way as the action texts, and
            // the panel is wrapped in a card and returned early, skipping the generic path.
            if (maximized) {
              final NotificationModel model = (NotificationModel) ReflectionArgs.field(7273908573400691925L, fs).get(this);
              final Object[] cardTitleArgs = ReflectionArgs.of(decode(517726500 - (char) -10128, 517726500 - 32268,
                  (int) fs), messageKey, new Object[0]);
              final Method cardTitleMethod = ReflectionArgs.method(7425984780742524832L, fs);
              final Object cardTitle;
              try {
                cardTitle = cardTitleMethod.invoke(null, cardTitleArgs);
              }
              catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object[] cardDescriptionArgs = ReflectionArgs.of(decode(517726500 - (char) -10129,
                  -517726500 - -(char) -10067, (int) fs), messageKey, new Object[0]);
              final Method cardDescriptionMethod = ReflectionArgs.method(7425984780742524832L, fs);
              final Object cardDescription;
              try {
                cardDescription = cardDescriptionMethod.invoke(null, cardDescriptionArgs);
              }
              catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object[] cardArgs = ReflectionArgs.of(model, panel, cardTitle, cardKeyHigh, cardKeyLow, false,
                  cardDescription, false, null, true);
              final Method createCardPanel = ReflectionArgs.method(7273653083038503384L, fs);
              final CardLayoutPanel cardPanel;
              try {
                // Invoked on this; its CardLayoutPanel is the method's result in the maximized
                // case.
                cardPanel = (CardLayoutPanel) createCardPanel.invoke(this, cardArgs);
              }
              catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
              return cardPanel;
            }
          }
          // Reached whenever the maximized card was not returned while fs is non-negative; owner
          // becomes the value of a field read from this.
          owner = ReflectionArgs.field(7273529999328537697L, fs).get(owner);
        }
      }
      catch (final IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
      try {
        // Generic path: a layout component is built from the banner, then a static call receives
        // owner, the model, the outer panel twice and that component, and returns the
        // CardLayoutPanel.
        final NotificationModel model = (NotificationModel) ReflectionArgs.field(7273908573400691925L, fs).get(this);
        final Object[] layoutArgs = ReflectionArgs.of(layoutKeyHigh,
            (Banner) ReflectionArgs.field(7273908573400691925L, fs).get(this), layoutKeyLow);
        final Method createLayout = ReflectionArgs.method(7089374090330369708L, fs);
        final Object layoutComponent;
        try {
          layoutComponent = createLayout.invoke(null, layoutArgs);
        }
        catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        final Object[] initArgs = ReflectionArgs.of(owner, initKey, model, panel, panel, layoutComponent, null, false);
        final Method initialize = ReflectionArgs.method(7319212936685953572L, fs);
        final CardLayoutPanel cardPanel;
        try {
          cardPanel = (CardLayoutPanel) initialize.invoke(null, initArgs);
        }
        catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        return cardPanel;
      }
      catch (final IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
    }
    catch (final Throwable thrown) {
      // Any throwable, checked or not, leaves through sneakyThrow, so createContentPanel declares
      // no exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps one component in a panel at its preferred size, pinned to the top-left. The key arrives
   * as two ints and is rebuilt as in the constructor; two keys derived from it go to the
   * reflective panel and component factories.
   */
  @NotNull
  private static JComponent createLayoutPanel(int keyHigh, @NotNull Banner banner, int keyLow) {
    try {
      final long fs = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      final long panelKey = fs ^ 0x2b2c814d4723L;
      final long componentKey = fs ^ 0x7228b58a83d8L;
      final Object[] panelArgs = ReflectionArgs.of(panelKey);
      final Method createPanel = ReflectionArgs.method(1267578441730965166L, fs);
      final JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The GroupLayout must be installed on the same panel it was created for.
      final GroupLayout gl = new GroupLayout(panel);
      panel.setLayout(gl);
      final GroupLayout.SequentialGroup v = gl.createSequentialGroup();
      final GroupLayout.SequentialGroup h = gl.createSequentialGroup();
      // Each axis gets one sequential group. GroupLayout requires every component in both axes, so
      // c is added to h and to v alike.
      gl.setHorizontalGroup(h);
      gl.setVerticalGroup(v);
      final Object[] componentArgs = ReflectionArgs.of(banner, componentKey);
      final Method createComponent = ReflectionArgs.method(1658499831825008804L, fs);
      final JComponent c;
      try {
        c = (JComponent) createComponent.invoke(null, componentArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Minimum and preferred sizes use the component's defaults and the maximum is
        // PREFERRED_SIZE, so c never stretches; the gap from 0 to Short.MAX_VALUE absorbs the
        // extra space on each axis.
        h.addComponent(c, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
        v.addComponent(c, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
        return panel;
      }
      catch (final IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
    }
    catch (final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a BorderLayout panel holding an HTML viewer and registers a listener on the banner that
   * keeps its text current. Each string the banner reports is turned into HTML by a chain of three
   * reflective calls and set on the viewer; the panel is returned at once with the viewer already
   * added.
   */
  @NotNull
  private JPanel createHelpPanel(long fs) {
    try {
      final long panelKey = fs ^ 0x36b82998dbf9L;
      final int panelKeyHigh = (int) (panelKey >>> 32);
      final int panelKeyLow = (int) (panelKey << 32 >>> 32);
      final long textListenerKey = fs ^ 0x51be3452ed22L;
      final Object[] panelArgs = ReflectionArgs.of(panelKeyHigh, new BorderLayout(), panelKeyLow);
      final Method createPanel = ReflectionArgs.method(-5559175603654191519L, fs);
      final JPanel helpPanel;
      try {
        helpPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Created before the listener so the lambda can capture it; each callback replaces its whole
      // text.
      final JEditorPane helpText = new SwingHelper.HtmlViewerBuilder().create();
      try {
        final Banner notification = (Banner) ReflectionArgs.field(-5559380928200465666L, fs).get(this);
        final Object[] listenerArgs = ReflectionArgs.of(ReflectionArgs.field(-5559457288047083449L, fs).get(null),
            (Consumer<String>) text -> {
          try {
            // Fixed key, independent of fs, as in the listener of createContentPanel.
            final long lambdaKey = 1035133581040L;
            final long providerKey = lambdaKey ^ 0x3af939d89492L;
            final long formatterKey = lambdaKey ^ 0x1ecb75dd9324L;
            final long htmlKey = lambdaKey ^ 0x492d2df330b2L;
            final int htmlKeyHigh = (int) (htmlKey >>> 32);
            final int htmlKeyLow = (int) (htmlKey << 32 >>> 32);
            final Object[] providerArgs = ReflectionArgs.of(providerKey);
            final Method getProvider = ReflectionArgs.method(-611097265533902654L, lambdaKey);
            final Object provider;
            try {
              // Static call returning the object on which the next lookup is invoked.
              provider = getProvider.invoke(null, providerArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            final Object[] formatterArgs = ReflectionArgs.of(formatterKey);
            final Method getFormatter = ReflectionArgs.method(-615797293356747374L, lambdaKey);
            final Object formatter;
            try {
              // Invoked on that object; its result receives the conversion call.
              formatter = getFormatter.invoke(provider, formatterArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            final Object[] htmlArgs = ReflectionArgs.of(htmlKeyHigh, htmlKeyLow, text);
            final Method toHtml = ReflectionArgs.method(-938678212372252752L, lambdaKey);
            final String html;
            try {
              // Cast to String and passed straight to setText, replacing any previous content.
              html = (String) toHtml.invoke(formatter, htmlArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            helpText.setText(html);
          }
          catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, textListenerKey);
        final Method addTextListener = ReflectionArgs.method(-5609706268943681495L, fs);
        try {
          // Registered on the banner with a static field value, the Consumer and a derived key.
          addTextListener.invoke(notification, listenerArgs);
        }
        catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Added under a decoded BorderLayout constraint before the panel is returned.
        helpPanel.add(helpText, decode(862702740 + 4613, -862702740 - -18509, (int) fs));
        return helpPanel;
      }
      catch (final IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
    }
    catch (final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so each catch-and-rethrow of IllegalArgumentException hands
   * the same object to the enclosing Throwable handler.
   */
  private static IllegalArgumentException passThrough(final IllegalArgumentException ex) {
    return ex;
  }

  /**
   * Returns the cached string for a slot, decoding it from stringTable on first use. slot = (id ^
   * seed ^ 0x6edc) & 0xffff must fall inside the 16-entry tables, or the lookup throws
   * ArrayIndexOutOfBoundsException. Once a slot is cached, later calls return it without using
   * key, so the first key used for a slot fixes its text.
   */
  private static String decode(int id, int key, int seed) {
    final int slot = (id ^ seed ^ 0x6edc) & 0xffff;
    if (stringCache[slot] == null) {
      final char[] array = stringTable[slot].toCharArray();
      final int baseKey;
      // The low byte of the first stored character picks a base key from this 256-case table; it
      // is read before the loop below rewrites array[0].
      switch (array[0] & 0xff) {
        case 0: baseKey = 33; break;
        case 1: baseKey = 95; break;
        case 2: baseKey = 252; break;
        case 3: baseKey = 228; break;
        case 4: baseKey = 103; break;
        case 5: baseKey = 8; break;
        case 6: baseKey = 239; break;
        case 7: baseKey = 102; break;
        case 8: baseKey = 48; break;
        case 9: baseKey = 59; break;
        case 10: baseKey = 15; break;
        case 11: baseKey = 61; break;
        case 12: baseKey = 75; break;
        case 13: baseKey = 184; break;
        case 14: baseKey = 212; break;
        case 15: baseKey = 50; break;
        case 16: baseKey = 218; break;
        case 17: baseKey = 128; break;
        case 18: baseKey = 86; break;
        case 19: baseKey = 99; break;
        case 20: baseKey = 9; break;
        case 21: baseKey = 7; break;
        case 22: baseKey = 56; break;
        case 23: baseKey = 60; break;
        case 24: baseKey = 188; break;
        case 25: baseKey = 42; break;
        case 26: baseKey = 53; break;
        case 27: baseKey = 226; break;
        case 28: baseKey = 68; break;
        case 29: baseKey = 55; break;
        case 30: baseKey = 89; break;
        case 31: baseKey = 107; break;
        case 32: baseKey = 73; break;
        case 33: baseKey = 47; break;
        case 34: baseKey = 119; break;
        case 35: baseKey = 24; break;
        case 36: baseKey = 26; break;
        case 37: baseKey = 116; break;
        case 38: baseKey = 122; break;
        case 39: baseKey = 190; break;
        case 40: baseKey = 18; break;
        case 41: baseKey = 232; break;
        case 42: baseKey = 221; break;
        case 43: baseKey = 249; break;
        case 44: baseKey = 133; break;
        case 45: baseKey = 29; break;
        case 46: baseKey = 156; break;
        case 47: baseKey = 189; break;
        case 48: baseKey = 70; break;
        case 49: baseKey = 197; break;
        case 50: baseKey = 37; break;
        case 51: baseKey = 198; break;
        case 52: baseKey = 145; break;
        case 53: baseKey = 16; break;
        case 54: baseKey = 136; break;
        case 55: baseKey = 35; break;
        case 56: baseKey = 81; break;
        case 57: baseKey = 76; break;
        case 58: baseKey = 57; break;
        case 59: baseKey = 80; break;
        case 60: baseKey = 185; break;
        case 61: baseKey = 224; break;
        case 62: baseKey = 20; break;
        case 63: baseKey = 121; break;
        case 64: baseKey = 248; break;
        case 65: baseKey = 130; break;
        case 66: baseKey = 124; break;
        case 67: baseKey = 13; break;
        case 68: baseKey = 97; break;
        case 69: baseKey = 123; break;
        case 70: baseKey = 141; break;
        case 71: baseKey = 21; break;
        case 72: baseKey = 244; break;
        case 73: baseKey = 51; break;
        case 74: baseKey = 158; break;
        case 75: baseKey = 129; break;
        case 76: baseKey = 166; break;
        case 77: baseKey = 179; break;
        case 78: baseKey = 203; break;
        case 79: baseKey = 125; break;
        case 80: baseKey = 167; break;
        case 81: baseKey = 31; break;
        case 82: baseKey = 211; break;
        case 83: baseKey = 111; break;
        case 84: baseKey = 12; break;
        case 85: baseKey = 62; break;
        case 86: baseKey = 195; break;
        case 87: baseKey = 209; break;
        case 88: baseKey = 43; break;
        case 89: baseKey = 238; break;
        case 90: baseKey = 231; break;
        case 91: baseKey = 199; break;
        case 92: baseKey = 236; break;
        case 93: baseKey = 39; break;
        case 94: baseKey = 163; break;
        case 95: baseKey = 159; break;
        case 96: baseKey = 118; break;
        case 97: baseKey = 182; break;
        case 98: baseKey = 201; break;
        case 99: baseKey = 126; break;
        case 100: baseKey = 83; break;
        case 101: baseKey = 172; break;
        case 102: baseKey = 161; break;
        case 103: baseKey = 143; break;
        case 104: baseKey = 183; break;
        case 105: baseKey = 165; break;
        case 106: baseKey = 65; break;
        case 107: baseKey = 241; break;
        case 108: baseKey = 58; break;
        case 109: baseKey = 64; break;
        case 110: baseKey = 6; break;
        case 111: baseKey = 155; break;
        case 112: baseKey = 234; break;
        case 113: baseKey = 196; break;
        case 114: baseKey = 219; break;
        case 115: baseKey = 90; break;
        case 116: baseKey = 193; break;
        case 117: baseKey = 139; break;
        case 118: baseKey = 174; break;
        case 119: baseKey = 79; break;
        case 120: baseKey = 235; break;
        case 121: baseKey = 229; break;
        case 122: baseKey = 164; break;
        case 123: baseKey = 30; break;
        case 124: baseKey = 82; break;
        case 125: baseKey = 52; break;
        case 126: baseKey = 251; break;
        case 127: baseKey = 246; break;
        case 128: baseKey = 160; break;
        case 129: baseKey = 178; break;
        case 130: baseKey = 85; break;
        case 131: baseKey = 14; break;
        case 132: baseKey = 222; break;
        case 133: baseKey = 67; break;
        case 134: baseKey = 110; break;
        case 135: baseKey = 216; break;
        case 136: baseKey = 217; break;
        case 137: baseKey = 253; break;
        case 138: baseKey = 5; break;
        case 139: baseKey = 233; break;
        case 140: baseKey = 200; break;
        case 141: baseKey = 98; break;
        case 142: baseKey = 88; break;
        case 143: baseKey = 254; break;
        case 144: baseKey = 46; break;
        case 145: baseKey = 225; break;
        case 146: baseKey = 4; break;
        case 147: baseKey = 208; break;
        case 148: baseKey = 147; break;
        case 149: baseKey = 120; break;
        case 150: baseKey = 45; break;
        case 151: baseKey = 162; break;
        case 152: baseKey = 255; break;
        case 153: baseKey = 242; break;
        case 154: baseKey = 214; break;
        case 155: baseKey = 245; break;
        case 156: baseKey = 187; break;
        case 157: baseKey = 109; break;
        case 158: baseKey = 127; break;
        case 159: baseKey = 142; break;
        case 160: baseKey = 175; break;
        case 161: baseKey = 78; break;
        case 162: baseKey = 27; break;
        case 163: baseKey = 191; break;
        case 164: baseKey = 112; break;
        case 165: baseKey = 54; break;
        case 166: baseKey = 115; break;
        case 167: baseKey = 240; break;
        case 168: baseKey = 38; break;
        case 169: baseKey = 28; break;
        case 170: baseKey = 77; break;
        case 171: baseKey = 104; break;
        case 172: baseKey = 71; break;
        case 173: baseKey = 205; break;
        case 174: baseKey = 207; break;
        case 175: baseKey = 173; break;
        case 176: baseKey = 134; break;
        case 177: baseKey = 25; break;
        case 178: baseKey = 41; break;
        case 179: baseKey = 137; break;
        case 180: baseKey = 87; break;
        case 181: baseKey = 135; break;
        case 182: baseKey = 243; break;
        case 183: baseKey = 169; break;
        case 184: baseKey = 140; break;
        case 185: baseKey = 94; break;
        case 186: baseKey = 171; break;
        case 187: baseKey = 92; break;
        case 188: baseKey = 215; break;
        case 189: baseKey = 192; break;
        case 190: baseKey = 1; break;
        case 191: baseKey = 146; break;
        case 192: baseKey = 132; break;
        case 193: baseKey = 194; break;
        case 194: baseKey = 170; break;
        case 195: baseKey = 210; break;
        case 196: baseKey = 204; break;
        case 197: baseKey = 176; break;
        case 198: baseKey = 96; break;
        case 199: baseKey = 36; break;
        case 200: baseKey = 168; break;
        case 201: baseKey = 131; break;
        case 202: baseKey = 186; break;
        case 203: baseKey = 227; break;
        case 204: baseKey = 150; break;
        case 205: baseKey = 32; break;
        case 206: baseKey = 114; break;
        case 207: baseKey = 0; break;
        case 208: baseKey = 22; break;
        case 209: baseKey = 40; break;
        case 210: baseKey = 100; break;
        case 211: baseKey = 49; break;
        case 212: baseKey = 144; break;
        case 213: baseKey = 106; break;
        case 214: baseKey = 154; break;
        case 215: baseKey = 148; break;
        case 216: baseKey = 93; break;
        case 217: baseKey = 108; break;
        case 218: baseKey = 157; break;
        case 219: baseKey = 23; break;
        case 220: baseKey = 202; break;
        case 221: baseKey = 19; break;
        case 222: baseKey = 63; break;
        case 223: baseKey = 151; break;
        case 224: baseKey = 220; break;
        case 225: baseKey = 206; break;
        case 226: baseKey = 177; break;
        case 227: baseKey = 152; break;
        case 228: baseKey = 149; break;
        case 229: baseKey = 237; break;
        case 230: baseKey = 72; break;
        case 231: baseKey = 3; break;
        case 232: baseKey = 11; break;
        case 233: baseKey = 17; break;
        case 234: baseKey = 2; break;
        case 235: baseKey = 34; break;
        case 236: baseKey = 247; break;
        case 237: baseKey = 91; break;
        case 238: baseKey = 180; break;
        case 239: baseKey = 138; break;
        case 240: baseKey = 113; break;
        case 241: baseKey = 10; break;
        case 242: baseKey = 117; break;
        case 243: baseKey = 84; break;
        case 244: baseKey = 44; break;
        case 245: baseKey = 223; break;
        case 246: baseKey = 105; break;
        case 247: baseKey = 153; break;
        case 248: baseKey = 250; break;
        case 249: baseKey = 66; break;
        case 250: baseKey = 181; break;
        case 251: baseKey = 230; break;
        case 252: baseKey = 213; break;
        case 253: baseKey = 74; break;
        case 254: baseKey = 101; break;
        default: baseKey = 69; break;
      }
      // key and seed are mixed, and the low byte and second byte each give a starting key, reduced
      // by baseKey and wrapped into 0 to 255. For example, a low byte of 16 with baseKey 50 gives
      // 16 - 50 + 256 = 222.
      final int mixed = key ^ seed;
      int a = (mixed & 0xff) - baseKey;
      if (a < 0) {
        a += 256;
      }
      int b = ((mixed & 0xffff) >>> 8) - baseKey;
      if (b < 0) {
        b += 256;
      }
      // Even positions use a and odd positions use b, so the two running keys advance
      // independently.
      for (int k = 0; k < array.length; ++k) {
        if (k % 2 == 0) {
          array[k] = (char) (array[k] ^ a);
          // a >>> 3 | a << 5 rotates the 8-bit key right by three, with & 0xff dropping the bits
          // pushed past bit 7, so 1 becomes 32. XORing in the character just produced makes each
          // later key depend on the text before it.
          a = ((a >>> 3 | a << 5) ^ array[k]) & 0xff;
        }
        else {
          array[k] = (char) (array[k] ^ b);
          b = ((b >>> 3 | b << 5) ^ array[k]) & 0xff;
        }
      }
      // Interned and cached so later calls for this slot skip the work above.
      stringCache[slot] = new String(array).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at run time, so the original throwable propagates as is. T is inferred as
    // RuntimeException at each call site, which lets checked exceptions pass; since this never
    // returns, the throw sneakyThrow(...) form there only satisfies flow analysis.
    throw (T) thrown;
  }
}
