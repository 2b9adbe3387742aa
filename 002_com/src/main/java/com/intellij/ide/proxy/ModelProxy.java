package com.intellij.ide.proxy;

import com.intellij.ide.models.ActionSpec;
import com.intellij.ide.models.ChildHandle;
import com.intellij.ide.models.Config;
import com.intellij.ide.models.DescriptionText;
import com.intellij.ide.models.Flag;
import com.intellij.ide.consent2.ModelRoot;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.items.cache.Cacheable;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MemberCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class ModelProxy extends BaseModel implements RemoteModel {
    private final ActionSpec owner;
    @NotNull
    private final ModelRoot handler;
    private final DescriptionText description;
    private final Map<ActionSpec, Entry> entries = new HashMap<>();
    final HookRegistry hookRegistry;

    ModelProxy(HookRegistry hookRegistry, @NotNull ActionSpec owner, ModelRoot handler,
            @NlsContexts.DetailedDescription DescriptionText description, long seed, String name) {
        super(hookRegistry, name);
        long entryKey = seed ^ 0x746936a79216L;
        Flag[] flags = HookRegistry.flags();
        this.hookRegistry = hookRegistry;
        this.owner = owner;
        this.handler = handler;
        this.description = description;
        Iterator iterator = (Iterator) call(8172458169180905063L, seed,
                read(8188892872583052290L, seed, hookRegistry), MemberCache.noArgs());

        do {
            if (!(Boolean) call(8172255270333777157L, seed, iterator, MemberCache.noArgs())) {
                return;
            }

            Entry entry = (Entry) call(8172275202107042047L, seed, iterator, MemberCache.noArgs());
            Object target = read(8209920072250539856L, seed, this);
            Object key = call(8189884693108750980L, seed, entry, MemberCache.args(entryKey));
            call(8172507106354968291L, seed, target, MemberCache.args(key, entry));
        } while (flags == null);
    }

    @Override
    public ActionSpec getOwner(long seed) {
        long lookupKey = seed ^ 0x6d71b60975b7L;
        Flag[] flags = HookRegistry.flags();
        ActionSpec current = (ActionSpec) read(2503825060802732192L, seed, this);
        if (flags != null || current != null) {
            return current;
        }

        return (ActionSpec) call(2503736015646570991L, seed, this, MemberCache.args(lookupKey));
    }

    @Override
    @NotNull
    public ModelRoot obtainHandler(int seedHigh, int seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedLow << 32 >>> 32;
        return (ModelRoot) read(-7474032865667399996L, seed, this);
    }

    @Override
    public ActionSpec findOwner(long seed) {
        return null;
    }

    @Override
    public Collection listItems(long seed) {
        Object source = read(-1956483460461483418L, seed, this);
        Object items = call(-1970792160835841411L, seed, source, MemberCache.noArgs());
        return (Collection) call(-1970836381645447853L, seed, null, MemberCache.args(items));
    }

    @Override
    public Config createInfo(long seed, ActionSpec spec) {
        long childKey = seed ^ 0xa4bd818c10L;
        long stateKey = seed ^ 0x51a3fb9cc004L;
        int stateHigh = (int) (stateKey >>> 32);
        int stateLow = (int) (stateKey << 32 >>> 32);
        long enabledKey = seed ^ 0x3391afe688bbL;
        long configKey = seed ^ 0x4101c1d7469L;
        Entry entry = (Entry) call(-2244905647344322301L, seed,
                read(-2276532522007318825L, seed, this), MemberCache.args(spec));
        if (entry != null) {
            ChildHandle child = (ChildHandle) call(-2298801487229872393L, seed, entry, MemberCache.args(childKey));
            Object state = call(-2301030655774633626L, seed, entry, MemberCache.args(stateHigh, stateLow));
            boolean enabled = (Boolean) call(-2300613270923142361L, seed, state, MemberCache.args(enabledKey));
            return new Config(spec, child, true, enabled, configKey);
        }

        return null;
    }

    @Override
    public boolean hasEntry(long seed, ActionSpec spec) {
        long stateKey = seed ^ 0x1b8551690071L;
        int stateHigh = (int) (stateKey >>> 32);
        int stateLow = (int) (stateKey << 32 >>> 32);
        Flag[] flags = HookRegistry.flags();
        Entry entry = (Entry) call(-3990416073395547836L, seed,
                read(-4021874757118261616L, seed, this), MemberCache.args(spec));
        Object[] queryArgs = flags;
        if (seed >= 0L) {
            if (flags == null && entry == null) {
                return false;
            }

            queryArgs = MemberCache.args(stateHigh, stateLow);
        }

        return (Boolean) call(-4010815555319727275L, seed, entry, queryArgs);
    }

    @Override
    @NotNull
    public Collection getChildren(ActionSpec spec, long seed) {
        long childrenKey = seed ^ 0x6de8e675c118L;
        Flag[] flags = HookRegistry.flags();
        HandlerChain chain = (HandlerChain) call(9032350731051426946L, seed,
                read(9072788064835449686L, seed, this), MemberCache.args(spec));
        Collection children;
        if (seed >= 0L && flags == null && chain == null) {
            children = (List) call(9050310895968760720L, seed, null, MemberCache.noArgs());
        } else {
            Object[] queryArgs = flags;
            if (seed >= 0L) {
                queryArgs = MemberCache.args(childrenKey);
            }

            children = (Collection) call(9058138739766298602L, seed, chain, queryArgs);
        }

        return children;
    }

    @Override
    public String nameOf(ActionSpec spec) {
        long seed = 122348471293012L;
        long stateKey = seed ^ 0x7606778eb5ebL;
        int stateHigh = (int) (stateKey >>> 32);
        int stateLow = (int) (stateKey << 32 >>> 32);
        long nameKey = seed ^ 0x12e16b50e94dL;
        long fallbackKey = seed ^ 0x5d31d621ef4aL;
        Flag[] flags = HookRegistry.flags();
        String name = null;
        Entry entry = (Entry) call(-7694582960580227860L, seed,
                read(-7672156713911100616L, seed, this), MemberCache.args(spec));
        if (flags != null || entry != null) {
            Object state = call(-7638598189895474039L, seed, entry, MemberCache.args(stateHigh, stateLow));
            name = (String) call(-7638159228829265975L, seed, state, MemberCache.args(nameKey));
        }

        if (flags != null || name != null) {
            return name;
        }

        return (String) call(-7649466676706848546L, seed, spec, MemberCache.args(fallbackKey));
    }

    @Override
    public Config register(int seedHigh, ActionSpec spec, ChildHandle child, int seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedLow << 32 >>> 32;
        long eventKey = seed ^ 0x110ab203c105L;
        long acceptKey = seed ^ 0x7ef211e5ac44L;
        long attachKey = seed ^ 0x56a8c3c9504aL;
        long fireKey = seed ^ 0x6a938ba14f3aL;
        long flushKey = seed ^ 0x7b72762edbe3L;
        int flushHigh = (int) (flushKey >>> 32);
        int flushLow = (int) (flushKey << 32 >>> 32);
        long configKey = seed ^ 0x1ef65055d78eL;
        Flag[] flags = HookRegistry.flags();
        Entry entry = (Entry) call(3987480912858197645L, seed,
                read(4027976520071182681L, seed, this), MemberCache.args(spec));
        Object[] configArgs;
        if (entry != null && seedLow >= 0) {
            configArgs = flags;
        } else {
            if (entry != null && flags == null) {
                EventHandler eventHandler = (EventHandler) call(4007743838224846732L, seed,
                        read(4028172966219054723L, seed, this), MemberCache.args(eventKey, entry, child, null));
                if ((Boolean) call(4016999125739315348L, seed, eventHandler, MemberCache.args(acceptKey))) {
                    call(4032679207665767817L, seed, entry, MemberCache.args(child, attachKey, true));
                    call(4011763364377834696L, seed, read(4028172966219054723L, seed, this),
                            MemberCache.args(true, null, fireKey));
                    call(4007599762289075850L, seed, read(4028172966219054723L, seed, this),
                            MemberCache.args(flushHigh, flushLow));
                }
            }

            configArgs = MemberCache.args(configKey, spec);
        }

        return (Config) call(4026758965190582939L, seed, this, configArgs);
    }

    @Override
    public void unregister(long seed, ActionSpec spec) {
        long listKey = seed ^ 0x158bb1de47a7L;
        long releaseKey = seed ^ 0x2cbe232f3c27L;
        long prepareKey = seed ^ 0x6a1fb7c5c9f6L;
        int prepareHigh = (int) (prepareKey >>> 32);
        int prepareLow = (int) (prepareKey << 32 >>> 32);
        long checkKey = seed ^ 0xadbbea20acaL;
        int checkHigh = (int) (checkKey >>> 32);
        int checkLow = (int) (checkKey << 32 >>> 32);
        long registerKey = seed ^ 0x2e6aa5410da8L;
        int registerHigh = (int) (registerKey >>> 32);
        int registerLow = (int) (registerKey << 32 >>> 32);
        long finishKey = seed ^ 0x5518d36fd64bL;
        int finishHigh = (int) (finishKey >>> 32);
        int finishLow = (int) (finishKey << 32 >>> 32);
        Flag[] flags = HookRegistry.flags();
        Collection children = (Collection) call(4201490129409350884L, seed, this, MemberCache.args(spec, listKey));
        try {
            Iterator iterator = (Iterator) call(4233982733617567255L, seed, children, MemberCache.noArgs());
            scan:
            while (true) {
                Object current = null;
                boolean restart;
                if ((Boolean) call(4235847891944296100L, seed, iterator, MemberCache.noArgs())) {
                    current = call(4235827961916334942L, seed, iterator, MemberCache.noArgs());
                    restart = false;
                } else {
                    restart = true;
                }

                while (true) {
                    Object hasMore = null;
                    boolean hasMoreKnown;
                    select:
                    {
                        // first pass: release every child, failures are ignored
                        if (!restart) {
                            ChildHandle child = (ChildHandle) current;
                            released:
                            {
                                try {
                                    call(4194040570122929350L, seed, child, MemberCache.args(releaseKey));
                                } catch (Throwable e) {
                                    break released;
                                }

                                hasMore = flags;
                                if (seed <= 0L) {
                                    hasMoreKnown = true;
                                    break select;
                                }

                                if (hasMore != null) {
                                    hasMoreKnown = false;
                                    break select;
                                }
                            }

                            if (flags != null) {
                                restart = true;
                                continue;
                            }

                            continue scan;
                        }

                        current = (Iterator) call(4233982733617567255L, seed, children, MemberCache.noArgs());
                        if (seed <= 0L) {
                            restart = false;
                            continue;
                        }

                        iterator = (Iterator) current;
                        hasMoreKnown = false;
                    }

                    // second pass: stop at the first child whose state does not pass the check
                    if (!hasMoreKnown) {
                        hasMore = call(4235847891944296100L, seed, iterator, MemberCache.noArgs());
                    }

                    while ((Boolean) hasMore) {
                        ChildHandle child = (ChildHandle) call(4235827961916334942L, seed, iterator,
                                MemberCache.noArgs());
                        call(4184836341175040885L, seed, child, MemberCache.args(prepareHigh, prepareLow));
                        Cacheable state = (Cacheable) call(4184230715946639142L, seed, child, MemberCache.noArgs());
                        if (flags != null) {
                            return;
                        }

                        if (seed <= 0L || state != null) {
                            Object[] checkArgs = flags;
                            if (seed > 0L) {
                                checkArgs = MemberCache.args(checkHigh, checkLow);
                            }

                            if (!(Boolean) call(4244502442602681417L, seed, state, checkArgs)) {
                                call(4200018587089312170L, seed, this,
                                        MemberCache.args(registerHigh, spec, child, registerLow));
                                if (seed <= 0L) {
                                    return;
                                }

                                break;
                            }
                        }

                        hasMore = call(4235847891944296100L, seed, iterator, MemberCache.noArgs());
                    }

                    break scan;
                }
            }
        } catch (Throwable e) {
            call(4194527641303198498L, seed, read(4201541324233536299L, seed, this),
                    MemberCache.args(finishHigh, finishLow));
            throw e;
        }

        call(4194527641303198498L, seed, read(4201541324233536299L, seed, this),
                MemberCache.args(finishHigh, finishLow));
    }

    @Override
    public void scheduleRefresh(long seed, boolean force) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        call(-3784581795249511818L, seed, executor, MemberCache.args((Runnable) () -> refresh(force)));
    }

    private void refresh(boolean force) {
        long seed = 28745482283610L;
        long sessionKey = seed ^ 0x21e977ebe3eaL;
        long beginKey = seed ^ 0x3c198647fdd7L;
        long forceKey = seed ^ 0x4860e9143621L;
        long filterKey = seed ^ 0x26a2fa8fd355L;
        long applyKey = seed ^ 0x54776c44739eL;
        long notifyKey = seed ^ 0x5b25d31ed172L;
        int notifyHigh = (int) (notifyKey >>> 32);
        int notifyLow = (int) (notifyKey << 32 >>> 32);
        long finishKey = seed ^ 0x3fb70eb806e4L;
        Flag[] flags = HookRegistry.flags();
        Object session = call(-6055413439613571734L, seed, read(-6086124750285839636L, seed, this),
                MemberCache.args(sessionKey));
        call(-6055355108029414355L, seed, session, MemberCache.args(beginKey));
        if (flags == null && force) {
            call(-6114609667149105885L, seed, read(-6086124750285839636L, seed, this),
                    MemberCache.args(forceKey));
            return;
        }

        try {
            boolean changed = force;
            if (flags == null) {
                HookRegistry registry = (HookRegistry) read(-6086124750285839636L, seed, this);
                Object filtered = call(-6069750900014700377L, seed, read(-6086124750285839636L, seed, this),
                        MemberCache.args(false, (Predicate<Cacheable>) ModelProxy::matches, filterKey));
                Object result = call(-6054274599587303523L, seed, registry, MemberCache.args(filtered, applyKey));
                changed = (Boolean) call(-6114737367097744130L, seed, result, MemberCache.noArgs());
            }

            if (!changed) {
                call(-6055189607335925773L, seed, read(-6086124750285839636L, seed, this),
                        MemberCache.args(notifyHigh, notifyLow));
            }
        } catch (Throwable e) {
            call(-6083648293811858250L, seed, read(-6086124750285839636L, seed, this),
                    MemberCache.args(read(-6084670961304395247L, seed, this), finishKey));
            throw e;
        }

        call(-6083648293811858250L, seed, (HookRegistry) read(-6086124750285839636L, seed, this),
                MemberCache.args(read(-6084670961304395247L, seed, this), finishKey));
    }

    private static boolean matches(Cacheable cacheable) {
        long seed = 78793827796287L;
        long matchKey = seed ^ 0x12ea8809c6c4L;
        int matchHigh = (int) (matchKey >>> 32);
        int matchLow = (int) (matchKey << 32 >>> 32);
        Flag[] flags = HookRegistry.flags();
        boolean bundled = cacheable instanceof BundledPluginItem;
        if (flags != null) {
            return bundled;
        }

        if (!bundled) {
            return true;
        }

        BundledPluginItem item = (BundledPluginItem) cacheable;
        return (Boolean) call(-4274895122839244592L, seed, item, MemberCache.args(matchHigh, matchLow));
    }

    // Reads the field that MemberCache resolves for the given key.
    private static Object read(long key, long seed, Object owner) {
        try {
            return MemberCache.field(key, seed).get(owner);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Invokes the method that MemberCache resolves for the given key and passes on what it throws.
    private static Object call(long key, long seed, Object target, Object[] args) {
        try {
            Method method = MemberCache.method(key, seed);
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
