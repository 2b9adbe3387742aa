/*
 * Backs an IDE dialog model that builds its action buttons, opens browser pages or the HTTP proxy
 * settings, and runs a submission in the background, then reports each outcome to registered
 * string consumers. Nearly every step looks up a method or field through ReflectionArgs by a
 * numeric id and the caller's long key, invokes it, and unwraps InvocationTargetException so the
 * real cause propagates through rethrow. submitReport drives the main path: a start call, the
 * caller's onBeforeSubmit, then prepareSubmission and two handlers passed to runInBackground.
 * runInBackground hands results back on the Swing event thread. Literal texts come from
 * decodeString over the table filled once by the static block.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.cache.model.Cacheable;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.ActionSpec;
import com.intellij.ide.remote.CacheAccessException;
import com.intellij.ide.remote.Flag;
import com.intellij.ide.remote.ModelElement;
import com.intellij.ide.remote.UrlProvider;
import com.intellij.ide.consent.CardType;
import com.intellij.ide.consent.ClientContext;
import com.intellij.ide.consent.ClientSessionProxy;
import com.intellij.ide.statistics.proxy.EventLogProxy;
import com.intellij.ide.statistics.proxy.EventSink;
import com.intellij.ide.consent2.ConsentOptionsHolder;
import com.intellij.ide.consent2.ModelRoot;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.ide.proxy.ApplicationService;
import com.intellij.ide.proxy.CacheRequest;
import com.intellij.ide.proxy.ConsentRequest;
import com.intellij.ide.proxy.ExecutionPolicy;
import com.intellij.ide.proxy.LicensedAsset;
import com.intellij.ide.proxy.PageCache;
import com.intellij.ide.proxy.ConsentService;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every public method takes a long key, or its two 32-bit halves, and XORs it with fixed per-call
 * constants to derive the extra arguments for each reflective call. The same key also goes to
 * ReflectionArgs.method and ReflectionArgs.field together with each member id. A call that throws
 * for any reason is rethrown unchanged, so callers see the original exception type rather than a
 * reflection wrapper.
 */
public class ErrorReportModel {

  /**
   * Assigned last in the static initializer, after both string tables exist, because its name
   * comes from decodeString, which reads those tables.
   */
  private static final Logger LOG;

  /**
   * Holds String consumers. addListener and notifyListeners reach a list only through
   * ReflectionArgs.field, not through this name.
   */
  private final List<Consumer<String>> listeners = new ArrayList<Consumer<String>>();

  /**
   * The RemoteModel given to the constructor. It is also the receiver of the reflective call that
   * yields the ConsentService session.
   */
  @NotNull private final RemoteModel context;
  /**
   * Built once in the constructor as a ClientSessionProxy that wraps that session and a
   * ConsentRequest read from a static field.
   */
  @NotNull private final ClientContext repository;
  /**
   * Stored exactly as passed to the constructor.
   */
  @NotNull private final EventLogProxy settings;
  /**
   * Callback passed to the constructor and stored unchanged.
   */
  @NotNull private final Runnable onClose;
  /**
   * Nullable and not assigned by the constructor. getAccount returns a ModelRoot field value read
   * reflectively.
   */
  @Nullable private ModelRoot account;
  /**
   * Filled by the static block in chunk order, one entry per chunk and twenty slots in all.
   * decodeString reads its entries by index.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazy cache that matches ENCRYPTED_STRINGS slot for slot. A null slot means that entry has not
   * been decoded yet, and decodeString fills it on first use.
   */
  private static final String[] DECODED_STRINGS;

  // Builds the encrypted string table from two chunked blobs, each chunk XOR-masked.
  static {
    // Only the low 32 bits matter, because the value is cast to int when it is passed to
    // decodeString for the logger name.
    long key = 120085150410078L;
    // The count index advances once per chunk, so the two blobs together must yield at most twenty
    // chunks, or the store throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[20];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Length of the first chunk of the first blob. Every later chunk length is read from the blob
    // itself, from the char that directly follows the previous chunk.
    int chunkLength = 24;
    // Starts at -1 because the loop increments it before slicing. The first chunk therefore begins
    // at 0, and each later increment steps over the length char.
    int position = -1;
    // Per-blob base key: 54 for the first blob and 63 for the second. It is combined with a mask
    // that repeats every seven chars.
    int xorKey = 54;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends on the position within the chunk modulo 7, so chars 0, 7, 14 and so on
        // share one mask. For the first blob, char 0 is XORed with 54 ^ 85 = 99.
        switch (index % 7) {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 79;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 43;
            break;
          case 4:
            mask = 20;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 68;
            break;
        }
        // XOR with the same value is its own inverse, so this single pass is the whole transform
        // for each char.
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Each chunk becomes one table entry, in order, and interning means equal entries share a
      // single String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read. If data remains, the char there gives the next chunk's
      // length, and the increment at the top of the loop skips over it.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second blob is the last one, so reaching its end ends the loop.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob with a fixed first chunk length of 15 and base key 63, and
      // restarts the position at -1 for the same pre-increment reason.
      blob = "";
      blobLength = blob.length();
      chunkLength = 15;
      position = -1;
      xorKey = 63;
      lastBlob = true;
    }
    ENCRYPTED_STRINGS = strings;
    // Same length as the encrypted table, so a single index addresses both arrays.
    DECODED_STRINGS = new String[20];
    // The two id expressions add a negative number cast to char. (char)-23644 is 65536 - 23644 =
    // 41892, so the sum is an ordinary int.
    LOG = Logger.getInstance(decodeString(2135130300 + (char)-23644, 2135130300 + (char)-30080, (int)key));
  }

  /**
   * The key parameter carries an annotation but is a primitive long, so it can never be null.
   */
  public ErrorReportModel(@NotNull RemoteModel context, @NotNull EventLogProxy settings, @NotNull long key, @NotNull Runnable onClose) {
    try {
      // Derived from the caller's key. It is the only argument of the reflective call that obtains
      // the session from context.
      long sessionKey = key ^ 0x1784cfc8fafdL;
      this.context = context;
      Object[] sessionArgs = ReflectionArgs.args(sessionKey);
      Method sessionMethod = ReflectionArgs.method(7254114554855594605L, key);
      ConsentService session;
      try {
        // Invoked on context. Unwrapping the target exception means rethrow passes on the callee's
        // own failure, not the reflection wrapper.
        session = (ConsentService)sessionMethod.invoke(context, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The ConsentRequest comes from a static field (get(null)), so no instance is needed for
      // that read.
      this.repository = new ClientSessionProxy(session, (ConsentRequest)ReflectionArgs.field(7253763941508256260L, key).get(null));
      this.onClose = onClose;
      this.settings = settings;
    }
    catch (Throwable thrown) {
      // Using throw with rethrow tells the compiler this path ends, so the final fields count as
      // assigned on every normal exit.
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the value reflectively instead of returning the account field directly. A null result is
   * passed on to the caller.
   */
  @Nullable
  public ModelRoot getAccount(long key) {
    try {
      return (ModelRoot)ReflectionArgs.field(-4519906162546080003L, key).get(this);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Delegates straight to the shadow ApplicationInfoImpl instance, with no reflective step and no
   * key-derived arguments.
   */
  @NlsSafe @NotNull
  public String getFullApplicationName(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName(long key) {
    // Same source as getFullApplicationName, returning the version name instead.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns a two-element list of Swing actions whose order and default marking depend on the
   * guard and the spec flag. With guard null and a spec whose flag is true, the result is
   * [ApplicationAction marked, SecondaryAction]. With guard null and either a null spec or a false
   * flag, it is [PrimaryAction marked, SecondaryAction]. With a non-null guard, it is
   * [PrimaryAction, SecondaryAction] and nothing is marked.
   */
  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x6bb3fc9b1231L;
      long nameKey = key ^ 0x2649b98f9222L;
      long specKey = key ^ 0x6861c91ebf23L;
      long flagKey = key ^ 0x4c8bef0d2a29L;
      // Decides the branch below: only a null result enables the spec check and the marking of a
      // default action.
      int[] guard = Guard.flags();
      // Each title comes from one static method that takes a decoded key string, the derived
      // messageKey and a format-argument array. Here that array is empty.
      Object[] primaryTitleArgs = ReflectionArgs.args(decodeString(-463987800 + -(char)-19745, -464118870 - -(char)-4375, (int)key),
                                                      messageKey, new Object[0]);
      Method primaryTitleMethod = ReflectionArgs.method(-1685896106985197516L, key);
      String primaryTitle;
      try {
        primaryTitle = (String)primaryTitleMethod.invoke(null, primaryTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each action receives this model and its title text, which was resolved before the action
      // is built.
      AbstractAction updateAction = new PrimaryAction(this, primaryTitle);
      Object[] secondaryTitleArgs = ReflectionArgs.args(decodeString(-463987800 + -(char)-19744, -463987800 + -(char)-16743, (int)key),
                                                        messageKey, new Object[0]);
      Method secondaryTitleMethod = ReflectionArgs.method(-1685896106985197516L, key);
      String secondaryTitle;
      try {
        secondaryTitle = (String)secondaryTitleMethod.invoke(null, secondaryTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SecondaryAction secondaryAction = new SecondaryAction(this, secondaryTitle);
      // This format takes one argument: the string returned by a method invoked on this with
      // nameKey, filled in at formatArguments[0].
      String applicationTitleFormat = decodeString(-463987800 + -(char)-19747, -463987800 + -(char)-16677, (int)key);
      Object[] formatArguments = new Object[1];
      Object[] nameArgs = ReflectionArgs.args(nameKey);
      Method nameMethod = ReflectionArgs.method(-1557336489703628897L, key);
      String applicationName;
      try {
        applicationName = (String)nameMethod.invoke(this, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArguments[0] = applicationName;
      // The same static title method as above, this time called with a one-element argument array.
      Object[] applicationTitleArgs = ReflectionArgs.args(applicationTitleFormat, messageKey, formatArguments);
      Method applicationTitleMethod = ReflectionArgs.method(-1685896106985197516L, key);
      String applicationTitle;
      try {
        applicationTitle = (String)applicationTitleMethod.invoke(null, applicationTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction action = new ApplicationAction(this, applicationTitle);
      // The spec comes from a method invoked on a field value of this. It may be null, and the
      // preferred check handles that case.
      Object specHolder = ReflectionArgs.field(-1557132524889300602L, key).get(this);
      Object[] specArgs = ReflectionArgs.args(specKey);
      Method specMethod = ReflectionArgs.method(-1448315124020654803L, key);
      ActionSpec spec;
      try {
        spec = (ActionSpec)specMethod.invoke(specHolder, specArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null) {
        boolean preferred = false;
        // A null spec leaves preferred false, so its flag method is never invoked on null.
        if (spec != null) {
          Object[] flagArgs = ReflectionArgs.args(flagKey);
          Method flagMethod = ReflectionArgs.method(-1502393180374432624L, key);
          try {
            preferred = ((Boolean)flagMethod.invoke(spec, flagArgs)).booleanValue();
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // When the spec's flag is true, the application action gets a decoded property set to true
        // through Action.putValue. The method then returns at once, and the update action is left
        // out.
        if (preferred) {
          action.putValue(decodeString(-463987800 + -(char)-19746, 463987800 + (char)-10021, (int)key), true);
          Object[] listArgs = ReflectionArgs.args(new Action[]{action, secondaryAction});
          Method listMethod = ReflectionArgs.method(-1444775911245302517L, key);
          try {
            return (List)listMethod.invoke(null, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only when guard is null and preferred is false, so the update action is the one
        // marked with the decoded property.
        updateAction.putValue(decodeString(-463987800 + -(char)-19749, 463987800 + (char)-2371, (int)key), true);
      }
      // The fallback order is always update action first and secondary action second. This array
      // is also returned when guard is non-null.
      Action[] actions = new Action[2];
      actions[0] = updateAction;
      actions[1] = secondaryAction;
      // The list is built by a static method that receives the Action array as its argument.
      Object[] listArgs = ReflectionArgs.args(actions);
      Method listMethod = ReflectionArgs.method(-1444775911245302517L, key);
      try {
        return (List)listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs three steps in order: an event call on a field of this, then building a URL through a
   * provider chain, then opening it. If any step throws, the browser is not opened.
   */
  public void openBrowser(long key) {
    try {
      long sourceKey = key ^ 0x72fabf9c529bL;
      long providerKey = key ^ 0x2ac16cce69eaL;
      long builderKey = key ^ 0xef320cb6e5cL;
      long valueKey = key ^ 0xb2385645d55L;
      long urlKey = key ^ 0x1c1971ee8a0fL;
      // The event call runs first. Its arguments are two static field values around the derived
      // sourceKey.
      Object eventTarget = ReflectionArgs.field(588133026760904484L, key).get(this);
      Object[] eventArgs = ReflectionArgs.args(ReflectionArgs.field(587980119706054465L, key).get(null), sourceKey,
                                               ReflectionArgs.field(587899485725435196L, key).get(null));
      Method eventMethod = ReflectionArgs.method(588024028233311750L, key);
      try {
        eventMethod.invoke(eventTarget, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionArgs.args(providerKey);
      Method providerMethod = ReflectionArgs.method(791756665332784570L, key);
      Object provider;
      try {
        // A static method returns the provider. A method on that provider then yields the
        // UrlProvider.
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionArgs.args(builderKey);
      Method builderMethod = ReflectionArgs.method(724006036666845418L, key);
      UrlProvider urlProvider;
      try {
        urlProvider = (UrlProvider)builderMethod.invoke(provider, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value placed into the URL comes from a method invoked on another field of this.
      Object valueHolder = ReflectionArgs.field(582538258630493168L, key).get(this);
      Object[] valueArgs = ReflectionArgs.args(valueKey);
      Method valueMethod = ReflectionArgs.method(689312784203558747L, key);
      Object value;
      try {
        value = valueMethod.invoke(valueHolder, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments for the URL method are the value, a literal false and the derived urlKey.
      Object[] urlArgs = ReflectionArgs.args(value, false, urlKey);
      Method urlMethod = ReflectionArgs.method(724781727036306776L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(urlProvider, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reached only after every reflective step has succeeded. The url string is passed on
      // exactly as the UrlProvider returned it.
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The caller's thread runs the start call and onBeforeSubmit, then schedules the work. The two
   * handlers run later, each via SwingUtilities.invokeLater. onComplete runs after a handled
   * success or failure, except on the early returns noted in the success handler.
   */
  public void submitReport(Runnable onBeforeSubmit, Runnable onComplete, long key) {
    try {
      long startKey = key ^ 0x43c084ebf0f2L;
      long taskKey = key ^ 0x1ab00c225e39L;
      // The start call runs before onBeforeSubmit. If it throws, onBeforeSubmit never runs and
      // nothing is scheduled.
      Object startTarget = ReflectionArgs.field(-4330085649533401883L, key).get(this);
      Object[] startArgs = ReflectionArgs.args(startKey);
      Method startMethod = ReflectionArgs.method(-4329156794943291083L, key);
      try {
        startMethod.invoke(startTarget, startArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs on the caller's thread before scheduling, so any change it makes is in place before
      // the background computation can start.
      onBeforeSubmit.run();
      // Arguments follow the order of runInBackground's parameters: key, Callable, success
      // Consumer and error Consumer.
      Object[] taskArgs = ReflectionArgs.args(taskKey, (Callable<SubmissionResult>)() -> {
        try {
          // Each lambda uses its own fixed key instead of capturing the outer key.
          long lambdaKey = 105802399844948L;
          Object[] prepareArgs = ReflectionArgs.args(lambdaKey ^ 0x6d3e7813c073L);
          Method prepareMethod = ReflectionArgs.method(-8505102443314494566L, lambdaKey);
          try {
            // Invoked on this with one long argument, returning a SubmissionResult. This matches
            // the signature of prepareSubmission.
            return (SubmissionResult)prepareMethod.invoke(this, prepareArgs);
          }
          catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<SubmissionResult>)managed -> {
        try {
          long lambdaKey = 135505966990447L;
          long messageKey = lambdaKey ^ 0x63051634ffa0L;
          long notifyKey = lambdaKey ^ 0x6d2a4ee65270L;
          long optionsKey = lambdaKey ^ 0x60d723b152b2L;
          long storeKey = lambdaKey ^ 0x2d28546b325aL;
          // Splits the long into two ints: the high half by an unsigned shift right by 32, and the
          // low half by shifting left 32 then unsigned right 32. For example, 0x0000ABCD12345678
          // gives high 0xABCD and low 0x12345678.
          int storeKeyHigh = (int)(storeKey >>> 32);
          int storeKeyLow = (int)(storeKey << 32 >>> 32);
          long refreshKey = lambdaKey ^ 0x3d2ff39dc153L;
          long resetKey = lambdaKey ^ 0x12f12743ced0L;
          // A non-null guard returns before the try with finally below, so onComplete does not run
          // on this path.
          int[] guard = Guard.flags();
          if (guard != null) {
            return;
          }
          // A null Cacheable in the result is handled as a failure. The code logs a decoded text,
          // notifies with a message and a static sink, then returns. This return also comes before
          // the finally block, so onComplete is skipped.
          if ((Cacheable)ReflectionArgs.field(572189538475409191L, lambdaKey).get(managed) == null) {
            ((Logger)ReflectionArgs.field(572090479637271361L, lambdaKey).get(null))
              .error(decodeString(251130120 + (char)-27561, 251130120 + (char)-13047, (int)lambdaKey));
            // The message comes from a static method called with a decoded key string, messageKey
            // and no format arguments.
            Object[] messageArgs = ReflectionArgs.args(decodeString(251130120 + (char)-27576, 251130120 + (char)-26298, (int)lambdaKey),
                                                       messageKey, new Object[0]);
            Method messageMethod = ReflectionArgs.method(363514876498353573L, lambdaKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] notifyArgs = ReflectionArgs.args(message, notifyKey,
                                                      ReflectionArgs.field(572472834930362757L, lambdaKey).get(null));
            Method notifyMethod = ReflectionArgs.method(571962548473007221L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          // The finally block makes onComplete run after both the success steps and the Exception
          // branch below.
          try {
            Object store = ReflectionArgs.field(572797733936286743L, lambdaKey).get(this);
            Object optionsSource = ReflectionArgs.field(572797733936286743L, lambdaKey).get(this);
            Object[] optionsArgs = ReflectionArgs.args(optionsKey);
            Method optionsMethod = ReflectionArgs.method(465988041434177724L, lambdaKey);
            Object options;
            try {
              options = optionsMethod.invoke(optionsSource, optionsArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // The store call receives the split key halves around two values: the options and a
            // field read from the result object.
            Object[] storeArgs = ReflectionArgs.args(storeKeyHigh, options,
                                                     ReflectionArgs.field(572151661034217055L, lambdaKey).get(managed), storeKeyLow);
            Method storeMethod = ReflectionArgs.method(405733921234253244L, lambdaKey);
            try {
              storeMethod.invoke(store, storeArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            ((Runnable)ReflectionArgs.field(562795353949790518L, lambdaKey).get(this)).run();
            Object[] refreshArgs = ReflectionArgs.args(refreshKey);
            Method refreshMethod = ReflectionArgs.method(562670623456591766L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object resetTarget = ReflectionArgs.field(572797733936286743L, lambdaKey).get(this);
            Object[] resetArgs = ReflectionArgs.args(resetKey, false);
            Method resetMethod = ReflectionArgs.method(572431575243949541L, lambdaKey);
            try {
              resetMethod.invoke(resetTarget, resetArgs);
              return;
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          catch (Exception failure) {
            ((Logger)ReflectionArgs.field(572090479637271361L, lambdaKey).get(null)).error(failure);
            Object[] notifyArgs = ReflectionArgs.args(failure.getMessage(), notifyKey,
                                                      ReflectionArgs.field(572472834930362757L, lambdaKey).get(null));
            Method notifyMethod = ReflectionArgs.method(571962548473007221L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          finally {
            onComplete.run();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<Exception>)exception -> {
        try {
          long lambdaKey = 134325356647441L;
          long detailsKey = lambdaKey ^ 0x1d87cd4b1fd9L;
          long notifyKey = lambdaKey ^ 0x6c3cb0cb820eL;
          int[] guard = Guard.flags();
          ((Logger)ReflectionArgs.field(-2914259605011545281L, lambdaKey).get(null)).error(exception);
          String message = exception.getMessage();
          boolean specificFailure;
          // With a non-null guard, the message is kept as is, and the first sink is chosen for any
          // CacheAccessException.
          if (guard != null) {
            specificFailure = exception instanceof CacheAccessException;
          }
          else {
            // A CacheAccessException with non-empty details has its details used as the message.
            // Empty or null details keep getMessage.
            if (exception instanceof CacheAccessException) {
              CacheAccessException accessError = (CacheAccessException)exception;
              Object[] detailsArgs = ReflectionArgs.args(detailsKey);
              Method detailsMethod = ReflectionArgs.method(-3051171713346991580L, lambdaKey);
              String details;
              try {
                details = (String)detailsMethod.invoke(accessError, detailsArgs);
              }
              catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              if (!StringUtil.isEmpty(details)) {
                Object[] messageArgs = ReflectionArgs.args(detailsKey);
                Method messageMethod = ReflectionArgs.method(-3051171713346991580L, lambdaKey);
                try {
                  message = (String)messageMethod.invoke(accessError, messageArgs);
                }
                catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
            }
            // On this path, the first sink is chosen only for a ChannelHandle. prepareSubmission
            // throws one when no provider or sender is found.
            specificFailure = exception instanceof ChannelHandle;
          }
          // The choice is between two static EventSink fields, and the chosen sink is passed to
          // the notify method together with the message.
          EventSink dataPoint = specificFailure
                                ? (EventSink)ReflectionArgs.field(-2904578698625694075L, lambdaKey).get(null)
                                : (EventSink)ReflectionArgs.field(-2913877249915086341L, lambdaKey).get(null);
          Object[] notifyArgs = ReflectionArgs.args(message, notifyKey, dataPoint);
          Method notifyMethod = ReflectionArgs.method(-2914385317418869749L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          }
          catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          onComplete.run();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // A static method receives the key, the Callable and both handlers. This matches the
      // signature of runInBackground.
      Method taskMethod = ReflectionArgs.method(-4329120790570574534L, key);
      try {
        taskMethod.invoke(null, taskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a URL from three strings and opens it. The strings are a number from a feature of a
   * Flag, in decimal, a product name from the spec, and a release type. A null URL is skipped only
   * when guard is null.
   */
  private void openReportUrl(long key) {
    try {
      long flagKey = key ^ 0x7c1a3986a75eL;
      long featureKey = key ^ 0x32379ccef8feL;
      int featureKeyHigh = (int)(featureKey >>> 32);
      int featureKeyLow = (int)(featureKey << 32 >>> 32);
      long numberKey = key ^ 0x18bd1bb2964fL;
      int numberKeyHigh = (int)(numberKey >>> 32);
      int numberKeyLow = (int)(numberKey << 32 >>> 32);
      long specKey = key ^ 0x5df8d02c93e1L;
      long productKey = key ^ 0x5dd8b5060a1fL;
      long releaseHolderKey = key ^ 0x7836bdb2b9a0L;
      int releaseHolderKeyHigh = (int)(releaseHolderKey >>> 32);
      int releaseHolderKeyLow = (int)(releaseHolderKey << 32 >>> 32);
      long releaseKey = key ^ 0x6d5d21af6bf6L;
      long builderKey = key ^ 0x58287583a0e8L;
      long templateKey = key ^ 0x7144e8145881L;
      long urlKey = key ^ 0x5fcee6a5cc97L;
      int[] guard = Guard.flags();
      Object[] flagArgs = ReflectionArgs.args(flagKey);
      Method flagMethod = ReflectionArgs.method(-4302990821764001010L, key);
      Flag flag;
      try {
        // The Flag comes from a static method. The feature and the URL template builder are both
        // later obtained from this same Flag.
        flag = (Flag)flagMethod.invoke(null, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] featureArgs = ReflectionArgs.args(featureKeyHigh, featureKeyLow);
      Method featureMethod = ReflectionArgs.method(-4302961657564703194L, key);
      Object feature;
      try {
        feature = featureMethod.invoke(flag, featureArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionArgs.args(numberKeyHigh, numberKeyLow);
      Method numberMethod = ReflectionArgs.method(-4280436685933730138L, key);
      int number;
      try {
        // Unboxing the result means a null return would throw NullPointerException here.
        number = (Integer)numberMethod.invoke(feature, numberArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The number becomes a decimal string, so 3 becomes "3" and -1 becomes "-1".
      String enumName = Integer.toString(number);
      Object specHolder = ReflectionArgs.field(-4133810026106712764L, key).get(this);
      Object[] specArgs = ReflectionArgs.args(specKey);
      Method specMethod = ReflectionArgs.method(-4096946864918732305L, key);
      ActionSpec spec;
      try {
        spec = (ActionSpec)specMethod.invoke(specHolder, specArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The product starts as the spec itself and is replaced only if the condition below holds.
      // With guard null and spec null, productName ends up null.
      Object product = spec;
      // The product call runs only when key is non-negative and either guard is non-null or spec
      // is non-null.
      if (key >= 0L && (guard != null || product != null)) {
        Object[] productArgs = ReflectionArgs.args(productKey);
        Method productMethod = ReflectionArgs.method(-4303148051965590834L, key);
        try {
          product = productMethod.invoke(spec, productArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String productName = (String)product;
      // The release type comes from a two-step chain: a holder obtained from a field of this using
      // the split key, then a string read from that holder.
      Object releaseSource = ReflectionArgs.field(-4133832913063600865L, key).get(this);
      Object[] releaseHolderArgs = ReflectionArgs.args(releaseHolderKeyHigh, releaseHolderKeyLow);
      Method releaseHolderMethod = ReflectionArgs.method(-4101704309216672514L, key);
      Object releaseHolder;
      try {
        releaseHolder = releaseHolderMethod.invoke(releaseSource, releaseHolderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] releaseArgs = ReflectionArgs.args(releaseKey);
      Method releaseMethod = ReflectionArgs.method(-4093315427283038064L, key);
      String releaseType;
      try {
        releaseType = (String)releaseMethod.invoke(releaseHolder, releaseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionArgs.args(builderKey);
      Method builderMethod = ReflectionArgs.method(-4271530669528791458L, key);
      Object builderSource;
      try {
        builderSource = builderMethod.invoke(flag, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] templateArgs = ReflectionArgs.args(templateKey);
      Method templateMethod = ReflectionArgs.method(-4105529474777770314L, key);
      Object template;
      try {
        template = templateMethod.invoke(builderSource, templateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The template receives urlKey first, then the product name, the number string and the
      // release type.
      Object[] urlArgs = ReflectionArgs.args(urlKey, productName, enumName, releaseType);
      Method urlMethod = ReflectionArgs.method(-4076650701355591505L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(template, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only with guard null does a null URL cause an early return without browsing.
      if (guard == null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The caller passes the key as two ints. The method rebuilds it, records an event, and then
   * opens the proxy settings.
   */
  public void openProxySettings(int keyHigh, int keyLow, JComponent owner) {
    try {
      // The low half is zero-extended before the OR, so its sign bits cannot overwrite the high
      // half. keyHigh = 1 and keyLow = -1 give 0x00000001FFFFFFFF.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long eventKey = key ^ 0x4f99d90e955cL;
      Object eventTarget = ReflectionArgs.field(-1086172619146151968L, key).get(this);
      // The event call uses one static field value and eventKey. It runs before the settings are
      // opened, and a failure stops the method before the dialog appears.
      Object[] eventArgs = ReflectionArgs.args(ReflectionArgs.field(-1086290192083855483L, key).get(null), eventKey);
      Method eventMethod = ReflectionArgs.method(-1086012726471687308L, key);
      try {
        eventMethod.invoke(eventTarget, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the HTTP proxy configurable with owner as its parent component.
      HttpConfigurable.editConfigurable(owner);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The Consumer is raw, and this method makes no null or duplicate check before the reflective
   * add on a list field of this.
   */
  public void addListener(long key, Consumer listener) {
    try {
      Object listenerList = ReflectionArgs.field(-5694865276352083920L, key).get(this);
      Object[] addArgs = ReflectionArgs.args(listener);
      Method addMethod = ReflectionArgs.method(-5565230470702733167L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the SubmissionResult on the background thread and returns it. A matching card type
   * under a null guard yields a PageCache provider filled through a CacheRequest, plus its asset.
   * Any other case uses an ApplicationService sender and a Cacheable obtained from it. A missing
   * provider or sender throws ChannelHandle with a decoded message, and the error handler then
   * routes it to the first sink.
   */
  private SubmissionResult prepareSubmission(long key) throws CacheAccessException {
    try {
      long stateKey = key ^ 0x50e116753184L;
      long providerKey = key ^ 0x3b56a5d8b855L;
      long messageKey = key ^ 0x153c9555b1e8L;
      long errorKey = key ^ 0x76a4ae085c1dL;
      long optionsKey = key ^ 0x3320cd4e36bbL;
      int optionsKeyHigh = (int)(optionsKey >>> 32);
      int optionsKeyLow = (int)(optionsKey << 32 >>> 32);
      long requestKey = key ^ 0x1baece8cd305L;
      int requestKeyHigh = (int)(requestKey >>> 32);
      int requestKeyLow = (int)(requestKey << 32 >>> 32);
      long fillKey = key ^ 0x7749e792a45L;
      int fillKeyHigh = (int)(fillKey >>> 32);
      int fillKeyLow = (int)(fillKey << 32 >>> 32);
      long assetKey = key ^ 0xcfecbc2e52L;
      int assetKeyHigh = (int)(assetKey >>> 32);
      int assetKeyLow = (int)(assetKey << 32 >>> 32);
      long senderKey = key ^ 0x205af192277dL;
      long accountKey = key ^ 0x187c133984eeL;
      long attachKey = key ^ 0x1db3218aa86eL;
      // A non-null guard skips the card-type branch and goes straight to the sender path.
      int[] guard = Guard.flags();
      if (guard == null) {
        Object stateHolder = ReflectionArgs.field(5312813558377615876L, key).get(this);
        Object[] stateArgs = ReflectionArgs.args(stateKey);
        Method stateMethod = ReflectionArgs.method(5217629429381027202L, key);
        CardType cardType;
        try {
          cardType = (CardType)stateMethod.invoke(stateHolder, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Compares by identity with a static field value, so only that exact instance selects the
        // provider path.
        if (cardType == (CardType)ReflectionArgs.field(5216292957461724808L, key).get(null)) {
          Object[] providerArgs = ReflectionArgs.args(ReflectionArgs.field(5312711235732144735L, key).get(this), providerKey);
          Method providerMethod = ReflectionArgs.method(5312325907710518021L, key);
          PageCache provider;
          try {
            // A static method taking a field of this and providerKey, returning a PageCache. This
            // matches the signature of findProvider.
            provider = (PageCache)providerMethod.invoke(null, providerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (provider == null) {
            Object[] messageArgs = ReflectionArgs.args(decodeString(-1919258010 + -(char)-22703, 1919258010 + (char)-24798, (int)key),
                                                       messageKey, new Object[0]);
            Method messageMethod = ReflectionArgs.method(5423179352032433133L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This is thrown inside the outer try, which rethrows it unchanged, so it reaches
            // runInBackground as an Exception.
            throw new ChannelHandle(errorKey, message);
          }
          Object optionsSource = ReflectionArgs.field(5312813558377615876L, key).get(this);
          Object[] optionsArgs = ReflectionArgs.args(optionsKeyHigh, optionsKeyLow);
          Method optionsMethod = ReflectionArgs.method(5190568719625948133L, key);
          ConsentOptionsHolder options;
          try {
            options = (ConsentOptionsHolder)optionsMethod.invoke(optionsSource, optionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ExecutionPolicy policy = (ExecutionPolicy)ReflectionArgs.field(5455989661455702738L, key).get(null);
          Object[] entriesArgs = ReflectionArgs.noArgs();
          Method entriesMethod = ReflectionArgs.method(5441554788703896973L, key);
          List entries;
          try {
            entries = (List)entriesMethod.invoke(null, entriesArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The CacheRequest is built from the request key halves around the options, a static
          // ExecutionPolicy and a list from a static method. The provider is then filled with it.
          Object[] fillArgs = ReflectionArgs.args(new CacheRequest(requestKeyHigh, options, policy, entries, requestKeyLow),
                                                  fillKeyHigh, fillKeyLow);
          Method fillMethod = ReflectionArgs.method(5455561171763152975L, key);
          try {
            fillMethod.invoke(provider, fillArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = ReflectionArgs.args(assetKeyHigh, assetKeyLow);
          Method assetMethod = ReflectionArgs.method(5455633025030044518L, key);
          LicensedAsset asset;
          try {
            // The asset is read from the provider only after the fill call has returned.
            asset = (LicensedAsset)assetMethod.invoke(provider, assetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new SubmissionResult(provider, asset);
        }
      }
      Object[] senderArgs = ReflectionArgs.args(ReflectionArgs.field(5312711235732144735L, key).get(this), senderKey);
      Method senderMethod = ReflectionArgs.method(5312369681856497040L, key);
      ApplicationService sender;
      try {
        // A static method that takes a field of this and senderKey, returning an
        // ApplicationService. This matches the signature of findSender.
        sender = (ApplicationService)senderMethod.invoke(null, senderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object cacheable = sender;
      // With a negative key, the account, attach and cacheable calls are all skipped, and
      // cacheable is left as the sender object itself.
      if (key >= 0L) {
        if (guard == null) {
          // The null check happens only under a null guard. With a non-null guard, the account and
          // attach steps are skipped as well.
          if (sender == null) {
            Object[] messageArgs = ReflectionArgs.args(decodeString(-1919258010 + -(char)-22704, -1919258010 + -(char)-14174, (int)key),
                                                       messageKey, new Object[0]);
            Method messageMethod = ReflectionArgs.method(5423179352032433133L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ChannelHandle(errorKey, message);
          }
          Object[] accountArgs = ReflectionArgs.args(accountKey);
          Method accountMethod = ReflectionArgs.method(5452635283107216299L, key);
          Object senderAccount;
          try {
            senderAccount = accountMethod.invoke(sender, accountArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The account object obtained from the sender is passed straight back into the sender's
          // attach call, after attachKey.
          Object[] attachArgs = ReflectionArgs.args(attachKey, senderAccount);
          Method attachMethod = ReflectionArgs.method(5452727325758172332L, key);
          try {
            attachMethod.invoke(sender, attachArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] cacheableArgs = ReflectionArgs.noArgs();
        Method cacheableMethod = ReflectionArgs.method(5452572453799718170L, key);
        try {
          cacheable = cacheableMethod.invoke(cacheable, cacheableArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Pairs the sender with the Cacheable. The success handler later checks that Cacheable for
      // null.
      return new SubmissionResult(sender, (Cacheable)cacheable);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * First makes a status call on a field of this with the split key and the given sink. Then it
   * passes pageId to each listener in a list field of this, in list order.
   */
  private void notifyListeners(String pageId, long key, EventSink sink) {
    try {
      long statusKey = key ^ 0x523c382ccc0bL;
      int statusKeyHigh = (int)(statusKey >>> 32);
      int statusKeyLow = (int)(statusKey << 32 >>> 32);
      Object statusTarget = ReflectionArgs.field(6178499991211938483L, key).get(this);
      Object[] statusArgs = ReflectionArgs.args(statusKeyHigh, statusKeyLow, sink);
      Method statusMethod = ReflectionArgs.method(6177876812326312983L, key);
      try {
        statusMethod.invoke(statusTarget, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List)ReflectionArgs.field(6162042147694718276L, key).get(this)).forEach((Consumer<Consumer>)listener -> {
        try {
          long lambdaKey = 95299159402415L;
          Object[] acceptArgs = ReflectionArgs.args(pageId);
          Method acceptMethod = ReflectionArgs.method(2799968536920157748L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          }
          catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Static lookup that walks elements of localRegistry under a root it obtains from the registry
   * itself. It keeps only PageCache elements and takes the first one.
   */
  private static PageCache findProvider(RemoteModel localRegistry, long key) {
    try {
      long rootKey = key ^ 0x2db80508a4afL;
      long elementsKey = key ^ 0x5ba6664d8e48L;
      Object[] rootArgs = ReflectionArgs.args(rootKey);
      Method rootMethod = ReflectionArgs.method(-1122864392636311903L, key);
      Object root;
      try {
        root = rootMethod.invoke(localRegistry, rootArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The root is passed back to the registry, together with elementsKey, to obtain the element
      // collection.
      Object[] elementsArgs = ReflectionArgs.args(root, elementsKey);
      Method elementsMethod = ReflectionArgs.method(-1127236750697502380L, key);
      Object elements;
      try {
        elements = elementsMethod.invoke(localRegistry, elementsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionArgs.noArgs();
      Method streamMethod = ReflectionArgs.method(-890464166449077154L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(elements, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast lambda runs after this instanceof predicate, so every element it sees is a
      // PageCache.
      Object[] filterArgs = ReflectionArgs.args((Predicate<ModelElement>)host -> host instanceof PageCache);
      Method filterMethod = ReflectionArgs.method(-889506668672965500L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionArgs.args((Function<ModelElement, PageCache>)host -> (PageCache)host);
      Method mapMethod = ReflectionArgs.method(-885638090178327345L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionArgs.noArgs();
      Method firstMethod = ReflectionArgs.method(-1013557829232438408L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final call's only argument is null, and its result is cast to PageCache and returned.
      Object[] orElseArgs = ReflectionArgs.args(null);
      Method orElseMethod = ReflectionArgs.method(-1053326315789026271L, key);
      Object provider;
      try {
        provider = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (PageCache)provider;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same lookup chain as findProvider, but it keeps only ApplicationService elements.
   */
  private static ApplicationService findSender(RemoteModel remoteModel, long key) {
    try {
      long rootKey = key ^ 0x36b451423b87L;
      long elementsKey = key ^ 0x40aa32071160L;
      Object[] rootArgs = ReflectionArgs.args(rootKey);
      Method rootMethod = ReflectionArgs.method(8017203129427741065L, key);
      Object root;
      try {
        root = rootMethod.invoke(remoteModel, rootArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elementsArgs = ReflectionArgs.args(root, elementsKey);
      Method elementsMethod = ReflectionArgs.method(8030862794811405948L, key);
      Object elements;
      try {
        elements = elementsMethod.invoke(remoteModel, elementsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionArgs.noArgs();
      Method streamMethod = ReflectionArgs.method(7821754757447170934L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(elements, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only ApplicationService instances pass, so the cast in the following map lambda receives
      // only that type.
      Object[] filterArgs = ReflectionArgs.args((Predicate<ModelElement>)host -> host instanceof ApplicationService);
      Method filterMethod = ReflectionArgs.method(7822696931173514156L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionArgs.args((Function<ModelElement, ApplicationService>)host -> (ApplicationService)host);
      Method mapMethod = ReflectionArgs.method(7826569873489073127L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionArgs.noArgs();
      Method firstMethod = ReflectionArgs.method(7982354956562877520L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As in findProvider, the final call receives null and its result is cast to
      // ApplicationService.
      Object[] orElseArgs = ReflectionArgs.args(null);
      Method orElseMethod = ReflectionArgs.method(7947109825007608585L, key);
      Object sender;
      try {
        sender = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ApplicationService)sender;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps the computation in a Runnable and passes it to a method resolved on the Application
   * instance. The result, or an Exception, goes to the matching consumer through
   * SwingUtilities.invokeLater, so both handlers run on the Swing event thread.
   */
  private static void runInBackground(long key, Callable computation, Consumer onSuccess, Consumer onError) {
    try {
      Application app = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionArgs.args((Runnable)() -> {
        try {
          long lambdaKey = 18835277096989L;
          try {
            Object[] callArgs = ReflectionArgs.noArgs();
            Method callMethod = ReflectionArgs.method(3152071998296910180L, lambdaKey);
            Object result;
            try {
              // An exception from call() is unwrapped inside this try, so an Exception cause
              // reaches the catch below and is sent to onError.
              result = callMethod.invoke(computation, callArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // The result is captured by value for the event thread. onSuccess runs only after
            // call() has returned without throwing.
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 92318720438200L;
                Object[] successArgs = ReflectionArgs.args(result);
                Method successMethod = ReflectionArgs.method(-5851167853257431517L, successKey);
                try {
                  successMethod.invoke(onSuccess, successArgs);
                }
                catch (InvocationTargetException successError) {
                  throw successError.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
          catch (Exception e) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 26134642523728L;
                Object[] errorArgs = ReflectionArgs.args(e);
                Method errorMethod = ReflectionArgs.method(9161515594862507979L, errorKey);
                try {
                  errorMethod.invoke(onError, errorArgs);
                }
                catch (InvocationTargetException errorFailure) {
                  throw errorFailure.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The Runnable is the only argument. Scheduling, or running it, is left to that Application
      // method.
      Method taskMethod = ReflectionArgs.method(-7148078045434471078L, key);
      try {
        taskMethod.invoke(app, taskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decrypts and caches an entry of the string table.
  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits select the slot, so id ^ key ^ 0xffff8137 must fall between 0 and 19,
    // or the array read throws.
    int index = (id ^ key ^ 0xffff8137) & 0xffff;
    // Each slot is decoded once, and later calls return the cached string without redoing the
    // work.
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int mask;
      // The low byte of the first encrypted char chooses one of 256 masks, and 255 falls to the
      // default case.
      switch (chars[0] & 0xff) {
        case 0: mask = 55; break;
        case 1: mask = 111; break;
        case 2: mask = 113; break;
        case 3: mask = 34; break;
        case 4: mask = 252; break;
        case 5: mask = 46; break;
        case 6: mask = 66; break;
        case 7: mask = 213; break;
        case 8: mask = 183; break;
        case 9: mask = 237; break;
        case 10: mask = 231; break;
        case 11: mask = 246; break;
        case 12: mask = 161; break;
        case 13: mask = 241; break;
        case 14: mask = 69; break;
        case 15: mask = 232; break;
        case 16: mask = 207; break;
        case 17: mask = 142; break;
        case 18: mask = 74; break;
        case 19: mask = 64; break;
        case 20: mask = 32; break;
        case 21: mask = 242; break;
        case 22: mask = 108; break;
        case 23: mask = 156; break;
        case 24: mask = 138; break;
        case 25: mask = 130; break;
        case 26: mask = 103; break;
        case 27: mask = 125; break;
        case 28: mask = 124; break;
        case 29: mask = 4; break;
        case 30: mask = 219; break;
        case 31: mask = 245; break;
        case 32: mask = 123; break;
        case 33: mask = 164; break;
        case 34: mask = 15; break;
        case 35: mask = 7; break;
        case 36: mask = 215; break;
        case 37: mask = 116; break;
        case 38: mask = 240; break;
        case 39: mask = 176; break;
        case 40: mask = 168; break;
        case 41: mask = 8; break;
        case 42: mask = 222; break;
        case 43: mask = 110; break;
        case 44: mask = 163; break;
        case 45: mask = 127; break;
        case 46: mask = 136; break;
        case 47: mask = 175; break;
        case 48: mask = 202; break;
        case 49: mask = 170; break;
        case 50: mask = 141; break;
        case 51: mask = 139; break;
        case 52: mask = 154; break;
        case 53: mask = 89; break;
        case 54: mask = 171; break;
        case 55: mask = 188; break;
        case 56: mask = 100; break;
        case 57: mask = 223; break;
        case 58: mask = 22; break;
        case 59: mask = 41; break;
        case 60: mask = 204; break;
        case 61: mask = 122; break;
        case 62: mask = 98; break;
        case 63: mask = 214; break;
        case 64: mask = 29; break;
        case 65: mask = 181; break;
        case 66: mask = 71; break;
        case 67: mask = 10; break;
        case 68: mask = 217; break;
        case 69: mask = 58; break;
        case 70: mask = 210; break;
        case 71: mask = 72; break;
        case 72: mask = 80; break;
        case 73: mask = 105; break;
        case 74: mask = 226; break;
        case 75: mask = 104; break;
        case 76: mask = 53; break;
        case 77: mask = 97; break;
        case 78: mask = 17; break;
        case 79: mask = 184; break;
        case 80: mask = 239; break;
        case 81: mask = 199; break;
        case 82: mask = 203; break;
        case 83: mask = 77; break;
        case 84: mask = 178; break;
        case 85: mask = 2; break;
        case 86: mask = 65; break;
        case 87: mask = 117; break;
        case 88: mask = 206; break;
        case 89: mask = 3; break;
        case 90: mask = 40; break;
        case 91: mask = 101; break;
        case 92: mask = 82; break;
        case 93: mask = 62; break;
        case 94: mask = 143; break;
        case 95: mask = 99; break;
        case 96: mask = 158; break;
        case 97: mask = 86; break;
        case 98: mask = 59; break;
        case 99: mask = 229; break;
        case 100: mask = 147; break;
        case 101: mask = 37; break;
        case 102: mask = 6; break;
        case 103: mask = 13; break;
        case 104: mask = 1; break;
        case 105: mask = 27; break;
        case 106: mask = 57; break;
        case 107: mask = 149; break;
        case 108: mask = 129; break;
        case 109: mask = 44; break;
        case 110: mask = 28; break;
        case 111: mask = 23; break;
        case 112: mask = 167; break;
        case 113: mask = 119; break;
        case 114: mask = 43; break;
        case 115: mask = 150; break;
        case 116: mask = 238; break;
        case 117: mask = 81; break;
        case 118: mask = 166; break;
        case 119: mask = 218; break;
        case 120: mask = 144; break;
        case 121: mask = 250; break;
        case 122: mask = 20; break;
        case 123: mask = 152; break;
        case 124: mask = 208; break;
        case 125: mask = 216; break;
        case 126: mask = 54; break;
        case 127: mask = 70; break;
        case 128: mask = 121; break;
        case 129: mask = 85; break;
        case 130: mask = 56; break;
        case 131: mask = 25; break;
        case 132: mask = 31; break;
        case 133: mask = 148; break;
        case 134: mask = 244; break;
        case 135: mask = 83; break;
        case 136: mask = 84; break;
        case 137: mask = 114; break;
        case 138: mask = 172; break;
        case 139: mask = 221; break;
        case 140: mask = 16; break;
        case 141: mask = 205; break;
        case 142: mask = 39; break;
        case 143: mask = 159; break;
        case 144: mask = 209; break;
        case 145: mask = 227; break;
        case 146: mask = 95; break;
        case 147: mask = 96; break;
        case 148: mask = 212; break;
        case 149: mask = 224; break;
        case 150: mask = 49; break;
        case 151: mask = 91; break;
        case 152: mask = 30; break;
        case 153: mask = 36; break;
        case 154: mask = 79; break;
        case 155: mask = 201; break;
        case 156: mask = 200; break;
        case 157: mask = 182; break;
        case 158: mask = 197; break;
        case 159: mask = 140; break;
        case 160: mask = 135; break;
        case 161: mask = 128; break;
        case 162: mask = 75; break;
        case 163: mask = 33; break;
        case 164: mask = 0; break;
        case 165: mask = 88; break;
        case 166: mask = 193; break;
        case 167: mask = 228; break;
        case 168: mask = 196; break;
        case 169: mask = 51; break;
        case 170: mask = 42; break;
        case 171: mask = 38; break;
        case 172: mask = 63; break;
        case 173: mask = 126; break;
        case 174: mask = 78; break;
        case 175: mask = 180; break;
        case 176: mask = 255; break;
        case 177: mask = 220; break;
        case 178: mask = 169; break;
        case 179: mask = 73; break;
        case 180: mask = 157; break;
        case 181: mask = 195; break;
        case 182: mask = 236; break;
        case 183: mask = 9; break;
        case 184: mask = 94; break;
        case 185: mask = 155; break;
        case 186: mask = 90; break;
        case 187: mask = 234; break;
        case 188: mask = 151; break;
        case 189: mask = 26; break;
        case 190: mask = 225; break;
        case 191: mask = 92; break;
        case 192: mask = 19; break;
        case 193: mask = 115; break;
        case 194: mask = 112; break;
        case 195: mask = 134; break;
        case 196: mask = 185; break;
        case 197: mask = 137; break;
        case 198: mask = 60; break;
        case 199: mask = 198; break;
        case 200: mask = 109; break;
        case 201: mask = 120; break;
        case 202: mask = 131; break;
        case 203: mask = 249; break;
        case 204: mask = 233; break;
        case 205: mask = 61; break;
        case 206: mask = 192; break;
        case 207: mask = 165; break;
        case 208: mask = 146; break;
        case 209: mask = 45; break;
        case 210: mask = 187; break;
        case 211: mask = 189; break;
        case 212: mask = 52; break;
        case 213: mask = 173; break;
        case 214: mask = 21; break;
        case 215: mask = 133; break;
        case 216: mask = 194; break;
        case 217: mask = 254; break;
        case 218: mask = 230; break;
        case 219: mask = 102; break;
        case 220: mask = 132; break;
        case 221: mask = 47; break;
        case 222: mask = 177; break;
        case 223: mask = 18; break;
        case 224: mask = 253; break;
        case 225: mask = 162; break;
        case 226: mask = 211; break;
        case 227: mask = 12; break;
        case 228: mask = 76; break;
        case 229: mask = 247; break;
        case 230: mask = 243; break;
        case 231: mask = 11; break;
        case 232: mask = 68; break;
        case 233: mask = 153; break;
        case 234: mask = 235; break;
        case 235: mask = 93; break;
        case 236: mask = 145; break;
        case 237: mask = 5; break;
        case 238: mask = 190; break;
        case 239: mask = 48; break;
        case 240: mask = 24; break;
        case 241: mask = 35; break;
        case 242: mask = 67; break;
        case 243: mask = 87; break;
        case 244: mask = 50; break;
        case 245: mask = 174; break;
        case 246: mask = 118; break;
        case 247: mask = 179; break;
        case 248: mask = 14; break;
        case 249: mask = 251; break;
        case 250: mask = 160; break;
        case 251: mask = 106; break;
        case 252: mask = 186; break;
        case 253: mask = 248; break;
        case 254: mask = 191; break;
        default: mask = 107; break;
      }
      // Both starting keys come from salt ^ key: the even key from its low byte and the odd key
      // from its second byte, each reduced by the mask modulo 256. For a low byte of 16 and mask
      // 55, 16 - 55 = -39 becomes 217.
      int seed = salt ^ key;
      int evenKey = (seed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so 1 becomes 32. Every char
      // therefore depends on the earlier chars of the same parity, and decoding must go front to
      // back.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned, so repeat calls and equal entries yield the same String instance.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, so the compiler asks for no throws clause.
    // The cast is erased at run time, so the original throwable is thrown unchanged, and the
    // return type lets callers write throw rethrow(x).
    throw (T)thrown;
  }
}
