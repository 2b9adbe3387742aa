/*
 * Implements ClientContext as a proxy that binds a consent session, keeps session callbacks and
 * listeners, looks up entries and requests, and schedules a connection that finishes on the Swing
 * event thread. Each public operation finds its real target field and method at run time through
 * ReflectionArgs, keyed by a long that the caller passes in or that the method builds from its
 * arguments. Before each further call it XORs that key with a fixed constant to make the key it
 * passes on. Exceptions from reflected calls are taken out of InvocationTargetException and
 * rethrown unchecked through rethrow$. The static helpers build error messages from a four-entry
 * string table, which the static initializer fills and decodeString decodes on first use.
 */
package com.intellij.ide.consent;

import com.intellij.ide.consent.context.UserActionContext;
import com.intellij.ide.proxy.ClientSession;
import com.intellij.ide.proxy.ConsentRequest;
import com.intellij.ide.proxy.ConsentService;
import com.intellij.ide.proxy.ModelRef;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.codec.DescriptorItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * None of the public methods touch the fields below by name, apart from bindSession's direct reads
 * of session. Every other access goes through ReflectionArgs.field with a numeric id and the
 * method's key.
 */
public final class ClientSessionProxy
    implements ClientContext {


    /**
     * Starts empty. As an ArrayList it keeps insertion order, allows duplicates and has no locking
     * of its own.
     */
    final Collection<SessionCallback> callbacks = new ArrayList<>();


    /**
     * Starts empty, with the same ArrayList behaviour as callbacks: ordered, duplicates kept, no
     * locking.
     */
    final Collection<SessionListener> listeners = new ArrayList<>();


    private final ConsentRequest transport;


    /**
     * Not set by the constructor, so it stays null until a later reflected field write fills it.
     * bindSession checks it for null before asking it for a name.
     */
    private RemoteBase session;


    private final ConsentService context;

    /**
     * Stores the two collaborators and nothing else. The session is left unset and both
     * collections empty, so a new instance has no remote session until one is bound.
     */
    public ClientSessionProxy(
        ConsentService ctx,
        ConsentRequest transport
                      ) {
        this.context = ctx;
        this.transport = transport;
    }


    @Override
    public void bindSession(DescriptorItem session, long __metadataMutator) {
        try {
            // Each derived key is the caller's key XORed with its own constant. The same input
            // always gives the same set of keys, and XORing with the constant again gets back the
            // caller's key.
            long __metadataEncoder = __metadataMutator ^ 0x5056811fded7L;
            long nameKey = __metadataMutator ^ 0xbbb0c12a5ebL;
            // Splits the 64-bit key into two ints. ">>> 32" keeps the high half and "<< 32 >>> 32"
            // keeps the low half, so 0x0000000100000002L gives 1 and 2.
            int __typeInfo = (int) (nameKey >>> 32);
            int __contextInfo = (int) (nameKey << 32 >>> 32);
            long openKey = __metadataMutator ^ 0x5f866c198f7eL;
            long startKey = __metadataMutator ^ 0x776a68b41fcdL;
            // Only whether this array is null matters below. A non-null guard turns on the null
            // check on session before the name lookup.
            int[] guard = CardType.flags();
            Object[] resetArgs = ReflectionArgs.pack(__metadataEncoder);
            // Runs a reflected method on this object before session is read. The read that follows
            // therefore sees whatever state that call leaves behind.
            Method resetMethod = ReflectionArgs.method(7586751565329373004L, __metadataMutator);
            int[] guardCopy;
            try {
                // A failure inside the reflected method comes wrapped in
                // InvocationTargetException. Rethrowing getTargetException lets callers see the
                // original exception instead of the reflection wrapper.
                resetMethod.invoke(this, resetArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String name;
            resolved: {
                Object value;
                InvocationTargetException failure;
                lookup: {
                    try {
                        value = session;
                        // A key of zero or less skips the name call. The session object itself
                        // then reaches the String cast further down.
                        if (__metadataMutator <= 0L) {
                            break lookup;
                        }
                        if (guardCopy != null) {
                            // With a guard present, a missing session gives a null name and jumps
                            // straight to opening the model, so no reflected call is made on null.
                            if (value == null) {
                                name = null;
                                break resolved;
                            }
                            value = session;
                        }
                    } catch (IllegalStateException e1) {
                        throw handle(e1);
                    }
                    // The name call receives the two int halves of nameKey, in the same
                    // high-then-low order the split above produced.
                    Object[] nameArgs = ReflectionArgs.pack(__typeInfo, __contextInfo);
                    Method nameMethod = ReflectionArgs.method(7588516019942029309L, __metadataMutator);
                    Object receiver = value;
                    try {
                        value = nameMethod.invoke(receiver, nameArgs);
                    } catch (InvocationTargetException e1) {
                        failure = e1;
                        throw failure.getTargetException();
                    }
                }
                try {
                    // This branch can never run. It exists so that the catch clause below, which
                    // names the checked InvocationTargetException, is legal Java.
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    name = (String) value;
                    break resolved;
                } catch (InvocationTargetException e1) {
                    failure = e1;
                }
                throw failure.getTargetException();
            }
            String resolvedName = name;
            // Reads two fields of this object by id. The first is the receiver of the open call
            // and the second is passed to it as an argument.
            Object service = ReflectionArgs.field(7588049910813013973L, __metadataMutator).get(this);
            Object request = ReflectionArgs.field(7588137839675184139L, __metadataMutator).get(this);
            Object[] noArgs = ReflectionArgs.none();
            Method factory = ReflectionArgs.method(7586840036316559800L, __metadataMutator);
            Object created;
            try {
                // A null receiver means the resolved method is static. Its result is created fresh
                // here and passed into the open call.
                created = factory.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The open call takes its arguments in a fixed order: the resolved name (possibly
            // null), the second field read above, the freshly created object, and openKey.
            Object[] openArgs = ReflectionArgs.pack(resolvedName, request, created, openKey);
            Method openMethod = ReflectionArgs.method(7518354604580699579L, __metadataMutator);
            ModelRef pending;
            try {
                pending = (ModelRef) openMethod.invoke(service, openArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Wraps the pending ModelRef in a new ConsentState tied to this proxy. It is stored in
            // a field and read back, so the wiring below works on the stored instance.
            ConsentState state = new ConsentState(this, pending);
            ReflectionArgs.field(7587470067026154203L, __metadataMutator).set(this, state);
            Object current = ReflectionArgs.field(7587470067026154203L, __metadataMutator).get(this);
            // Reads a member of the state and calls a resolved method on it, passing a field of
            // this object. The second block repeats the same method id with a different pair of
            // fields.
            Object firstTarget = ReflectionArgs.field(7588448145494557883L, __metadataMutator).get(current);
            Object[] firstArgs = ReflectionArgs.pack(ReflectionArgs.field(7586683504262455911L,
                    __metadataMutator).get(this));
            Method firstMethod = ReflectionArgs.method(7587573176385684696L, __metadataMutator);
            try {
                firstMethod.invoke(firstTarget, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentAgain = ReflectionArgs.field(7587470067026154203L, __metadataMutator).get(this);
            Object secondTarget = ReflectionArgs.field(7588373760190860065L, __metadataMutator).get(currentAgain);
            Object[] secondArgs = ReflectionArgs.pack(ReflectionArgs.field(7586610648325464112L,
                    __metadataMutator).get(this));
            Method secondMethod = ReflectionArgs.method(7587573176385684696L, __metadataMutator);
            try {
                secondMethod.invoke(secondTarget, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The state is started only after both wiring calls succeed. If either of them throws,
            // start is never reached and the state stays stored but unstarted.
            Object startTarget = ReflectionArgs.field(7587470067026154203L, __metadataMutator).get(this);
            Object[] startArgs = ReflectionArgs.pack(startKey);
            Method startMethod = ReflectionArgs.method(7587644453013985756L, __metadataMutator);
            try {
                startMethod.invoke(startTarget, startArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void notifyCallbacks(long __metadataMutator) {
        try {
            // The derived key is passed to a method resolved on a field of this object. That call
            // finishes before any listener is visited.
            long __metadataEncoder = __metadataMutator ^ 0xb89e8acbbbaL;
            Object target = ReflectionArgs.field(7653987259410134179L, __metadataMutator).get(this);
            Object[] args = ReflectionArgs.pack(__metadataEncoder);
            Method method = ReflectionArgs.method(7778151983130287626L, __metadataMutator);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((Collection) ReflectionArgs.field(7655863865662578961L, __metadataMutator).get(this))
                    .forEach((Consumer<SessionListener>) listener -> {
                try {
                    // The lambda uses a fixed key of its own instead of the caller's key. Every
                    // listener in a pass therefore gets a value from the same reflected lookup on
                    // this object.
                    long listenerKey = 53419000346334L;
                    Object[] lookupArgs = ReflectionArgs.pack(listenerKey ^ 0x6d70f0994d7dL);
                    Method lookupMethod = ReflectionArgs.method(3877157596862462559L, listenerKey);
                    Object value;
                    try {
                        value = lookupMethod.invoke(this, lookupArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] notifyArgs = ReflectionArgs.pack(value);
                    Method notifyMethod = ReflectionArgs.method(3877041888840497752L, listenerKey);
                    try {
                        // The value fetched from this object is handed to the listener through a
                        // second reflected method. The return only ends this listener's turn in
                        // forEach.
                        notifyMethod.invoke(listener, notifyArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    // An exception from one listener is rethrown out of forEach. Any listeners
                    // after it in the collection are not notified in that pass.
                    throw rethrow$(undeclared$);
                }
            });
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Clears the current session in two stages. The first stage runs two cleanup calls on the
     * session if one is present. The second stage asks the session, through a boolean check,
     * whether the final call can be skipped; if not, it makes that final call with finishKey.
     */
    private void resetSession(long __metadataMutator) {
        try {
            long __metadataEncoder = __metadataMutator ^ 0x5f41d41b450fL;
            long finishKey = __metadataMutator ^ 0x2bebac668946L;
            // A null guard skips both the null check and the cleanup calls, and later skips the
            // boolean check. The method then goes straight to the final call on whatever object
            // was read.
            int[] guard = CardType.flags();
            RemoteBase current;
            loaded: {
                IllegalStateException failure;
                try {
                    current = (RemoteBase) ReflectionArgs.field(-5216492704881505268L, __metadataMutator).get(this);
                    if (guard == null) {
                        break loaded;
                    }
                    // With a guard present and no session stored, nothing is torn down and the
                    // method returns right away.
                    if (current == null) {
                        return;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw handle(e1);
                    } catch (IllegalStateException e2) {
                        failure = e2;
                        throw handle(failure);
                    }
                }
                try {
                    // Reads the session field again, then for each of two members of it calls the
                    // same resolved method with a field of this object. The pattern mirrors the
                    // two wiring calls in bindSession.
                    Object owner = ReflectionArgs.field(-5216492704881505268L, __metadataMutator).get(this);
                    Object firstTarget = ReflectionArgs.field(-5217203338802423188L, __metadataMutator).get(owner);
                    Object[] firstArgs = ReflectionArgs.pack(ReflectionArgs.field(-5215731155239764816L,
                            __metadataMutator).get(this));
                    Method firstMethod = ReflectionArgs.method(-5216427892284241097L, __metadataMutator);
                    try {
                        firstMethod.invoke(firstTarget, firstArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object ownerAgain = ReflectionArgs.field(-5216492704881505268L, __metadataMutator).get(this);
                    Object secondTarget = ReflectionArgs.field(-5217418053606861322L, __metadataMutator).get(ownerAgain);
                    Object[] secondArgs = ReflectionArgs.pack(ReflectionArgs.field(-5215627522380824857L,
                            __metadataMutator).get(this));
                    Method secondMethod = ReflectionArgs.method(-5216427892284241097L, __metadataMutator);
                    try {
                        secondMethod.invoke(secondTarget, secondArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // The field is read again after the cleanup calls, so the checks below act on
                    // whatever the field holds at that point.
                    current = (RemoteBase) ReflectionArgs.field(-5216492704881505268L, __metadataMutator).get(this);
                    break loaded;
                } catch (IllegalStateException e1) {
                    failure = e1;
                }
                throw handle(failure);
            }
            checked: {
                IllegalStateException failure;
                try {
                    // A negative caller key ends the method here, after cleanup but before the
                    // final call.
                    if (__metadataMutator < 0L) {
                        return;
                    }
                    if (guard == null) {
                        break checked;
                    }
                    // The boolean check runs on the session with the derived key. If it returns
                    // true, the method returns without the final call.
                    Object[] checkArgs = ReflectionArgs.pack(__metadataEncoder);
                    Method checkMethod = ReflectionArgs.method(-5216725617996402623L, __metadataMutator);
                    RemoteBase checkTarget = current;
                    boolean booleanValue;
                    try {
                        // Unboxing the reflected result throws NullPointerException if the method
                        // returns null instead of a Boolean.
                        booleanValue = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (booleanValue) {
                        return;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw handle(e1);
                    } catch (IllegalStateException e2) {
                        failure = e2;
                        throw handle(failure);
                    }
                }
                try {
                    // When the check returns false, the field is read once more, so the final call
                    // targets the latest stored session.
                    current = (RemoteBase) ReflectionArgs.field(-5216492704881505268L, __metadataMutator).get(this);
                    break checked;
                } catch (IllegalStateException e1) {
                    failure = e1;
                }
                throw handle(failure);
            }
            // The final call runs on the session read last, with its own derived key. Its failure
            // reaches the caller through the outer rethrow.
            Object[] finishArgs = ReflectionArgs.pack(finishKey);
            Method finishMethod = ReflectionArgs.method(-5216792986911959131L, __metadataMutator);
            RemoteBase finishTarget = current;
            try {
                finishMethod.invoke(finishTarget, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void addCallback(
        long __metadataMutator,
        SessionCallback cb
                           ) {
        try {
            // Adds the callback through a method resolved on a field of this object. Duplicate and
            // null handling depend on that target.
            Object target = ReflectionArgs.field(-7897839292799493348L, __metadataMutator).get(this);
            Object[] args = ReflectionArgs.pack(cb);
            Method method = ReflectionArgs.method(-7836197558574792721L, __metadataMutator);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void removeCallback(
        long __metadataMutator,
        SessionCallback cb
                              ) {
        try {
            // Mirrors addCallback with a different field id and method id, taking the callback
            // back out through the resolved target.
            Object target = ReflectionArgs.field(-3284422031915803886L, __metadataMutator).get(this);
            Object[] args = ReflectionArgs.pack(cb);
            Method method = ReflectionArgs.method(-3208544949432041926L, __metadataMutator);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void addListener(
        long __metadataMutator,
        SessionListener listener
                           ) {
        try {
            // Same shape as addCallback, with separate ids for the listener target and the add
            // method.
            Object target = ReflectionArgs.field(-7949600470410732925L, __metadataMutator).get(this);
            Object[] args = ReflectionArgs.pack(listener);
            Method method = ReflectionArgs.method(-8032168930687730649L, __metadataMutator);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Unlike the other three registration methods, this one takes the listener first and the key
     * second, so callers must keep that order.
     */
    @Override
    public void removeListener(
        SessionListener listener,
        long __metadataMutator
                              ) {
        try {
            Object target = ReflectionArgs.field(8712897086321406916L, __metadataMutator).get(this);
            Object[] args = ReflectionArgs.pack(listener);
            Method method = ReflectionArgs.method(8789237781268337851L, __metadataMutator);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public UserActionContext lookupEntry(int scenario, int descriptor) {
        try {
            // Builds the key from the two ints. The shift puts scenario in the high half, and "<<
            // 32 >>> 32" drops the sign extension of descriptor. For example, scenario 1 and
            // descriptor -1 give 0x00000001FFFFFFFFL, not -1.
            long __metadataMutator = (long) scenario << 32 | (long) descriptor << 32 >>> 32;
            long __metadataEncoder = __metadataMutator ^ 0x5589a3fa7943L;
            // Splits the derived key back into two ints, which are passed in high-then-low order
            // to the lookup method on the resolved field.
            int __typeInfo = (int) (__metadataEncoder >>> 32);
            int __contextInfo = (int) (__metadataEncoder << 32 >>> 32);
            try {
                Object target = ReflectionArgs.field(9191886759847174411L, __metadataMutator).get(this);
                Object[] args = ReflectionArgs.pack(__typeInfo, __contextInfo);
                Method method = ReflectionArgs.method(9012775161051628525L, __metadataMutator);
                UserActionContext candidate;
                try {
                    candidate = (UserActionContext) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null result is reported through a static method called with code 1, but only
                // when scenario is zero or more. For a negative scenario the null candidate is
                // returned as it is.
                if (scenario >= 0 && candidate == null) {
                    Object[] errorArgs = ReflectionArgs.pack(1);
                    Method errorMethod = ReflectionArgs.method(9192058794119009854L, __metadataMutator);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The result is returned unchanged. The caller gets whatever object the resolved
                // lookup produced.
                return candidate;
            } catch (IllegalStateException e) {
                throw handle(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public CompletableFuture sendRequest(long __metadataMutator) {
        try {
            // Follows the same steps as lookupEntry, except that the key arrives whole: XOR, split
            // into two ints, reflected call on a field of this object.
            long __metadataEncoder = __metadataMutator ^ 0x42d18e7d80f2L;
            int __typeInfo = (int) (__metadataEncoder >>> 32);
            int __contextInfo = (int) (__metadataEncoder << 32 >>> 32);
            try {
                Object target = ReflectionArgs.field(2718539918129560353L, __metadataMutator).get(this);
                Object[] args = ReflectionArgs.pack(__typeInfo, __contextInfo);
                Method method = ReflectionArgs.method(2713043254694044440L, __metadataMutator);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Here the null check depends on the key being strictly positive, and the static
                // error method gets code 0. A key of zero or less lets a null future pass through.
                if (__metadataMutator > 0L && future == null) {
                    Object[] errorArgs = ReflectionArgs.pack(0);
                    Method errorMethod = ReflectionArgs.method(2718719717918526484L, __metadataMutator);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return future;
            } catch (IllegalStateException e) {
                throw handle(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public CardType getDefaultValue(long __metadataMutator) {
        try {
            long __metadataEncoder = __metadataMutator ^ 0x63c1db3b073fL;
            int __typeInfo = (int) (__metadataEncoder >>> 32);
            int __contextInfo = (int) (__metadataEncoder << 32 >>> 32);
            try {
                // First fetches an object from a method on this object, then calls a no-argument
                // method on it that returns a String. Only whether that String is null is used.
                Object[] args = ReflectionArgs.pack(__typeInfo, __contextInfo);
                Method method = ReflectionArgs.method(8696006808296998196L, __metadataMutator);
                Object value;
                try {
                    value = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] noArgs = ReflectionArgs.none();
                Method resultMethod = ReflectionArgs.method(8805493364149458160L, __metadataMutator);
                String result;
                try {
                    result = (String) resultMethod.invoke(value, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null String picks one static CardType constant. The null receiver in Field.get
                // means the field read is static.
                if (result == null) {
                    return (CardType) ReflectionArgs.field(8784222350480911948L, __metadataMutator).get(null);
                }
            } catch (IllegalStateException e) {
                throw handle(e);
            }
            // Any non-null String falls through to a second static CardType constant. The two
            // outcomes differ only by field id.
            return (CardType) ReflectionArgs.field(8784181118645931788L, __metadataMutator).get(null);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void scheduleConnect(long __metadataMutator, @Nullable boolean direct, @Nullable String hints) {
        try {
            // This call runs synchronously on the caller's thread before the task is scheduled, so
            // its effects are in place before the background work starts.
            Object[] args = ReflectionArgs.pack(__metadataMutator ^ 0x331a8cefa453L);
            Method method = ReflectionArgs.method(1427057336755219912L, __metadataMutator);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The task runs on the shared application pool. This method returns as soon as the
            // task is handed over and does not wait for the connection.
            ExecutorService broker = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = ReflectionArgs.pack((Runnable) () -> {
                try {
                    // The background task uses fixed keys instead of the caller's key, so each
                    // scheduled connection resolves the same fields and methods.
                    long taskKey = 65746565112847L;
                    long requestKey = taskKey ^ 0x741d4e7eb8e2L;
                    Object receiver = ReflectionArgs.field(-6412244465317152360L, taskKey).get(this);
                    Object argument = ReflectionArgs.field(-6412156408137655738L, taskKey).get(this);
                    Object[] factoryArgs = ReflectionArgs.none();
                    Method factory = ReflectionArgs.method(-6411766589999024139L, taskKey);
                    Object created;
                    try {
                        // A null receiver again marks a static factory. A fresh object is made on
                        // each run of the task.
                        created = factory.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // This open call passes null where bindSession passes a resolved name, and
                    // takes its arguments in a different order: null, the second field read,
                    // requestKey, and the new object.
                    Object[] openArgs = ReflectionArgs.pack(null, argument, requestKey, created);
                    Method openMethod = ReflectionArgs.method(-6412079926126420056L, taskKey);
                    ModelRef pending;
                    try {
                        pending = (ModelRef) openMethod.invoke(receiver, openArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    ModelRef pendingRef = pending;
                    // The pending result is waited on through a reflected method given 1000 ms, so
                    // the pool thread blocks for up to that long. Any failure of that call is
                    // rethrown on the pool thread.
                    Object[] waitArgs = ReflectionArgs.pack(1000L, TimeUnit.MILLISECONDS);
                    Method waitMethod = ReflectionArgs.method(-6529473210603668054L, taskKey);
                    Object result;
                    try {
                        result = waitMethod.invoke(pendingRef, waitArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // The result is cast to ClientSession on the pool thread. Only the cast value
                    // is captured by the UI task.
                    ClientSession clientSession = (ClientSession) result;
                    // The proxy is built and wired on the Swing event thread, after the pool task
                    // has the session. Any exception there is rethrown on the event thread, not to
                    // the caller of scheduleConnect.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            long uiKey = 29581024955712L;
                            long proxyKey = uiKey ^ 0xf46e51936fcL;
                            long startKey = uiKey ^ 0x5cd7f65f78cfL;
                            long attachKey = uiKey ^ 0x770fd2df8ca9L;
                            int __typeInfo = (int) (attachKey >>> 32);
                            int __contextInfo = (int) (attachKey << 32 >>> 32);
                            // The handler receives this proxy, a derived key, the session obtained
                            // in the background, and the direct and hints values captured from the
                            // caller.
                            RemoteModelProxy handler = new RemoteModelProxy(this, proxyKey, clientSession, direct, hints);
                            // Two wiring calls pair members of the handler with fields of this
                            // object through one method id, in the same way as the ConsentState
                            // wiring in bindSession.
                            Object firstTarget = ReflectionArgs.field(1030689757178864569L, uiKey).get(handler);
                            Object[] firstArgs = ReflectionArgs.pack(ReflectionArgs.field(1030053068236539237L,
                                    uiKey).get(this));
                            Method firstMethod = ReflectionArgs.method(1030851696251315162L, uiKey);
                            try {
                                firstMethod.invoke(firstTarget, firstArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object secondTarget = ReflectionArgs.field(1030614061327920163L, uiKey).get(handler);
                            Object[] secondArgs = ReflectionArgs.pack(ReflectionArgs.field(1029958231470491442L,
                                    uiKey).get(this));
                            Method secondMethod = ReflectionArgs.method(1030851696251315162L, uiKey);
                            try {
                                secondMethod.invoke(secondTarget, secondArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            // Start runs before attach. The attach call receives the two int
                            // halves of attachKey.
                            Object[] startArgs = ReflectionArgs.pack(startKey);
                            Method startMethod = ReflectionArgs.method(1031228349673942630L, uiKey);
                            try {
                                startMethod.invoke(handler, startArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] attachArgs = ReflectionArgs.pack(__typeInfo, __contextInfo);
                            Method attachMethod = ReflectionArgs.method(1031297287616527507L, uiKey);
                            try {
                                attachMethod.invoke(handler, attachArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            // The handler is stored on this object only after start and attach
                            // succeed. If either throws, the stored value is left as it was.
                            ReflectionArgs.field(1030814617878377945L, uiKey).set(this, handler);
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    });
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            // The Runnable is submitted through a method resolved on the executor. The caller sees
            // only failures of that submission, never failures inside the task.
            Method executeMethod = ReflectionArgs.method(1225908403899856911L, __metadataMutator);
            try {
                executeMethod.invoke(broker, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }


    /**
     * Holds four encoded entries filled by the static initializer. decodeString reads them by
     * slot.
     */
    private static final String[] encodedStrings;

    /**
     * Per-slot cache of decoded, interned strings, created empty with four slots. A null slot
     * means not yet decoded.
     */
    private static final String[] decodedStrings;

    /**
     * Builds a message from a decoded format pattern and two decoded arguments, then throws it as
     * an IllegalStateException. The code selects which string becomes the second argument.
     */
    private static void throwFormattedError(int code) {
        long key = 111507033705456L;
        // When guard is null, formatting goes ahead with the second argument left null.
        // String.format then shows it as "null".
        int[] guard = CardType.flags();
        String pattern;
        Object[] formatArgs;
        formatted: {
            IllegalStateException failure;
            secondChoice: {
                IllegalStateException pendingFailure;
                failed: {
                    try {
                        pattern = decodeString(1092730590 + 22953, -1092730590 + -(char) -29466, (int) key);
                        formatArgs = new Object[2];
                        formatArgs[0] = decodeString(1092730590 + 22952, 1092730590 + (char) -22484, (int) key);
                        if (guard == null) {
                            break formatted;
                        }
                        // Code 1 jumps to the branch that fills the second argument with one table
                        // entry. Every other code falls through and fills it with a different
                        // entry.
                        switch (code) {
                            case 1:
                                break secondChoice;
                            default:
                                break;
                        }
                    } catch (IllegalStateException e2) {
                        try {
                            throw handle(e2);
                        } catch (IllegalStateException e3) {
                            pendingFailure = e3;
                            break failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[1] = decodeString(1092730590 + 22951, -1092730590 + -(char) -19854, (int) key);
                            if (guard == null) {
                                break secondChoice;
                            }
                            break formatted;
                        } catch (IllegalStateException e2) {
                            pendingFailure = e2;
                        }
                    } catch (IllegalStateException e2) {
                        failure = e2;
                        throw handle(failure);
                    }
                }
                // The nested catches only pass the same IllegalStateException through handle,
                // which returns it unchanged, before rethrowing it.
                try {
                    throw handle(pendingFailure);
                } catch (IllegalStateException e2) {
                    failure = e2;
                    throw handle(failure);
                }
            }
            try {
                formatArgs[1] = decodeString(1092730590 + 22950, -1092730590 - 22608, (int) key);
                break formatted;
            } catch (IllegalStateException e1) {
                failure = e1;
            }
            throw handle(failure);
        }
        // The message is built last, so the exception is thrown only after every string it needs
        // has been decoded.
        String message = String.format(pattern, formatArgs);
        throw new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged. "throw handle(e)" therefore rethrows the same exception
     * object.
     */
    private static IllegalStateException handle(IllegalStateException e) {
        return e;
    }

    // Decodes the table entry selected by the arguments and caches the result.
    private static String decodeString(int hashA, int hashB, int seed) {
        // The slot comes from XORing the first and third arguments with a constant and keeping the
        // low 16 bits. The second argument is used only for key material.
        int uniqueId = (hashA ^ seed ^ 0x5377) & 0xffff;
        // Each slot is decoded on its first request and served from the cache after that. The
        // check-then-write has no lock.
        if (decodedStrings[uniqueId] == null) {
            // Works on a copy of the encoded chars, so the stored encoded entry is never changed.
            char[] encodedChars = encodedStrings[uniqueId].toCharArray();
            int tableValue;
            // The low byte of the first encoded char selects an offset from a fixed 256-way
            // lookup. The default arm covers the one remaining value, 255.
            switch (encodedChars[0] & 0xff) {
                case 0: tableValue = 187; break;
                case 1: tableValue = 114; break;
                case 2: tableValue = 86; break;
                case 3: tableValue = 153; break;
                case 4: tableValue = 108; break;
                case 5: tableValue = 29; break;
                case 6: tableValue = 248; break;
                case 7: tableValue = 77; break;
                case 8: tableValue = 87; break;
                case 9: tableValue = 123; break;
                case 10: tableValue = 177; break;
                case 11: tableValue = 0; break;
                case 12: tableValue = 3; break;
                case 13: tableValue = 20; break;
                case 14: tableValue = 208; break;
                case 15: tableValue = 22; break;
                case 16: tableValue = 146; break;
                case 17: tableValue = 225; break;
                case 18: tableValue = 90; break;
                case 19: tableValue = 139; break;
                case 20: tableValue = 32; break;
                case 21: tableValue = 188; break;
                case 22: tableValue = 196; break;
                case 23: tableValue = 212; break;
                case 24: tableValue = 28; break;
                case 25: tableValue = 247; break;
                case 26: tableValue = 222; break;
                case 27: tableValue = 182; break;
                case 28: tableValue = 227; break;
                case 29: tableValue = 113; break;
                case 30: tableValue = 117; break;
                case 31: tableValue = 72; break;
                case 32: tableValue = 240; break;
                case 33: tableValue = 6; break;
                case 34: tableValue = 217; break;
                case 35: tableValue = 24; break;
                case 36: tableValue = 242; break;
                case 37: tableValue = 234; break;
                case 38: tableValue = 104; break;
                case 39: tableValue = 66; break;
                case 40: tableValue = 80; break;
                case 41: tableValue = 74; break;
                case 42: tableValue = 200; break;
                case 43: tableValue = 159; break;
                case 44: tableValue = 31; break;
                case 45: tableValue = 56; break;
                case 46: tableValue = 119; break;
                case 47: tableValue = 64; break;
                case 48: tableValue = 138; break;
                case 49: tableValue = 136; break;
                case 50: tableValue = 210; break;
                case 51: tableValue = 14; break;
                case 52: tableValue = 57; break;
                case 53: tableValue = 232; break;
                case 54: tableValue = 33; break;
                case 55: tableValue = 169; break;
                case 56: tableValue = 48; break;
                case 57: tableValue = 243; break;
                case 58: tableValue = 245; break;
                case 59: tableValue = 228; break;
                case 60: tableValue = 116; break;
                case 61: tableValue = 127; break;
                case 62: tableValue = 203; break;
                case 63: tableValue = 215; break;
                case 64: tableValue = 78; break;
                case 65: tableValue = 162; break;
                case 66: tableValue = 253; break;
                case 67: tableValue = 134; break;
                case 68: tableValue = 195; break;
                case 69: tableValue = 126; break;
                case 70: tableValue = 156; break;
                case 71: tableValue = 125; break;
                case 72: tableValue = 67; break;
                case 73: tableValue = 214; break;
                case 74: tableValue = 180; break;
                case 75: tableValue = 110; break;
                case 76: tableValue = 154; break;
                case 77: tableValue = 207; break;
                case 78: tableValue = 211; break;
                case 79: tableValue = 255; break;
                case 80: tableValue = 85; break;
                case 81: tableValue = 47; break;
                case 82: tableValue = 202; break;
                case 83: tableValue = 250; break;
                case 84: tableValue = 39; break;
                case 85: tableValue = 246; break;
                case 86: tableValue = 93; break;
                case 87: tableValue = 167; break;
                case 88: tableValue = 209; break;
                case 89: tableValue = 95; break;
                case 90: tableValue = 191; break;
                case 91: tableValue = 51; break;
                case 92: tableValue = 36; break;
                case 93: tableValue = 254; break;
                case 94: tableValue = 168; break;
                case 95: tableValue = 69; break;
                case 96: tableValue = 2; break;
                case 97: tableValue = 193; break;
                case 98: tableValue = 43; break;
                case 99: tableValue = 70; break;
                case 100: tableValue = 205; break;
                case 101: tableValue = 46; break;
                case 102: tableValue = 59; break;
                case 103: tableValue = 71; break;
                case 104: tableValue = 122; break;
                case 105: tableValue = 54; break;
                case 106: tableValue = 9; break;
                case 107: tableValue = 170; break;
                case 108: tableValue = 83; break;
                case 109: tableValue = 218; break;
                case 110: tableValue = 185; break;
                case 111: tableValue = 105; break;
                case 112: tableValue = 231; break;
                case 113: tableValue = 16; break;
                case 114: tableValue = 76; break;
                case 115: tableValue = 176; break;
                case 116: tableValue = 216; break;
                case 117: tableValue = 192; break;
                case 118: tableValue = 132; break;
                case 119: tableValue = 82; break;
                case 120: tableValue = 186; break;
                case 121: tableValue = 178; break;
                case 122: tableValue = 73; break;
                case 123: tableValue = 60; break;
                case 124: tableValue = 100; break;
                case 125: tableValue = 230; break;
                case 126: tableValue = 149; break;
                case 127: tableValue = 151; break;
                case 128: tableValue = 157; break;
                case 129: tableValue = 173; break;
                case 130: tableValue = 161; break;
                case 131: tableValue = 233; break;
                case 132: tableValue = 124; break;
                case 133: tableValue = 94; break;
                case 134: tableValue = 112; break;
                case 135: tableValue = 141; break;
                case 136: tableValue = 41; break;
                case 137: tableValue = 118; break;
                case 138: tableValue = 163; break;
                case 139: tableValue = 129; break;
                case 140: tableValue = 109; break;
                case 141: tableValue = 75; break;
                case 142: tableValue = 50; break;
                case 143: tableValue = 219; break;
                case 144: tableValue = 121; break;
                case 145: tableValue = 25; break;
                case 146: tableValue = 152; break;
                case 147: tableValue = 198; break;
                case 148: tableValue = 99; break;
                case 149: tableValue = 165; break;
                case 150: tableValue = 189; break;
                case 151: tableValue = 155; break;
                case 152: tableValue = 160; break;
                case 153: tableValue = 204; break;
                case 154: tableValue = 175; break;
                case 155: tableValue = 10; break;
                case 156: tableValue = 143; break;
                case 157: tableValue = 15; break;
                case 158: tableValue = 221; break;
                case 159: tableValue = 12; break;
                case 160: tableValue = 238; break;
                case 161: tableValue = 23; break;
                case 162: tableValue = 190; break;
                case 163: tableValue = 148; break;
                case 164: tableValue = 183; break;
                case 165: tableValue = 251; break;
                case 166: tableValue = 8; break;
                case 167: tableValue = 135; break;
                case 168: tableValue = 44; break;
                case 169: tableValue = 220; break;
                case 170: tableValue = 52; break;
                case 171: tableValue = 103; break;
                case 172: tableValue = 58; break;
                case 173: tableValue = 197; break;
                case 174: tableValue = 11; break;
                case 175: tableValue = 120; break;
                case 176: tableValue = 171; break;
                case 177: tableValue = 164; break;
                case 178: tableValue = 55; break;
                case 179: tableValue = 35; break;
                case 180: tableValue = 237; break;
                case 181: tableValue = 235; break;
                case 182: tableValue = 224; break;
                case 183: tableValue = 96; break;
                case 184: tableValue = 241; break;
                case 185: tableValue = 102; break;
                case 186: tableValue = 223; break;
                case 187: tableValue = 194; break;
                case 188: tableValue = 88; break;
                case 189: tableValue = 145; break;
                case 190: tableValue = 137; break;
                case 191: tableValue = 144; break;
                case 192: tableValue = 38; break;
                case 193: tableValue = 172; break;
                case 194: tableValue = 21; break;
                case 195: tableValue = 252; break;
                case 196: tableValue = 7; break;
                case 197: tableValue = 249; break;
                case 198: tableValue = 40; break;
                case 199: tableValue = 133; break;
                case 200: tableValue = 53; break;
                case 201: tableValue = 201; break;
                case 202: tableValue = 65; break;
                case 203: tableValue = 45; break;
                case 204: tableValue = 174; break;
                case 205: tableValue = 79; break;
                case 206: tableValue = 5; break;
                case 207: tableValue = 61; break;
                case 208: tableValue = 166; break;
                case 209: tableValue = 140; break;
                case 210: tableValue = 97; break;
                case 211: tableValue = 92; break;
                case 212: tableValue = 115; break;
                case 213: tableValue = 199; break;
                case 214: tableValue = 30; break;
                case 215: tableValue = 111; break;
                case 216: tableValue = 89; break;
                case 217: tableValue = 62; break;
                case 218: tableValue = 34; break;
                case 219: tableValue = 184; break;
                case 220: tableValue = 26; break;
                case 221: tableValue = 63; break;
                case 222: tableValue = 106; break;
                case 223: tableValue = 37; break;
                case 224: tableValue = 131; break;
                case 225: tableValue = 68; break;
                case 226: tableValue = 206; break;
                case 227: tableValue = 101; break;
                case 228: tableValue = 229; break;
                case 229: tableValue = 244; break;
                case 230: tableValue = 81; break;
                case 231: tableValue = 179; break;
                case 232: tableValue = 236; break;
                case 233: tableValue = 49; break;
                case 234: tableValue = 17; break;
                case 235: tableValue = 226; break;
                case 236: tableValue = 147; break;
                case 237: tableValue = 18; break;
                case 238: tableValue = 4; break;
                case 239: tableValue = 128; break;
                case 240: tableValue = 19; break;
                case 241: tableValue = 181; break;
                case 242: tableValue = 1; break;
                case 243: tableValue = 239; break;
                case 244: tableValue = 158; break;
                case 245: tableValue = 42; break;
                case 246: tableValue = 142; break;
                case 247: tableValue = 91; break;
                case 248: tableValue = 150; break;
                case 249: tableValue = 27; break;
                case 250: tableValue = 107; break;
                case 251: tableValue = 213; break;
                case 252: tableValue = 98; break;
                case 253: tableValue = 13; break;
                case 254: tableValue = 84; break;
                default: tableValue = 130; break;
            }
            int offset = tableValue;
            int mixed;
            // Both starting keys are one byte of (hashB ^ seed) minus the offset, wrapped into
            // 0..255. For example, a low byte of 5 with an offset of 20 gives -15, which wraps to
            // 241.
            int keyLow = ((mixed = hashB ^ seed) & 0xff) - offset;
            if (keyLow < 0) {
                keyLow += 256;
            }
            // The high key uses bits 8 to 15 of the same mixed value, with the same subtraction
            // and wrap.
            int keyHigh = ((mixed & 0xffff) >>> 8) - offset;
            if (keyHigh < 0) {
                keyHigh += 256;
            }
            // Even positions are decoded with the low key and odd positions with the high key, so
            // each key advances only on its own positions.
            for (int i = 0; i < encodedChars.length; i++) {
                int parity = i % 2;
                int index = i;
                char ch = encodedChars[index];
                if (parity == 0) {
                    encodedChars[index] = (char) (ch ^ keyLow);
                    // The rotate-and-mix keeps the key in 0..255: "(k >>> 3 | k << 5) & 0xff"
                    // rotates the byte right by three, turning 1 into 32, and then XORs in the
                    // character just decoded. Each character therefore depends on every earlier
                    // one of the same parity.
                    keyLow = ((keyLow >>> 3 | keyLow << 5) ^ encodedChars[i]) & 0xff;
                } else {
                    encodedChars[index] = (char) (ch ^ keyHigh);
                    keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ encodedChars[i]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance. The cache then holds that
            // instance for later calls.
            decodedStrings[uniqueId] = new String(encodedChars).intern();
        }
        return decodedStrings[uniqueId];
    }

    /**
     * Sneaky rethrow. E is inferred as an unchecked type at each call site, so a checked exception
     * passes through without a throws clause. The RuntimeException return type lets callers write
     * "throw rethrow$(...)" so the compiler treats that path as ending.
     */
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }

    // Builds the encoded string table.
    static {
        // Collects exactly four decoded entries. Each source holds chunks, each preceded by one
        // character that gives the chunk's length.
        String[] values = new String[4];
        int valueIndex = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // The first chunk's length comes from the char literal ('*' is 42). Later lengths are read
        // from the source itself.
        char chunkLength = '*';
        int position = -1;
        outer:
        while (true) {
            int seed = 94;
            // Steps past the length character, so the substring starts at the chunk's first data
            // character.
            position++;
            String chunk = source.substring(position, position + chunkLength);
            // A mode of -1 marks the first source. Once it is used up, the code moves to a second
            // source with its own seed and mode 0.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int bufferSeed = seed;
                int pending;
                // The bounds check runs before a character is decoded only for chunks of two or
                // more characters. A one-character chunk is decoded first and checked afterwards.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = bufferSeed;
                        limit = limitCopy;
                        // When every character of the chunk has been decoded, it is stored as an
                        // interned string and the position moves past the chunk to the next length
                        // character.
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentMode) {
                                // Second source: storing its last chunk ends the whole
                                // initialisation. Otherwise the next chunk is loaded with seed
                                // 123.
                                case 0:
                                    values[valueIndex++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    break outer;
                                // First source: after storing, a remaining chunk restarts the
                                // outer loop with seed 94. At the end of the source, the code
                                // switches to the second source with seed 123 and starting length
                                // 27.
                                default:
                                    values[valueIndex++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u001b';
                                    position = -1;
                                    break;
                            }
                            seed = 123;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int key = bufferSeed;
                    char[] target = buffer;
                    int at = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int outKey = key;
                        char ch = target[at];
                        int mask;
                        // The mask repeats every seven characters. Combined with the seed, it
                        // gives the key for each character: seed ^ mask.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 79;
                                break;
                            case 1:
                                mask = 123;
                                break;
                            case 2:
                                mask = 85;
                                break;
                            case 3:
                                mask = 38;
                                break;
                            case 4:
                                mask = 80;
                                break;
                            case 5:
                                mask = 26;
                                break;
                            default:
                                mask = 61;
                                break;
                        }
                        // Decodes one character in place by XORing it with seed ^ mask. charIndex
                        // then moves on to the next character.
                        out[outIndex] = (char) (ch ^ (outKey ^ mask));
                        charIndex++;
                        // Both seeds in use are non-zero, so each pass decodes one character and
                        // then returns to the bounds check.
                        if (bufferSeed != 0) {
                            pending = 1;
                            break;
                        }
                        key = bufferSeed;
                        target = buffer;
                        at = bufferSeed;
                    }
                }
            }
        }
        // The filled table is published only after the loop finishes. decodeString reads it
        // through the static final field.
        encodedStrings = values;
        // The cache starts with four empty slots, matching the table size, and is filled lazily by
        // decodeString.
        decodedStrings = new String[4];
    }
}
