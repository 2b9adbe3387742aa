package com.intellij.ide.consent.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.*;
import com.intellij.ide.consent.Flag;
import com.intellij.ide.consent.notice.ConsentNotice;
import com.intellij.ide.consent.ui.model.ConsentModel;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.codec.DescriptorItem;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final ClientContext context;
  private RemoteModelProxy presenter;
  private ConsentState state;
  private final String title;
  private final Runnable onClose;
  private final @Nullable ConsentModel consentModel;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Fills the encrypted string table read by decryptString.
  static {
    String[] decoded = new String[39];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    outer:
    while (true) {
      int chunkKey = 86;
      offset++;
      String chunk = blob.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        char[] buffer = chars;
        int xorKey = chunkKey;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        }
        else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (charCount <= position) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[39];
                  LOG = Logger.getInstance(ConsentPanel.class);
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(offset);
                    continue outer;
                  }
                  blob = "";
                  blobLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              chunkKey = 74;
              offset++;
              chunk = blob.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int charKey = xorKey;
          char[] target = buffer;
          int index = position;
          while (true) {
            char current = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 30;
                break;
              case 1:
                mask = 27;
                break;
              case 2:
                mask = 50;
                break;
              case 3:
                mask = 122;
                break;
              case 4:
                mask = 24;
                break;
              case 5:
                mask = 87;
                break;
              default:
                mask = 112;
                break;
            }
            target[index] = (char)(current ^ (charKey ^ mask));
            position++;
            if (xorKey != 0) {
              decoding = 1;
              break;
            }
            charKey = xorKey;
            target = buffer;
            index = xorKey;
          }
        }
      }
    }
  }

  public ConsentPanel(@NotNull ClientContext context,
                      @NotNull Runnable onClose,
                      ConsentContext consentContext,
                      @NotNull @NlsSafe int keyHigh,
                      @NotNull @NlsSafe String title,
                      int keyLow) {
    try {
      // The two int halves form the key for the reflective lookups.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long consentKey = key ^ 0x14924ad0ce6aL;
      long modelKey = key ^ 0x224e313180c9L;
      long listenerKey = key ^ 0x62e91a385f30L;
      long layoutKey = key ^ 0x1d9066307d8bL;
      CardType.validate();
      this.title = title;
      this.context = context;
      this.onClose = onClose;
      Object source = consentContext;
      Consent consent;
      if (keyLow >= 0) {
        if (source == (ConsentContext)ReflectionArgs.field(-3618356191217790782L, key).get(null)) {
          consent = null;
        }
        else {
          consent = (Consent)ReflectionArgs.method(-3726587933103924497L, key).invoke(null, ReflectionArgs.args(consentKey));
        }
      }
      else {
        consent = (Consent)source;
      }
      consentModel = consent != null ? new ConsentModel(modelKey, consent) : null;
      Object presenterState = ReflectionArgs.field(-3617425597734223643L, key).get(this);
      ReflectionArgs.method(-3726396720587031677L, key).invoke(presenterState, ReflectionArgs.args(listenerKey, new StateListener(this)));

      ReflectionArgs.method(-3618087380453572051L, key).invoke(this, ReflectionArgs.args(consentContext, layoutKey));
      setBackground(JBColor.background());
      ReflectionArgs.method(-3726396720587031677L, key).invoke(context, ReflectionArgs.args(listenerKey, new ConsentSubmitter(this)));

      int[] flags = Flag.check();
      if (keyHigh >= 0) {
        if (flags == null) {
          return;
        }
        flags = new int[5];
      }
      CardType.apply(flags);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 27915721714278L;
      long checkKey = key ^ 0x5343e032ab6dL;
      long closeKey = key ^ 0x53844f4317b5L;
      long disposeKey = key ^ 0x53844f4317b5L;
      int[] flags = CardType.validate();
      Object active = ReflectionArgs.field(3023293442915406357L, key).get(this);
      boolean isActive = (Boolean)ReflectionArgs.method(3023861540054100704L, key).invoke(null, ReflectionArgs.args(active, checkKey));
      if (flags != null) {
        if (isActive) {
          Object target = ReflectionArgs.field(3023293442915406357L, key).get(this);
          ReflectionArgs.method(3023385798370311027L, key).invoke(target, ReflectionArgs.args(closeKey));
        }
        RemoteModelProxy current = (RemoteModelProxy)ReflectionArgs.field(3023892571149423971L, key).get(this);
        isActive = (Boolean)ReflectionArgs.method(3023861540054100704L, key).invoke(null, ReflectionArgs.args(current, checkKey));
      }
      if (!isActive) {
        return;
      }
      RemoteModelProxy proxy = (RemoteModelProxy)ReflectionArgs.field(3023892571149423971L, key).get(this);
      ReflectionArgs.method(3026119693998450117L, key).invoke(proxy, ReflectionArgs.args(disposeKey));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private void buildLayout(ConsentContext consentContext, long key) {
    try {
      long headerKey = key ^ 0x2470754ad5bL;
      long headingKey = key ^ 0x651c51cbd2c7L;
      int headingHigh = (int)(headingKey >>> 32);
      int headingLow = (int)(headingKey << 32 >>> 32);
      long cardListenerKey = key ^ 0x444631382173L;
      long formKey = key ^ 0x11a41ae99a0L;
      long listKey = key ^ 0x56752f6da93dL;
      int listHigh = (int)(listKey >>> 32);
      int listLow = (int)(listKey << 32 >>> 32);
      long linksKey = key ^ 0x6d8dd3224e89L;
      long cardNameKey = key ^ 0x739798bc4e3bL;
      long switchListenerKey = key ^ 0x7f797c0822bbL;
      this.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      int[] flags = CardType.validate();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1;
      c.insets = JBInsets.emptyInsets();

      c.fill = GridBagConstraints.HORIZONTAL;
      JComponent header = (JComponent)ReflectionArgs.method(-5746237238922901265L, key).invoke(this, ReflectionArgs.args(headerKey));
      this.add(header, c);

      c.fill = GridBagConstraints.NONE;
      Icon applicationLargeIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon approveIcon = AllIcons.General.SuccessLogin;
      final JLabel image = new JLabel();
      Object headingValue = flags;
      if (key >= 0L) {
        if (flags != null) {
          if (applicationLargeIcon != null) {
            c.gridy++;
            c.insets = JBUI.insetsBottom(24);
            image.setIcon(applicationLargeIcon);
            this.add(image, c);
          }
          c.gridy++;
          c.insets = JBInsets.emptyInsets();
        }
        headingValue = ReflectionArgs.method(-5744694152964782786L, key)
          .invoke(consentContext, ReflectionArgs.args(headingHigh, ReflectionArgs.field(-5746285049412436935L, key).get(this), headingLow));
      }

      final String name = (String)headingValue;
      final JLabel text = new JLabel(name);
      text.setFont(JBFont.h1());
      this.add(text, c);

      Object cardState = ReflectionArgs.field(-5744535913244525202L, key).get(this);
      ReflectionArgs.method(-5625029947232618249L, key).invoke(cardState, ReflectionArgs.args(cardListenerKey, (Callback)(type) -> {
        try {
          long typeKey = 68914886556887L;
          Icon icon = type == (CardType)ReflectionArgs.field(4509173497562646648L, typeKey).get(null) ? approveIcon : applicationLargeIcon;
          image.setIcon(icon);
          String label = type == (CardType)ReflectionArgs.field(4509173497562646648L, typeKey).get(null)
                         ? IdeBundle.message(decryptString(2136309930 - 9207, 2136309930 - 26173, (int)typeKey),
                                             new Object[]{(String)ReflectionArgs.field(4558587913496605499L, typeKey).get(this)})
                         : name;
          text.setText(label);
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      }));
      JComponent formPanel = (JComponent)ReflectionArgs.method(-5746066147773379357L, key).invoke(this, ReflectionArgs.args(formKey));
      JComponent listPanel = (JComponent)ReflectionArgs.method(-5746163789778905282L, key).invoke(this, ReflectionArgs.args(listHigh, listLow));
      JComponent linksPanel = (JComponent)ReflectionArgs.method(-5746495680131106451L, key).invoke(this, ReflectionArgs.args(linksKey));
      CardLayout cardLayout = new CardLayout();
      final JPanel cards = new JPanel(cardLayout);
      cards.setOpaque(false);
      cards.add(((CardType)ReflectionArgs.field(-5651468495510510022L, key).get(null)).name(), formPanel);
      cards.add(((CardType)ReflectionArgs.field(-5651578996489762950L, key).get(null)).name(), listPanel);
      cards.add(decryptString(565042770 - 2729, 565042770 - 4351, (int)key), linksPanel);
      Object currentState = ReflectionArgs.field(-5744535913244525202L, key).get(this);
      String currentCard = (String)ReflectionArgs.method(-5746547495311353882L, key)
        .invoke(consentContext, ReflectionArgs.args(currentState, cardNameKey));
      cardLayout.show(cards, currentCard);

      boolean switchCards = flags == null;
      if (key >= 0L && flags != null) {
        if (consentContext != (ConsentContext)ReflectionArgs.field(-5637598704981877154L, key).get(null)) {
          switchCards = true;
        }
        else {
          Object contextState = ReflectionArgs.field(-5744535913244525202L, key).get(this);
          ReflectionArgs.method(-5637890468222417400L, key)
            .invoke(contextState, ReflectionArgs.args(switchListenerKey, new ContextStateListener(this)));
        }
      }
      if (switchCards) {
        CardSwitcher switcher = new CardSwitcher(this, cardLayout, cards);
        Object switchState = ReflectionArgs.field(-5744535913244525202L, key).get(this);
        ReflectionArgs.method(-5637890468222417400L, key).invoke(switchState, ReflectionArgs.args(switchListenerKey, switcher));
        Object typeState = ReflectionArgs.field(-5744535913244525202L, key).get(this);
        ReflectionArgs.method(-5625029947232618249L, key).invoke(typeState, ReflectionArgs.args(cardListenerKey, switcher));
      }

      c.gridy++;
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1;
      this.add(cards, c);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createLinkBox(long key) {
    try {
      long listenerKey = key ^ 0x7d3e7b5c8fe0L;
      final JBBox linkBox = JBBox.createHorizontalBox();
      linkBox.setMinimumSize(new Dimension(0, 75));
      linkBox.setPreferredSize(new Dimension(0, 75));
      linkBox.setOpaque(false);

      final ActionLink viewMore = new ActionLink(IdeBundle.message(decryptString(653908230 - 23059, -653908230 - -29348, (int)key), new Object[0]), event -> {
        try {
          long viewKey = 59274170563140L;
          long checkKey = viewKey ^ 0x7fc8957efb4fL;
          long openKey = viewKey ^ 0x7f0f3a0f4797L;
          int[] flags = CardType.validate();
          RemoteModelProxy model = (RemoteModelProxy)ReflectionArgs.field(8778970116554589505L, viewKey).get(this);
          if (flags != null) {
            boolean available = (Boolean)ReflectionArgs.method(8778859860091452098L, viewKey).invoke(null, ReflectionArgs.args(model, checkKey));
            if (!available) {
              return;
            }
            model = (RemoteModelProxy)ReflectionArgs.field(8778970116554589505L, viewKey).get(this);
          }
          ReflectionArgs.method(8781108187695363559L, viewKey).invoke(model, ReflectionArgs.args(openKey));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      });
      viewMore.setVisible(false);
      viewMore.setBorder(JBUI.Borders.empty(12));
      viewMore.setAlignmentX(LEFT_ALIGNMENT);
      viewMore.setAlignmentY(TOP_ALIGNMENT);
      Object visibilityState = ReflectionArgs.field(2097636475880427573L, key).get(this);
      ReflectionArgs.method(2060733530939222867L, key).invoke(visibilityState, ReflectionArgs.args(listenerKey, new LinkVisibilityListener(this, viewMore)));
      linkBox.add(viewMore);
      return linkBox;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createButtonPanel(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long buttonKey = key ^ 0x737f20239128L;
      long noticeKey = key ^ 0x35317e4c33e7L;
      JPanel panel = new JPanel(new GridBagLayout());
      int[] flags = CardType.validate();
      panel.setOpaque(false);
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1D;
      c.insets = JBUI.insetsTop(22);
      Object created = flags;
      boolean addButton = true;
      if (flags == null) {
        this.add(Box.createVerticalStrut(40), c);
      }
      else if (ReflectionArgs.field(1836854772766369665L, key).get(this) == null) {
        panel.add(Box.createVerticalStrut(40), c);
      }
      else {
        panel.add((ConsentModel)ReflectionArgs.field(1836854772766369665L, key).get(this), c);
        addButton = keyLow >= 0;
      }

      if (addButton) {
        c.gridy += 1;
        c.insets = JBUI.insetsTop(26);
        ActionListener handler = (event) -> {
          try {
            long closeKey = 97048031951430L;
            ReflectionArgs.method(8781229243811362690L, closeKey).invoke(this, ReflectionArgs.args(closeKey ^ 0x73ae8132c913L));
          }
          catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
          }
          catch (IllegalAccessException e) {
            throw sneakyThrow(e);
          }
        };
        created = ReflectionArgs.method(1836824977617126249L, key).invoke(null, ReflectionArgs.args(buttonKey,
          IdeBundle.message(decryptString(247460160 + (char)-30378, 247460160 + 13632, (int)key), new Object[0]), handler));
      }

      JButton primary = (JButton)created;
      primary.setPreferredSize(new JBDimension(121, 38));
      primary.setMinimumSize(new JBDimension(121, 38));

      panel.add(primary, c);
      c.gridy += 1;
      c.weighty = 1D;
      c.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), c);

      c.gridy += 1;
      c.weighty = 0D;
      c.anchor = GridBagConstraints.WEST;
      c.insets = JBUI.insets(0, 20, 20, 0);
      ConsentNotice consentNotice =
        new ConsentNotice(noticeKey, (ClientContext)ReflectionArgs.field(1835807771178062931L, key).get(this));
      consentNotice.setOpaque(false);
      panel.add(consentNotice, c);
      return panel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  void fireCallback(long key) {
    try {
      long closeKey = key ^ 0x55f9b57efebfL;
      int[] flags = CardType.validate();
      if (flags != null && (ConsentModel)ReflectionArgs.field(-5710334369517613508L, key).get(this) != null) {
        Object model = ReflectionArgs.field(-5710334369517613508L, key).get(this);
        ReflectionArgs.method(-5709451714497231494L, key).invoke(model, ReflectionArgs.args(closeKey));
      }
      ((Runnable)ReflectionArgs.field(-5709948285356028794L, key).get(this)).run();
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long submitKey = key ^ 0x4887dc6c769cL;
      long listenerKey = key ^ 0x12f4af2a6c32L;
      JPanel formPanel = new JPanel(new GridBagLayout());
      formPanel.setOpaque(false);
      GridBag constraints =
        new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH).setDefaultWeightX(1.0)
                     .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane publicKeyField = new JEditorPane();
      publicKeyField.setEditable(false);
      publicKeyField.setContentType(decryptString(-225440400 - 28749, 225440400 + 23985, (int)key));
      publicKeyField.setOpaque(false);
      publicKeyField.addHyperlinkListener(new HyperlinkHandler(this, publicKeyField));
      publicKeyField.setAlignmentX(CENTER_ALIGNMENT);

      JBTextField tokenField = new JBTextField();
      ReflectionArgs.method(-87254138429416725L, key).invoke(null, ReflectionArgs.args(tokenField));
      tokenField.setAlignmentX(CENTER_ALIGNMENT);
      tokenField.getEmptyText().setText(IdeBundle.message(decryptString(-225440400 - 28748, 225440400 + 16571, (int)key), new Object[0]));
      tokenField.setOpaque(false);
      tokenField.addKeyListener(new TokenKeyListener(this, tokenField));
      tokenField.getDocument().addDocumentListener(new TokenDocumentListener(this, tokenField));
      ActionListener listener = (event) -> {
        try {
          long connectKey = 10543247907951L;
          long textKey = connectKey ^ 0x4a9b063d311aL;
          ReflectionArgs.method(-2309189020793891764L, connectKey)
            .invoke(this, ReflectionArgs.args((int)(textKey >>> 32), tokenField, (int)(textKey << 32 >>> 32)));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      };

      JButton connectButton = (JButton)ReflectionArgs.method(-87383217708931875L, key).invoke(null, ReflectionArgs.args(submitKey,
        IdeBundle.message(decryptString(-225440400 - 28747, 225440400 + 13360, (int)key), new Object[0]), listener));
      connectButton.setPreferredSize(new JBDimension(121, 38));
      connectButton.setMinimumSize(new JBDimension(121, 38));

      Object formState = ReflectionArgs.field(-86093375350524953L, key).get(this);
      ReflectionArgs.method(-50843682254321535L, key)
        .invoke(formState, ReflectionArgs.args(listenerKey, new FormStateListener(this, publicKeyField, tokenField, connectButton)));

      Object validationState = ReflectionArgs.field(-86093375350524953L, key).get(this);
      ReflectionArgs.method(-50843682254321535L, key)
        .invoke(validationState, ReflectionArgs.args(listenerKey, new TextValidator(this, tokenField)));

      formPanel.add(publicKeyField, constraints.nextLine().next().insets(20, 120, 0, 120));
      formPanel.add(tokenField, constraints.nextLine().next().insets(22, 150, 0, 150));
      formPanel.add(connectButton, constraints.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      formPanel.add(Box.createVerticalGlue(), constraints.nextLine().next().weighty(1.0));

      return formPanel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private void submitText(int keyHigh, JTextComponent tokenField, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long checkKey = key ^ 0x92d8e296c7eL;
      long hintKey = key ^ 0x68b37cb08b2eL;
      long submitKey = key ^ 0xcc7cc5766c0L;
      int submitHigh = (int)(submitKey >>> 32);
      int submitLow = (int)(submitKey << 32 >>> 32);
      long serviceKey = key ^ 0x2c7a7d6e33ebL;
      long closeKey = key ^ 0x2ffd8eadf84L;
      int[] flags = CardType.validate();
      RemoteModelProxy proxy = (RemoteModelProxy)ReflectionArgs.field(-1232759055012457872L, key).get(this);
      if (flags != null) {
        boolean available = (Boolean)ReflectionArgs.method(-1232384984321872397L, key).invoke(null, ReflectionArgs.args(proxy, checkKey));
        if (!available) {
          ReflectionArgs.method(-1232821378995173772L, key).invoke(null, ReflectionArgs.args(hintKey, tokenField,
            IdeBundle.message(decryptString(-860474550 - -22981, -860474550 - -(char)-31803, (int)key), new Object[0])));
          return;
        }
        proxy = (RemoteModelProxy)ReflectionArgs.field(-1232759055012457872L, key).get(this);
      }

      ReflectionArgs.method(-1232601846617265667L, key).invoke(proxy, ReflectionArgs.args(tokenField.getText().trim(), submitHigh, submitLow));
      Object service = ReflectionArgs.method(-1381486504487998779L, key).invoke(null, ReflectionArgs.args(serviceKey));
      ReflectionArgs.method(-1232675337398015982L, key).invoke(service, ReflectionArgs.args(closeKey));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static void setClientProperties(long key,
                                          @Nls
                                          @Nullable
                                          JComponent component,
                                          @Nls
                                          @Nullable
                                          String tooltipText) {
    int[] flags = CardType.validate();
    String propertyKey = decryptString(-1341763590 - 18906, 1341763590 - 468, (int)key);
    String propertyValue = tooltipText;
    if (flags != null) {
      propertyValue = propertyValue != null ? decryptString(-1341763590 - 18891, 1341763590 - 8993, (int)key) : null;
    }
    component.putClientProperty(propertyKey, propertyValue);
    component.putClientProperty(decryptString(-1341763590 - 18892, -1341763590 - 19217, (int)key), tooltipText);
  }

  private JComponent createLinksPanel(long key) {
    try {
      long policiesKey = key ^ 0x6332d3ae2c56L;
      int policiesHigh = (int)(policiesKey >>> 32);
      int policiesLow = (int)(policiesKey << 32 >>> 32);
      long waitingKey = key ^ 0x7e633da6bb1bL;
      JPanel linksPanel = new JPanel(new GridBagLayout());
      linksPanel.setOpaque(false);

      GridBag constraints = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      JComponent policiesPanel = (JComponent)ReflectionArgs.method(3019377915369247202L, key).invoke(this, ReflectionArgs.args(policiesHigh, policiesLow));

      JLabel policyLabel = new JLabel(IdeBundle.message(decryptString(1610850300 - 22009, 1610850300 - 29691, (int)key), new Object[0]));
      policyLabel.setForeground((Color)ReflectionArgs.field(3019129082096709843L, key).get(null));

      ActionLink policyLink = new ActionLink(IdeBundle.message(decryptString(1610850300 - 22010, 1610850300 - 25031, (int)key), new Object[0]), event -> {
        try {
          long browseTaskKey = 69900374148069L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          ReflectionArgs.method(-9070213681286845652L, browseTaskKey).invoke(executor, ReflectionArgs.args((Runnable)() -> {
            try {
              long browseKey = 48360050804301L;
              long urlKey = browseKey ^ 0x32f34b86ec22L;
              int urlHigh = (int)(urlKey >>> 32);
              int urlLow = (int)(urlKey << 32 >>> 32);
              try {
                String url;
                try {
                  url = (String)ReflectionArgs.method(4907741686160293734L, browseKey).invoke(null, ReflectionArgs.args(urlHigh, urlLow));
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger)ReflectionArgs.field(5032493492367681916L, browseKey).get(null))
                  .error(decryptString(-1280947110 - 9780, -1280947110 - 10285, (int)browseKey), e);
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      });

      ActionLink thirdParties = new ActionLink(IdeBundle.message(decryptString(1610850300 - 22007, 1610850300 - (char)-29983, (int)key), new Object[0]),
                                               event -> BrowserUtil.browse(decryptString(42728820 + (char)-11018, 42728820 + (char)-10969, (int)43654090371584L)));

      JLabel waiting = new JLabel(IdeBundle.message(decryptString(1610850300 - 22008, -1610850300 - -28398, (int)key), new Object[0]),
                                  AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

      ActionLink checkMessage = new ActionLink(IdeBundle.message(decryptString(1610850300 - 22005, -1610850300 - -15665, (int)key), new Object[0]), event -> {
        try {
          long checkMessageKey = 61116428193535L;
          long checkKey = checkMessageKey ^ 0x7db584618ff4L;
          long closeKey = checkMessageKey ^ 0x7d722b10332cL;
          long serviceKey = checkMessageKey ^ 0x58e27726d061L;
          long refreshKey = checkMessageKey ^ 0x30664f007b9fL;
          long completeKey = checkMessageKey ^ 0x65830b991e39L;
          int[] flags = CardType.validate();
          if (flags != null) {
            Object proxy = ReflectionArgs.field(967653417921984140L, checkMessageKey).get(this);
            boolean active = (Boolean)ReflectionArgs.method(968209026497171065L, checkMessageKey).invoke(null, ReflectionArgs.args(proxy, checkKey));
            if (active) {
              Object target = ReflectionArgs.field(967653417921984140L, checkMessageKey).get(this);
              ReflectionArgs.method(967174043562254314L, checkMessageKey).invoke(target, ReflectionArgs.args(closeKey));
            }
            Object service = ReflectionArgs.method(1106071107984148815L, checkMessageKey).invoke(null, ReflectionArgs.args(serviceKey));
            ReflectionArgs.method(913072374326485649L, checkMessageKey).invoke(service, ReflectionArgs.args(refreshKey));
          }
          Object waitState = ReflectionArgs.field(967435551743819844L, checkMessageKey).get(this);
          ReflectionArgs.method(930450538496012680L, checkMessageKey).invoke(waitState, ReflectionArgs.args(completeKey, true, null));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      });

      JBBox waitingBox = JBBox.createHorizontalBox();
      waitingBox.add(waiting);
      waitingBox.add(Box.createHorizontalStrut(5));
      waitingBox.add(checkMessage);
      waitingBox.setVisible(false);

      Object waitingState = ReflectionArgs.field(3019467972679525582L, key).get(this);
      ReflectionArgs.method(2909942628468678568L, key).invoke(waitingState, ReflectionArgs.args(waitingKey, new WaitingBoxListener(this, waitingBox)));

      JBBox policyLinkBox = JBBox.createHorizontalBox();
      policyLinkBox.add(policyLabel);
      policyLinkBox.add(Box.createHorizontalStrut(5));
      policyLinkBox.add(policyLink);
      policyLinkBox.setBorder(JBUI.Borders.empty());

      linksPanel.add(Box.createHorizontalGlue(), constraints.nextLine().next());
      linksPanel.add(policiesPanel, constraints.next().insets(JBUI.insetsTop(32)));
      linksPanel.add(Box.createHorizontalGlue(), constraints.next());

      linksPanel.add(policyLinkBox, constraints.nextLine().next().coverLine(3).insetTop(22));
      linksPanel.add(waitingBox, constraints.nextLine().next().coverLine(3).insetTop(25));
      linksPanel.add(Box.createVerticalGlue(), constraints.nextLine().next().coverLine(3).weighty(1.0));
      linksPanel.add(thirdParties, constraints.nextLine().next().coverLine(3).insetBottom(16));

      return linksPanel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static boolean isAccepted(Answer option, long key) {
    try {
      long checkKey = key ^ 0x746dd70c7091L;
      int[] flags = CardType.validate();
      if (flags != null && option == null) {
        return false;
      }
      boolean value = (Boolean)ReflectionArgs.method(-9078029121175173665L, key).invoke(option, ReflectionArgs.args(checkKey));
      if (flags == null) {
        return value;
      }
      return !value;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createListPanel(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long buttonKey = key ^ 0x47229d4e8de3L;
      long loadKey = key ^ 0x1c513784738dL;
      JPanel componentsPanel = new JPanel(new GridBagLayout());
      componentsPanel.setOpaque(false);
      componentsPanel.setBorder(JBUI.Borders.empty());
      GridBag constraints =
        new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
                     .setDefaultInsets(JBUI.emptyInsets());

      final JButton ok = (JButton)ReflectionArgs.method(411660213268127650L, key).invoke(null, ReflectionArgs.args(buttonKey,
        IdeBundle.message(decryptString(-1280422830 + -(char)-6654, 1280553900 - (char)-14420, (int)key), new Object[0]),
        (ActionListener)(e) -> {
          try {
            long okKey = 137825815676792L;
            long handlerKey = okKey ^ 0x60c2a77206f4L;
            ReflectionArgs.method(-4259590403523817940L, okKey)
              .invoke(this, ReflectionArgs.args(null, (int)(handlerKey >>> 32), (int)(handlerKey << 32 >>> 32), e));
          }
          catch (InvocationTargetException exception) {
            throw sneakyThrow(exception.getTargetException());
          }
          catch (IllegalAccessException exception) {
            throw sneakyThrow(exception);
          }
        }));
      ok.setPreferredSize(new JBDimension(230, 38));
      ok.setMinimumSize(new JBDimension(230, 38));
      componentsPanel.add(ok, constraints.nextLine().next());

      final Consumer<List> downloadLabelFiller = (final List data) -> {
        try {
          long dataKey = 32284599130768L;
          long separatorKey = dataKey ^ 0x37af5e631910L;
          int separatorHigh = (int)(separatorKey >>> 32);
          int separatorLow = (int)(separatorKey << 32 >>> 32);
          long spacerKey = dataKey ^ 0x58abf74e134dL;
          boolean isEmpty = (Boolean)ReflectionArgs.method(1949117237015591415L, dataKey).invoke(data, ReflectionArgs.noArgs());
          if (!isEmpty) {
            JComponent separator = (JComponent)ReflectionArgs.method(1801562871258747981L, dataKey)
              .invoke(null, ReflectionArgs.args(separatorHigh, separatorLow));
            componentsPanel.add(separator, constraints.nextLine().next().insets(5, 0, 5, 0));
            JBBox icons = (JBBox)ReflectionArgs.method(1801599792323950665L, dataKey).invoke(null, ReflectionArgs.args(spacerKey));
            data.forEach((Consumer<Pair>)(pair) -> {
              try {
                long pairKey = 134579160082434L;
                long iconKey = pairKey ^ 0x7fbc78df7564L;
                int[] flags = CardType.validate();
                if (flags == null) {
                  return;
                }
                if (icons.getComponentCount() > 0) {
                  icons.add(Box.createHorizontalGlue());
                }
                JComponent iconButton = (JComponent)ReflectionArgs.method(-1470218861538111800L, pairKey)
                  .invoke(this, ReflectionArgs.args((DescriptorItem)pair.first, (Image)pair.second, iconKey));
                icons.add(iconButton);
              }
              catch (InvocationTargetException e) {
                throw sneakyThrow(e.getTargetException());
              }
              catch (IllegalAccessException e) {
                throw sneakyThrow(e);
              }
            });
            componentsPanel.add(icons, constraints.nextLine().next());
            revalidate();
          }
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      };
      ReflectionArgs.method(411337300321430319L, key).invoke(this, ReflectionArgs.args(downloadLabelFiller, loadKey));
      return componentsPanel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private static JBBox createSpacer(long key) {
    return new SpacerBox(BoxLayout.X_AXIS);
  }

  private JComponent createIconButton(DescriptorItem item, Image image, long key) {
    try {
      long nameKey = key ^ 0x1521fe1bf847L;
      JButton iconButton = new IconButton(this);
      AccessibleContext accessibleContext = iconButton.getAccessibleContext();
      String accessibleName = (String)ReflectionArgs.method(-6989761624513111965L, key).invoke(item, ReflectionArgs.args(nameKey));
      accessibleContext.setAccessibleName(accessibleName);

      iconButton.setIcon(image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning);
      iconButton.setOpaque(false);
      iconButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      iconButton.setContentAreaFilled(false);
      iconButton.addActionListener((e) -> {
        try {
          long clickKey = 131036876627906L;
          long eventKey = clickKey ^ 0x6ab5d3c11e4eL;
          ReflectionArgs.method(-2569040323871254890L, clickKey)
            .invoke(this, ReflectionArgs.args(item, (int)(eventKey >>> 32), (int)(eventKey << 32 >>> 32), e));
        }
        catch (InvocationTargetException exception) {
          throw sneakyThrow(exception.getTargetException());
        }
        catch (IllegalAccessException exception) {
          throw sneakyThrow(exception);
        }
      });
      Dimension size = iconButton.getPreferredSize();
      size.width = 30;
      iconButton.setPreferredSize(size);

      return iconButton;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private void loadData(Consumer callback, long key) {
    try {
      long requestKey = key ^ 0x28a7649b5318L;
      Object source = ReflectionArgs.field(8519739005704682261L, key).get(this);
      Object request = ReflectionArgs.method(8519099794624422630L, key).invoke(source, ReflectionArgs.args(requestKey));
      Object timedRequest = ReflectionArgs.method(8518023789412806972L, key).invoke(request, ReflectionArgs.args(5000L, TimeUnit.MILLISECONDS));
      Object dataLoader = ReflectionArgs.method(8518109230599599910L, key).invoke(timedRequest, ReflectionArgs.args((Function<Throwable, List>)(error) -> {
        try {
          long fallbackKey = 126301006568900L;
          return (List)ReflectionArgs.method(-7176707123441413522L, fallbackKey).invoke(null, ReflectionArgs.noArgs());
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      }));

      Object withImages = ReflectionArgs.method(8518137165775026458L, key).invoke(dataLoader, ReflectionArgs.args(
        (Function<List, List>)(list) -> ContainerUtil.map(list, (it) -> pairWithImage((DescriptorItem)it)),
        AppExecutorUtil.getAppExecutorService()));
      ReflectionArgs.method(8629496353717335215L, key).invoke(withImages, ReflectionArgs.args(callback, EdtExecutorService.getInstance()));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Image loadIcon(DescriptorItem item, long key) {
    try {
      long darkKey = key ^ 0x2c8f207a0b57L;
      int darkHigh = (int)(darkKey >>> 32);
      int darkLow = (int)(darkKey << 32 >>> 32);
      long lightKey = key ^ 0x716863b3083eL;
      int[] flags = CardType.validate();
      String path;
      if (UIUtil.isUnderDarcula()) {
        path = (String)ReflectionArgs.method(-4628712206281742481L, key).invoke(item, ReflectionArgs.args(darkHigh, darkLow));
      }
      else {
        path = (String)ReflectionArgs.method(-4628624083119442921L, key).invoke(item, ReflectionArgs.args(lightKey));
      }
      try {
        String content = path;
        if (flags != null) {
          if (!content.equals(decryptString(-430696020 - -(char)-15734, 430696020 - (char)-28050, (int)key))) {
            return SVGLoader.load(new URL(path), 1.0F);
          }
          content = decryptString(-430696020 - -(char)-15733, -430696020 - -29328, (int)key);
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException e) {
        ((Logger)ReflectionArgs.field(-4629665660602379413L, key).get(null))
          .warn(decryptString(-430696020 - -(char)-15736, -430696020 - -(char)-12943, (int)key) + path, e);
      }
      catch (Exception e) {
        ((Logger)ReflectionArgs.field(-4629665660602379413L, key).get(null))
          .error(decryptString(-430696020 - -(char)-15735, -430696020 - -(char)-29029, (int)key), e);
      }
      return null;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private void fireActionEvent(DescriptorItem item, int keyHigh, int keyLow, ActionEvent event) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x2cc2752dabceL;
      long idKey = key ^ 0x2779793f0e25L;
      int idHigh = (int)(idKey >>> 32);
      int idLow = (int)(idKey << 32 >>> 32);
      long loggerKey = key ^ 0x72ef04621f12L;
      long eventKey = key ^ 0x4ec38f2e9767L;
      int[] flags = CardType.validate();
      Object tracker = ReflectionArgs.field(-4459074288623644873L, key).get(this);
      ReflectionArgs.method(-4332658424231319280L, key).invoke(tracker, ReflectionArgs.args(item, recordKey));

      String what;
      if (keyLow >= 0) {
        what = (String)(Object)item;
      }
      else if (flags != null && item == null) {
        what = decryptString(-1246082490 - -22430, -1246082490 - -16726, (int)key);
      }
      else {
        what = (String)ReflectionArgs.method(-4430979224170603469L, key).invoke(item, ReflectionArgs.args(idHigh, idLow));
      }

      Object logger = ReflectionArgs.method(-4599679615375309252L, key).invoke(null, ReflectionArgs.args(loggerKey));
      ReflectionArgs.method(-4332585424290154715L, key).invoke(logger, ReflectionArgs.args(
        ReflectionArgs.field(-4459028548614991248L, key).get(null),
        eventKey,
        ReflectionArgs.field(-4458965144929042241L, key).get(null),
        what,
        FusInputEvent.from(event)));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private static JComponent createSeparator(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      int[] flags = CardType.validate();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decryptString(-2039318130 - -(char)-5541, -2039318130 - -(char)-26899, (int)key), new Object[0]));
      if (flags == null) {
        ReflectionArgs.method(6360325908988575L, key).invoke(null, ReflectionArgs.args(1));
        return separator;
      }
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
      return separator;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private void showHint(@NotNull @Nls String text, @NotNull long key, @NotNull JComponent component) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(text));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Popup popup = (Popup)ReflectionArgs.method(4190938998044748877L, key).invoke(null, ReflectionArgs.args(component, panel));
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Popup createPopup(JComponent owner, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    int x = owner.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static Pair pairWithImage(DescriptorItem item) {
    try {
      long key = 44186197443265L;
      Image image = (Image)ReflectionArgs.method(4709438970560750038L, key).invoke(null, ReflectionArgs.args(item, key ^ 0x1e6300cefe9bL));
      return new Pair(item, image);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x607c) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 142; break;
        case 1: seed = 137; break;
        case 2: seed = 89; break;
        case 3: seed = 1; break;
        case 4: seed = 11; break;
        case 5: seed = 229; break;
        case 6: seed = 31; break;
        case 7: seed = 208; break;
        case 8: seed = 246; break;
        case 9: seed = 12; break;
        case 10: seed = 236; break;
        case 11: seed = 156; break;
        case 12: seed = 248; break;
        case 13: seed = 235; break;
        case 14: seed = 181; break;
        case 15: seed = 138; break;
        case 16: seed = 242; break;
        case 17: seed = 238; break;
        case 18: seed = 178; break;
        case 19: seed = 42; break;
        case 20: seed = 198; break;
        case 21: seed = 61; break;
        case 22: seed = 2; break;
        case 23: seed = 250; break;
        case 24: seed = 70; break;
        case 25: seed = 86; break;
        case 26: seed = 90; break;
        case 27: seed = 71; break;
        case 28: seed = 237; break;
        case 29: seed = 134; break;
        case 30: seed = 102; break;
        case 31: seed = 92; break;
        case 32: seed = 34; break;
        case 33: seed = 14; break;
        case 34: seed = 56; break;
        case 35: seed = 127; break;
        case 36: seed = 210; break;
        case 37: seed = 213; break;
        case 38: seed = 177; break;
        case 39: seed = 228; break;
        case 40: seed = 6; break;
        case 41: seed = 73; break;
        case 42: seed = 48; break;
        case 43: seed = 252; break;
        case 44: seed = 43; break;
        case 45: seed = 154; break;
        case 46: seed = 47; break;
        case 47: seed = 104; break;
        case 48: seed = 101; break;
        case 49: seed = 53; break;
        case 50: seed = 133; break;
        case 51: seed = 195; break;
        case 52: seed = 19; break;
        case 53: seed = 171; break;
        case 54: seed = 219; break;
        case 55: seed = 65; break;
        case 56: seed = 197; break;
        case 57: seed = 69; break;
        case 58: seed = 232; break;
        case 59: seed = 85; break;
        case 60: seed = 64; break;
        case 61: seed = 191; break;
        case 62: seed = 244; break;
        case 63: seed = 30; break;
        case 64: seed = 68; break;
        case 65: seed = 119; break;
        case 66: seed = 147; break;
        case 67: seed = 131; break;
        case 68: seed = 111; break;
        case 69: seed = 223; break;
        case 70: seed = 94; break;
        case 71: seed = 128; break;
        case 72: seed = 52; break;
        case 73: seed = 194; break;
        case 74: seed = 81; break;
        case 75: seed = 98; break;
        case 76: seed = 60; break;
        case 77: seed = 105; break;
        case 78: seed = 190; break;
        case 79: seed = 82; break;
        case 80: seed = 10; break;
        case 81: seed = 15; break;
        case 82: seed = 120; break;
        case 83: seed = 182; break;
        case 84: seed = 115; break;
        case 85: seed = 117; break;
        case 86: seed = 21; break;
        case 87: seed = 249; break;
        case 88: seed = 36; break;
        case 89: seed = 18; break;
        case 90: seed = 155; break;
        case 91: seed = 144; break;
        case 92: seed = 25; break;
        case 93: seed = 183; break;
        case 94: seed = 116; break;
        case 95: seed = 7; break;
        case 96: seed = 255; break;
        case 97: seed = 28; break;
        case 98: seed = 221; break;
        case 99: seed = 148; break;
        case 100: seed = 214; break;
        case 101: seed = 93; break;
        case 102: seed = 141; break;
        case 103: seed = 164; break;
        case 104: seed = 136; break;
        case 105: seed = 132; break;
        case 106: seed = 158; break;
        case 107: seed = 206; break;
        case 108: seed = 91; break;
        case 109: seed = 54; break;
        case 110: seed = 17; break;
        case 111: seed = 175; break;
        case 112: seed = 199; break;
        case 113: seed = 163; break;
        case 114: seed = 231; break;
        case 115: seed = 4; break;
        case 116: seed = 233; break;
        case 117: seed = 146; break;
        case 118: seed = 77; break;
        case 119: seed = 96; break;
        case 120: seed = 78; break;
        case 121: seed = 118; break;
        case 122: seed = 0; break;
        case 123: seed = 99; break;
        case 124: seed = 254; break;
        case 125: seed = 176; break;
        case 126: seed = 59; break;
        case 127: seed = 152; break;
        case 128: seed = 9; break;
        case 129: seed = 169; break;
        case 130: seed = 38; break;
        case 131: seed = 40; break;
        case 132: seed = 140; break;
        case 133: seed = 79; break;
        case 134: seed = 67; break;
        case 135: seed = 75; break;
        case 136: seed = 150; break;
        case 137: seed = 209; break;
        case 138: seed = 204; break;
        case 139: seed = 41; break;
        case 140: seed = 126; break;
        case 141: seed = 212; break;
        case 142: seed = 161; break;
        case 143: seed = 83; break;
        case 144: seed = 222; break;
        case 145: seed = 239; break;
        case 146: seed = 45; break;
        case 147: seed = 172; break;
        case 148: seed = 159; break;
        case 149: seed = 162; break;
        case 150: seed = 129; break;
        case 151: seed = 3; break;
        case 152: seed = 5; break;
        case 153: seed = 123; break;
        case 154: seed = 22; break;
        case 155: seed = 32; break;
        case 156: seed = 203; break;
        case 157: seed = 100; break;
        case 158: seed = 247; break;
        case 159: seed = 196; break;
        case 160: seed = 157; break;
        case 161: seed = 186; break;
        case 162: seed = 253; break;
        case 163: seed = 121; break;
        case 164: seed = 8; break;
        case 165: seed = 62; break;
        case 166: seed = 240; break;
        case 167: seed = 188; break;
        case 168: seed = 103; break;
        case 169: seed = 189; break;
        case 170: seed = 66; break;
        case 171: seed = 50; break;
        case 172: seed = 180; break;
        case 173: seed = 192; break;
        case 174: seed = 124; break;
        case 175: seed = 37; break;
        case 176: seed = 109; break;
        case 177: seed = 55; break;
        case 178: seed = 205; break;
        case 179: seed = 241; break;
        case 180: seed = 114; break;
        case 181: seed = 88; break;
        case 182: seed = 153; break;
        case 183: seed = 108; break;
        case 184: seed = 251; break;
        case 185: seed = 57; break;
        case 186: seed = 217; break;
        case 187: seed = 29; break;
        case 188: seed = 112; break;
        case 189: seed = 35; break;
        case 190: seed = 227; break;
        case 191: seed = 80; break;
        case 192: seed = 16; break;
        case 193: seed = 72; break;
        case 194: seed = 49; break;
        case 195: seed = 211; break;
        case 196: seed = 39; break;
        case 197: seed = 143; break;
        case 198: seed = 113; break;
        case 199: seed = 168; break;
        case 200: seed = 216; break;
        case 201: seed = 24; break;
        case 202: seed = 166; break;
        case 203: seed = 170; break;
        case 204: seed = 145; break;
        case 205: seed = 95; break;
        case 206: seed = 218; break;
        case 207: seed = 245; break;
        case 208: seed = 51; break;
        case 209: seed = 87; break;
        case 210: seed = 234; break;
        case 211: seed = 220; break;
        case 212: seed = 215; break;
        case 213: seed = 202; break;
        case 214: seed = 107; break;
        case 215: seed = 23; break;
        case 216: seed = 110; break;
        case 217: seed = 44; break;
        case 218: seed = 225; break;
        case 219: seed = 46; break;
        case 220: seed = 97; break;
        case 221: seed = 184; break;
        case 222: seed = 125; break;
        case 223: seed = 174; break;
        case 224: seed = 26; break;
        case 225: seed = 13; break;
        case 226: seed = 149; break;
        case 227: seed = 84; break;
        case 228: seed = 151; break;
        case 229: seed = 58; break;
        case 230: seed = 135; break;
        case 231: seed = 130; break;
        case 232: seed = 76; break;
        case 233: seed = 27; break;
        case 234: seed = 226; break;
        case 235: seed = 160; break;
        case 236: seed = 243; break;
        case 237: seed = 187; break;
        case 238: seed = 74; break;
        case 239: seed = 165; break;
        case 240: seed = 63; break;
        case 241: seed = 33; break;
        case 242: seed = 122; break;
        case 243: seed = 230; break;
        case 244: seed = 224; break;
        case 245: seed = 167; break;
        case 246: seed = 201; break;
        case 247: seed = 185; break;
        case 248: seed = 106; break;
        case 249: seed = 139; break;
        case 250: seed = 200; break;
        case 251: seed = 20; break;
        case 252: seed = 179; break;
        case 253: seed = 207; break;
        case 254: seed = 193; break;
        default: seed = 173; break;
      }
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
