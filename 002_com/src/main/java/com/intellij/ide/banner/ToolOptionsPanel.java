/*
 * Builds a Swing notification panel from five stacked rows: an HTML text pane styled with two
 * loaded style sheets, a labeled check-box row, an options section, and a footer section holding
 * two buttons and a hidden animated loading label. A progress-state consumer on the ContextHolder
 * shows or hides that label. Almost every call into the holder and the panel builders goes through
 * call, which invokes a reflected Method. Each method derives its long keys by XOR-ing its context
 * argument with fixed constants, sometimes splitting a key into two ints. Message keys come from
 * decryptString, which decodes slots of a 35-entry table filled once by decodeBlob in the static
 * initializer and caches each result.
 */
package com.intellij.ide.banner;

import com.intellij.ide.consent.PlatformResources;
import com.intellij.ide.consent2.CheckBoxRow;
import com.intellij.ide.remote.proxy.ContextHolder;
import com.intellij.ide.remote.proxy.ItemList;
import com.intellij.ide.consent.ui.model.OptionsModel;
import com.intellij.ide.consent.ui.model.ProgressState;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.x;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Package-private notification panel parameterised on ContextHolder. None of its private builders
 * is called directly in this class; any use of them goes through call with a method key.
 */
class ToolOptionsPanel extends AbstractNotificationPanel<ContextHolder> {
    // Encoded string table, decoded lazily by decryptString
    private static final String[] encodedStrings;
    /**
     * Holds the decoded text for each table slot. A null slot means that slot has not been decoded
     * yet, and a filled slot is returned as is from then on.
     */
    private static final String[] stringCache;

    static {
        // Both arrays have 35 slots, so the index that decryptString derives must fall below 35
        // for the lookup to work.
        String[] decoded = new String[35];
        // decodeBlob returns the next free slot, so the second call appends its segments right
        // after those written by the first.
        int count = decodeBlob("", (char) 27, 78, decoded, 0);
        decodeBlob("", (char) 19, 114, decoded, count);
        // The stringCache array gets the same size as the table, so each table slot has exactly
        // one matching cache slot.
        encodedStrings = decoded;
        stringCache = new String[35];
    }

    /**
     * The long argument is XOR-ed with a constant and split into two ints for the superclass. The
     * upper 32 bits become the first int and the lower 32 bits, zero-extended by << 32 >>> 32
     * before the cast, become the second. For example, 0x0000000100000002 splits into 1 and 2.
     */
    ToolOptionsPanel(long with, @NotNull ContextHolder displayList) {
        super(displayList,
                PlatformResources.getString(decryptString(1171110450 + (char) -15662, -1171110450 - 24587, (int) with),
                        with ^ 0xa345d022591L, new Object[0]),
                (int) ((with ^ 0x6650e691d735L) >>> 32),
                (int) ((with ^ 0x6650e691d735L) << 32 >>> 32));
    }

    /**
     * Assembles the whole panel in order: text pane, labeled row, options section, then a footer
     * section that wraps the buttons and the loading label. The one context value fans out into
     * per-step keys so that each reflective call gets its own key.
     */
    @NotNull
    @Override
    JPanel createContentPanel(long ctx) {
        try {
            // Each key below is the context XOR a distinct constant. The pairs of int halves are
            // split the same way the constructor splits its argument.
            long panelKey = ctx ^ 0x377704280dd2L;
            int panelKeyHigh = (int) (panelKey >>> 32);
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            long messageKey = ctx ^ 0x700ff9e89da5L;
            long buttonKey = ctx ^ 0x12da7b756bceL;
            long listenerKey = ctx ^ 0x507119e23b09L;
            long secondaryKey = ctx ^ 0x16942ab626c5L;
            int secondaryKeyHigh = (int) (secondaryKey >>> 32);
            int secondaryKeyLow = (int) (secondaryKey << 32 >>> 32);
            long buttonRowKey = ctx ^ 0x386d3171f5cdL;
            int buttonRowKeyHigh = (int) (buttonRowKey >>> 32);
            int buttonRowKeyLow = (int) (buttonRowKey << 32 >>> 32);
            long footerKey = ctx ^ 0x55c78f8e30f4L;
            long actionRowKey = ctx ^ 0x66284edee4a1L;
            long sectionKey = ctx ^ 0x2cff8ab50eecL;
            long labeledPanelKey = ctx ^ 0x3c47cf9a3876L;
            long footerSectionKey = ctx ^ 0x3bfffc1470e9L;
            int footerSectionKeyHigh = (int) (footerSectionKey >>> 32);
            int footerSectionKeyLow = (int) (footerSectionKey << 32 >>> 32);

            // The root container uses GridBagLayout, so every later add must carry the constraints
            // that bag produces.
            JBPanel<?> panel = (JBPanel<?>) call(null, x.a(panelKeyHigh, new GridBagLayout(), panelKeyLow),
                    7274112679430340682L, ctx);
            // Each cell fills both directions, anchors north-west, and shares extra width with
            // weight 1.0. Only the last row also gets a vertical weight.
            GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
            // The button label is fetched with messageKey. The same key and method key are reused
            // below for the pane text, the loading text and the footer strings.
            Object buttonText = call(null, x.a(decryptString(-517726500 - -(char) -22955, -517726500 - -27190,
                    (int) ctx), messageKey, new Object[0]), 7425984780742524832L, ctx);
            // This holder is captured by the Runnable below, so holder.submit() goes to the
            // instance read here.
            ContextHolder holder = (ContextHolder) x.c(7273908573400691925L, ctx).get(this);
            call(null, x.a(holder), 7271877211229195015L, ctx);
            // The text goes along with a Runnable that calls holder.submit(). The button returned
            // here becomes buttons[0] and is also passed into the action row.
            JButton button = (JButton) call(this, x.a(buttonText, buttonKey, (Runnable) () -> holder.submit()),
                    7247886426408497439L, ctx);

            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            // Starts from the default style sheet and layers two more sheets on top. Rules added
            // later take part in the same cascade.
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-517726500 - -(char) -22954,
                    517726500 - (char) -28424, (int) ctx)));
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-517726500 - -(char) -22953,
                    517726500 - 27787, (int) ctx)));
            // The editor kit must be set before setText, because setEditorKit replaces the
            // document. Text set earlier would be dropped and would not pick up these styles.
            pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            String text = (String) call(null, x.a(decryptString(-517726500 - -(char) -22952,
                    -517726500 - -(char) -18061, (int) ctx), messageKey, new Object[0]), 7425984780742524832L, ctx);
            pane.setText(text);

            String loadingText = (String) call(null, x.a(decryptString(-517726500 - -(char) -22951,
                    517726500 - (char) -21635, (int) ctx), messageKey, new Object[0]), 7425984780742524832L, ctx);
            // Pairs the loading text with the animated default icon at the leading side, with a
            // 14-pixel top gap (JBUI-scaled) from the buttons.
            JLabel loadingLabel = new JLabel(loadingText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            loadingLabel.setBorder(JBUI.Borders.emptyTop(14));
            // The label starts hidden. Only the progress consumer below changes its visibility.
            loadingLabel.setVisible(false);

            ContextHolder listenedHolder = (ContextHolder) x.c(7273908573400691925L, ctx).get(this);
            // Registers a consumer of ProgressState on the holder. Every state it receives decides
            // whether the loading label is shown.
            call(listenedHolder, x.a(x.c(7207416188475148670L, ctx).get(null), (Consumer<ProgressState>) state -> {
                try {
                    // The lambda has no access to ctx, so it uses a fixed key of its own and
                    // derives its argument key from that.
                    long stateKey = 75455203054271L;
                    long argumentKey = stateKey ^ 0x10ac09f59430L;
                    boolean active = FeatureFlags.isActive();
                    boolean visible = false;
                    // The state is queried only when the flag is inactive or a state is present.
                    // With the flag active and a null state, visible stays false and the label is
                    // hidden.
                    if (!active || state != null) {
                        visible = (Boolean) call(state, x.a(argumentKey), 1211140124381756656L, stateKey);
                    }
                    loadingLabel.setVisible(visible);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, listenerKey), 7209506615066930690L, ctx);

            // Holds two components in order: the primary button first, then the secondary button
            // built from the split secondary key.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = button;
            buttons[1] = (JButton) call(this, x.a(secondaryKeyHigh, secondaryKeyLow), 7246587127198643179L, ctx);
            Object buttonRow = call(null, x.a(buttonRowKeyHigh, buttonRowKeyLow, buttons), 7263686421771930185L, ctx);
            // The footer combines the button row with the loading label, so the label shows up
            // next to the buttons when made visible.
            JPanel footer = (JPanel) call(null, x.a(footerKey, buttonRow, loadingLabel), 7092099634201185441L, ctx);

            Object sectionSource = x.c(7273529999328537697L, ctx).get(this);
            OptionsModel model = (OptionsModel) x.c(7273908573400691925L, ctx).get(this);
            // An empty JBPanel is handed to the section builder together with the action row. The
            // two nulls and the false value are passed through unchanged.
            JBPanel<?> placeholder = new JBPanel<>();
            // The argument order here (holder, primary button, long key) matches createActionRow's
            // parameters, so the primary button's enabled state can be tied to the holder there.
            Object actionRow = call(this, x.a((ContextHolder) x.c(7273908573400691925L, ctx).get(this), button,
                    actionRowKey), 7092272178815471306L, ctx);
            OptionsSection section = (OptionsSection) call(null, x.a(sectionSource, sectionKey, model, placeholder,
                    actionRow, null, null, false), 7319212936685953572L, ctx);

            // The text pane spans the full first line. Each nextLine().next() starts a new row and
            // steps to its first cell.
            panel.add(pane, bag.nextLine().next().coverLine());
            JPanel labeledPanel = (JPanel) call(this, x.a(labeledPanelKey), 7092228440581953603L, ctx);
            panel.add(labeledPanel, bag.nextLine().next().coverLine());
            // Unlike the other rows, the section does not cover the whole line.
            panel.add(section, bag.nextLine().next());

            OptionsModel footerModel = (OptionsModel) x.c(7273908573400691925L, ctx).get(this);
            Object footerTitle = call(null, x.a(decryptString(-517726500 - -(char) -22950,
                    -517726500 - -(char) -13861, (int) ctx), messageKey, new Object[0]), 7425984780742524832L, ctx);
            Object footerHint = call(null, x.a(decryptString(-517726500 - -(char) -22949,
                    517726500 - (char) -20486, (int) ctx), messageKey, new Object[0]), 7425984780742524832L, ctx);
            OptionsSection footerSection = (OptionsSection) call(this, x.a(footerModel, footer, footerTitle,
                    footerSectionKeyHigh, footerSectionKeyLow, false, footerHint, false, null, false),
                    7273653083038503384L, ctx);
            // Only this row gets a vertical weight, so any extra height goes to the footer section
            // and the rows above stay at their preferred heights. The 16-pixel top inset separates
            // it from the section.
            panel.add(footerSection, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stacks two components vertically, both aligned to the leading edge. A trailing gap that can
     * grow to Short.MAX_VALUE takes the extra height, so both stay at the top.
     */
    @NotNull
    private static JPanel createStackPanel(long ctx, @NotNull JComponent panel, @NotNull JComponent component) {
        try {
            long panelKey = ctx ^ 0x4a215c5b02b0L;
            Object source = FeatureFlags.isActive() ? component : panel;
            // A non-negative ctx gets the container from the reflective call. That result must be
            // a JBPanel, or the cast on the next line fails.
            if (ctx >= 0L) {
                source = call(null, x.a(panelKey), 6054024193400863549L, ctx);
            }
            JBPanel<?> stackPanel = (JBPanel<?>) source;
            // GroupLayout must be installed on the same container it was created for, or layout
            // throws at run time.
            GroupLayout layout = new GroupLayout(stackPanel);
            stackPanel.setLayout(layout);
            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            // GroupLayout requires each component to appear in both the horizontal and the
            // vertical group.
            hGroup.addComponent(panel).addComponent(component);
            vGroup.addComponent(panel).addComponent(component).addGap(0, 0, Short.MAX_VALUE);
            return stackPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds one line holding a text label followed by a CheckBoxRow over the holder's item list.
     * Baseline alignment keeps the label text level with the row's text.
     */
    @NotNull
    private JPanel createLabeledPanel(long ctx) {
        try {
            long panelKey = ctx ^ 0x23a11c4f0a32L;
            long messageKey = ctx ^ 0x4c483672a5d3L;
            long itemsKey = ctx ^ 0x25d691b896d3L;
            long rowKey = ctx ^ 0x65368ce33cfdL;
            JBPanel<?> panel = (JBPanel<?>) call(null, x.a(panelKey), 6667121223972123583L, ctx);
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            String label = (String) call(null, x.a(decryptString(784322880 - (char) -11278, 784191810 + (char) -11333,
                    (int) ctx), messageKey, new Object[0]), 6879346938232653782L, ctx);
            // The trailing space keeps the label text from touching the row that follows it.
            JLabel jLabel = new JLabel(label + " ");
            ContextHolder holder = (ContextHolder) x.c(6666489670042209443L, ctx).get(this);
            // The result is cast to ItemList when the row is built, so any other type fails with
            // ClassCastException.
            Object items = call(holder, x.a(x.c(6770664709367922788L, ctx).get(null), itemsKey),
                    6663328703082153619L, ctx);
            CheckBoxRow checkBox = new CheckBoxRow((ItemList) items, rowKey);
            // The flexible trailing gap soaks up the extra width, so the label and the row stay
            // packed to the left.
            hGroup.addComponent(jLabel).addComponent(checkBox).addGap(0, 0, Short.MAX_VALUE);
            vGroup.addComponent(jLabel).addComponent(checkBox);
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            panel.setLayout(layout);
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the action area. It ties the primary button's enabled state to the options, adds a
     * check-box row with its description, and can add an indented row when the options supply an
     * item list.
     */
    @NotNull
    private JComponent createActionRow(@NotNull ContextHolder options, @NotNull JButton primaryButton, long context) {
        try {
            long panelKey = context ^ 0x79ce9d0bd6e5L;
            long enabledKey = context ^ 0x3659573cdfa8L;
            long checkBoxRowKey = context ^ 0x52ca07e62f5eL;
            long itemsKey = context ^ 0x7fb910fc4a04L;
            long indentedRowKey = context ^ 0x9f53b1635e3L;
            int indentedRowKeyHigh = (int) (indentedRowKey >>> 32);
            int indentedRowKeyLow = (int) (indentedRowKey << 32 >>> 32);
            Object source = primaryButton;
            // Only a positive context fetches a fresh JBPanel here. Otherwise the button itself
            // becomes the cast target.
            if (context > 0L) {
                source = call(null, x.a(panelKey), -9200567055913865368L, context);
            }
            JBPanel<?> actionRow = (JBPanel<?>) source;
            GroupLayout layout = new GroupLayout(actionRow);
            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            actionRow.setLayout(layout);
            // Registers a Boolean consumer that mirrors an option onto primaryButton.setEnabled. A
            // null Boolean would fail when unboxed.
            call(options, x.a(x.c(-9141838624392110440L, context).get(null),
                    (Consumer<Boolean>) enabled -> primaryButton.setEnabled(enabled), enabledKey),
                    -9174898718892471645L, context);
            // The arguments (options, layout, hGroup, key, vGroup) follow the parameter order of
            // layoutCheckBoxRow. All rows share one layout and its two groups, so they line up in
            // the same column.
            call(this, x.a(options, layout, hGroup, checkBoxRowKey, vGroup), -8733428578518643036L, context);
            ItemList anonymous = (ItemList) call(options, x.a(x.c(-9142178976457937555L, context).get(null),
                    itemsKey), -9173906892842034620L, context);
            // The indented row is added only for a non-negative context and a non-null item list.
            // A null list means the row is skipped entirely.
            if (context >= 0L && anonymous != null) {
                // The arguments follow layoutIndentedRow's parameter order. The key halves are
                // passed as two ints and joined back into a long there.
                call(null, x.a(options, indentedRowKeyHigh, indentedRowKeyLow, layout, hGroup, vGroup, anonymous),
                        -8733371373943404404L, context);
            }
            return actionRow;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds a check box that stays in sync with an option both ways, a CheckBoxRow beside it, and
     * an HTML description below it. The description is indented to start where the check box text
     * begins.
     */
    private void layoutCheckBoxRow(@NotNull ContextHolder options, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup hGroup, @NotNull long context,
            @NotNull GroupLayout.SequentialGroup vGroup) {
        try {
            long messageKey = context ^ 0x44edb0d0565aL;
            long checkBoxKey = context ^ 0x2da6b61191b5L;
            long selectionKey = context ^ 0x649350daf0f6L;
            long styleKey = context ^ 0x7f5a4c88ea88L;
            int styleKeyHigh = (int) (styleKey >>> 32);
            int styleKeyLow = (int) (styleKey << 32 >>> 32);
            long descriptionKey = context ^ 0x40d03019ad33L;
            long itemsKey = context ^ 0x2d73171a655aL;
            long rowKey = context ^ 0x6d930a41cf74L;
            long offsetKey = context ^ 0x1c7ab7a4545eL;
            Object source = vGroup;
            // A positive context fetches the check box text. Otherwise vGroup would be cast to
            // String.
            if (context > 0L) {
                source = call(null, x.a(decryptString(-1474537500 - 18718, 1474537500 + 19969, (int) context),
                        messageKey, new Object[0]), -5984913154429832097L, context);
            }
            String message = (String) source;
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than passing null on.
            JCheckBox checkBox = (JCheckBox) call(null, x.a(checkBoxKey, message + ""), -5822287426217280701L,
                    context);
            // Pushes option changes into the check box. setSelected does not fire action events,
            // so this update does not loop back through the listener below.
            call(options, x.a(x.c(-5872701615490747962L, context).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectionKey),
                    -5768437174280362499L, context);
            // User clicks write the new selection back to the options. The lambda has no context
            // parameter, so it uses a fixed key.
            checkBox.addActionListener(event -> {
                try {
                    long actionKey = 106709959640550L;
                    call(options, x.a(actionKey ^ 0x3794b2757ce4L, x.c(435940034941622709L, actionKey).get(null),
                            Boolean.valueOf(checkBox.isSelected())), 544633750256974772L, actionKey);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            call(this, x.a(styleKeyHigh, styleKeyLow, checkBox), -5806565455058123685L, context);
            Object description = call(null, x.a(decryptString(-1474537500 - 18719, 1474537500 + 7176,
                    (int) context), messageKey, new Object[0]), -5984913154429832097L, context);
            // The description pane uses the medium JBFont. BrowserHyperlinkListener then opens
            // activated links in the browser.
            JEditorPane label = (JEditorPane) call(null, x.a(description, JBFont.medium(), descriptionKey),
                    -5848873974784675441L, context);
            label.addHyperlinkListener(new BrowserHyperlinkListener());
            Object items = call(options, x.a(x.c(-5872802703899727775L, context).get(null), itemsKey),
                    -5768567399829555942L, context);
            CheckBoxRow row = new CheckBoxRow((ItemList) items, rowKey);
            // The check box and the CheckBoxRow sit side by side in one sequential group, nested
            // inside the shared parallel group.
            GroupLayout.ParallelGroup rowGroup = hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox)
                    .addComponent(row));
            GroupLayout.SequentialGroup labelGroup = layout.createSequentialGroup();
            // The argument shape (checkBox, long) matches getCheckBoxTextOffset. The result is
            // unscaled, so it is scaled before use.
            int textOffset = (Integer) call(null, x.a(checkBox, offsetKey), -6227887713267191035L, context);
            // Aligns the description with the check box text
            rowGroup.addGroup(labelGroup.addGap(JBUI.scale(textOffset) - label.getInsets().left).addComponent(label));
            // Vertically this adds a 14-pixel gap above, then the baseline-aligned check box and
            // row, then a 1-pixel gap before the description.
            vGroup.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                            .addComponent(row)).addGap(JBUI.scale(1)).addComponent(label);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns how far the check box text starts from the box's left edge, in unscaled pixels. The
     * caller then scales it.
     */
    private static int getCheckBoxTextOffset(@NotNull JCheckBox checkBox, long context) {
        try {
            boolean bypassed = FeatureFlags.isBypassed();
            ButtonUI buttonUI = checkBox.getUI();
            boolean darcula = buttonUI instanceof DarculaCheckBoxUI;
            // With the bypass flag set, the result is 1 for a Darcula UI and 0 otherwise, whatever
            // the real geometry is.
            if (bypassed) {
                return darcula ? 1 : 0;
            }
            if (!darcula) {
                // Any UI other than Darcula gets a fixed 28.
                return 28;
            }
            // For Darcula, the x position of the text rectangle computed for this check box is the
            // exact offset.
            return ((DarculaCheckBoxUI) buttonUI).getTextRect(checkBox).x;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds a second check box and item row below the first, with a smaller 3-pixel gap and no
     * description. The item list comes in as an argument instead of being fetched.
     */
    private static void layoutIndentedRow(@NotNull ContextHolder options, @NotNull int indent, @NotNull int top,
            @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup hGroup,
            @NotNull GroupLayout.SequentialGroup vGroup, @NotNull ItemList checkBoxWithLink) {
        try {
            // Joins the two ints back into one long: indent fills the upper half and top is
            // zero-extended into the lower half. For example, indent 1 and top -1 give
            // 0x00000001FFFFFFFF.
            long key = (long) indent << 32 | (long) top << 32 >>> 32;
            long messageKey = key ^ 0x1fd28c204ce7L;
            long checkBoxKey = key ^ 0x76998ae18b08L;
            long selectionKey = key ^ 0x3fac6c2aea4bL;
            long rowKey = key ^ 0x36ac36b1d5c9L;
            Object source = checkBoxWithLink;
            // The check box text is fetched only when top is non-negative. Otherwise the item list
            // would be cast to String and fail.
            if (top >= 0) {
                source = call(null, x.a(decryptString(-1796445420 - 22171, -1796445420 - 11629, (int) key),
                        messageKey, new Object[0]), -5310858808714219806L, key);
            }
            String message = (String) source;
            JCheckBox primaryCheckBox = (JCheckBox) call(null, x.a(checkBoxKey, message + ""),
                    -5364262900180950530L, key);
            // The option is mirrored onto the check box, and the listener below writes clicks
            // back, the same two-way sync as in layoutCheckBoxRow.
            call(options, x.a(x.c(-5421471166317964791L, key).get(null),
                    (Consumer<Boolean>) selected -> primaryCheckBox.setSelected(selected), selectionKey),
                    -5382012880366567616L, key);
            primaryCheckBox.addActionListener(event -> {
                try {
                    long actionKey = 60669040454366L;
                    call(options, x.a(actionKey ^ 0x61b477d293dcL, x.c(-1642370801215664129L, actionKey).get(null),
                            Boolean.valueOf(primaryCheckBox.isSelected())), -1677947504988613492L, actionKey);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            CheckBoxRow row = new CheckBoxRow(checkBoxWithLink, rowKey);
            // The check box and row share one horizontal sequence, so they start at the same left
            // edge as the rows above.
            hGroup.addGroup(layout.createSequentialGroup().addComponent(primaryCheckBox).addComponent(row));
            vGroup.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(primaryCheckBox)
                            .addComponent(row));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Resolves the target method by key and invokes it, unwrapping the invocation's own exception
    private static Object call(Object target, Object[] args, long methodKey, long ctx) throws Throwable {
        // Throws if no Method is found for the key. Any exception from the lookup propagates
        // unchanged.
        Method method = x.d(methodKey, ctx);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the invoked method's own exception, so callers see the real failure and not
            // the reflection wrapper.
            throw e.getTargetException();
        }
    }

    // Splits an encoded blob into length-prefixed segments and unmasks each one
    private static int decodeBlob(String blob, char firstLength, int xorKey, String[] target, int count) {
        // Each segment is preceded by a one-character length, except the first, whose length comes
        // in as firstLength.
        int length = blob.length();
        char segmentLength = firstLength;
        int position = -1;
        while (true) {
            // Starting at -1 and incrementing before each read skips the length character, which
            // sits just before every later segment.
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            // A do-while runs at least once, so a segment of length 0 would fail at chars[0].
            // Segments must be at least one character long.
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 37; break;
                    case 1: mask = 52; break;
                    case 2: mask = 65; break;
                    case 3: mask = 24; break;
                    case 4: mask = 83; break;
                    case 5: mask = 78; break;
                    default: mask = 60; break;
                }
                // Each character is XOR-ed with xorKey combined with the mask for its index modulo
                // 7, so the mask cycle repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            // For example, with firstLength 3 the first segment is [0,3) and position becomes 3.
            // If more remains, the character at 3 gives the next length, and the loop reads from
            // 4.
            if ((position += segmentLength) >= length) {
                return count;
            }
            segmentLength = blob.charAt(position);
        }
    }

    /**
     * Decodes one table slot on first use and caches it. The slot is picked only from selector and
     * ctx, so later calls with another seed get the first cached result.
     */
    private static String decryptString(int selector, int seed, int ctx) {
        // Keeps only the low 16 bits of the XOR, so the slot index is never negative. It still has
        // to be below 35 to fit the arrays.
        int index = (selector ^ ctx ^ 0xffffa35a) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the encoded string's first character picks one of 256 offsets. Every
            // byte value from 0 to 255 maps to its own entry.
            switch (chars[0] & 0xff) {
                case 0: offset = 24; break;
                case 1: offset = 199; break;
                case 2: offset = 76; break;
                case 3: offset = 183; break;
                case 4: offset = 250; break;
                case 5: offset = 185; break;
                case 6: offset = 254; break;
                case 7: offset = 127; break;
                case 8: offset = 165; break;
                case 9: offset = 249; break;
                case 10: offset = 101; break;
                case 11: offset = 39; break;
                case 12: offset = 118; break;
                case 13: offset = 42; break;
                case 14: offset = 178; break;
                case 15: offset = 107; break;
                case 16: offset = 173; break;
                case 17: offset = 176; break;
                case 18: offset = 59; break;
                case 19: offset = 237; break;
                case 20: offset = 65; break;
                case 21: offset = 134; break;
                case 22: offset = 26; break;
                case 23: offset = 144; break;
                case 24: offset = 23; break;
                case 25: offset = 96; break;
                case 26: offset = 191; break;
                case 27: offset = 1; break;
                case 28: offset = 210; break;
                case 29: offset = 221; break;
                case 30: offset = 244; break;
                case 31: offset = 174; break;
                case 32: offset = 163; break;
                case 33: offset = 132; break;
                case 34: offset = 17; break;
                case 35: offset = 149; break;
                case 36: offset = 20; break;
                case 37: offset = 243; break;
                case 38: offset = 230; break;
                case 39: offset = 200; break;
                case 40: offset = 14; break;
                case 41: offset = 91; break;
                case 42: offset = 121; break;
                case 43: offset = 79; break;
                case 44: offset = 245; break;
                case 45: offset = 122; break;
                case 46: offset = 3; break;
                case 47: offset = 51; break;
                case 48: offset = 142; break;
                case 49: offset = 11; break;
                case 50: offset = 203; break;
                case 51: offset = 145; break;
                case 52: offset = 5; break;
                case 53: offset = 105; break;
                case 54: offset = 195; break;
                case 55: offset = 29; break;
                case 56: offset = 158; break;
                case 57: offset = 219; break;
                case 58: offset = 69; break;
                case 59: offset = 99; break;
                case 60: offset = 202; break;
                case 61: offset = 192; break;
                case 62: offset = 231; break;
                case 63: offset = 4; break;
                case 64: offset = 61; break;
                case 65: offset = 198; break;
                case 66: offset = 109; break;
                case 67: offset = 111; break;
                case 68: offset = 242; break;
                case 69: offset = 50; break;
                case 70: offset = 238; break;
                case 71: offset = 194; break;
                case 72: offset = 240; break;
                case 73: offset = 235; break;
                case 74: offset = 114; break;
                case 75: offset = 168; break;
                case 76: offset = 18; break;
                case 77: offset = 137; break;
                case 78: offset = 93; break;
                case 79: offset = 138; break;
                case 80: offset = 117; break;
                case 81: offset = 222; break;
                case 82: offset = 100; break;
                case 83: offset = 239; break;
                case 84: offset = 73; break;
                case 85: offset = 13; break;
                case 86: offset = 9; break;
                case 87: offset = 104; break;
                case 88: offset = 25; break;
                case 89: offset = 123; break;
                case 90: offset = 46; break;
                case 91: offset = 129; break;
                case 92: offset = 84; break;
                case 93: offset = 159; break;
                case 94: offset = 103; break;
                case 95: offset = 87; break;
                case 96: offset = 2; break;
                case 97: offset = 86; break;
                case 98: offset = 253; break;
                case 99: offset = 151; break;
                case 100: offset = 34; break;
                case 101: offset = 64; break;
                case 102: offset = 188; break;
                case 103: offset = 119; break;
                case 104: offset = 255; break;
                case 105: offset = 248; break;
                case 106: offset = 232; break;
                case 107: offset = 196; break;
                case 108: offset = 225; break;
                case 109: offset = 47; break;
                case 110: offset = 161; break;
                case 111: offset = 189; break;
                case 112: offset = 110; break;
                case 113: offset = 209; break;
                case 114: offset = 45; break;
                case 115: offset = 120; break;
                case 116: offset = 247; break;
                case 117: offset = 186; break;
                case 118: offset = 193; break;
                case 119: offset = 102; break;
                case 120: offset = 166; break;
                case 121: offset = 0; break;
                case 122: offset = 223; break;
                case 123: offset = 116; break;
                case 124: offset = 155; break;
                case 125: offset = 226; break;
                case 126: offset = 68; break;
                case 127: offset = 172; break;
                case 128: offset = 67; break;
                case 129: offset = 177; break;
                case 130: offset = 135; break;
                case 131: offset = 112; break;
                case 132: offset = 80; break;
                case 133: offset = 97; break;
                case 134: offset = 170; break;
                case 135: offset = 201; break;
                case 136: offset = 54; break;
                case 137: offset = 229; break;
                case 138: offset = 130; break;
                case 139: offset = 38; break;
                case 140: offset = 181; break;
                case 141: offset = 74; break;
                case 142: offset = 90; break;
                case 143: offset = 19; break;
                case 144: offset = 216; break;
                case 145: offset = 113; break;
                case 146: offset = 28; break;
                case 147: offset = 143; break;
                case 148: offset = 124; break;
                case 149: offset = 66; break;
                case 150: offset = 27; break;
                case 151: offset = 241; break;
                case 152: offset = 83; break;
                case 153: offset = 136; break;
                case 154: offset = 125; break;
                case 155: offset = 71; break;
                case 156: offset = 152; break;
                case 157: offset = 179; break;
                case 158: offset = 220; break;
                case 159: offset = 55; break;
                case 160: offset = 21; break;
                case 161: offset = 81; break;
                case 162: offset = 94; break;
                case 163: offset = 197; break;
                case 164: offset = 31; break;
                case 165: offset = 62; break;
                case 166: offset = 12; break;
                case 167: offset = 205; break;
                case 168: offset = 75; break;
                case 169: offset = 218; break;
                case 170: offset = 33; break;
                case 171: offset = 40; break;
                case 172: offset = 148; break;
                case 173: offset = 88; break;
                case 174: offset = 236; break;
                case 175: offset = 169; break;
                case 176: offset = 8; break;
                case 177: offset = 60; break;
                case 178: offset = 228; break;
                case 179: offset = 10; break;
                case 180: offset = 126; break;
                case 181: offset = 35; break;
                case 182: offset = 77; break;
                case 183: offset = 70; break;
                case 184: offset = 140; break;
                case 185: offset = 108; break;
                case 186: offset = 82; break;
                case 187: offset = 162; break;
                case 188: offset = 106; break;
                case 189: offset = 16; break;
                case 190: offset = 6; break;
                case 191: offset = 22; break;
                case 192: offset = 53; break;
                case 193: offset = 58; break;
                case 194: offset = 167; break;
                case 195: offset = 213; break;
                case 196: offset = 154; break;
                case 197: offset = 95; break;
                case 198: offset = 57; break;
                case 199: offset = 7; break;
                case 200: offset = 133; break;
                case 201: offset = 160; break;
                case 202: offset = 190; break;
                case 203: offset = 175; break;
                case 204: offset = 164; break;
                case 205: offset = 184; break;
                case 206: offset = 56; break;
                case 207: offset = 227; break;
                case 208: offset = 139; break;
                case 209: offset = 36; break;
                case 210: offset = 15; break;
                case 211: offset = 37; break;
                case 212: offset = 206; break;
                case 213: offset = 41; break;
                case 214: offset = 32; break;
                case 215: offset = 147; break;
                case 216: offset = 211; break;
                case 217: offset = 246; break;
                case 218: offset = 171; break;
                case 219: offset = 217; break;
                case 220: offset = 208; break;
                case 221: offset = 252; break;
                case 222: offset = 180; break;
                case 223: offset = 187; break;
                case 224: offset = 89; break;
                case 225: offset = 224; break;
                case 226: offset = 78; break;
                case 227: offset = 234; break;
                case 228: offset = 63; break;
                case 229: offset = 156; break;
                case 230: offset = 128; break;
                case 231: offset = 153; break;
                case 232: offset = 204; break;
                case 233: offset = 150; break;
                case 234: offset = 141; break;
                case 235: offset = 92; break;
                case 236: offset = 146; break;
                case 237: offset = 48; break;
                case 238: offset = 98; break;
                case 239: offset = 157; break;
                case 240: offset = 30; break;
                case 241: offset = 43; break;
                case 242: offset = 212; break;
                case 243: offset = 233; break;
                case 244: offset = 131; break;
                case 245: offset = 52; break;
                case 246: offset = 49; break;
                case 247: offset = 182; break;
                case 248: offset = 215; break;
                case 249: offset = 85; break;
                case 250: offset = 72; break;
                case 251: offset = 251; break;
                case 252: offset = 214; break;
                case 253: offset = 44; break;
                case 254: offset = 115; break;
                default: offset = 207; break;
            }
            // Both starting masks come from seed XOR ctx: the even mask from its low byte, the odd
            // mask from its second byte, each reduced by the offset modulo 256.
            int mixed = seed ^ ctx;
            int evenMask = (mixed & 0xff) - offset;
            // This wraps a negative difference back into 0 to 255. For example, a low byte of 52
            // and an offset of 60 give -8, which becomes 248.
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    // After each character, the mask is rotated right by 3 within 8 bits and
                    // XOR-ed with the decoded character, so each mask depends on everything
                    // decoded before it. For example, a mask of 1 rotates to 32.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    // Odd positions keep their own mask chain, so the even and odd characters are
                    // decoded independently.
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded text is interned and stored, so later calls for this index skip decoding
            // and return the same instance.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is rethrown
     * without a throws clause. The method never returns normally. Its return type only lets
     * callers write throw sneakyThrow(t), so the compiler treats the catch block as ending in a
     * throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
