/*
 * Opens the IDE's consent and EAP feedback dialogs and drives the asynchronous consent request
 * flow, with almost every step carried out by a method looked up at run time and invoked
 * reflectively. Public entry points take a long session value, sometimes split into two ints. They
 * derive per-call keys from it by XOR, resolve a target Method through ReflectionArgs, invoke it,
 * and show the resulting DialogWrapper, usually after hiding the splash. Asynchronous requests
 * obtain a ClientSession from the ConsentService and read its state on the application executor,
 * while fetchConsentFuture opens a panel on the Swing event thread and hands its future to a
 * ConsentCallback. A static table of masked strings, decoded lazily by decrypt, supplies dialog
 * text keys, and sneakyThrow lets exceptions from any reflective target leave unchanged.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.proxy.ClientSession;
import com.intellij.ide.proxy.ConsentRequest;
import com.intellij.ide.proxy.ConsentService;
import com.intellij.ide.proxy.StateVisitor;
import com.intellij.ide.consent2.ConsentOptionsHolder;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members: two string tables filled by the static initializer, public entry
 * points that open consent UI or start consent requests, and private helpers. Several of those
 * helpers have parameter lists with the same shape as argument arrays packed elsewhere in the
 * class.
 */
public final class ConsentDialogs {
  /**
   * Masked entries produced by the static initializer and indexed by the slot that decrypt
   * computes. After class initialization decrypt only reads them.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, with the same 15 slots. A slot stays null until decrypt
   * first decodes that entry, and from then on it holds the interned result.
   */
  private static final String[] decryptedStrings;

  // Unpacks the two masked string blocks into the lookup table used by decrypt().
  static {
    // Receives the entries of both blocks in order. count keeps running across the block switch,
    // so second-block entries follow the first-block ones in the table.
    String[] strings = new String[15];
    int count = 0;
    // The block currently being unpacked, together with its total length. Each chunk in it is
    // preceded by one char that holds the chunk's length, except the first chunk, whose length is
    // preset below.
    String data = "";
    int length = ""
      .length();
    // Length of the first chunk of the first block, 18 chars. Every later length is read from the
    // data itself.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop increments before reading. On the first pass this lands on the
    // first chunk, and on later passes it steps over the length char.
    int position = -1;
    // Per-block key. Each char is XORed with key ^ mask, so in this block position 0 of a chunk
    // uses 125 ^ 45 = 80 and position 1 uses 125 ^ 121 = 4.
    int key = 125;
    // Marks that the second block is being read, so running out of data ends the loop instead of
    // switching blocks again.
    boolean secondBlock = false;
    while (true) {
      position++;
      // Copies exactly chunkLength chars starting at position. The do-while below touches chars[0]
      // before it tests the bound, so it expects each chunk to hold at least one char.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles every 7 chars, so char 7 of a chunk reuses the mask of char 0. The cycle
        // restarts at index 0 for every chunk.
        switch (index % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 121;
            break;
          case 2:
            mask = 91;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 61;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 21;
            break;
        }
        // Both keys and all seven masks are below 128, so key ^ mask is below 128 and only the low
        // seven bits of each char can change; the high byte is kept.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes each decoded entry the canonical String instance for its text.
      strings[count++] = new String(chars).intern();
      // Skips past the chunk. If data remains, the char now at position is the next chunk's
      // length, and the loop's increment then steps over it.
      position += chunkLength;
      if (position < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reaching the end of the first block switches to the second one; reaching the end of the
      // second leaves the loop.
      if (secondBlock) {
        break;
      }
      data = "";
      length = ""
        .length();
      // The second block starts with a 20-char first chunk and key 27, so position 0 there uses 27
      // ^ 45 = 54.
      chunkLength = '\u0014';
      position = -1;
      key = 27;
      secondBlock = true;
    }
    // Both tables are assigned only after the loop, so decrypt always sees fully unpacked entries.
    // decryptedStrings starts with every slot null.
    encryptedStrings = strings;
    decryptedStrings = new String[15];
  }

  // The long arguments are keys that select the reflectively invoked targets.
  public static void runWithConsent(ConsentService consentService, @NotNull @NlsSafe String confirmationKey, long sessionId) {
    // Passes the service, the value of a static field looked up by key, a derived key and the
    // confirmation key to a static target resolved for this sessionId. Nothing is returned.
    try {
      // XOR with a fixed constant gives each sessionId its own derived key. XORing the result
      // again with the same constant gives sessionId back.
      long derivedKey = sessionId ^ 0x5c3f6356df8cL;
      Object[] args = ReflectionArgs.pack(consentService,
                                          ReflectionArgs.resolveField(1430085230561785362L, sessionId).get(null), derivedKey,
                                          confirmationKey);
      Method method = ReflectionArgs.resolveMethod(1430835130203391059L, sessionId);
      try {
        // The null receiver means the resolved method must be static.
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Reflection wraps anything the target throws in InvocationTargetException. Rethrowing the
        // target's own throwable lets callers see the original exception type.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // sneakyThrow rethrows t itself, checked or not, so this method needs no throws clause. The
      // throw keyword here only tells the compiler that control ends.
      throw sneakyThrow(t);
    }
  }

  public static void showConsentDialog(@NotNull @NlsSafe long sessionId, @NotNull @NlsSafe String requestKey) {
    try {
      // Two keys come from sessionId: consentKey goes to the consent lookup, and dialogKey is
      // split into halves for the dialog factory.
      long consentKey = sessionId ^ 0x79a1e8abf089L;
      long dialogKey = sessionId ^ 0x6142af8c11b2L;
      // Splits the 64-bit key into two ints. The high half comes from an unsigned shift right by
      // 32; the low half comes from shifting left 32 and back, which clears the upper bits. For
      // 0x0000_0001_FFFF_FFFF this gives high 1 and low -1.
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyLow = (int) (dialogKey << 32 >>> 32);
      // The single long argument has the shape of findEapConsent's parameter, and the result must
      // be a Consent or null.
      Object[] args = ReflectionArgs.pack(consentKey);
      Method findConsent = ReflectionArgs.resolveMethod(-960413273869622260L, sessionId);
      Consent eapConsent;
      try {
        eapConsent = (Consent) findConsent.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = eapConsent;
      // For a positive sessionId, a missing consent ends the method before the splash is touched,
      // so no dialog appears. Otherwise the request key, the consent and the split key go to the
      // dialog factory.
      if (sessionId > 0L) {
        if (dialog == null) {
          return;
        }
        // The argument shape (String, Consent, int, int) is the one createConsentDialogFor takes.
        Object[] dialogArgs = ReflectionArgs.pack(requestKey, eapConsent, dialogKeyHigh, dialogKeyLow);
        Method createDialog = ReflectionArgs.resolveMethod(-960925039398098570L, sessionId);
        try {
          dialog = createDialog.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden only after the dialog object exists, so a failure while building it
      // leaves the splash in place.
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void applyConsentAction(ConsentService consentService, long sessionId, ConsentContext context) {
    try {
      // Derived once and used only by the second call below.
      long derivedKey = sessionId ^ 0x50ba52b4c965L;
      // The first call takes no arguments. Its result becomes the last argument of the second
      // call, so the two calls must run in this order.
      Object[] args = ReflectionArgs.noArgs();
      Method method = ReflectionArgs.resolveMethod(377185009019432576L, sessionId);
      Object fetched;
      try {
        fetched = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The service and context are passed straight through, next to the derived key and the
      // fetched value.
      Object[] actionArgs = ReflectionArgs.pack(consentService, context, derivedKey, fetched);
      // Resolved for the same sessionId but with a different key, so it may be a different target
      // from the first call.
      Method action = ReflectionArgs.resolveMethod(374454616517923514L, sessionId);
      try {
        action.invoke(null, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showConsentWindow(ConsentService consentService,
                                       ConsentContext context,
                                       @NotNull @NlsSafe long sessionId,
                                       @NotNull @NlsSafe String requestKey) {
    try {
      // The derived key is split into halves that go first and last in the argument array. This
      // matches createConsentDialog(int, ConsentService, ConsentContext, String, int), which
      // rebuilds a long from them.
      long derivedKey = sessionId ^ 0xcf1c758af1fL;
      int derivedKeyHigh = (int) (derivedKey >>> 32);
      int derivedKeyLow = (int) (derivedKey << 32 >>> 32);
      Object[] args = ReflectionArgs.pack(derivedKeyHigh, consentService, context, requestKey, derivedKeyLow);
      Method method = ReflectionArgs.resolveMethod(-3722510410643054013L, sessionId);
      DialogWrapper dialog;
      try {
        // The result must be a DialogWrapper. Any other type throws ClassCastException, which the
        // outer catch rethrows.
        dialog = (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As in showConsentDialog, the splash is hidden only once a dialog has been built, and right
      // before it is shown.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyConsentChoice(int sessionIdHigh,
                                         ClientContext clientContext,
                                         @Nullable int sessionIdLow,
                                         boolean eapConsent,
                                         @Nullable String requestKey) {
    try {
      // Rebuilds a long from two ints. Masking the low half with << 32 >>> 32 keeps its sign from
      // filling the upper bits, so high 1 and low -1 give 0x1_FFFF_FFFF rather than -1.
      long sessionId = (long) sessionIdHigh << 32 | (long) sessionIdLow << 32 >>> 32;
      // Derived from the rebuilt value, so it differs whenever either half differs.
      long derivedKey = sessionId ^ 0xbd31bb96fbeL;
      Object[] args = ReflectionArgs.noArgs();
      // A no-argument static target. Its result is fetched first because the notification below
      // needs it.
      Method method = ReflectionArgs.resolveMethod(-1094354780326175892L, sessionId);
      Object fetched;
      try {
        fetched = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The eapConsent flag and the possibly null requestKey pass through as received. The fetched
      // value goes last.
      Object[] notifyArgs = ReflectionArgs.pack(derivedKey, clientContext, eapConsent, requestKey, fetched);
      Method notify = ReflectionArgs.resolveMethod(-1089909086056169673L, sessionId);
      try {
        notify.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void openConsentPanel(long sessionId,
                                      ClientContext context,
                                      @Nullable boolean containsPing,
                                      @Nullable @NotNull @NlsSafe String requestKey,
                                      @NotNull @NlsSafe String panelName) {
    try {
      // Two keys: dialogKey for building the dialog, and setupKey for the follow-up call on
      // context.
      long dialogKey = sessionId ^ 0x4fe4246d9922L;
      long setupKey = sessionId ^ 0x2b7ac2338db0L;
      // The shape (ClientContext, field value, long, String) matches createConsentWrapper's
      // parameters.
      Object[] args = ReflectionArgs.pack(context,
                                          ReflectionArgs.resolveField(-6962497236619792131L, sessionId).get(null), dialogKey,
                                          panelName);
      // The result must be a DialogWrapper, which is shown only after the setup call below.
      Method method = ReflectionArgs.resolveMethod(-6961599266385314918L, sessionId);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // containsPing and requestKey pass through unchanged, next to the setup key.
      Object[] setupArgs = ReflectionArgs.pack(setupKey, containsPing, requestKey);
      Method setup = ReflectionArgs.resolveMethod(-6962335036778831359L, sessionId);
      try {
        // context is the receiver here, so the resolved method must be an instance method
        // available on the ClientContext passed in.
        setup.invoke(context, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Shown only after setup has run, so the setup is in place when the dialog appears. Unlike
      // the other entry points, this one does not hide the splash.
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static CompletableFuture requestConsentAsync(@Nullable long sessionId,
                                                      @Nullable String requestKey,
                                                      ConsentService consentService,
                                                      ConsentRequest consentRequest,
                                                      Map consentTexts) {
    try {
      // The derived key is computed inline as the last argument, after the request key, the
      // request and the consent texts.
      Object[] args = ReflectionArgs.pack(requestKey, consentRequest, consentTexts, sessionId ^ 0x27b418dc1695L);
      Method method = ReflectionArgs.resolveMethod(-1027392874583301040L, sessionId);
      ClientSession session;
      try {
        // consentService is the receiver, so the resolved method is an instance method of it. Its
        // result must be a ClientSession, which the supplier below captures.
        session = (ClientSession) method.invoke(consentService, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier runs later on the executor and reads the state from the captured session. Its
      // lookup key is fixed rather than taken from sessionId, so that lookup does not vary with
      // the session value.
      Object[] asyncArgs = ReflectionArgs.pack((Supplier<StateVisitor>) () -> {
        try {
          long lambdaKey = 31907159642643L;
          Object[] stateArgs = ReflectionArgs.noArgs();
          Method getState = ReflectionArgs.resolveMethod(-7818726710151026192L, lambdaKey);
          Object state;
          try {
            state = getState.invoke(session, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state must be a StateVisitor or the cast throws inside the supplier.
          return (StateVisitor) state;
        }
        catch (Throwable t) {
          // Failures inside the supplier leave get() through sneakyThrow, so whatever runs the
          // supplier receives the target's original throwable.
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The (Supplier, Executor) pair has the shape of CompletableFuture.supplyAsync(Supplier,
      // Executor), and the result is cast to CompletableFuture.
      Method supplyAsync = ReflectionArgs.resolveMethod(-953116435547256603L, sessionId);
      try {
        return (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static CompletableFuture requestConsent(ConsentService consentService,
                                                 ConsentRequest consentRequest,
                                                 @NotNull @NlsSafe int sessionIdHigh,
                                                 @NotNull @NlsSafe String requestKey,
                                                 Map consentTexts,
                                                 int sessionIdLow) {
    try {
      // Same reassembly as in notifyConsentChoice: high half shifted up, low half masked to its 32
      // bits.
      long sessionId = (long) sessionIdHigh << 32 | (long) sessionIdLow << 32 >>> 32;
      long derivedKey = sessionId ^ 0x254928ffe2d9L;
      // The argument order matches fetchConsentFuture's parameters, with redistribution set to
      // true and stateValue to null.
      Object[] args = ReflectionArgs.pack(consentService, consentRequest, derivedKey, true, null, requestKey, consentTexts);
      Method method = ReflectionArgs.resolveMethod(5983909686535648298L, sessionId);
      try {
        // The target's future is returned as is, without any wrapping.
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static CompletableFuture fetchConsentFuture(ConsentService consentService,
                                                      ConsentRequest consentRequest,
                                                      long sessionId,
                                                      @Nullable boolean redistribution,
                                                      @Nullable @NotNull @NlsSafe String stateValue,
                                                      @NotNull @NlsSafe String requestKey,
                                                      Map consentTexts) {
    // Returned at once, still incomplete. This method never completes it itself; it only hands it
    // to a ConsentCallback.
    CompletableFuture future = new CompletableFuture<>();
    // All work is deferred to the Swing event dispatch thread because it builds and opens UI. A
    // failure inside this task is thrown on that thread and does not reach the returned future.
    SwingUtilities.invokeLater(() -> {
      try {
        // Keys inside the task come from a fixed value. The task never reads sessionId.
        long lambdaKey = 20695928980453L;
        long callbackKey = lambdaKey ^ 0x777e70930694L;
        long handlerKey = lambdaKey ^ 0x10b9f8db528bL;
        long panelKey = lambdaKey ^ 0x6bbeaa2a5e93L;
        // A fresh proxy wraps the service and request for each call. The handler is added before
        // the panel opens, so the callback is in place before the panel can report a choice.
        ClientSessionProxy proxy = new ClientSessionProxy(consentService, consentRequest);
        // callbackKey goes into the callback, and handlerKey goes to the registration call.
        Object[] handlerArgs = ReflectionArgs.pack(handlerKey, new ConsentCallback(future, callbackKey));
        Method addHandler = ReflectionArgs.resolveMethod(-4471406210715109832L, lambdaKey);
        try {
          // The proxy is the receiver, so the registration is an instance method of
          // ClientSessionProxy.
          addHandler.invoke(proxy, handlerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The panel receives the same proxy the handler was added to, together with
        // redistribution, stateValue and requestKey.
        Object[] panelArgs = ReflectionArgs.pack(panelKey, proxy, redistribution, stateValue, requestKey);
        Method openPanel = ReflectionArgs.resolveMethod(-4471303568011981286L, lambdaKey);
        try {
          openPanel.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
    return future;
  }

  @NlsSafe
  private static String getAppVersionName() {
    // Reads the version name from the ApplicationInfoImpl shadow instance on each call; nothing is
    // cached.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  private static boolean needsConsent(long sessionId, StateVisitor visitor) {
    try {
      // checkKey is used only by the final check on the visitor.
      long checkKey = sessionId ^ 0x2feecf87b1fcL;
      // Whether the visitor is unwrapped into its options depends on whether FlowFlags.current()
      // returns an array.
      int[] flags = FlowFlags.current();
      Object value = visitor;
      // When flags are present, a missing visitor counts as needing consent. Otherwise value
      // becomes the visitor's options object.
      if (flags != null) {
        if (value == null) {
          return true;
        }
        Object[] args = ReflectionArgs.noArgs();
        Method getOptions = ReflectionArgs.resolveMethod(-4426909800764196382L, sessionId);
        try {
          value = getOptions.invoke(visitor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a non-negative sessionId, value is treated as a ConsentOptionsHolder and replaced by
      // its text.
      if (sessionId >= 0L) {
        if (flags != null) {
          if (value == null) {
            return true;
          }
          if (sessionId <= 0L) {
            return (Boolean) (Object) visitor;
          }
          Object[] args = ReflectionArgs.noArgs();
          Method getOptions = ReflectionArgs.resolveMethod(-4426909800764196382L, sessionId);
          try {
            value = getOptions.invoke(visitor, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Throws ClassCastException if value is not a ConsentOptionsHolder.
        ConsentOptionsHolder options = (ConsentOptionsHolder) value;
        Object[] args = ReflectionArgs.noArgs();
        Method getText = ReflectionArgs.resolveMethod(-4533674871580020778L, sessionId);
        try {
          value = getText.invoke(options, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null text means consent is needed. Otherwise the Boolean returned by the check on the
      // visitor decides; unboxing a null result would throw. Path: flags present, positive
      // sessionId, visitor whose options carry non-null text, then the check's result is returned.
      String text = (String) value;
      if (text == null) {
        return true;
      }
      Object[] args = ReflectionArgs.pack(checkKey);
      // Invoked on the visitor itself, not on its options, with checkKey as its only argument.
      Method check = ReflectionArgs.resolveMethod(-4426875742308163613L, sessionId);
      Object result;
      try {
        result = check.invoke(visitor, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  static Consent findEapConsent(long sessionId) {
    try {
      int[] flags = FlowFlags.current();
      // Takes the first component of what getConsents returns for the EAP feedback condition and
      // uses it as a List of consents.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] args = ReflectionArgs.noArgs();
      Method iterate = ReflectionArgs.resolveMethod(99647507868823151L, sessionId);
      Iterator iterator;
      try {
        // The list is the receiver, and the result must be an Iterator. It is kept separately
        // because value is overwritten below.
        iterator = (Iterator) iterate.invoke(consents, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      if (sessionId >= 0L) {
        if (flags == null) {
          return (Consent) value;
        }
        Object[] hasNextArgs = ReflectionArgs.noArgs();
        // Asks whether at least one element exists before next is called.
        Method hasNext = ReflectionArgs.resolveMethod(99586444964492557L, sessionId);
        try {
          value = hasNext.invoke(value, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An empty iteration yields null. Otherwise only the first element is returned, and any
      // later ones are ignored.
      if (!(Boolean) value) {
        return null;
      }
      Object[] nextArgs = ReflectionArgs.noArgs();
      Method next = ReflectionArgs.resolveMethod(99540410267900151L, sessionId);
      try {
        // next is called on the saved iterator, not on value, which by now holds the Boolean from
        // hasNext.
        value = next.invoke(iterator, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper createConsentDialog(int sessionIdHigh,
                                                   ConsentService consentService,
                                                   @NotNull @NlsSafe ConsentContext context,
                                                   @NotNull @NlsSafe String confirmationKey,
                                                   int sessionIdLow) {
    try {
      // Same reassembly of one long from two int halves as in requestConsent.
      long sessionId = (long) sessionIdHigh << 32 | (long) sessionIdLow << 32 >>> 32;
      long derivedKey = sessionId ^ 0xd98db64650aL;
      // Wraps consentService and a ConsentRequest read from a static field in a fresh
      // ClientSessionProxy. The field value must be a ConsentRequest or the cast throws.
      Object[] args = ReflectionArgs.pack(new ClientSessionProxy(consentService,
                                                                 (ConsentRequest) ReflectionArgs.resolveField(6933944090085973393L, sessionId).get(null)),
                                          context, derivedKey, confirmationKey);
      // A static target that receives the proxy, the context, the derived key and the confirmation
      // key, and must return a DialogWrapper.
      Method method = ReflectionArgs.resolveMethod(7154860970659170226L, sessionId);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper createConsentWrapper(ClientContext clientContext,
                                                    ConsentContext context,
                                                    @NotNull @NlsSafe long sessionId,
                                                    @NotNull @NlsSafe String confirmationKey) {
    try {
      long derivedKey = sessionId ^ 0x1c789c2866f1L;
      // Dialog construction is wrapped in a Supplier, so it happens only when get is called. The
      // shape (String, Supplier, long) matches configureDialog's parameters.
      Object[] args = ReflectionArgs.pack(confirmationKey,
                                          (Supplier<DialogWrapper>) () -> new ConsentDialog(clientContext, 0x511d1c0d805aL ^ 0x5ae6db295555L,
                                                                                            context, confirmationKey),
                                          derivedKey);
      Method method = ReflectionArgs.resolveMethod(453757233082334422L, sessionId);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper createConsentDialogFor(@NotNull @NlsSafe String actionName,
                                                      Consent eapConsent,
                                                      int sessionIdHigh,
                                                      int sessionIdLow) {
    try {
      // Same reassembly of one long from two int halves, followed by one derived key.
      long sessionId = (long) sessionIdHigh << 32 | (long) sessionIdLow << 32 >>> 32;
      long derivedKey = sessionId ^ 0x4603fd7b83aaL;
      // Like createConsentWrapper, but the supplier builds an EditableWidget from actionName and
      // eapConsent. It too matches configureDialog's (String, Supplier, long) shape.
      Object[] args = ReflectionArgs.pack(actionName,
                                          (Supplier<DialogWrapper>) () -> new EditableWidget(actionName, 0x174c0bd82b6fL ^ 0xb2209701c31L,
                                                                                             eapConsent),
                                          derivedKey);
      Method method = ReflectionArgs.resolveMethod(-2083113049971943027L, sessionId);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper configureDialog(@NotNull @NlsSafe String confirmationKey,
                                               @NotNull Supplier dialogSupplier,
                                               long sessionId) {
    try {
      // When flags are present, the supplier's get is called here, so dialog construction happens
      // inside this method.
      int[] flags = FlowFlags.current();
      Object dialog = dialogSupplier;
      if (flags != null) {
        Object[] args = ReflectionArgs.noArgs();
        Method get = ReflectionArgs.resolveMethod(7195317318477682805L, sessionId);
        try {
          dialog = get.invoke(dialogSupplier, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // Fixed size of 600 by 500, and not resizable below.
      wrapper.setSize(600, 500);
      // Both the content panel and the root pane take the theme background from
      // JBColor.background(), so the dialog follows the current theme.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The title's message key comes from decrypt, with the low 32 bits of sessionId as its key.
      // confirmationKey fills the message's first parameter. Session values that differ only in
      // their high 32 bits therefore pick the same slot.
      wrapper.setTitle(IdeBundle.message(decrypt(1223538450 + (char) -12431, -1223669520 - -(char) -7005, (int) sessionId),
                                         new Object[]{confirmationKey}));
      // The listener on the underlying window receives the wrapper itself. It is registered before
      // returning, so it is in place before any caller shows the dialog.
      wrapper.getWindow().addWindowListener(new DialogCloseListener(wrapper));
      return wrapper;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static StateVisitor getWithTimeout(ClientSession session) {
    try {
      long key = 99004801201722L;
      // A bound of 30000 milliseconds, that is 30 seconds, passed as a (long, TimeUnit) pair.
      Object[] args = ReflectionArgs.pack(30000L, TimeUnit.MILLISECONDS);
      // Uses a fixed key that does not depend on any session value.
      Method method = ReflectionArgs.resolveMethod(-5235496735712677985L, key);
      Object state;
      try {
        state = method.invoke(session, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result must be a StateVisitor or the cast throws.
      return (StateVisitor) state;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static CompletionStage runWithVisitor(ConsentService consentService,
                                                ConsentRequest consentRequest,
                                                String confirmationKey,
                                                Map consentTexts,
                                                StateVisitor visitor) {
    try {
      long key = 114204525898749L;
      // Both derived keys come from the fixed key, not from any caller value.
      long checkKey = key ^ 0x790d164a6b78L;
      long fetchKey = key ^ 0x42c131c2183bL;
      int[] flags = FlowFlags.current();
      if (flags != null) {
        // The (long, StateVisitor) arguments have the shape of needsConsent's parameters.
        Object[] checkArgs = ReflectionArgs.pack(checkKey, visitor);
        Method check = ReflectionArgs.resolveMethod(-6203396798987468491L, key);
        boolean required;
        try {
          required = (Boolean) check.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When the check is true, the visitor's state value becomes stateValue for a fetch with
        // redistribution set to false. requestConsent passes true and null instead.
        if (required) {
          Object[] stateArgs = ReflectionArgs.noArgs();
          Method getState = ReflectionArgs.resolveMethod(-6201871840347110731L, key);
          Object stateValue;
          try {
            stateValue = getState.invoke(visitor, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fetchArgs = ReflectionArgs.pack(consentService, consentRequest, fetchKey, false, stateValue, confirmationKey,
                                                   consentTexts);
          Method fetch = ReflectionArgs.resolveMethod(-6203293215026311480L, key);
          try {
            return (CompletableFuture) fetch.invoke(null, fetchArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when flags are absent or the check is false. The visitor goes to a single-argument
      // target, and its result is returned as the future.
      Object[] args = ReflectionArgs.pack(visitor);
      Method completed = ReflectionArgs.resolveMethod(-6201748955033969454L, key);
      try {
        return (CompletableFuture) completed.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches one entry of the string table.
  private static String decrypt(int index, int seed, int key) {
    // The slot comes from the low 16 bits of index ^ key ^ constant. Callers must pass values that
    // land on 0 to 14, or the array access throws.
    int slot = (index ^ key ^ 0xffffe426) & 0xffff;
    // Decoding happens at most once per slot, the first time that slot is requested.
    if (decryptedStrings[slot] == null) {
      // toCharArray returns a copy, so decoding never alters the stored table.
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored char selects a shift from a 256-entry table. The default
      // branch covers the remaining value, 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 223; break;
        case 1: shift = 62; break;
        case 2: shift = 131; break;
        case 3: shift = 99; break;
        case 4: shift = 80; break;
        case 5: shift = 15; break;
        case 6: shift = 63; break;
        case 7: shift = 161; break;
        case 8: shift = 148; break;
        case 9: shift = 40; break;
        case 10: shift = 69; break;
        case 11: shift = 219; break;
        case 12: shift = 43; break;
        case 13: shift = 97; break;
        case 14: shift = 136; break;
        case 15: shift = 165; break;
        case 16: shift = 195; break;
        case 17: shift = 123; break;
        case 18: shift = 187; break;
        case 19: shift = 134; break;
        case 20: shift = 193; break;
        case 21: shift = 230; break;
        case 22: shift = 2; break;
        case 23: shift = 236; break;
        case 24: shift = 153; break;
        case 25: shift = 76; break;
        case 26: shift = 142; break;
        case 27: shift = 56; break;
        case 28: shift = 229; break;
        case 29: shift = 242; break;
        case 30: shift = 54; break;
        case 31: shift = 141; break;
        case 32: shift = 150; break;
        case 33: shift = 70; break;
        case 34: shift = 82; break;
        case 35: shift = 238; break;
        case 36: shift = 143; break;
        case 37: shift = 101; break;
        case 38: shift = 91; break;
        case 39: shift = 22; break;
        case 40: shift = 92; break;
        case 41: shift = 196; break;
        case 42: shift = 23; break;
        case 43: shift = 205; break;
        case 44: shift = 232; break;
        case 45: shift = 190; break;
        case 46: shift = 144; break;
        case 47: shift = 222; break;
        case 48: shift = 34; break;
        case 49: shift = 116; break;
        case 50: shift = 98; break;
        case 51: shift = 3; break;
        case 52: shift = 173; break;
        case 53: shift = 234; break;
        case 54: shift = 42; break;
        case 55: shift = 212; break;
        case 56: shift = 122; break;
        case 57: shift = 77; break;
        case 58: shift = 48; break;
        case 59: shift = 231; break;
        case 60: shift = 245; break;
        case 61: shift = 178; break;
        case 62: shift = 89; break;
        case 63: shift = 96; break;
        case 64: shift = 220; break;
        case 65: shift = 121; break;
        case 66: shift = 188; break;
        case 67: shift = 93; break;
        case 68: shift = 241; break;
        case 69: shift = 158; break;
        case 70: shift = 133; break;
        case 71: shift = 138; break;
        case 72: shift = 209; break;
        case 73: shift = 183; break;
        case 74: shift = 139; break;
        case 75: shift = 186; break;
        case 76: shift = 8; break;
        case 77: shift = 107; break;
        case 78: shift = 5; break;
        case 79: shift = 1; break;
        case 80: shift = 176; break;
        case 81: shift = 55; break;
        case 82: shift = 149; break;
        case 83: shift = 118; break;
        case 84: shift = 210; break;
        case 85: shift = 78; break;
        case 86: shift = 168; break;
        case 87: shift = 74; break;
        case 88: shift = 215; break;
        case 89: shift = 24; break;
        case 90: shift = 157; break;
        case 91: shift = 194; break;
        case 92: shift = 216; break;
        case 93: shift = 199; break;
        case 94: shift = 36; break;
        case 95: shift = 10; break;
        case 96: shift = 126; break;
        case 97: shift = 160; break;
        case 98: shift = 227; break;
        case 99: shift = 204; break;
        case 100: shift = 200; break;
        case 101: shift = 38; break;
        case 102: shift = 166; break;
        case 103: shift = 102; break;
        case 104: shift = 250; break;
        case 105: shift = 177; break;
        case 106: shift = 164; break;
        case 107: shift = 246; break;
        case 108: shift = 145; break;
        case 109: shift = 198; break;
        case 110: shift = 185; break;
        case 111: shift = 65; break;
        case 112: shift = 203; break;
        case 113: shift = 251; break;
        case 114: shift = 31; break;
        case 115: shift = 50; break;
        case 116: shift = 13; break;
        case 117: shift = 111; break;
        case 118: shift = 170; break;
        case 119: shift = 66; break;
        case 120: shift = 167; break;
        case 121: shift = 12; break;
        case 122: shift = 113; break;
        case 123: shift = 206; break;
        case 124: shift = 221; break;
        case 125: shift = 171; break;
        case 126: shift = 225; break;
        case 127: shift = 83; break;
        case 128: shift = 247; break;
        case 129: shift = 130; break;
        case 130: shift = 255; break;
        case 131: shift = 217; break;
        case 132: shift = 211; break;
        case 133: shift = 7; break;
        case 134: shift = 21; break;
        case 135: shift = 105; break;
        case 136: shift = 213; break;
        case 137: shift = 189; break;
        case 138: shift = 201; break;
        case 139: shift = 152; break;
        case 140: shift = 117; break;
        case 141: shift = 132; break;
        case 142: shift = 253; break;
        case 143: shift = 6; break;
        case 144: shift = 100; break;
        case 145: shift = 129; break;
        case 146: shift = 172; break;
        case 147: shift = 244; break;
        case 148: shift = 135; break;
        case 149: shift = 88; break;
        case 150: shift = 202; break;
        case 151: shift = 162; break;
        case 152: shift = 169; break;
        case 153: shift = 58; break;
        case 154: shift = 18; break;
        case 155: shift = 174; break;
        case 156: shift = 115; break;
        case 157: shift = 114; break;
        case 158: shift = 182; break;
        case 159: shift = 11; break;
        case 160: shift = 106; break;
        case 161: shift = 181; break;
        case 162: shift = 39; break;
        case 163: shift = 233; break;
        case 164: shift = 47; break;
        case 165: shift = 16; break;
        case 166: shift = 71; break;
        case 167: shift = 30; break;
        case 168: shift = 109; break;
        case 169: shift = 228; break;
        case 170: shift = 46; break;
        case 171: shift = 127; break;
        case 172: shift = 125; break;
        case 173: shift = 32; break;
        case 174: shift = 79; break;
        case 175: shift = 108; break;
        case 176: shift = 224; break;
        case 177: shift = 27; break;
        case 178: shift = 94; break;
        case 179: shift = 4; break;
        case 180: shift = 128; break;
        case 181: shift = 95; break;
        case 182: shift = 239; break;
        case 183: shift = 240; break;
        case 184: shift = 28; break;
        case 185: shift = 197; break;
        case 186: shift = 155; break;
        case 187: shift = 29; break;
        case 188: shift = 59; break;
        case 189: shift = 25; break;
        case 190: shift = 120; break;
        case 191: shift = 20; break;
        case 192: shift = 137; break;
        case 193: shift = 191; break;
        case 194: shift = 146; break;
        case 195: shift = 208; break;
        case 196: shift = 110; break;
        case 197: shift = 51; break;
        case 198: shift = 52; break;
        case 199: shift = 49; break;
        case 200: shift = 90; break;
        case 201: shift = 17; break;
        case 202: shift = 84; break;
        case 203: shift = 147; break;
        case 204: shift = 226; break;
        case 205: shift = 87; break;
        case 206: shift = 33; break;
        case 207: shift = 252; break;
        case 208: shift = 214; break;
        case 209: shift = 44; break;
        case 210: shift = 81; break;
        case 211: shift = 37; break;
        case 212: shift = 103; break;
        case 213: shift = 175; break;
        case 214: shift = 45; break;
        case 215: shift = 124; break;
        case 216: shift = 64; break;
        case 217: shift = 60; break;
        case 218: shift = 119; break;
        case 219: shift = 218; break;
        case 220: shift = 179; break;
        case 221: shift = 248; break;
        case 222: shift = 207; break;
        case 223: shift = 72; break;
        case 224: shift = 192; break;
        case 225: shift = 41; break;
        case 226: shift = 57; break;
        case 227: shift = 19; break;
        case 228: shift = 61; break;
        case 229: shift = 112; break;
        case 230: shift = 180; break;
        case 231: shift = 86; break;
        case 232: shift = 154; break;
        case 233: shift = 53; break;
        case 234: shift = 9; break;
        case 235: shift = 73; break;
        case 236: shift = 85; break;
        case 237: shift = 0; break;
        case 238: shift = 68; break;
        case 239: shift = 235; break;
        case 240: shift = 75; break;
        case 241: shift = 35; break;
        case 242: shift = 104; break;
        case 243: shift = 163; break;
        case 244: shift = 254; break;
        case 245: shift = 26; break;
        case 246: shift = 249; break;
        case 247: shift = 140; break;
        case 248: shift = 184; break;
        case 249: shift = 237; break;
        case 250: shift = 156; break;
        case 251: shift = 243; break;
        case 252: shift = 159; break;
        case 253: shift = 14; break;
        case 254: shift = 67; break;
        default: shift = 151; break;
      }
      // mixed combines seed and key. Its low byte minus the shift gives the starting key for even
      // positions.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Wraps into 0 to 255. For example, a low byte of 10 with a shift of 40 gives -30, which is
      // stored as 226.
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of mixed, taken as (mixed & 0xffff) >>> 8, minus the same shift gives the
      // starting key for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two independent running keys.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After a char is decoded, the key becomes its 8-bit rotation right by 3, XOR the
          // decoded char, masked to one byte. For example, 1 rotates to 32. Each char's key
          // therefore depends on all earlier decoded chars of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned. Later calls that reach this slot return it without decoding, and their
      // seed and key then play no part.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so thrown passes through unchanged. At call
    // sites T is inferred as RuntimeException, so the compiler asks for no throws clause. The
    // method never returns normally; its return type only lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
