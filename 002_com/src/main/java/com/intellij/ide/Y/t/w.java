package com.intellij.ide.Y.t;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.Y.p.Y6;
import com.intellij.ide.Y.p.YE;
import com.intellij.ide.Y.p.YO;
import com.intellij.ide.Y.p.YY;
import com.intellij.ide.Y.p.Y_;
import com.intellij.ide.Y.p.Ys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the shared context, the consent source, the descriptor and up to four optional services,
 * all fixed in the constructor; every field is final, so the references this object holds never
 * change after construction.
 */
public class w {
  private static final Logger G = Logger.getInstance(w.class);

  /**
   * Shared application executor from AppExecutorUtil, used by the whole application rather than
   * owned by this object.
   */
  @NotNull private final ExecutorService Y;
  /**
   * The three constructor arguments are kept as given; the consent source is also the receiver of
   * the service lookup in the constructor.
   */
  @NotNull private final com.intellij.ide.Y.Y.Q x;
  @NotNull private final vI R;
  @NotNull private final com.intellij.ide.Y.M p;

  /**
   * Each of these four fields holds the first element of its type found among the services
   * returned in the constructor, or null when none matches; the public methods test the one they
   * need before starting work.
   */
  @Nullable private final Y6 h;
  @Nullable private final YE v;
  @Nullable private final YO t;
  @Nullable private final Ys W;

  /**
   * Takes the key as a full long. Any failure, checked or not, leaves the constructor through
   * rethrow, so a constructor that fails never yields an instance.
   */
  public w(@NotNull com.intellij.ide.Y.Y.Q clientContext, @NotNull vI consentSource, @NotNull com.intellij.ide.Y.M clientDescriptor, long key) {
    try {
      // XOR with a constant gives a per-call key, so the lookup receives the derived key and never
      // the caller's key directly.
      long lookupKey = key ^ 0x5c9e9d777b24L;

      this.Y = AppExecutorUtil.getAppExecutorService();

      this.x = clientContext;
      this.R = consentSource;
      this.p = clientDescriptor;

      Object[] lookupArgs = com.jetbrains.codeWithMe.model.x.a(clientDescriptor, lookupKey);
      // The Method comes from x.d, given a numeric id and the caller's key, and is invoked on the
      // consent source with the arguments built just above.
      Method lookup = com.jetbrains.codeWithMe.model.x.d(375847284657757240L, key);
      Collection<com.intellij.ide.Y.i> services;
      try {
        services = (Collection<com.intellij.ide.Y.i>)lookup.invoke(consentSource, lookupArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the exception so the lookup's own failure reaches the outer catch instead of the
        // reflective wrapper; every reflective call below repeats this pattern.
        throw e.getTargetException();
      }

      // ContainerUtil.find returns the first match or null. With several services of one type only
      // the first is kept, and a service implementing more than one of these types fills each
      // matching field.
      v = (YE)ContainerUtil.find(services, s -> s instanceof YE);
      h = (Y6)ContainerUtil.find(services, s -> s instanceof Y6);
      t = (YO)ContainerUtil.find(services, s -> s instanceof YO);
      W = (Ys)ContainerUtil.find(services, s -> s instanceof Ys);
    }
    catch (Throwable undeclared) {
      // rethrow throws its argument itself; the throw keyword here only tells the compiler that
      // this path ends.
      throw rethrow(undeclared);
    }
  }

  /**
   * Takes the key split into two ints and schedules a cache update with a request built from args,
   * but only after three gates pass: vg.v() must be non-null, the permission value must be true,
   * and a state read through a field must be one specific static value. A failing gate returns a
   * future built by a static Method from an e or an IllegalStateException, instead of throwing.
   */
  public CompletableFuture Y(List args, int keyHigh, int keyLow) {
    try {
      // Rebuilds the long key. The high int goes to the top 32 bits, and keyLow << 32 >>> 32
      // zero-extends the low int so its sign bit cannot spread over the high half; e.g. keyHigh 1
      // and keyLow -1 give 0x1FFFFFFFF, not -1.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long messageKey = key ^ 0x6b670bf6a4e6L;
      long stateKey = key ^ 0x2eba88d6248aL;
      long optionsKey = key ^ 0x4d7b53ed23b5L;
      // Some callees take their key as two ints. The high half is the top 32 bits, and the low
      // half is the bottom 32 bits read as a signed int, which is the inverse of the rebuild
      // above.
      int optionsKeyHigh = (int)(optionsKey >>> 32);
      int optionsKeyLow = (int)(optionsKey << 32 >>> 32);
      long requestKey = key ^ 0x65f5502fc60bL;
      int requestKeyHigh = (int)(requestKey >>> 32);
      int requestKeyLow = (int)(requestKey << 32 >>> 32);
      long runKey = key ^ 0x79d47965adcdL;

      // A null result from vg.v() stops this call at once, whereas several other public methods
      // skip their service check when it is null.
      String guard = vg.v();
      if (guard == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
        Method failedFuture = com.jetbrains.codeWithMe.model.x.d(6754183422476365299L, key);
        try {
          // The failure is reported through the returned future, which a static Method from x.d
          // builds from a new e; callers therefore see it on the future rather than as an
          // exception from this call.
          return (CompletableFuture)failedFuture.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The value read through the field is typed as Y6 but held as Object because, when keyLow is
      // negative, the Boolean result of the check below replaces it.
      Object allowed = (Y6)com.jetbrains.codeWithMe.model.x.c(6744924748726415858L, key).get(this);
      // Only a negative keyLow runs the presence test and the check on args; a non-negative keyLow
      // goes straight to the Boolean unboxing with the field's value.
      if (keyLow < 0) {
        if (allowed == null) {
          ((Logger)com.jetbrains.codeWithMe.model.x.c(6744846146743165362L, key).get(null))
            .error(new IllegalStateException(a(-322694340 - -(char) -2137, 322563270 + (char) -23123, (int) key)));
          Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
          Method failedFuture = com.jetbrains.codeWithMe.model.x.d(6754183422476365299L, key);
          try {
            return (CompletableFuture)failedFuture.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The check is a Method invoked on the args list itself, with a string-table entry as its
        // argument, and its result becomes the permission value.
        Object[] checkArgs = com.jetbrains.codeWithMe.model.x.a(a(-322694340 - -(char) -2138, -322563270 + -(char) -13812, (int) key));
        Method check = com.jetbrains.codeWithMe.model.x.d(6711480978433045717L, key);
        try {
          allowed = check.invoke(args, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Unboxing a null permission throws NullPointerException, which the outer catch passes on
      // through rethrow.
      boolean permitted = (Boolean)allowed;
      if (!permitted) {
        // The message text comes from a static Method given a table entry, the derived message key
        // and an empty argument array. That text is wrapped in an IllegalStateException, from
        // which the returned future is built.
        Object[] messageArgs = com.jetbrains.codeWithMe.model.x.a(a(-322694340 - -(char) -2139, 322694340 - (char) -4822, (int) key), messageKey, new Object[0]);
        Method message = com.jetbrains.codeWithMe.model.x.d(6795226744489199331L, key);
        String text;
        try {
          text = (String)message.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new IllegalStateException(text));
        Method failedFuture = com.jetbrains.codeWithMe.model.x.d(6754183422476365299L, key);
        try {
          return (CompletableFuture)failedFuture.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The state comes from a Method on an object read from a field of this, called with the
      // derived state key.
      Object holder = com.jetbrains.codeWithMe.model.x.c(6745072542010882967L, key).get(this);
      Object[] stateArgs = com.jetbrains.codeWithMe.model.x.a(stateKey);
      Method getState = com.jetbrains.codeWithMe.model.x.d(6730277842288001164L, key);
      com.intellij.ide.Y.Y.I state;
      try {
        state = (com.intellij.ide.Y.Y.I)getState.invoke(holder, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares by reference against a static value read through x.c. Any other state, including
      // null, fails the call with its own message.
      if (state != (com.intellij.ide.Y.Y.I)com.jetbrains.codeWithMe.model.x.c(6732178396958403462L, key).get(null)) {
        Object[] messageArgs = com.jetbrains.codeWithMe.model.x.a(a(-322694340 - -(char) -2140, -322563270 + -(char) -19282, (int) key), messageKey, new Object[0]);
        Method message = com.jetbrains.codeWithMe.model.x.d(6795226744489199331L, key);
        String text;
        try {
          text = (String)message.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new IllegalStateException(text));
        Method failedFuture = com.jetbrains.codeWithMe.model.x.d(6754183422476365299L, key);
        try {
          return (CompletableFuture)failedFuture.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The options are read from the same field as the state, with the options key passed as two
      // ints.
      Object optionsHolder = com.jetbrains.codeWithMe.model.x.c(6745072542010882967L, key).get(this);
      Object[] optionsArgs = com.jetbrains.codeWithMe.model.x.a(optionsKeyHigh, optionsKeyLow);
      Method getOptions = com.jetbrains.codeWithMe.model.x.d(6703296765257064171L, key);
      vn options;
      try {
        options = (vn)getOptions.invoke(optionsHolder, optionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request wraps the options, a static YY value and the caller's args, with the request
      // key split so that its high half comes first and its low half last.
      com.intellij.ide.Y.p.v3 cacheRequest = new com.intellij.ide.Y.p.v3(requestKeyHigh, options,
        (YY)com.jetbrains.codeWithMe.model.x.c(6730553527291066417L, key).get(null), args, requestKeyLow);
      // The task uses a fixed inner key, so the keys it derives do not depend on the caller's key.
      // It stores the captured request into the object read from a field, then returns the G
      // produced by a Method on this, given the result key and that field's value.
      Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
        long innerKey = 126062550712894L;
        long putKey = innerKey ^ 0x78d7d591625cL;
        int putKeyHigh = (int)(putKey >>> 32);
        int putKeyLow = (int)(putKey << 32 >>> 32);
        long resultKey = innerKey ^ 0x3aad7b8197beL;
        Object cache = com.jetbrains.codeWithMe.model.x.c(39908606096665829L, innerKey).get(this);
        Object[] putArgs = com.jetbrains.codeWithMe.model.x.a(cacheRequest, putKeyHigh, putKeyLow);
        Method put = com.jetbrains.codeWithMe.model.x.d(265558825798664278L, innerKey);
        try {
          put.invoke(cache, putArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The field is read again after the put, so resolution receives its value as it stands
        // once the request has been stored.
        Object[] resultArgs = com.jetbrains.codeWithMe.model.x.a(resultKey, com.jetbrains.codeWithMe.model.x.c(39908606096665829L, innerKey).get(this));
        Method resolve = com.jetbrains.codeWithMe.model.x.d(39815862036150426L, innerKey);
        try {
          return (com.intellij.jbaccount.G.G)resolve.invoke(this, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      // The future returned to the caller is whatever this Method on this returns for the run key
      // and the computable.
      Method run = com.jetbrains.codeWithMe.model.x.d(6745212703005900614L, key);
      try {
        return (CompletableFuture)run.invoke(this, runArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * When vg.v() is non-null, checks that a YE service is present. It then schedules a task that
   * produces a value from an object read from a field, stores it back into the same object,
   * resolves a G and runs a final step before returning that G.
   */
  public CompletableFuture G(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long runKey = key ^ 0x163d5e5d09c4L;
      String guard = vg.v();

      try {
        // With a null guard the presence test is skipped; with a non-null guard a missing service
        // logs an error and returns the future built from a new e.
        if (guard != null && (YE)com.jetbrains.codeWithMe.model.x.c(-463056548519227818L, key).get(this) == null) {
          ((Logger)com.jetbrains.codeWithMe.model.x.c(-462764392699574853L, key).get(null))
            .error(new IllegalStateException(a(-872532990 + -(char) -31468, -872532990 - 27478, (int) key)));
          Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
          Method failedFuture = com.jetbrains.codeWithMe.model.x.d(-454087441445189126L, key);
          try {
            return (CompletableFuture)failedFuture.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        // a(e) returns its argument unchanged, so an IllegalStateException from the test is
        // rethrown as is.
        throw a(e);
      }

      Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
        long innerKey = 42548848666709L;
        long produceKey = innerKey ^ 0x33cacc5d669cL;
        long storeKey = innerKey ^ 0x3605feee4a1cL;
        long resultKey = innerKey ^ 0x6eb8ef0d3dd5L;
        long finishKey = innerKey ^ 0x3d3a4fd92355L;
        // Both reads use the same field id, so source and cache are the same object unless the
        // field changes between the two reads.
        Object cache = com.jetbrains.codeWithMe.model.x.c(-6131687719251174109L, innerKey).get(this);
        Object source = com.jetbrains.codeWithMe.model.x.c(-6131687719251174109L, innerKey).get(this);
        Object[] produceArgs = com.jetbrains.codeWithMe.model.x.a(produceKey);
        Method produce = com.jetbrains.codeWithMe.model.x.d(-6207775235337807399L, innerKey);
        Object produced;
        try {
          produced = produce.invoke(source, produceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The produced value goes straight back into the same object with the store key. The order
        // matters: resolution reads the field only after this store.
        Object[] storeArgs = com.jetbrains.codeWithMe.model.x.a(storeKey, produced);
        Method store = com.jetbrains.codeWithMe.model.x.d(-6207700632170311970L, innerKey);
        try {
          store.invoke(cache, storeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = com.jetbrains.codeWithMe.model.x.a(resultKey, com.jetbrains.codeWithMe.model.x.c(-6131687719251174109L, innerKey).get(this));
        Method resolve = com.jetbrains.codeWithMe.model.x.d(-6132178360323042575L, innerKey);
        com.intellij.jbaccount.G.G session;
        try {
          session = (com.intellij.jbaccount.G.G)resolve.invoke(this, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] finishArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-6131687719251174109L, innerKey).get(this), finishKey);
        Method finish = com.jetbrains.codeWithMe.model.x.d(-6133429541887612964L, innerKey);
        try {
          // The finish step runs only after resolution succeeds; if resolution throws, this Method
          // is never called and the failure propagates out of the task.
          finish.invoke(this, finishArgs);
          return session;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method run = com.jetbrains.codeWithMe.model.x.d(-463130935816692913L, key);
      try {
        return (CompletableFuture)run.invoke(this, runArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Walks a chain of Methods starting from a YE service: a static one turns the service into a
   * sequence, then a Function, a Predicate and a Consumer are handed in turn to Methods on each
   * successive result. Each lambda catches every Throwable and rethrows it unchecked, since
   * Function, Predicate and Consumer cannot declare checked exceptions.
   */
  private void v(YE service, long key) {
    try {
      Object[] streamArgs = com.jetbrains.codeWithMe.model.x.a(service);
      Method stream = com.jetbrains.codeWithMe.model.x.d(-8550299224116781469L, key);
      Object items;
      try {
        items = stream.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each entry to the G returned by a no-argument Method on that entry.
      Object[] mapArgs = com.jetbrains.codeWithMe.model.x.a((Function<YE, com.intellij.jbaccount.G.G>)entry -> {
        try {
          long innerKey = 72280226139081L;
          Object[] pageArgs = com.jetbrains.codeWithMe.model.x.d();
          Method getPage = com.jetbrains.codeWithMe.model.x.d(740034515260255476L, innerKey);
          try {
            return (com.intellij.jbaccount.G.G)getPage.invoke(entry, pageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method map = com.jetbrains.codeWithMe.model.x.d(-8550274464554283748L, key);
      Object mapped;
      try {
        mapped = map.invoke(items, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps a page only when its state's check yields Boolean.TRUE; null or any other value
      // rejects it.
      Object[] filterArgs = com.jetbrains.codeWithMe.model.x.a((Predicate<com.intellij.jbaccount.G.G>)page -> {
        try {
          long innerKey = 90139390892636L;
          long stateKey = innerKey ^ 0x53987549b021L;
          long checkKey = innerKey ^ 0x409dacd2b1e4L;

          String innerGuard = vg.v();
          // When the guard is non-null, pages that are not Y_ are rejected here; with a null guard
          // the cast below applies to every page.
          if (innerGuard != null && !(page instanceof Y_)) {
            return false;
          }
          Y_ checked = (Y_)page;
          Object[] stateArgs = com.jetbrains.codeWithMe.model.x.a(stateKey);
          Method getState = com.jetbrains.codeWithMe.model.x.d(-2655315364339428236L, innerKey);
          Object state;
          try {
            state = getState.invoke(checked, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A new vy is created for every check, so no two checks share that object.
          Object[] checkArgs = com.jetbrains.codeWithMe.model.x.a(checkKey, new com.intellij.ide.Y.p.vy());
          Method check = com.jetbrains.codeWithMe.model.x.d(-2655386757624873862L, innerKey);
          Object checkValue;
          try {
            checkValue = check.invoke(state, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return Boolean.TRUE.equals(checkValue);
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method filter = com.jetbrains.codeWithMe.model.x.d(-8550098831615246887L, key);
      Object filtered;
      try {
        filtered = filter.invoke(mapped, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For each page that passed the filter, builds a link from values taken from the service, a
      // field of this and a static source, then opens it.
      Object[] forEachArgs = com.jetbrains.codeWithMe.model.x.a((Consumer<com.intellij.jbaccount.G.G>)page -> {
        try {
          long innerKey = 68356964382529L;
          long applicationKey = innerKey ^ 0x58c4dc4371e7L;
          long numberKey = innerKey ^ 0x608481bc2432L;
          int numberKeyHigh = (int)(numberKey >>> 32);
          int numberKeyLow = (int)(numberKey << 32 >>> 32);
          long nameKey = innerKey ^ 0x25e12f08b862L;
          long sourceKey = innerKey ^ 0x423a3881523L;
          long linkKey = innerKey ^ 0x2011ef8d1295L;
          long actionKey = innerKey ^ 0x97d721aeafcL;
          long urlKey = innerKey ^ 0x27f77cab7eeaL;
          Object[] applicationArgs = com.jetbrains.codeWithMe.model.x.a(applicationKey);
          Method getApplication = com.jetbrains.codeWithMe.model.x.d(8435617561297659271L, innerKey);
          Object application;
          try {
            application = getApplication.invoke(service, applicationArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] numberArgs = com.jetbrains.codeWithMe.model.x.a(numberKeyHigh, numberKeyLow);
          Method getNumber = com.jetbrains.codeWithMe.model.x.d(8567444884029445339L, innerKey);
          int number;
          try {
            // The number is unboxed from an Integer, so a null result throws NullPointerException
            // here; it is then turned into decimal text for the link.
            number = (Integer)getNumber.invoke(application, numberArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String numberText = Integer.toString(number);
          Object routes = com.jetbrains.codeWithMe.model.x.c(8499831102729065613L, innerKey).get(this);
          Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
          Method getName = com.jetbrains.codeWithMe.model.x.d(8517817198203629747L, innerKey);
          String name;
          try {
            name = (String)getName.invoke(routes, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String urlGuard = vg.v();
          Object[] sourceArgs = com.jetbrains.codeWithMe.model.x.a(sourceKey);
          Method getSource = com.jetbrains.codeWithMe.model.x.d(8517939244100166003L, innerKey);
          Object source;
          try {
            source = getSource.invoke(null, sourceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] linkArgs = com.jetbrains.codeWithMe.model.x.a(linkKey);
          // The link comes from a chain: a static source, then an object from it, then an action
          // object, each returned by a Method called with its own derived key.
          Method getLink = com.jetbrains.codeWithMe.model.x.d(8558248063985153059L, innerKey);
          Object link;
          try {
            link = getLink.invoke(source, linkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
          Method getAction = com.jetbrains.codeWithMe.model.x.d(8465433077579457739L, innerKey);
          Object linkAction;
          try {
            linkAction = getAction.invoke(link, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The link Method receives the name, the number text and a null third argument.
          Object[] urlArgs = com.jetbrains.codeWithMe.model.x.a(urlKey, name, numberText, null);
          Method buildUrl = com.jetbrains.codeWithMe.model.x.d(8435712627985148626L, innerKey);
          String url;
          try {
            url = (String)buildUrl.invoke(linkAction, urlArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Browsing happens when the guard is null or the link is non-null, so with a non-null
          // guard a null link is skipped. BrowserUtil.browse opens the link in the system browser.
          if (urlGuard == null || url != null) {
            BrowserUtil.browse(url);
          }
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method forEach = com.jetbrains.codeWithMe.model.x.d(-8550209173081665661L, key);
      try {
        forEach.invoke(filtered, forEachArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Wraps the consent list in a request with the options and a static YY value, and schedules a
   * task that stores it and resolves a G. A null guard, and a missing Y6 service under a non-null
   * guard, both end in the future built from a new e; only the second case is logged.
   */
  public CompletableFuture v(List consent, long key) {
    try {
      long optionsKey = key ^ 0x1ad29d789c6aL;
      int optionsKeyHigh = (int)(optionsKey >>> 32);
      int optionsKeyLow = (int)(optionsKey << 32 >>> 32);
      long requestKey = key ^ 0x325c9eba79d4L;
      int requestKeyHigh = (int)(requestKey >>> 32);
      int requestKeyLow = (int)(requestKey << 32 >>> 32);
      long runKey = key ^ 0x2e7db7f01212L;
      String guard = vg.v();

      if (guard != null) {
        // The presence test runs only when the guard is non-null.
        Object service = (Y6)com.jetbrains.codeWithMe.model.x.c(-2142131245092336083L, key).get(this);
        if (service != null) {
          Object optionsHolder = com.jetbrains.codeWithMe.model.x.c(-2142561045383150520L, key).get(this);
          Object[] optionsArgs = com.jetbrains.codeWithMe.model.x.a(optionsKeyHigh, optionsKeyLow);
          Method getOptions = com.jetbrains.codeWithMe.model.x.d(-2100450604748267212L, key);
          vn options;
          try {
            options = (vn)getOptions.invoke(optionsHolder, optionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Same request shape as in Y(List, int, int): request-key high half, options, static YY
          // value, the list, then the low half.
          com.intellij.ide.Y.p.v3 cacheRequest = new com.intellij.ide.Y.p.v3(requestKeyHigh, options,
            (YY)com.jetbrains.codeWithMe.model.x.c(-2204872369825910781L, key).get(null), consent, requestKeyLow);
          // Same task body as in Y(List, int, int) but with a different fixed inner key: store the
          // request into the object read from a field, then resolve through a Method on this.
          Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
            long innerKey = 91089457994044L;
            long putKey = innerKey ^ 0x58a886d6395eL;
            int putKeyHigh = (int)(putKey >>> 32);
            int putKeyLow = (int)(putKey << 32 >>> 32);
            long resultKey = innerKey ^ 0x1ad228c6ccbcL;
            Object cache = com.jetbrains.codeWithMe.model.x.c(6597747981227145191L, innerKey).get(this);
            Object[] putArgs = com.jetbrains.codeWithMe.model.x.a(cacheRequest, putKeyHigh, putKeyLow);
            Method put = com.jetbrains.codeWithMe.model.x.d(6389855972888959828L, innerKey);
            try {
              put.invoke(cache, putArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = com.jetbrains.codeWithMe.model.x.a(resultKey, com.jetbrains.codeWithMe.model.x.c(6597747981227145191L, innerKey).get(this));
            Method resolve = com.jetbrains.codeWithMe.model.x.d(6597584542550221720L, innerKey);
            try {
              return (com.intellij.jbaccount.G.G)resolve.invoke(this, resultArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          });
          Method run = com.jetbrains.codeWithMe.model.x.d(-2142419714196127591L, key);
          try {
            return (CompletableFuture)run.invoke(this, runArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ((Logger)com.jetbrains.codeWithMe.model.x.c(-2142070217535365523L, key).get(null))
          .error(new IllegalStateException(a(575659440 + (char) -10360, 575659440 + (char) -2614, (int) key)));
      }

      // Reached when the guard is null or the service is missing; the missing-service case has
      // already been logged.
      Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
      Method failedFuture = com.jetbrains.codeWithMe.model.x.d(-2133305856499084756L, key);
      try {
        return (CompletableFuture)failedFuture.invoke(null, failArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Schedules a task that stores the given X through a Method on an object read from a field, then
   * returns the X resolved afterwards. Work is scheduled only when keyHigh is zero or positive,
   * and the Y6 presence test runs only for a non-null guard.
   */
  public CompletableFuture v(@NotNull com.intellij.ide.Y.p.X asset, int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long runKey = key ^ 0x6978b0948e2fL;
      String guard = vg.v();

      Object result = this;
      // Only a non-negative high key enters this block.
      if (keyHigh >= 0) {
        try {
          if (guard != null && (Y6)com.jetbrains.codeWithMe.model.x.c(9113273532764459536L, key).get(this) == null) {
            ((Logger)com.jetbrains.codeWithMe.model.x.c(9113193796886643280L, key).get(null))
              .error(new IllegalStateException(a(624155340 + 20025, 624155340 + 29819, (int) key)));
            Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
            Method failedFuture = com.jetbrains.codeWithMe.model.x.d(9104517739018980881L, key);
            try {
              return (CompletableFuture)failedFuture.invoke(null, failArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalStateException e) {
          throw a(e);
        }

        Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
          long innerKey = 116182929250881L;
          long putKey = innerKey ^ 0x26afa780be36L;
          int putKeyHigh = (int)(putKey >>> 32);
          int putKeyLow = (int)(putKey << 32 >>> 32);
          long resultKey = innerKey ^ 0x21a0b0358fc1L;
          Object cache = com.jetbrains.codeWithMe.model.x.c(1797731918614852762L, innerKey).get(this);
          // Here the key halves come before the asset, unlike the request-storing tasks, which
          // pass the request first.
          Object[] putArgs = com.jetbrains.codeWithMe.model.x.a(putKeyHigh, putKeyLow, asset);
          Method put = com.jetbrains.codeWithMe.model.x.d(1985625925333642915L, innerKey);
          try {
            put.invoke(cache, putArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = com.jetbrains.codeWithMe.model.x.a(resultKey, com.jetbrains.codeWithMe.model.x.c(1797731918614852762L, innerKey).get(this));
          Method resolve = com.jetbrains.codeWithMe.model.x.d(1797621646541136101L, innerKey);
          Object resolved;
          try {
            resolved = resolve.invoke(this, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (com.intellij.ide.Y.p.X)resolved;
        });
        Method run = com.jetbrains.codeWithMe.model.x.d(9113561181816052900L, key);
        try {
          result = run.invoke(this, runArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture)result;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Stores the trimmed string through a Method on an object read from a field, then decides
   * whether resolution may go on. With a non-null guard, the current page must be a Y_ whose state
   * passes the check; otherwise a background refresh is started and awaited for up to five
   * seconds, and any D it reports is thrown from the task. Otherwise the task returns the G
   * resolved from the field. Work is scheduled only for a strictly positive keyHigh.
   */
  public CompletableFuture v(@NotNull int keyHigh, @NotNull String str, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long runKey = key ^ 0x2f6affc53bfeL;
      String guard = vg.v();

      Object result = this;
      // Requires a strictly positive key, while v(X, int, int) also accepts zero.
      if (keyHigh > 0) {
        try {
          if (guard != null && (YE)com.jetbrains.codeWithMe.model.x.c(-3771520792247927700L, key).get(this) == null) {
            ((Logger)com.jetbrains.codeWithMe.model.x.c(-3771246357446559871L, key).get(null))
              .error(new IllegalStateException(a(1785042330 + 1850, 1785042330 + 25852, (int) key)));
            Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
            Method failedFuture = com.jetbrains.codeWithMe.model.x.d(-3780498421875885120L, key);
            try {
              return (CompletableFuture)failedFuture.invoke(null, failArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalStateException e) {
          throw a(e);
        }

        Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
          long innerKey = 58611321672967L;
          long nameKey = innerKey ^ 0x25f9d0eef74eL;
          long stateKey = innerKey ^ 0x372dc0147f7aL;
          long checkKey = innerKey ^ 0x2428198f7ebfL;
          long waitKey = innerKey ^ 0x3fc516a2e7e3L;
          long resultKey = innerKey ^ 0x7d44c10d8087L;
          String innerGuard = vg.v();
          Object cache = com.jetbrains.codeWithMe.model.x.c(1708497572733657201L, innerKey).get(this);
          // str.trim() drops leading and trailing characters at or below U+0020 before storing. A
          // null str throws NullPointerException when the task runs, not during this call.
          Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey, str.trim());
          Method setName = com.jetbrains.codeWithMe.model.x.d(1480491127395447692L, innerKey);
          try {
            setName.invoke(cache, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          com.intellij.ide.Y.D reason = null;
          // any failure while checking leaves the reason empty
          try {
            Object currentCache = com.jetbrains.codeWithMe.model.x.c(1708497572733657201L, innerKey).get(this);
            Object[] currentArgs = com.jetbrains.codeWithMe.model.x.d();
            Method current = com.jetbrains.codeWithMe.model.x.d(1480370958239511098L, innerKey);
            com.intellij.jbaccount.G.G page;
            try {
              // The current page is read through a no-argument Method on the object from the
              // field, after the name has been stored.
              page = (com.intellij.jbaccount.G.G)current.invoke(currentCache, currentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object outcome = page;
            boolean accepted = false;
            // With a null guard nothing is checked, and the outcome stays the page itself.
            if (innerGuard != null) {
              if (page instanceof Y_) {
                Y_ checked = (Y_)page;
                Object[] stateArgs = com.jetbrains.codeWithMe.model.x.a(stateKey);
                Method getState = com.jetbrains.codeWithMe.model.x.d(1476345096867978031L, innerKey);
                Object state;
                try {
                  state = getState.invoke(checked, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = com.jetbrains.codeWithMe.model.x.a(checkKey, new com.intellij.ide.Y.p.vy());
                Method check = com.jetbrains.codeWithMe.model.x.d(1476423550861832993L, innerKey);
                Object checkValue;
                try {
                  checkValue = check.invoke(state, checkArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Only Boolean.TRUE counts as accepted; null or FALSE falls through to the
                // refresh.
                accepted = Boolean.TRUE.equals(checkValue);
              }
              if (!accepted) {
                // The refresh task returns null on success and returns a caught D as its value
                // instead of throwing it, so the awaited outcome is either null or that D.
                Object[] waitArgs = com.jetbrains.codeWithMe.model.x.a(waitKey, (ThrowableComputable)() -> {
                  long taskKey = 6300667857734L;
                  long refreshKey = taskKey ^ 0x76cdfd01bfe8L;
                  try {
                    Object target = com.jetbrains.codeWithMe.model.x.c(-3894209008814522832L, taskKey).get(this);
                    Object[] refreshArgs = com.jetbrains.codeWithMe.model.x.a(refreshKey);
                    Method refresh = com.jetbrains.codeWithMe.model.x.d(-3894602667509132659L, taskKey);
                    try {
                      refresh.invoke(target, refreshArgs);
                      return null;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (com.intellij.ide.Y.D failure) {
                    return failure;
                  }
                });
                Method runInBackground = com.jetbrains.codeWithMe.model.x.d(1708422431415809384L, innerKey);
                Object future;
                try {
                  future = runInBackground.invoke(this, waitArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Waits at most 5000 milliseconds. A timeout, or any other failure of the wait,
                // goes to the empty catch below, which leaves reason null, so resolution goes on.
                Object[] getArgs = com.jetbrains.codeWithMe.model.x.a(5000L, TimeUnit.MILLISECONDS);
                Method get = com.jetbrains.codeWithMe.model.x.d(1708376478078643347L, innerKey);
                try {
                  outcome = get.invoke(future, getArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // An unaccepted outcome is cast to D. A refresh that returned null gives a null
            // reason, and a value of another type makes the cast throw, which the empty catch also
            // absorbs.
            if (!accepted) {
              reason = (com.intellij.ide.Y.D)outcome;
            }
          }
          catch (Throwable ignored) {
          }

          // With a non-null guard, only a non-null reason is thrown and otherwise the task
          // resolves; with a null guard the throw statement runs with whatever reason holds.
          if (innerGuard == null || reason != null) {
            throw reason;
          }
          Object[] resultArgs = com.jetbrains.codeWithMe.model.x.a(resultKey, com.jetbrains.codeWithMe.model.x.c(1708497572733657201L, innerKey).get(this));
          Method resolve = com.jetbrains.codeWithMe.model.x.d(1708047030281777059L, innerKey);
          try {
            return (com.intellij.jbaccount.G.G)resolve.invoke(this, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        });
        Method run = com.jetbrains.codeWithMe.model.x.d(-3771595871016261259L, key);
        try {
          result = run.invoke(this, runArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture)result;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Schedules a task that takes an X from an object read from a field, stores a new request built
   * from the options, and returns a List read back from that object. Once taken, the X is handed
   * back in a finally block on every path. An N thrown while storing or reading turns into an
   * empty List from a static Method.
   */
  public CompletableFuture Y(long key) {
    try {
      long runKey = key ^ 0x4d2659923edbL;
      String guard = vg.v();

      try {
        if (guard != null && (Y6)com.jetbrains.codeWithMe.model.x.c(-3563194339299187996L, key).get(this) == null) {
          ((Logger)com.jetbrains.codeWithMe.model.x.c(-3563274023603375452L, key).get(null))
            .error(new IllegalStateException(a(-869125170 - -26147, -869125170 - -(char) -13339, (int) key)));
          Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
          Method failedFuture = com.jetbrains.codeWithMe.model.x.d(-3554014124935561499L, key);
          try {
            return (CompletableFuture)failedFuture.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        throw a(e);
      }

      Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
        long innerKey = 103534157901988L;
        long acquireKey = innerKey ^ 0x53e2726e54d1L;
        int acquireKeyHigh = (int)(acquireKey >>> 32);
        int acquireKeyLow = (int)(acquireKey << 32 >>> 32);
        long optionsKey = innerKey ^ 0x600d539c4c38L;
        int optionsKeyHigh = (int)(optionsKey >>> 32);
        int optionsKeyLow = (int)(optionsKey << 32 >>> 32);
        long requestKey = innerKey ^ 0x345a35c1115aL;
        int requestKeyHigh = (int)(requestKey >>> 32);
        int requestKeyLow = (int)(requestKey << 32 >>> 32);
        long putKey = innerKey ^ 0x545900ab50c6L;
        int putKeyHigh = (int)(putKey >>> 32);
        int putKeyLow = (int)(putKey << 32 >>> 32);
        long listKey = innerKey ^ 0x565878ebbc86L;
        int listKeyHigh = (int)(listKey >>> 32);
        int listKeyLow = (int)(listKey << 32 >>> 32);
        long releaseKey = innerKey ^ 0x112cb90e94d3L;
        int releaseKeyHigh = (int)(releaseKey >>> 32);
        int releaseKeyLow = (int)(releaseKey << 32 >>> 32);
        Object cache = com.jetbrains.codeWithMe.model.x.c(3609604472397192831L, innerKey).get(this);
        Object[] acquireArgs = com.jetbrains.codeWithMe.model.x.a(acquireKeyHigh, acquireKeyLow);
        Method acquire = com.jetbrains.codeWithMe.model.x.d(3545773788259697125L, innerKey);
        com.intellij.ide.Y.p.X asset;
        try {
          // The X is taken before the try, so if this call throws, the finally below does not run
          // and nothing is handed back.
          asset = (com.intellij.ide.Y.p.X)acquire.invoke(cache, acquireArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          Object target = com.jetbrains.codeWithMe.model.x.c(3609604472397192831L, innerKey).get(this);
          Object holder = com.jetbrains.codeWithMe.model.x.c(3609180777326957594L, innerKey).get(this);
          Object[] optionsArgs = com.jetbrains.codeWithMe.model.x.a(optionsKeyHigh, optionsKeyLow);
          Method getOptions = com.jetbrains.codeWithMe.model.x.d(3642226354530644326L, innerKey);
          vn options;
          try {
            options = (vn)getOptions.invoke(holder, optionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This request is built from the options and the request-key halves only, with no YY
          // value and no caller data.
          Object[] putArgs = com.jetbrains.codeWithMe.model.x.a(new com.intellij.ide.Y.p.v3(options, requestKeyHigh, requestKeyLow), putKeyHigh, putKeyLow);
          Method put = com.jetbrains.codeWithMe.model.x.d(3545837959977185996L, innerKey);
          try {
            put.invoke(target, putArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object source = com.jetbrains.codeWithMe.model.x.c(3609604472397192831L, innerKey).get(this);
          Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(listKeyHigh, listKeyLow);
          Method getList = com.jetbrains.codeWithMe.model.x.d(3642900207467968282L, innerKey);
          try {
            return (List)getList.invoke(source, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (com.intellij.ide.Y.N ignored) {
          // Reached only for N; any other failure propagates once the finally block has run. The
          // empty List comes from a static no-argument Method.
          Object[] emptyArgs = com.jetbrains.codeWithMe.model.x.d();
          Method emptyList = com.jetbrains.codeWithMe.model.x.d(3532821099191992078L, innerKey);
          try {
            return (List)emptyList.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        finally {
          // Runs after the list return, the empty-list return or any exception, handing back the X
          // taken above. If this release throws, its exception replaces the task's result or any
          // earlier failure.
          Object releaseTarget = com.jetbrains.codeWithMe.model.x.c(3609604472397192831L, innerKey).get(this);
          Object[] releaseArgs = com.jetbrains.codeWithMe.model.x.a(releaseKeyHigh, releaseKeyLow, asset);
          Method release = com.jetbrains.codeWithMe.model.x.d(3561058408631059526L, innerKey);
          try {
            release.invoke(releaseTarget, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      });
      Method run = com.jetbrains.codeWithMe.model.x.d(-3562914906218304432L, key);
      try {
        return (CompletableFuture)run.invoke(this, runArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Schedules a task that starts an operation on an object read from a field, submits a J built
   * from licensedPlugin and an event consumer, and returns the q resolved afterwards. On failure
   * it may release through a Method on the same object before rethrowing. Work is scheduled only
   * for a non-negative key, and the YO presence test runs only for a non-null guard.
   */
  public CompletableFuture v(@NotNull String licensedPlugin, @Nullable Runnable onDone, long key) {
    try {
      long runKey = key ^ 0x37407c3f52d5L;
      String guard = vg.v();

      Object result = this;
      if (key >= 0L) {
        try {
          if (guard != null && (YO)com.jetbrains.codeWithMe.model.x.c(-6735747356026812714L, key).get(this) == null) {
            ((Logger)com.jetbrains.codeWithMe.model.x.c(-6736594211491864918L, key).get(null))
              .error(new IllegalStateException(a(-375384480 - 8289, -375384480 + -(char) -32093, (int) key)));
            Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
            Method failedFuture = com.jetbrains.codeWithMe.model.x.d(-6727286450866105621L, key);
            try {
              return (CompletableFuture)failedFuture.invoke(null, failArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalStateException e) {
          throw a(e);
        }

        Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
          long innerKey = 119280519437211L;
          long startKey = innerKey ^ 0x794aef44b27eL;
          long taskKey = innerKey ^ 0x70f25e4afc1cL;
          int taskKeyHigh = (int)(taskKey >>> 32);
          int taskKeyLow = (int)(taskKey << 32 >>> 32);
          long submitKey = innerKey ^ 0x4d0e9a964113L;
          long resultKey = innerKey ^ 0x24766af2ce1bL;
          long flagKey = innerKey ^ 0x3792b91c396eL;
          long messageKey = innerKey ^ 0x600bc8ae5a37L;
          long releaseKey = innerKey ^ 0x7e1c9f15a9f0L;
          int releaseKeyHigh = (int)(releaseKey >>> 32);
          int releaseKeyLow = (int)(releaseKey << 32 >>> 32);
          String innerGuard = vg.v();
          try {
            Object cache = com.jetbrains.codeWithMe.model.x.c(6426496756919057788L, innerKey).get(this);
            Object[] startArgs = com.jetbrains.codeWithMe.model.x.a(startKey);
            Method start = com.jetbrains.codeWithMe.model.x.d(6504188789093857764L, innerKey);
            try {
              start.invoke(cache, startArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object target = com.jetbrains.codeWithMe.model.x.c(6426496756919057788L, innerKey).get(this);
            // The consumer runs onDone for each non-null event; with a non-null guard a null
            // onDone is skipped.
            Object[] submitArgs = com.jetbrains.codeWithMe.model.x.a(submitKey, new com.intellij.ide.Y.p.J(taskKeyHigh, licensedPlugin, (Consumer<com.intellij.ide.Y.p.vJ>)event -> {
              long eventKey = 128816595726978L;
              String eventGuard = vg.v();
              if (event == null) {
                return;
              }
              if (eventGuard != null && onDone == null) {
                return;
              }
              onDone.run();
            }, taskKeyLow));
            Method submit = com.jetbrains.codeWithMe.model.x.d(6512767027456921374L, innerKey);
            try {
              submit.invoke(target, submitArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Resolution reads the field after the submit, so it sees the object after the J was
            // handed over.
            Object[] resultArgs = com.jetbrains.codeWithMe.model.x.a(resultKey, com.jetbrains.codeWithMe.model.x.c(6426496756919057788L, innerKey).get(this));
            Method resolve = com.jetbrains.codeWithMe.model.x.d(6424502017307468095L, innerKey);
            Object resolved;
            try {
              resolved = resolve.invoke(this, resultArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return (com.intellij.ide.Y.p.q)resolved;
          }
          catch (com.intellij.ide.Y.J failure) {
            // For a J failure, the release happens only with a non-null guard, and only when the
            // failure is flagged or, if not flagged, carries a null message. A flagged failure
            // never reaches the message Method.
            if (innerGuard != null) {
              Object[] flagArgs = com.jetbrains.codeWithMe.model.x.a(flagKey);
              Method isFlagged = com.jetbrains.codeWithMe.model.x.d(6473867567639440869L, innerKey);
              boolean flagged;
              try {
                // Unboxed, so a null flag throws NullPointerException; that exception leaves this
                // handler directly and is not caught by the Throwable handler below.
                flagged = (Boolean)isFlagged.invoke(failure, flagArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              boolean release = flagged;
              if (!flagged) {
                Object[] messageArgs = com.jetbrains.codeWithMe.model.x.a(messageKey);
                Method getMessage = com.jetbrains.codeWithMe.model.x.d(6473839313691175586L, innerKey);
                String message;
                try {
                  message = (String)getMessage.invoke(failure, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                release = message == null;
              }
              if (release) {
                Object releaseTarget = com.jetbrains.codeWithMe.model.x.c(6426496756919057788L, innerKey).get(this);
                Object[] releaseArgs = com.jetbrains.codeWithMe.model.x.a(releaseKeyHigh, releaseKeyLow);
                Method releaseMethod = com.jetbrains.codeWithMe.model.x.d(6473472668728926634L, innerKey);
                try {
                  releaseMethod.invoke(releaseTarget, releaseArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // The original J is rethrown whether or not the release ran.
            throw failure;
          }
          catch (Throwable failure) {
            // Every failure other than J triggers the release unconditionally and is then
            // rethrown. Java runs only the first matching catch, so a J never reaches this
            // handler, and neither does an exception thrown inside the J handler.
            Object releaseTarget = com.jetbrains.codeWithMe.model.x.c(6426496756919057788L, innerKey).get(this);
            Object[] releaseArgs = com.jetbrains.codeWithMe.model.x.a(releaseKeyHigh, releaseKeyLow);
            Method releaseMethod = com.jetbrains.codeWithMe.model.x.d(6473472668728926634L, innerKey);
            try {
              releaseMethod.invoke(releaseTarget, releaseArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw failure;
          }
        });
        Method run = com.jetbrains.codeWithMe.model.x.d(-6736398079525355426L, key);
        try {
          result = run.invoke(this, runArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture)result;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * When the guard is non-null, checks that the Ys service is present, then schedules a task that
   * only resolves a G from a field of this, with no store beforehand.
   */
  public CompletableFuture v(long key) {
    try {
      long runKey = key ^ 0x22445e01ef1aL;
      String guard = vg.v();

      try {
        if (guard != null && (Ys)com.jetbrains.codeWithMe.model.x.c(2255017377336114978L, key).get(this) == null) {
          ((Logger)com.jetbrains.codeWithMe.model.x.c(2255698980789658469L, key).get(null))
            .error(new IllegalStateException(a(-878562210 + -(char) -5075, 878693280 - (char) -2944, (int) key)));
          Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(new e());
          Method failedFuture = com.jetbrains.codeWithMe.model.x.d(2264454753292218148L, key);
          try {
            return (CompletableFuture)failedFuture.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        throw a(e);
      }

      Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey, (ThrowableComputable)() -> {
        long innerKey = 6118424492029L;
        Object[] resultArgs = com.jetbrains.codeWithMe.model.x.a(innerKey ^ 0x4d9acc8b227dL, com.jetbrains.codeWithMe.model.x.c(-5383979669268327135L, innerKey).get(this));
        Method resolve = com.jetbrains.codeWithMe.model.x.d(-5382360761628783271L, innerKey);
        try {
          return (com.intellij.jbaccount.G.G)resolve.invoke(this, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method run = com.jetbrains.codeWithMe.model.x.d(2255340958897552785L, key);
      try {
        return (CompletableFuture)run.invoke(this, runArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Registers item with an object read from one field, together with a second field's value, then
   * looks up an entry using that second value. For a positive key it returns the G produced by a
   * Method on the entry; with a non-null guard a missing entry gives null instead. Failures leave
   * through rethrow.
   */
  @Nullable
  private com.intellij.jbaccount.G.G v(long key, com.intellij.ide.Y.i item) throws Exception {
    try {
      long registerKey = key ^ 0x1e1fe763a3b5L;
      int registerKeyHigh = (int)(registerKey >>> 32);
      int registerKeyLow = (int)(registerKey << 32 >>> 32);
      long lookupKey = key ^ 0xe9b736743bL;
      long resolveKey = key ^ 0x100e507f0d49L;
      int resolveKeyHigh = (int)(resolveKey >>> 32);
      int resolveKeyLow = (int)(resolveKey << 32 >>> 32);
      String guard = vg.v();
      Object registry = com.jetbrains.codeWithMe.model.x.c(-7551328151971460850L, key).get(this);
      Object[] registerArgs = com.jetbrains.codeWithMe.model.x.a(registerKeyHigh,
        com.jetbrains.codeWithMe.model.x.c(-7551409046287255988L, key).get(this), item, registerKeyLow);
      // Registration runs before the lookup, and both receive the value of the same second field.
      Method register = com.jetbrains.codeWithMe.model.x.d(-7760186021534833581L, key);
      try {
        register.invoke(registry, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object lookupRegistry = com.jetbrains.codeWithMe.model.x.c(-7551328151971460850L, key).get(this);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.x.a(lookupKey,
        com.jetbrains.codeWithMe.model.x.c(-7551409046287255988L, key).get(this));
      Method lookup = com.jetbrains.codeWithMe.model.x.d(-7522609594625891009L, key);
      com.intellij.ide.Y.c entry;
      try {
        entry = (com.intellij.ide.Y.c)lookup.invoke(lookupRegistry, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object resolved = entry;
      // The resolving Method is called only for a positive key; otherwise the looked-up entry
      // itself becomes the result.
      if (key > 0L) {
        // With a null guard the resolving Method is called even when the entry is null.
        if (guard != null && entry == null) {
          return null;
        }
        Object[] resolveArgs = com.jetbrains.codeWithMe.model.x.a(resolveKeyHigh, resolveKeyLow);
        Method resolve = com.jetbrains.codeWithMe.model.x.d(-7711983935244126194L, key);
        try {
          resolved = resolve.invoke(entry, resolveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.jbaccount.G.G)resolved;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Creates a new CompletableFuture, hands a Runnable to a Method on an executor read from a
   * field, and returns the future at once without waiting. The Runnable passes the computable's
   * value to a Method on the future. A V is first reported to a listener read from a field and
   * then passed to another Method on the future; any other Throwable goes to that second Method
   * directly.
   */
  private CompletableFuture v(long key, ThrowableComputable action) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      Object executor = com.jetbrains.codeWithMe.model.x.c(-1128312823858940928L, key).get(this);
      Object[] executeArgs = com.jetbrains.codeWithMe.model.x.a((Runnable)() -> {
        try {
          long innerKey = 22178536126324L;
          long cancelKey = innerKey ^ 0x629df8231e40L;
          try {
            // compute() runs inside the Runnable, on whatever thread the executor uses, and its
            // value is the only argument of the Method that follows.
            Object[] completeArgs = com.jetbrains.codeWithMe.model.x.a(action.compute());
            Method complete = com.jetbrains.codeWithMe.model.x.d(8512432530374984657L, innerKey);
            try {
              complete.invoke(future, completeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (com.intellij.ide.Y.V cancelled) {
            // V is handled before the general catch, and the listener is called first. If the
            // listener call throws, the future receives nothing from this handler, and the
            // exception leaves the Runnable through rethrow.
            Object listener = com.jetbrains.codeWithMe.model.x.c(8486515392818025418L, innerKey).get(this);
            Object[] cancelArgs = com.jetbrains.codeWithMe.model.x.a(cancelKey);
            Method onCancelled = com.jetbrains.codeWithMe.model.x.d(8441510382880318874L, innerKey);
            try {
              onCancelled.invoke(listener, cancelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(cancelled);
            Method completeExceptionally = com.jetbrains.codeWithMe.model.x.d(8486195066167554561L, innerKey);
            try {
              completeExceptionally.invoke(future, failArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable failure) {
            Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(failure);
            Method completeExceptionally = com.jetbrains.codeWithMe.model.x.d(8486195066167554561L, innerKey);
            try {
              completeExceptionally.invoke(future, failArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method execute = com.jetbrains.codeWithMe.model.x.d(-927436203050264019L, key);
      try {
        // If handing the Runnable over throws, the future is never returned and the failure leaves
        // through rethrow.
        execute.invoke(executor, executeArgs);
        return future;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so the throw a(e) sites rethrow the same exception object.
   */
  private static Throwable a(Throwable t) {
    return t;
  }

  /**
   * a holds the table strings after the static initializer's pass; b caches each entry's final
   * form on its first request through a(int, int, int) and stays null until then.
   */
  private static final String[] a;
  private static final String[] b;

  // Decodes the encoded string table; the character after each chunk holds the length of the next one.
  static {
    // Room for 18 entries, with count as the next free slot.
    String[] decoded = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // chunkLength is a char used as a number: the first chunk's length, later read from the
    // character that follows each chunk.
    char chunkLength = '0';
    int position = -1;
    int chunkKey = 64;
    boolean lastBlob = false;
    while (true) {
      // position starts at -1, so this step lands on the first character of a chunk; on later
      // rounds it steps over the length character just read.
      position++;
      String chunk = blob.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by index, and each character is XORed with chunkKey
        // ^ mask; e.g. index 8 uses the same mask as index 1.
        switch (index % 7) {
          case 0: mask = 26; break;
          case 1: mask = 47; break;
          case 2: mask = 121; break;
          case 3: mask = 92; break;
          case 4: mask = 105; break;
          case 5: mask = 98; break;
          default: mask = 56; break;
        }
        chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // intern() returns the canonical pooled copy of each string.
      decoded[count++] = new String(chars).intern();
      // Advances past the chunk. If characters remain, the one at the new position is the next
      // length and the loop continues in the same blob.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Once the second blob is exhausted the table is complete; before that, the state switches
      // once to the second blob, with its own first length and key.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u0010';
      position = -1;
      chunkKey = 39;
      lastBlob = true;
    }
    a = decoded;
    // Same size as a, so every index valid in a is also valid in b.
    b = new String[18];
  }

  // Returns the string-table entry selected by the keys, decoding it on first use.
  private static String a(int indexKey, int seedKey, int key) {
    // The index is the low 16 bits of indexKey ^ key ^ 0x55ca, so callers must pick indexKey to
    // land below 18 for the key they pass; any other result throws ArrayIndexOutOfBoundsException.
    // Each entry is finished once and then served from b.
    int index = (indexKey ^ key ^ 0x55ca) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      // The first character's low byte selects a seed from a fixed table covering all 256 byte
      // values, and that seed then offsets both starting keys.
      switch (chars[0] & 0xff) {
        case 0: seed = 183; break;
        case 1: seed = 240; break;
        case 2: seed = 89; break;
        case 3: seed = 71; break;
        case 4: seed = 196; break;
        case 5: seed = 67; break;
        case 6: seed = 122; break;
        case 7: seed = 163; break;
        case 8: seed = 108; break;
        case 9: seed = 82; break;
        case 10: seed = 205; break;
        case 11: seed = 17; break;
        case 12: seed = 160; break;
        case 13: seed = 124; break;
        case 14: seed = 57; break;
        case 15: seed = 107; break;
        case 16: seed = 174; break;
        case 17: seed = 191; break;
        case 18: seed = 241; break;
        case 19: seed = 105; break;
        case 20: seed = 10; break;
        case 21: seed = 22; break;
        case 22: seed = 83; break;
        case 23: seed = 77; break;
        case 24: seed = 222; break;
        case 25: seed = 0; break;
        case 26: seed = 146; break;
        case 27: seed = 178; break;
        case 28: seed = 157; break;
        case 29: seed = 180; break;
        case 30: seed = 75; break;
        case 31: seed = 212; break;
        case 32: seed = 33; break;
        case 33: seed = 166; break;
        case 34: seed = 141; break;
        case 35: seed = 117; break;
        case 36: seed = 198; break;
        case 37: seed = 81; break;
        case 38: seed = 211; break;
        case 39: seed = 193; break;
        case 40: seed = 56; break;
        case 41: seed = 185; break;
        case 42: seed = 172; break;
        case 43: seed = 204; break;
        case 44: seed = 145; break;
        case 45: seed = 8; break;
        case 46: seed = 237; break;
        case 47: seed = 42; break;
        case 48: seed = 154; break;
        case 49: seed = 250; break;
        case 50: seed = 121; break;
        case 51: seed = 11; break;
        case 52: seed = 189; break;
        case 53: seed = 109; break;
        case 54: seed = 52; break;
        case 55: seed = 104; break;
        case 56: seed = 203; break;
        case 57: seed = 78; break;
        case 58: seed = 47; break;
        case 59: seed = 48; break;
        case 60: seed = 106; break;
        case 61: seed = 137; break;
        case 62: seed = 182; break;
        case 63: seed = 114; break;
        case 64: seed = 25; break;
        case 65: seed = 158; break;
        case 66: seed = 251; break;
        case 67: seed = 186; break;
        case 68: seed = 232; break;
        case 69: seed = 133; break;
        case 70: seed = 86; break;
        case 71: seed = 35; break;
        case 72: seed = 60; break;
        case 73: seed = 1; break;
        case 74: seed = 99; break;
        case 75: seed = 247; break;
        case 76: seed = 65; break;
        case 77: seed = 49; break;
        case 78: seed = 88; break;
        case 79: seed = 131; break;
        case 80: seed = 91; break;
        case 81: seed = 144; break;
        case 82: seed = 162; break;
        case 83: seed = 227; break;
        case 84: seed = 197; break;
        case 85: seed = 43; break;
        case 86: seed = 44; break;
        case 87: seed = 155; break;
        case 88: seed = 238; break;
        case 89: seed = 255; break;
        case 90: seed = 219; break;
        case 91: seed = 18; break;
        case 92: seed = 169; break;
        case 93: seed = 53; break;
        case 94: seed = 161; break;
        case 95: seed = 61; break;
        case 96: seed = 139; break;
        case 97: seed = 96; break;
        case 98: seed = 12; break;
        case 99: seed = 16; break;
        case 100: seed = 254; break;
        case 101: seed = 202; break;
        case 102: seed = 239; break;
        case 103: seed = 92; break;
        case 104: seed = 195; break;
        case 105: seed = 85; break;
        case 106: seed = 113; break;
        case 107: seed = 39; break;
        case 108: seed = 14; break;
        case 109: seed = 142; break;
        case 110: seed = 36; break;
        case 111: seed = 151; break;
        case 112: seed = 149; break;
        case 113: seed = 248; break;
        case 114: seed = 64; break;
        case 115: seed = 7; break;
        case 116: seed = 200; break;
        case 117: seed = 181; break;
        case 118: seed = 13; break;
        case 119: seed = 164; break;
        case 120: seed = 15; break;
        case 121: seed = 148; break;
        case 122: seed = 94; break;
        case 123: seed = 246; break;
        case 124: seed = 143; break;
        case 125: seed = 34; break;
        case 126: seed = 226; break;
        case 127: seed = 70; break;
        case 128: seed = 76; break;
        case 129: seed = 179; break;
        case 130: seed = 190; break;
        case 131: seed = 24; break;
        case 132: seed = 208; break;
        case 133: seed = 30; break;
        case 134: seed = 23; break;
        case 135: seed = 40; break;
        case 136: seed = 234; break;
        case 137: seed = 123; break;
        case 138: seed = 150; break;
        case 139: seed = 159; break;
        case 140: seed = 32; break;
        case 141: seed = 177; break;
        case 142: seed = 29; break;
        case 143: seed = 201; break;
        case 144: seed = 6; break;
        case 145: seed = 54; break;
        case 146: seed = 187; break;
        case 147: seed = 135; break;
        case 148: seed = 111; break;
        case 149: seed = 101; break;
        case 150: seed = 63; break;
        case 151: seed = 37; break;
        case 152: seed = 68; break;
        case 153: seed = 55; break;
        case 154: seed = 103; break;
        case 155: seed = 216; break;
        case 156: seed = 2; break;
        case 157: seed = 20; break;
        case 158: seed = 206; break;
        case 159: seed = 170; break;
        case 160: seed = 231; break;
        case 161: seed = 220; break;
        case 162: seed = 217; break;
        case 163: seed = 115; break;
        case 164: seed = 199; break;
        case 165: seed = 127; break;
        case 166: seed = 165; break;
        case 167: seed = 98; break;
        case 168: seed = 147; break;
        case 169: seed = 249; break;
        case 170: seed = 66; break;
        case 171: seed = 228; break;
        case 172: seed = 171; break;
        case 173: seed = 224; break;
        case 174: seed = 72; break;
        case 175: seed = 230; break;
        case 176: seed = 152; break;
        case 177: seed = 167; break;
        case 178: seed = 213; break;
        case 179: seed = 120; break;
        case 180: seed = 46; break;
        case 181: seed = 194; break;
        case 182: seed = 93; break;
        case 183: seed = 130; break;
        case 184: seed = 59; break;
        case 185: seed = 134; break;
        case 186: seed = 253; break;
        case 187: seed = 252; break;
        case 188: seed = 235; break;
        case 189: seed = 50; break;
        case 190: seed = 175; break;
        case 191: seed = 188; break;
        case 192: seed = 102; break;
        case 193: seed = 233; break;
        case 194: seed = 27; break;
        case 195: seed = 118; break;
        case 196: seed = 5; break;
        case 197: seed = 245; break;
        case 198: seed = 62; break;
        case 199: seed = 192; break;
        case 200: seed = 214; break;
        case 201: seed = 229; break;
        case 202: seed = 110; break;
        case 203: seed = 225; break;
        case 204: seed = 236; break;
        case 205: seed = 45; break;
        case 206: seed = 138; break;
        case 207: seed = 215; break;
        case 208: seed = 126; break;
        case 209: seed = 176; break;
        case 210: seed = 80; break;
        case 211: seed = 19; break;
        case 212: seed = 153; break;
        case 213: seed = 116; break;
        case 214: seed = 51; break;
        case 215: seed = 168; break;
        case 216: seed = 31; break;
        case 217: seed = 79; break;
        case 218: seed = 84; break;
        case 219: seed = 38; break;
        case 220: seed = 132; break;
        case 221: seed = 41; break;
        case 222: seed = 100; break;
        case 223: seed = 87; break;
        case 224: seed = 95; break;
        case 225: seed = 243; break;
        case 226: seed = 3; break;
        case 227: seed = 4; break;
        case 228: seed = 156; break;
        case 229: seed = 140; break;
        case 230: seed = 9; break;
        case 231: seed = 173; break;
        case 232: seed = 218; break;
        case 233: seed = 210; break;
        case 234: seed = 184; break;
        case 235: seed = 74; break;
        case 236: seed = 221; break;
        case 237: seed = 136; break;
        case 238: seed = 125; break;
        case 239: seed = 21; break;
        case 240: seed = 244; break;
        case 241: seed = 90; break;
        case 242: seed = 97; break;
        case 243: seed = 28; break;
        case 244: seed = 129; break;
        case 245: seed = 209; break;
        case 246: seed = 128; break;
        case 247: seed = 242; break;
        case 248: seed = 73; break;
        case 249: seed = 69; break;
        case 250: seed = 119; break;
        case 251: seed = 207; break;
        case 252: seed = 58; break;
        case 253: seed = 112; break;
        case 254: seed = 223; break;
        default: seed = 26; break;
      }
      // Both starting keys come from seedKey ^ key, using its low byte and its second byte, each
      // minus the seed and wrapped into 0..255; e.g. a low byte of 16 with seed 200 gives 16 - 200
      // = -184, then 72.
      int mixed = seedKey ^ key;
      int keyLo = (mixed & 0xff) - seed;
      if (keyLo < 0) {
        keyLo += 256;
      }
      int keyHi = ((mixed & 0xffff) >>> 8) - seed;
      if (keyHi < 0) {
        keyHi += 256;
      }
      // Even positions use keyLo and odd positions use keyHi. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the character just produced, so each
      // output depends on all earlier outputs of the same parity; e.g. a key of 1 rotates to 32
      // before the XOR.
      for (int idx = 0; idx < chars.length; idx++) {
        if (idx % 2 == 0) {
          chars[idx] = (char)(chars[idx] ^ keyLo);
          keyLo = ((keyLo >>> 3 | keyLo << 5) ^ chars[idx]) & 0xff;
        }
        else {
          chars[idx] = (char)(chars[idx] ^ keyHi);
          keyHi = ((keyHi >>> 3 | keyHi << 5) ^ chars[idx]) & 0xff;
        }
      }
      // Stored interned, so later calls return the same String object.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so no checked exception needs to be
    // declared. The erased cast checks nothing, and the original throwable, checked or not, is
    // thrown unchanged.
    throw (T)thrown;
  }
}
