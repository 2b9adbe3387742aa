/*
 * Implements a remote session model whose work is done almost entirely through reflection. Each
 * method derives per-step keys by XORing a cacheId with constants, resolves fields and methods by
 * numeric id through ReflectionArgs, and invokes them through the private call helper. The
 * constructor stores its arguments and walks an iterator taken from the session, handing each
 * Entry and a key derived from it to an object read from this model. The lookup methods compare
 * the requested ActionSpec with an owner value first and otherwise resolve it through another
 * object read from this model. attachNode, removeEntry, markStartup and completeInitialStart drive
 * state changes on the session, and every method except the two helpers sends failures through
 * rethrow, so checked throwables escape undeclared.
 */
package com.intellij.ide.proxy;

import com.intellij.account.cache.Cacheable;
import com.intellij.ide.model.ActionSpec;
import com.intellij.ide.model.ChildHandle;
import com.intellij.ide.model.Config;
import com.intellij.ide.model.Description;
import com.intellij.ide.model.Flag;
import com.intellij.ide.consent2.ModelConfig;
import com.intellij.ide.consent2.ModelRoot;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Every interface method hands its work to call and ReflectionArgs.field, so what each one does
 * depends on what those ids resolve to for the cacheId it uses.
 */
public class RemoteSessionModel extends BaseModel implements RemoteModel {

    @NlsSafe
    private final String displayName;
    private final ActionSpec action;
    @NotNull
    private final ModelRoot rootModel;
    @NotNull
    private final ModelConfig config;
    private final Description description;
    private final ActionSpec primaryKey;
    /**
     * Starts empty at construction; a HashMap is not synchronized and accepts a null key.
     */
    private final Map<ActionSpec, Entry> entries = new HashMap<>();
    /**
     * Package-private, and the same SessionBase is also handed to the superclass constructor.
     */
    final SessionBase session;

    /**
     * cacheId seeds every key derived in this constructor, and subtitle is used only by the
     * superclass.
     */
    RemoteSessionModel(SessionBase session, long cacheId, @NotNull String displayName, @NotNull ActionSpec action,
                       @NotNull ModelRoot rootModel, @NlsContexts.DetailedDescription ModelConfig config,
                       @NlsContexts.DetailedDescription Description description, String subtitle) {
        // The superclass call must come first, before the try block, as Java requires.
        super(session, subtitle);
        this.session = session;
        try {
            // Each key is cacheId XORed with a fixed constant, so a different cacheId gives a
            // different key for the same step.
            long rootKey = cacheId ^ 0x12a95be2bc85L;
            long primaryKeyArg = cacheId ^ 0x4b4b4f4efc65L;
            // The unsigned right shift takes the high 32 bits, and shifting left then unsigned
            // right keeps only the low 32 bits: for 0x0000000100000002 the halves are 1 and 2.
            int primaryHigh = (int) (primaryKeyArg >>> 32);
            int primaryLow = (int) (primaryKeyArg << 32 >>> 32);
            long entryKeyArg = cacheId ^ 0x53466a5d6252L;
            // This value steers the loop below, which repeats only while it is null.
            Flag[] flags = FlagHolder.flags();
            // All final fields except primaryKey are assigned before any reflective call, and any
            // failure leaves through rethrow, so construction never completes with a field unset.
            this.displayName = displayName;
            this.action = action;
            this.rootModel = rootModel;
            this.config = config;
            this.description = description;
            // The root object is fetched from the session with rootKey and then asked for the
            // primary key, with the two halves of primaryKeyArg passed as separate ints.
            Object root = call(-9090018138961211840L, cacheId, session, ReflectionArgs.args(rootKey));
            primaryKey = (ActionSpec) call(-9150592849763875923L, cacheId, root,
                    ReflectionArgs.args(primaryHigh, primaryLow));
            // Reads a field of the session chosen by id and asks it for the Iterator that drives
            // the loop below.
            Object registered = ReflectionArgs.field(-9088002909543560122L, cacheId).get(session);
            Iterator iterator = (Iterator) call(-9138295913234649565L, cacheId, registered, ReflectionArgs.noArgs());
            // With flags null this runs until hasNext is false and then returns. With flags
            // non-null, one entry is processed and the loop exits, so the constructor ends by
            // falling out of the try. An empty iterator returns at once.
            do {
                boolean hasNext = (Boolean) call(-9138496396675648191L, cacheId, iterator, ReflectionArgs.noArgs());
                if (!hasNext) {
                    return;
                }
                Entry entry = (Entry) call(-9138393187509331781L, cacheId, iterator, ReflectionArgs.noArgs());
                // The receiving object is read again from this model on every pass, not cached
                // before the loop.
                Object entryMap = ReflectionArgs.field(-9092686530034881091L, cacheId).get(this);
                // The key for each entry is obtained by a call on the entry itself with
                // entryKeyArg, and the same argument is used for every entry.
                Object entryKey = call(-9084754871565088064L, cacheId, entry, ReflectionArgs.args(entryKeyArg));
                // The derived key and the entry are passed together, key first, to a method of the
                // object read above.
                call(-9138167829070199129L, cacheId, entryMap, ReflectionArgs.args(entryKey, entry));
            } while (flags == null);
        } catch (Throwable thrown) {
            // Any throwable, including failures to resolve a field or method, propagates unchanged
            // through rethrow.
            throw rethrow(thrown);
        }
    }

    @Override
    public ActionSpec lookupOwner(long cacheId) {
        try {
            long fallbackKey = cacheId ^ 0x6d71b60975b7L;
            Flag[] flags = FlagHolder.flags();
            ActionSpec owner = (ActionSpec) ReflectionArgs.field(2505262060337112850L, cacheId).get(this);
            // With flags non-null the field value is returned even when it is null.
            if (flags != null) {
                return owner;
            }
            if (owner != null) {
                return owner;
            }
            // Reached only when the stored value is null, so a stored non-null owner always wins
            // over the fallback.
            return (ActionSpec) call(2504105173569925071L, cacheId, this, ReflectionArgs.args(fallbackKey));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public ModelRoot getRootModel(int modId, int callerId) {
        try {
            // modId becomes the high word and callerId the zero-extended low word. For modId 1 and
            // callerId -1 the result is 0x00000001FFFFFFFF. Without the left-then-right shift, a
            // negative callerId would sign-extend and fill the high word with ones.
            long cacheId = (long) modId << 32 | (long) callerId << 32 >>> 32;
            // Reads a single field of this model chosen by id and the composed cacheId, and
            // touches no other state.
            return (ModelRoot) ReflectionArgs.field(-7476801265626231091L, cacheId).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public ModelConfig getModelConfig(int modId, int callerId) {
        try {
            // Composes cacheId the same way as getRootModel but reads a different field id.
            long cacheId = (long) modId << 32 | (long) callerId << 32 >>> 32;
            return (ModelConfig) ReflectionArgs.field(5348538906220073531L, cacheId).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public ActionSpec getPrimaryKey(long cacheId) {
        try {
            return (ActionSpec) ReflectionArgs.field(6301651067054161150L, cacheId).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Collection listEntries(long cacheId) {
        try {
            // Reads an object from this model and asks it for a value view with a no-argument
            // call.
            Object entryMap = ReflectionArgs.field(-1971947099119171377L, cacheId).get(this);
            Object values = call(-1970792160835841411L, cacheId, entryMap, ReflectionArgs.noArgs());
            // The null target means the resolved method is invoked as a static method, with the
            // value view as its only argument. Its result is what callers receive.
            return (Collection) call(-1970836381645447853L, cacheId, null, ReflectionArgs.args(values));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Config findNode(long cacheId, ActionSpec key) {
        try {
            long ownerKey = cacheId ^ 0x5309278fb766L;
            long ownerConfigKey = cacheId ^ 0x6af359eedd46L;
            long handleKey = cacheId ^ 0xa4bd818c10L;
            long stateKey = cacheId ^ 0x51a3fb9cc004L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long enabledKey = cacheId ^ 0x3391afe688bbL;
            long configKey = cacheId ^ 0x4101c1d7469L;
            Flag[] flags = FlagHolder.flags();
            // found starts as the key itself. When flags is non-null the lookups are skipped and
            // the key is cast to Entry as it stands.
            Object found = key;
            if (flags == null) {
                ActionSpec owner = (ActionSpec) call(-2300952262184489698L, cacheId, this, ReflectionArgs.args(ownerKey));
                // equals is called on the key, so key must be non-null whenever flags is null.
                if (found.equals(owner)) {
                    Object ownerEntry = ReflectionArgs.field(-2300311814840429510L, cacheId).get(this);
                    return (Config) call(-2298316904142442621L, cacheId, ownerEntry, ReflectionArgs.args(ownerConfigKey));
                }
                Object registered = ReflectionArgs.field(-2300440435731542914L, cacheId).get(this);
                // The lookup result replaces found and decides, through the cast below, whether an
                // entry exists for this key.
                found = call(-2244905647344322301L, cacheId, registered, ReflectionArgs.args(key));
            }
            Entry entry = (Entry) found;
            if (entry != null) {
                // The handle and the state are read from the same entry, and the state is queried
                // with both halves of stateKey.
                ChildHandle handle = (ChildHandle) call(-2298801487229872393L, cacheId, entry, ReflectionArgs.args(handleKey));
                Object state = call(-2301030655774633626L, cacheId, entry, ReflectionArgs.args(stateHigh, stateLow));
                boolean enabled = (Boolean) call(-2300613270923142361L, cacheId, state, ReflectionArgs.args(enabledKey));
                // The Config always gets true as its third argument, the enabled flag as its
                // fourth and configKey as its last.
                return new Config(key, handle, true, enabled, configKey);
            }
            // An unknown key gives null, not an exception.
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean containsNode(long cacheId, ActionSpec spec) {
        try {
            long stateKey = cacheId ^ 0x1b8551690071L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateLow = (int) (stateKey << 32 >>> 32);
            Flag[] flags = FlagHolder.flags();
            Object registered = ReflectionArgs.field(-4011442758047964103L, cacheId).get(this);
            Entry entry = (Entry) call(-3990416073395547836L, cacheId, registered, ReflectionArgs.args(spec));
            // arguments starts as flags, so with a negative cacheId the final call receives the
            // flags array as its argument list.
            Object[] arguments = flags;
            if (cacheId >= 0L) {
                // With a non-negative cacheId and flags null, a missing entry returns false before
                // any call is made on it.
                if (arguments == null && entry == null) {
                    return false;
                }
                // Only the non-negative cacheId branch replaces the arguments with the two halves
                // of stateKey.
                arguments = ReflectionArgs.args(stateHigh, stateLow);
            }
            boolean contained = (Boolean) call(-4010815555319727275L, cacheId, entry, arguments);
            return contained;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Collection getChildren(ActionSpec key, long cacheId) {
        try {
            long ownerKey = cacheId ^ 0x761e63452ae7L;
            long childrenKey = cacheId ^ 0x6de8e675c118L;
            Flag[] flags = FlagHolder.flags();
            HandlerChain chain;
            // With flags non-null the key itself is cast to HandlerChain, with no lookup.
            Object found = key;
            if (flags == null) {
                ActionSpec owner = (ActionSpec) call(9047807571436908703L, cacheId, this, ReflectionArgs.args(ownerKey));
                // equals is called on key, so a null key fails here while flags is null.
                if (found.equals(owner)) {
                    Object ownerEntry = ReflectionArgs.field(9048439190593194427L, cacheId).get(this);
                    chain = (HandlerChain) ReflectionArgs.field(9057843570417516958L, cacheId).get(ownerEntry);
                } else {
                    Object registered = ReflectionArgs.field(9048317192559153663L, cacheId).get(this);
                    found = call(9032350731051426946L, cacheId, registered, ReflectionArgs.args(key));
                    chain = (HandlerChain) found;
                }
            } else {
                chain = (HandlerChain) found;
            }
            Collection children;
            Object[] arguments = flags;
            // Only a non-negative cacheId with flags null and no chain takes the static
            // no-argument call, whose result is cast to List.
            if (cacheId >= 0L && arguments == null && chain == null) {
                children = (List) call(9050310895968760720L, cacheId, null, ReflectionArgs.noArgs());
            } else {
                // childrenKey is passed only for a non-negative cacheId. For a negative one, the
                // flags array itself becomes the argument list.
                if (cacheId >= 0L) {
                    arguments = ReflectionArgs.args(childrenKey);
                }
                children = (Collection) call(9058138739766298602L, cacheId, chain, arguments);
            }
            return children;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Config attachNode(int modelId, ActionSpec goal, ChildHandle origin, int redefId) {
        try {
            // Composes cacheId like getRootModel, with modelId as the high word and redefId as the
            // low word. Every key below is derived from that value.
            long cacheId = (long) modelId << 32 | (long) redefId << 32 >>> 32;
            long ownerKey = cacheId ^ 0x4dff77da60e8L;
            long readyKey = cacheId ^ 0x1938f134dcddL;
            long goalIdKey = cacheId ^ 0x4ddf12f0f916L;
            long buildCheckKey = cacheId ^ 0x5da502321bbcL;
            int buildCheckHigh = (int) (buildCheckKey >>> 32);
            int buildCheckLow = (int) (buildCheckKey << 32 >>> 32);
            long refreshKey = cacheId ^ 0x7b72762edbe3L;
            int refreshHigh = (int) (refreshKey >>> 32);
            int refreshLow = (int) (refreshKey << 32 >>> 32);
            long entryHandlerKey = cacheId ^ 0x110ab203c105L;
            long parentKey = cacheId ^ 0x3343e97a0a03L;
            long chainHandlerKey = cacheId ^ 0x2a2037a8a037L;
            long acceptedKey = cacheId ^ 0x7ef211e5ac44L;
            long recordKey = cacheId ^ 0xce1ebf82d6bL;
            long attachKey = cacheId ^ 0x56a8c3c9504aL;
            long notifyKey = cacheId ^ 0x6a938ba14f3aL;
            long resultKey = cacheId ^ 0x1ef65055d78eL;
            Flag[] flags = FlagHolder.flags();
            ActionSpec owner = (ActionSpec) call(4008061752289360528L, cacheId, this, ReflectionArgs.args(ownerKey));
            // isOwner decides where the chain comes from, and later it gates the owner-only
            // history record.
            boolean isOwner = goal.equals(owner);
            Object sessionRef;
            HandlerChain chain;
            if (isOwner) {
                // For the owner, the chain is a field of an object read from this model. That same
                // field id is read again as sessionRef before each later session call, instead of
                // being held once.
                sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                chain = (HandlerChain) ReflectionArgs.field(4016321764443655057L, cacheId).get(sessionRef);
            } else {
                Object chains = ReflectionArgs.field(4007411379921427440L, cacheId).get(this);
                // For any other goal, the chain comes from a lookup of goal in another object read
                // from this model, and it may be null.
                chain = (HandlerChain) call(3987480912858197645L, cacheId, chains, ReflectionArgs.args(goal));
            }
            Object[] resultArguments;
            resolved:
            {
                done:
                {
                    boolean tracked;
                    handle:
                    {
                        // A positive modelId with no chain skips all handling and goes straight to
                        // building the result.
                        if (modelId > 0 && chain == null) {
                            break done;
                        }
                        // Here tracked means origin is a TrackedHandle. It is reassigned below,
                        // before it selects the handler factory.
                        tracked = origin instanceof TrackedHandle;
                        // Any positive redefId or a non-null flags skips verification entirely and
                        // goes straight to handler creation.
                        if (redefId > 0 || flags != null || redefId > 0) {
                            break handle;
                        }
                        verify:
                        {
                            // An untracked origin skips verification and continues at the Entry
                            // test below.
                            if (!tracked) {
                                break verify;
                            }
                            if (flags != null) {
                                break done;
                            }
                            boolean allowed;
                            checked:
                            {
                                sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                                // If the session object reports it is not ready, nothing is
                                // attached and only the result is built.
                                boolean ready = (Boolean) call(4016132303106963697L, cacheId, sessionRef,
                                        ReflectionArgs.args(readyKey));
                                if (!ready) {
                                    break done;
                                }
                                allowed = isOwner;
                                // redefId cannot be positive here, so this exit is taken for
                                // redefId zero. That bypasses the known-goal and build checks, and
                                // allowed stays equal to isOwner.
                                if (redefId >= 0 || flags != null) {
                                    break checked;
                                }
                                // A goal other than the owner must have its id reported as known
                                // by the session, or attachment is skipped.
                                if (!allowed) {
                                    if (flags != null) {
                                        break done;
                                    }
                                    sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                                    Object goalId = call(3981522519589630407L, cacheId, goal, ReflectionArgs.args(goalIdKey));
                                    boolean known = (Boolean) call(4016730836917640076L, cacheId, sessionRef,
                                            ReflectionArgs.args(goalId));
                                    if (!known) {
                                        break done;
                                    }
                                }
                                resultArguments = flags;
                                // A non-positive modelId leaves with flags as the result
                                // arguments, so the final call does not receive resultKey and
                                // goal.
                                if (modelId <= 0) {
                                    break resolved;
                                }
                                if (resultArguments != null) {
                                    break done;
                                }
                                sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                                // The build check receives the halves of buildCheckKey around the
                                // chain, plus the application build time converted to epoch
                                // milliseconds and wrapped in a Date.
                                allowed = (Boolean) call(4009915893980119674L, cacheId, sessionRef,
                                        ReflectionArgs.args(buildCheckHigh, chain, buildCheckLow,
                                                new Date(ApplicationInfoImpl.getShadowInstance()
                                                        .getBuildTime().toInstant().toEpochMilli())));
                            }
                            // A failed check, or a non-owner goal when the build check was
                            // bypassed, skips attachment.
                            if (!allowed) {
                                break done;
                            }
                            sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                            // The session is refreshed. With flags null, a tracked origin that
                            // passed verification ends here without creating a handler, so only
                            // untracked origins and the early exits from the handle block reach
                            // the handler code.
                            call(4007599762289075850L, cacheId, sessionRef, ReflectionArgs.args(refreshHigh, refreshLow));
                            if (flags == null) {
                                break done;
                            }
                        }
                        // tracked now records whether the chain is an Entry, which chooses between
                        // the two handler factories below.
                        tracked = chain instanceof Entry;
                    }
                    EventHandler handler;
                    if (tracked) {
                        sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                        // For an Entry, the handler is built from the entry and origin, with a
                        // trailing null argument.
                        handler = (EventHandler) call(4007743838224846732L, cacheId, sessionRef,
                                ReflectionArgs.args(entryHandlerKey, (Entry) chain, origin, null));
                    } else {
                        sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                        // Otherwise the chain's parent is fetched with parentKey, and the handler
                        // is built from that parent and origin.
                        Object parent = call(4003928566594888257L, cacheId, chain, ReflectionArgs.args(parentKey));
                        handler = (EventHandler) call(4015649203671482061L, cacheId, sessionRef,
                                ReflectionArgs.args(chainHandlerKey, parent, origin));
                    }
                    // Nothing below runs unless the handler reports acceptance with acceptedKey.
                    boolean accepted = (Boolean) call(4016999125739315348L, cacheId, handler, ReflectionArgs.args(acceptedKey));
                    if (accepted) {
                        // The Cacheable comes from a no-argument call on origin and may be null,
                        // which only prevents the history record.
                        Cacheable cacheable = (Cacheable) call(4015365614087836302L, cacheId, origin, ReflectionArgs.noArgs());
                        // The blocks nest so that falling out of attach runs the chain call, the
                        // session announcement and the refresh, in that order. break attach starts
                        // at the chain call, break announce at the announcement, and break refresh
                        // at the refresh alone.
                        refresh:
                        {
                            announce:
                            {
                                attach:
                                {
                                    // A non-positive modelId skips all three steps, although the
                                    // handler has already been created and accepted.
                                    if (modelId <= 0) {
                                        break done;
                                    }
                                    if (flags != null) {
                                        break refresh;
                                    }
                                    if (!isOwner) {
                                        break attach;
                                    }
                                    if (modelId <= 0) {
                                        break announce;
                                    }
                                    // Compares by identity with a value read from a static field,
                                    // which is why the target is null. Any other handler skips the
                                    // history record.
                                    if (handler != (EventHandler) ReflectionArgs.field(4010875921212411930L, cacheId).get(null)) {
                                        break attach;
                                    }
                                    if (redefId > 0) {
                                        break announce;
                                    }
                                    // The history record needs an owner goal, the matching
                                    // handler, a non-positive redefId and a non-null Cacheable.
                                    if (cacheable == null) {
                                        break attach;
                                    }
                                    sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                                    Object history = ReflectionArgs.field(4012566479447562859L, cacheId).get(sessionRef);
                                    Object goalId = call(3981522519589630407L, cacheId, goal, ReflectionArgs.args(goalIdKey));
                                    // The record holds the goal's id, the Cacheable, recordKey and
                                    // the current time as a new Date.
                                    call(3984485969368287188L, cacheId, history,
                                            ReflectionArgs.args(goalId, cacheable, recordKey, new Date()));
                                }
                                // The chain receives origin, attachKey and true, and this step
                                // runs for owner and non-owner goals alike.
                                call(4015540967051633942L, cacheId, chain, ReflectionArgs.args(origin, attachKey, true));
                            }
                            sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                            // The session announcement passes true and a null argument along with
                            // notifyKey.
                            call(4011763364377834696L, cacheId, sessionRef, ReflectionArgs.args(true, null, notifyKey));
                        }
                        sessionRef = ReflectionArgs.field(4007561973865153460L, cacheId).get(this);
                        // Uses the same refresh keys as the verification path, so an accepted
                        // handler always ends with a refresh unless modelId blocks it.
                        call(4007599762289075850L, cacheId, sessionRef, ReflectionArgs.args(refreshHigh, refreshLow));
                    }
                }
                // Every path through done builds the result from resultKey and goal. Only break
                // resolved bypasses this.
                resultArguments = ReflectionArgs.args(resultKey, goal);
            }
            // The Config comes from a call on this model itself, with whichever argument list the
            // path produced.
            return (Config) call(4007674643467686531L, cacheId, this, resultArguments);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String describe(ActionSpec goal) {
        try {
            // A fixed cacheId is used instead of one from the caller, so every key in this method
            // is a constant.
            long cacheId = 122348471293012L;
            long ownerKey = cacheId ^ 0x74acab9dc289L;
            long stateKey = cacheId ^ 0x7606778eb5ebL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long textKey = cacheId ^ 0x12e16b50e94dL;
            long nameKey = cacheId ^ 0x5d31d621ef4aL;
            Flag[] flags = FlagHolder.flags();
            String text = null;
            lookup:
            {
                Object found = goal;
                if (flags == null) {
                    ActionSpec owner = (ActionSpec) call(-7638589035340965647L, cacheId, this, ReflectionArgs.args(ownerKey));
                    // equals is called on goal, so goal must be non-null while flags is null.
                    if (found.equals(owner)) {
                        text = (String) ReflectionArgs.field(-7638200456947423486L, cacheId).get(this);
                        break lookup;
                    }
                    Object registered = ReflectionArgs.field(-7639206433231947375L, cacheId).get(this);
                    found = call(-7694582960580227860L, cacheId, registered, ReflectionArgs.args(goal));
                }
                Entry entry = (Entry) found;
                // With flags null, a missing entry leaves text null, which leads to the name
                // fallback below.
                if (flags == null && entry == null) {
                    break lookup;
                }
                // The state is read from the entry with the two halves of stateKey, and the text
                // is then read from that state with textKey.
                Object state = call(-7638598189895474039L, cacheId, entry, ReflectionArgs.args(stateHigh, stateLow));
                text = (String) call(-7638159228829265975L, cacheId, state, ReflectionArgs.args(textKey));
            }
            // With flags non-null, text is returned as it is, even when null.
            if (flags != null) {
                return text;
            }
            if (text != null) {
                return text;
            }
            // The fallback asks goal itself with nameKey, so an owner with null text also ends up
            // here.
            return (String) call(-7649466676706848546L, cacheId, goal, ReflectionArgs.args(nameKey));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void removeEntry(long cacheId, ActionSpec target) {
        try {
            long childrenKey = cacheId ^ 0x158bb1de47a7L;
            long releaseKey = cacheId ^ 0x2cbe232f3c27L;
            long resetKey = cacheId ^ 0x6a1fb7c5c9f6L;
            int resetHigh = (int) (resetKey >>> 32);
            int resetLow = (int) (resetKey << 32 >>> 32);
            long checkKey = cacheId ^ 0xadbbea20acaL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkLow = (int) (checkKey << 32 >>> 32);
            long detachKey = cacheId ^ 0x2e6aa5410da8L;
            int detachHigh = (int) (detachKey >>> 32);
            int detachLow = (int) (detachKey << 32 >>> 32);
            long unlockKey = cacheId ^ 0x5518d36fd64bL;
            int unlockHigh = (int) (unlockKey >>> 32);
            int unlockLow = (int) (unlockKey << 32 >>> 32);
            Flag[] flags = FlagHolder.flags();
            finished:
            {
                try {
                    // The children collection is iterated twice, and the second pass takes a fresh
                    // iterator from this same collection rather than calling back for target's
                    // children.
                    Collection children = (Collection) call(4194055151382778171L, cacheId, this,
                            ReflectionArgs.args(target, childrenKey));
                    Object iterator = (Iterator) call(4233982733617567255L, cacheId, children, ReflectionArgs.noArgs());
                    // First pass releases every child, ignoring failures; the second pass detaches the first child that fails its check.
                    while (true) {
                        boolean hasNext = (Boolean) call(4235847891944296100L, cacheId, iterator, ReflectionArgs.noArgs());
                        Object current = null;
                        boolean exhausted;
                        if (hasNext) {
                            current = call(4235827961916334942L, cacheId, iterator, ReflectionArgs.noArgs());
                            exhausted = false;
                        } else {
                            exhausted = true;
                        }
                        while (true) {
                            Object pending = null;
                            boolean hasPending;
                            prepared:
                            {
                                if (!exhausted) {
                                    ChildHandle child = (ChildHandle) current;
                                    released:
                                    {
                                        try {
                                            call(4194040570122929350L, cacheId, child, ReflectionArgs.args(releaseKey));
                                        } catch (Throwable ignored) {
                                            break released;
                                        }
                                        pending = flags;
                                        // For a non-positive cacheId a successful release jumps
                                        // straight to the second-pass loop, with flags standing in
                                        // as the pending hasNext value.
                                        if (cacheId <= 0L) {
                                            hasPending = true;
                                            break prepared;
                                        }
                                        if (pending != null) {
                                            hasPending = false;
                                            break prepared;
                                        }
                                    }
                                    if (flags != null) {
                                        exhausted = true;
                                        continue;
                                    }
                                    break;
                                }
                                // Once the first pass is exhausted, a new iterator is requested
                                // from the same collection. With a non-negative cacheId it becomes
                                // the iterator for the second pass.
                                current = (Iterator) call(4233982733617567255L, cacheId, children, ReflectionArgs.noArgs());
                                if (cacheId < 0L) {
                                    exhausted = false;
                                    continue;
                                }
                                iterator = current;
                                hasPending = false;
                            }
                            while (true) {
                                if (hasPending) {
                                    // pending holds the result of the last hasNext call, so each
                                    // step of this loop asks hasNext again before taking the next
                                    // child.
                                    boolean more = (Boolean) pending;
                                    if (more) {
                                        Object next = call(4235827961916334942L, cacheId, iterator, ReflectionArgs.noArgs());
                                        ChildHandle child = (ChildHandle) next;
                                        // Each child is reset with the halves of resetKey before
                                        // its Cacheable is read.
                                        call(4184836341175040885L, cacheId, child, ReflectionArgs.args(resetHigh, resetLow));
                                        Cacheable cacheable = (Cacheable) call(4184230715946639142L, cacheId, child,
                                                ReflectionArgs.noArgs());
                                        checked:
                                        {
                                            if (flags != null) {
                                                return;
                                            }
                                            Object[] checkArguments = flags;
                                            if (cacheId >= 0L) {
                                                // A child with no Cacheable is skipped without a
                                                // check, and iteration continues.
                                                if (checkArguments == null && cacheable == null) {
                                                    break checked;
                                                }
                                                checkArguments = ReflectionArgs.args(checkHigh, checkLow);
                                            }
                                            boolean valid = (Boolean) call(4244502442602681417L, cacheId, cacheable,
                                                    checkArguments);
                                            if (!valid) {
                                                // The detach call passes the halves of detachKey
                                                // around target and the failing child. With flags
                                                // null, iteration then stops.
                                                call(4194226753368724718L, cacheId, this,
                                                        ReflectionArgs.args(detachHigh, target, child, detachLow));
                                                if (cacheId <= 0L) {
                                                    return;
                                                }
                                                if (flags == null) {
                                                    break;
                                                }
                                            }
                                        }
                                        if (flags != null) {
                                            break;
                                        }
                                        hasPending = false;
                                        continue;
                                    }
                                    // Running out of children leaves both loops and goes to the
                                    // normal unlock below.
                                    break;
                                }
                                pending = call(4235847891944296100L, cacheId, iterator, ReflectionArgs.noArgs());
                                hasPending = true;
                            }
                            break finished;
                        }
                    }
                } catch (Throwable e) {
                    // Unlocks with the same keys as the normal path and then rethrows the original
                    // throwable, so a failure anywhere in either pass still reaches the unlock
                    // call.
                    Object lock = ReflectionArgs.field(4194423604082478620L, cacheId).get(this);
                    call(4194527641303198498L, cacheId, lock, ReflectionArgs.args(unlockHigh, unlockLow));
                    throw e;
                }
            }
            Object lock = ReflectionArgs.field(4194423604082478620L, cacheId).get(this);
            call(4194527641303198498L, cacheId, lock, ReflectionArgs.args(unlockHigh, unlockLow));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void markStartup(long cacheId, boolean setLatch) {
        try {
            Flag[] flags = FlagHolder.flags();
            // StartupUtil.isInitialStart is a kotlinx CompletableDeferred shared through a static
            // field.
            CompletableDeferred initialStart = StartupUtil.isInitialStart;
            // With flags non-null the method returns before touching the deferred or scheduling
            // anything.
            if (flags != null) {
                return;
            }
            if (setLatch) {
                CompletableDeferred deferred = initialStart;
                if (cacheId < 0L || flags != null || deferred != null) {
                    // Checking isCompleted first means complete(false) is attempted only once,
                    // while the deferred is still open.
                    boolean completed = deferred.isCompleted();
                    if (flags == null && !completed) {
                        initialStart.complete(false);
                    }
                }
            }
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // The Runnable captures setLatch, so completeInitialStart sees the same value, with
            // the latch already completed when it was set.
            call(-3814445177271666493L, cacheId, executor,
                    ReflectionArgs.args((Runnable) () -> completeInitialStart(setLatch)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void completeInitialStart(boolean isInitialStart) {
        // Opens the session's project. Then it either finishes immediately when isInitialStart is
        // true, or decides from a marker Cacheable whether to finish or to schedule a pending
        // task. It uses a fixed cacheId, so all keys here are constants.
        try {
            long cacheId = 117646018929192L;
            long projectKey = cacheId ^ 0x51323a83ab98L;
            long openKey = cacheId ^ 0x4cc2cb2fb5a5L;
            long finishKey = cacheId ^ 0x38bba47c7e53L;
            long configKey = cacheId ^ 0x48ef35fdded5L;
            long markerKey = cacheId ^ 0x32fb8b5a7ae1L;
            int markerHigh = (int) (markerKey >>> 32);
            int markerLow = (int) (markerKey << 32 >>> 32);
            long validKey = cacheId ^ 0x185b27a5d37fL;
            int validHigh = (int) (validKey >>> 32);
            int validLow = (int) (validKey << 32 >>> 32);
            long entryKey = cacheId ^ 0x110d21519e35L;
            int entryHigh = (int) (entryKey >>> 32);
            int entryLow = (int) (entryKey << 32 >>> 32);
            long entryIdKey = cacheId ^ 0x71352eb62d0bL;
            long matchKey = cacheId ^ 0x5329573eb696L;
            long pendingKey = cacheId ^ 0x5679b7e79b27L;
            long scheduleKey = cacheId ^ 0x24ac212c3becL;
            long resetKey = cacheId ^ 0x2bfe9e769900L;
            int resetHigh = (int) (resetKey >>> 32);
            int resetLow = (int) (resetKey << 32 >>> 32);
            long releaseKey = cacheId ^ 0x4f6c43d04e96L;
            Flag[] flags = FlagHolder.flags();
            Object sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
            Object project = call(-2052329351682415336L, cacheId, sessionRef, ReflectionArgs.args(projectKey));
            // The project open step always runs first, before any branch on isInitialStart.
            call(-2052095207890547617L, cacheId, project, ReflectionArgs.args(openKey));
            if (flags == null && isInitialStart) {
                sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                call(-2065188240075244207L, cacheId, sessionRef, ReflectionArgs.args(finishKey));
                return;
            }
            // isCandidate is wrapped as a Predicate so that it can be passed reflectively, both
            // for the marker test and for selecting pending work.
            Predicate predicate = (Predicate<Cacheable>) RemoteSessionModel::isCandidate;
            sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
            Config activeConfig = (Config) call(-2050933403552617456L, cacheId, sessionRef, ReflectionArgs.args(configKey));
            // The marker comes from the active configuration, read with the halves of markerKey,
            // and may be null.
            Cacheable marker = (Cacheable) call(-2066688727477629018L, cacheId, activeConfig,
                    ReflectionArgs.args(markerHigh, markerLow));
            SessionBase owner;
            release:
            {
                Throwable failure;
                failed:
                {
                    boolean valid;
                    confirm:
                    {
                        refresh:
                        {
                            skip:
                            {
                                rejected:
                                {
                                    accepted:
                                    {
                                        if (flags != null) {
                                            break skip;
                                        }
                                        // A missing marker, or one the predicate rejects, leads to
                                        // the finish call and return.
                                        if (marker == null) {
                                            break rejected;
                                        }
                                        valid = (Boolean) call(-2052241575174860448L, cacheId, predicate,
                                                ReflectionArgs.args(marker));
                                        if (flags != null) {
                                            break accepted;
                                        }
                                        if (!valid) {
                                            break rejected;
                                        }
                                        valid = (Boolean) call(-2066427671560352260L, cacheId, marker,
                                                ReflectionArgs.args(validHigh, validLow));
                                    }
                                    if (flags != null) {
                                        break confirm;
                                    }
                                    // A marker whose own validity check fails goes straight to
                                    // scheduling, without the registry comparison.
                                    if (!valid) {
                                        break refresh;
                                    }
                                    sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                                    Object registry = ReflectionArgs.field(-2039493884557767050L, cacheId).get(sessionRef);
                                    Object entry = call(-2066367114989067779L, cacheId, activeConfig,
                                            ReflectionArgs.args(entryHigh, entryLow));
                                    Object entryId = call(-2063764321026087462L, cacheId, entry, ReflectionArgs.args(entryIdKey));
                                    // A valid marker is compared with the registry entry for the
                                    // active configuration's entry id. A match schedules, and a
                                    // mismatch finishes and returns.
                                    valid = (Boolean) call(-2052190173223589514L, cacheId, registry,
                                            ReflectionArgs.args(entryId, matchKey, marker));
                                    if (flags != null) {
                                        break confirm;
                                    }
                                    if (valid) {
                                        break refresh;
                                    }
                                }
                                sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                                call(-2065188240075244207L, cacheId, sessionRef, ReflectionArgs.args(finishKey));
                            }
                            if (flags == null) {
                                return;
                            }
                        }
                        try {
                            owner = (SessionBase) ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                            if (flags != null) {
                                break release;
                            }
                            sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                            // Pending work is selected from the session with false and the same
                            // predicate, and the owner then schedules it with scheduleKey.
                            Object pending = call(-2039680465259175723L, cacheId, sessionRef,
                                    ReflectionArgs.args(false, predicate, pendingKey));
                            Object task = call(-2051225187453114385L, cacheId, owner, ReflectionArgs.args(pending, scheduleKey));
                            // valid is now the task's result. A false result triggers the reset
                            // below.
                            valid = (Boolean) call(-2065351124659164020L, cacheId, task, ReflectionArgs.noArgs());
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        if (!valid) {
                            sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                            // The reset runs only when the scheduled task reported false, and any
                            // throwable from it is routed to the failure branch.
                            call(-2051998789598531711L, cacheId, sessionRef, ReflectionArgs.args(resetHigh, resetLow));
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    owner = (SessionBase) ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                    break release;
                }
                sessionRef = ReflectionArgs.field(-2053495693655517271L, cacheId).get(this);
                // On failure the release call runs with a field value read from this model and
                // releaseKey, and only then is the failure rethrown, so release happens on both
                // paths.
                call(-2036479915976599076L, cacheId, sessionRef,
                        ReflectionArgs.args(ReflectionArgs.field(-2052059653480649989L, cacheId).get(this), releaseKey));
                throw failure;
            }
            // On success the release call goes to the owner read just above, which comes from the
            // same field id as sessionRef on the failure path.
            call(-2036479915976599076L, cacheId, owner,
                    ReflectionArgs.args(ReflectionArgs.field(-2052059653480649989L, cacheId).get(this), releaseKey));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Accepts any Cacheable that is not a BundledPluginItem. A bundled item is accepted only if
     * its reflective check, with the halves of checkKey, returns true.
     */
    private static boolean isCandidate(Cacheable candidate) {
        try {
            long cacheId = 5412452471958L;
            long checkKey = cacheId ^ 0x51af395a976dL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkLow = (int) (checkKey << 32 >>> 32);
            Flag[] flags = FlagHolder.flags();
            boolean bundled = candidate instanceof BundledPluginItem;
            // With flags non-null, the instanceof result itself is returned, so a non-bundled item
            // then gives false.
            if (flags != null) {
                return bundled;
            }
            if (!bundled) {
                return true;
            }
            BundledPluginItem item = (BundledPluginItem) candidate;
            boolean accepted = (Boolean) call(-7708536602090364551L, cacheId, item, ReflectionArgs.args(checkHigh, checkLow));
            if (flags != null) {
                return accepted;
            }
            // With flags null this returns the check result unchanged: true for an accepted
            // bundled item and false otherwise.
            if (accepted) {
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Resolves the method for the given id and invokes it, rethrowing what the invoked method threw.
    private static Object call(long methodId, long cacheId, Object target, Object[] arguments) throws Throwable {
        // The method is resolved from both ids, so the same methodId can resolve differently under
        // another cacheId. Resolution failures propagate as thrown.
        Method method = ReflectionArgs.method(methodId, cacheId);
        try {
            // Other reflective failures, such as IllegalAccessException or
            // IllegalArgumentException, are not caught here and reach the caller's catch as they
            // are.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the target's own exception, for example a
            // NullPointerException, rather than InvocationTargetException.
            throw e.getTargetException();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves as itself. The
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // sees every path end.
        throw (T) thrown;
    }
}
