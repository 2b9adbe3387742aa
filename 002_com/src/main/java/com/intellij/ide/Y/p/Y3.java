package com.intellij.ide.Y.p;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Y3 {

    @NotNull
    private final com.intellij.ide.Y.Q G;

    @NotNull
    private final Collection<com.intellij.ide.Y.i<?>> v;

    @Nullable
    private volatile com.intellij.ide.Y.i<?> Y;
    final YM this$0;
    private static final String[] encodedTable;
    private static final String[] decodedCache;

    Y3(@NotNull YM hookRegistry, com.intellij.ide.Y.Q host, int argA, int argB) {
        this(hookRegistry, checkedHost(host, 0), List.of(
                new YO((int) ((packSeed(argA, argB) ^ 0x57c8ccfc1c1fL) >>> 32),
                        (int) ((packSeed(argA, argB) ^ 0x57c8ccfc1c1fL) << 32 >>> 32), host, hookRegistry),
                new YE(hookRegistry, packSeed(argA, argB) ^ 0x7fdcc38ee1c1L, host),
                new Y6(host, packSeed(argA, argB) ^ 0xec880c3e50dL, hookRegistry),
                new Ys(packSeed(argA, argB) ^ 0x612f2a25f4b1L, host)),
                packSeed(argA, argB) ^ 0x4f9cb8e3d748L);
    }

    private static long packSeed(int argA, int argB) {
        return (((long) argA) << 32) | ((((long) argB) << 32) >>> 32);
    }

    private static com.intellij.ide.Y.Q checkedHost(com.intellij.ide.Y.Q host, int code) {
        if (host == null) {
            v(code);
        }
        return host;
    }

    protected Y3(@NotNull YM hookRegistry, @NotNull com.intellij.ide.Y.Q host, Collection collection, long seed) {
        try {
            long keyA = seed ^ 0x34ce26e49b70L;
            long keyB = seed ^ 0x7da2767829fbL;
            long keyC = seed ^ 0x5b75aa7c2a00L;
            long keyD = seed ^ 0x1a5dc03a74c0L;
            int highD = (int) (keyD >>> 32);
            int lowD = (int) ((keyD << 32) >>> 32);
            com.intellij.ide.Y.F[] flags = YM.v_19();
            if (host == null) {
                v(1);
            }
            if (collection == null) {
                v(2);
            }
            this$0 = hookRegistry;
            G = host;
            Object[] stateArgs = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method stateMethod = com.jetbrains.codeWithMe.model.x.d(-3508742584182198451L, seed);
            Object state;
            try {
                state = stateMethod.invoke(host, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.x.a(keyB);
            Method checkMethod = com.jetbrains.codeWithMe.model.x.d(-3464002964191277437L, seed);
            boolean allowed;
            try {
                allowed = (Boolean) checkMethod.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (!allowed) {
                    Object[] streamArgs = com.jetbrains.codeWithMe.model.x.d();
                    Method streamMethod = com.jetbrains.codeWithMe.model.x.d(-3464063050390398953L, seed);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(collection, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = com.jetbrains.codeWithMe.model.x.a(
                            (Predicate<com.intellij.ide.Y.i>) Y3::isOwnerHandler);
                    Method filterMethod = com.jetbrains.codeWithMe.model.x.d(-3463667333274134323L, seed);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] listArgs = com.jetbrains.codeWithMe.model.x.d();
                    Method listMethod = com.jetbrains.codeWithMe.model.x.d(-3463838875033653992L, seed);
                    try {
                        collection = (List) listMethod.invoke(filtered, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] nextStateArgs = com.jetbrains.codeWithMe.model.x.a(keyA);
                Method nextStateMethod = com.jetbrains.codeWithMe.model.x.d(-3508742584182198451L, seed);
                Object nextState;
                try {
                    nextState = nextStateMethod.invoke(host, nextStateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondCheckArgs = com.jetbrains.codeWithMe.model.x.a(keyC);
                Method secondCheckMethod = com.jetbrains.codeWithMe.model.x.d(-3463955777566994522L, seed);
                try {
                    allowed = (Boolean) secondCheckMethod.invoke(nextState, secondCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!allowed) {
                Object[] streamArgs = com.jetbrains.codeWithMe.model.x.d();
                Method streamMethod = com.jetbrains.codeWithMe.model.x.d(-3464063050390398953L, seed);
                Object stream;
                try {
                    stream = streamMethod.invoke(collection, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = com.jetbrains.codeWithMe.model.x.a(
                        (Predicate<com.intellij.ide.Y.i>) Y3::isItemHandler);
                Method filterMethod = com.jetbrains.codeWithMe.model.x.d(-3463667333274134323L, seed);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listArgs = com.jetbrains.codeWithMe.model.x.d();
                Method listMethod = com.jetbrains.codeWithMe.model.x.d(-3463838875033653992L, seed);
                try {
                    collection = (List) listMethod.invoke(filtered, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] currentStateArgs = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method currentStateMethod = com.jetbrains.codeWithMe.model.x.d(-3508742584182198451L, seed);
            Object currentState;
            try {
                currentState = currentStateMethod.invoke(host, currentStateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] restrictArgs = com.jetbrains.codeWithMe.model.x.a(highD, lowD, currentState);
            Method restrictMethod = com.jetbrains.codeWithMe.model.x.d(-3464294110293351212L, seed);
            boolean restricted;
            try {
                restricted = (Boolean) restrictMethod.invoke(null, restrictArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection handlerList;
            if (restricted) {
                Object[] emptyArgs = com.jetbrains.codeWithMe.model.x.d();
                Method emptyMethod = com.jetbrains.codeWithMe.model.x.d(-3487984147481820783L, seed);
                try {
                    handlerList = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                handlerList = collection;
            }
            v = handlerList;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public com.intellij.ide.Y.M v(long seed) {
        try {
            long keyA = seed ^ 0x23efc448b761L;
            Object host = com.jetbrains.codeWithMe.model.x.c(-2021159918679277372L, seed).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method method = com.jetbrains.codeWithMe.model.x.d(-2062817866765008036L, seed);
            com.intellij.ide.Y.M actionSpec;
            try {
                actionSpec = (com.intellij.ide.Y.M) method.invoke(host, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed >= 0L && actionSpec == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(3);
                Method reportMethod = com.jetbrains.codeWithMe.model.x.d(-2018211435237171272L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return actionSpec;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String v_3(long seed) {
        try {
            long keyA = seed ^ 0x62ca35876ad1L;
            long keyB = seed ^ 0x334207e5f3e5L;
            Object[] args = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method method = com.jetbrains.codeWithMe.model.x.d(-8543532866741009853L, seed);
            Object invoke;
            try {
                invoke = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = com.jetbrains.codeWithMe.model.x.a(keyB);
            Method method2 = com.jetbrains.codeWithMe.model.x.d(-8540851405689762703L, seed);
            String str;
            try {
                str = (String) method2.invoke(invoke, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0L && str == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(4);
                Method reportMethod = com.jetbrains.codeWithMe.model.x.d(-8562260233487256215L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return str;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String Y() {
        try {
            long seed = 125980818037734L;
            long keyA = seed ^ 0x116bac80b9ccL;
            long keyB = seed ^ 0x695e867494c5L;
            Object[] args = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method method = com.jetbrains.codeWithMe.model.x.d(6517330701287739742L, seed);
            Object invoke;
            try {
                invoke = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = com.jetbrains.codeWithMe.model.x.a(keyB);
            Method method2 = com.jetbrains.codeWithMe.model.x.d(6526297653676858388L, seed);
            String str;
            try {
                str = (String) method2.invoke(invoke, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (str == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(5);
                Method reportMethod = com.jetbrains.codeWithMe.model.x.d(6499202301856458356L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return str;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Date v(int argA, int argB) {
        try {
            long seed = (((long) argA) << 32) | ((((long) argB) << 32) >>> 32);
            long keyA = seed ^ 0x410d613a3786L;
            long keyB = seed ^ 0x36ea109746e0L;
            Object[] args = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method method = com.jetbrains.codeWithMe.model.x.d(726695408804126660L, seed);
            Object invoke;
            try {
                invoke = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = com.jetbrains.codeWithMe.model.x.a(keyB);
            Method method2 = com.jetbrains.codeWithMe.model.x.d(749695917992826540L, seed);
            Date date;
            try {
                date = (Date) method2.invoke(invoke, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (argB > 0 && date == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(6);
                Method reportMethod = com.jetbrains.codeWithMe.model.x.d(749735814208583202L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return date;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public com.intellij.ide.Y.Q v_4(long seed) {
        try {
            com.intellij.ide.Y.Q cacheContext = (com.intellij.ide.Y.Q) com.jetbrains.codeWithMe.model.x.c(4462895066517839576L, seed).get(this);
            if (seed > 0L && cacheContext == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(7);
                Method reportMethod = com.jetbrains.codeWithMe.model.x.d(4459084581914558884L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return cacheContext;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public com.intellij.jbaccount.G.G v_5(long seed) {
        try {
            long keyA = seed ^ 0x3b6fad8e236eL;
            com.intellij.ide.Y.F[] flags = YM.v_19();
            Object[] args = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method method = com.jetbrains.codeWithMe.model.x.d(5721612156060416393L, seed);
            com.intellij.ide.Y.i handler;
            try {
                handler = (com.intellij.ide.Y.i) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rendererArgs = flags;
            if (seed >= 0L) {
                if (flags == null && handler == null) {
                    return null;
                }
                rendererArgs = com.jetbrains.codeWithMe.model.x.d();
            }
            Method rendererMethod = com.jetbrains.codeWithMe.model.x.d(5713191048694229630L, seed);
            try {
                return (com.intellij.jbaccount.G.G) rendererMethod.invoke(handler, rendererArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public com.intellij.ide.Y.i v_6(long seed) {
        try {
            return (com.intellij.ide.Y.i) com.jetbrains.codeWithMe.model.x.c(7817286150439952837L, seed).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void v(@Nullable com.intellij.ide.Y.i child, long seed, boolean flag) {
        try {
            long keyA = seed ^ 0x40563131d626L;
            long keyB = seed ^ 0x1e8711bc03abL;
            long keyC = seed ^ 0x6342fbcd8455L;
            long keyD = seed ^ 0x3820ed130f48L;
            long keyE = seed ^ 0x158ba11c8f9aL;
            long keyF = seed ^ 0x4fb8331fc208L;
            int highF = (int) (keyF >>> 32);
            int lowF = (int) ((keyF << 32) >>> 32);
            long keyG = seed ^ 0x4fb8331fc208L;
            int highG = (int) (keyG >>> 32);
            int lowG = (int) ((keyG << 32) >>> 32);
            com.intellij.ide.Y.F[] flags = YM.v_19();
            com.intellij.ide.Y.i previous = (com.intellij.ide.Y.i) com.jetbrains.codeWithMe.model.x.c(7469462613933484561L, seed).get(this);
            com.jetbrains.codeWithMe.model.x.c(7469462613933484561L, seed).set(this, child);
            boolean notify = flag;
            if (flags == null && flag) {
                if (seed <= 0L) {
                    return;
                }
                notify = child instanceof com.intellij.ide.Y.d;
            }
            if (notify) {
                Object[] rendererArgs = com.jetbrains.codeWithMe.model.x.d();
                Method rendererMethod = com.jetbrains.codeWithMe.model.x.d(7490373935776613060L, seed);
                com.intellij.jbaccount.G.G renderer;
                try {
                    renderer = (com.intellij.jbaccount.G.G) rendererMethod.invoke(child, rendererArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    com.intellij.ide.Y.d listener = (com.intellij.ide.Y.d) child;
                    Object[] listenerArgs = com.jetbrains.codeWithMe.model.x.a(renderer, keyA);
                    Method listenerMethod = com.jetbrains.codeWithMe.model.x.d(7468963509919454423L, seed);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Yu failure) {
                    // the listener failed: log it and hand it over to the owner's reporter
                    Logger logger = (Logger) com.jetbrains.codeWithMe.model.x.c(7488860265948555227L, seed).get(null);
                    String message = failure.getMessage();
                    if (flags == null) {
                        if (message == null) {
                            message = decode(-1722128730 - -22512, 1722128730 - (char) -32535, (int) seed);
                        } else {
                            message = failure.getMessage();
                        }
                    }
                    logger.error(decode(-1722128730 - -22513, -1722128730 - -(char) -30961, (int) seed) + message, failure);
                    Object owner = com.jetbrains.codeWithMe.model.x.c(7469059347740009849L, seed).get(this);
                    Object[] ownerArgs = com.jetbrains.codeWithMe.model.x.a(keyB);
                    Method ownerMethod = com.jetbrains.codeWithMe.model.x.d(7492652583613588765L, seed);
                    Object reporter;
                    try {
                        reporter = ownerMethod.invoke(owner, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = com.jetbrains.codeWithMe.model.x.a(keyC);
                    Method valueMethod = com.jetbrains.codeWithMe.model.x.d(7488157520394841287L, seed);
                    Object value;
                    try {
                        value = valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(value, failure, keyD);
                    Method reportMethod = com.jetbrains.codeWithMe.model.x.d(7469133896867133174L, seed);
                    try {
                        reportMethod.invoke(reporter, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (seed >= 0L && flags == null && previous == child) {
                return;
            }
            boolean matches = previous instanceof Yx;
            if (seed >= 0L && flags == null) {
                if (matches) {
                    Yx actionHandler = (Yx) previous;
                    Object[] args = com.jetbrains.codeWithMe.model.x.a(keyE);
                    Method method = com.jetbrains.codeWithMe.model.x.d(7469195790462501888L, seed);
                    try {
                        method.invoke(actionHandler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof Y6;
            }
            if (seed > 0L && flags == null) {
                if (matches) {
                    Y6 pageCache = (Y6) previous;
                    Object[] args = com.jetbrains.codeWithMe.model.x.a(highF, lowF, null);
                    Method method = com.jetbrains.codeWithMe.model.x.d(7471530424566420125L, seed);
                    try {
                        method.invoke(pageCache, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof YE;
            }
            if (flags == null) {
                if (matches) {
                    YE applicationService = (YE) previous;
                    Object[] args = com.jetbrains.codeWithMe.model.x.a(highG, lowG, null);
                    Method method = com.jetbrains.codeWithMe.model.x.d(7483684928386222809L, seed);
                    try {
                        method.invoke(applicationService, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (seed <= 0L) {
                    return;
                }
                matches = previous instanceof Ys;
            }
            if (!matches) {
                return;
            }
            Ys editorService = (Ys) previous;
            Object[] args = com.jetbrains.codeWithMe.model.x.a(highG, lowG, null);
            Method method = com.jetbrains.codeWithMe.model.x.d(7483684928386222809L, seed);
            try {
                method.invoke(editorService, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Collection v_7(long seed) {
        try {
            Collection collection = (Collection) com.jetbrains.codeWithMe.model.x.c(-4829190215957099977L, seed).get(this);
            if (seed >= 0L && collection == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(8);
                Method reportMethod = com.jetbrains.codeWithMe.model.x.d(-4830747736005361488L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return collection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public com.intellij.ide.Y.i v(Class cls, int argA, int argB) {
        try {
            long seed = (((long) argA) << 32) | ((((long) argB) << 32) >>> 32);
            long keyA = seed ^ 0x5d390f8a4117L;
            com.intellij.ide.Y.F[] flags = YM.v_19();
            Object[] args = com.jetbrains.codeWithMe.model.x.a(keyA);
            Method method = com.jetbrains.codeWithMe.model.x.d(-163314993330780187L, seed);
            Object handlers;
            try {
                handlers = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.x.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.x.d(-186330355890368065L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.x.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.x.d(-188900026443069172L, seed);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = com.jetbrains.codeWithMe.model.x.d();
                Method nextMethod = com.jetbrains.codeWithMe.model.x.d(-188999122650307338L, seed);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.Y.i childHandle = (com.intellij.ide.Y.i) next;
                if (argA < 0) {
                    return (com.intellij.ide.Y.i) (Object) cls;
                }
                if (flags != null || cls.isAssignableFrom(childHandle.getClass())) {
                    return (com.intellij.ide.Y.i) cls.cast(childHandle);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isItemHandler(com.intellij.ide.Y.i childHandle) {
        com.intellij.ide.Y.F[] flags = YM.v_19();
        boolean z = childHandle instanceof YE;
        if (flags == null) {
            z = !z;
        }
        return z;
    }

    private static boolean isOwnerHandler(com.intellij.ide.Y.i childHandle) {
        com.intellij.ide.Y.F[] flags = YM.v_19();
        boolean z = childHandle instanceof YO;
        if (flags == null) {
            z = !z;
        }
        return z;
    }

    // Throws for a null argument (codes 0-2) or a null result (codes 3-8).
    private static void v(int code) {
        long key = 22692808519190L;
        com.intellij.ide.Y.F[] flags = YM.v_19();
        String message;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                message = decode(1798673610 + 8754, -1798673610 - 17564, (int) key);
                break;
            default:
                message = decode(1798673610 + 8755, 1798673610 + 3883, (int) key);
                break;
        }
        int size = code;
        if (flags == null) {
            switch (code) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] objArr = new Object[size];
        if (flags == null) {
            switch (code) {
                case 2:
                    objArr[0] = decode(1798673610 + 8752, 1798673610 - 2036, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    objArr[0] = decode(1798673610 + 8751, -1798673610 - -4614, (int) key);
                    break;
                default:
                    objArr[0] = decode(1798673610 + 8753, 1798673610 - 2921, (int) key);
                    break;
            }
        }
        // with flags set, every following case runs as well
        switch (code) {
            default:
                objArr[1] = decode(1798673610 + 8750, 1798673610 - 2671, (int) key);
                if (flags == null) {
                    break;
                }
            case 3:
                objArr[1] = decode(1798673610 + 8749, 1798673610 + 6933, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                objArr[1] = decode(1798673610 + 8748, -1798673610 - -1352, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                objArr[1] = decode(1798673610 + 8747, -1798673610 - 21569, (int) key);
                if (flags == null) {
                    break;
                }
            case 6:
                objArr[1] = decode(1798673610 + 8746, -1798673610 - 26132, (int) key);
                if (flags == null) {
                    break;
                }
            case 7:
                objArr[1] = decode(1798673610 + 8745, 1798673610 + 2087, (int) key);
                if (flags == null) {
                    break;
                }
            case 8:
                objArr[1] = decode(1798673610 + 8744, -1798673610 - 12053, (int) key);
                break;
        }
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                objArr[2] = decode(1798673610 + 8743, -1798673610 - 19432, (int) key);
                break;
        }
        String formatted = String.format(message, objArr);
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                throw new IllegalStateException(formatted);
            default:
                throw new IllegalArgumentException(formatted);
        }
    }

    // Decrypts a table entry once and caches the result.
    private static String decode(int argA, int argB, int argC) {
        int idx = (argA ^ argC ^ 0xffffd8e9) & 65535;
        if (decodedCache[idx] == null) {
            char[] chars = encodedTable[idx].toCharArray();
            int base;
            switch (chars[0] & 255) {
                case 0:
                    base = 138;
                    break;
                case 1:
                    base = 67;
                    break;
                case 2:
                    base = 35;
                    break;
                case 3:
                    base = 86;
                    break;
                case 4:
                    base = 192;
                    break;
                case 5:
                    base = 197;
                    break;
                case 6:
                    base = 134;
                    break;
                case 7:
                    base = 198;
                    break;
                case 8:
                    base = 165;
                    break;
                case 9:
                    base = 46;
                    break;
                case 10:
                    base = 132;
                    break;
                case 11:
                    base = 231;
                    break;
                case 12:
                    base = 117;
                    break;
                case 13:
                    base = 156;
                    break;
                case 14:
                    base = 162;
                    break;
                case 15:
                    base = 211;
                    break;
                case 16:
                    base = 248;
                    break;
                case 17:
                    base = 167;
                    break;
                case 18:
                    base = 158;
                    break;
                case 19:
                    base = 245;
                    break;
                case 20:
                    base = 84;
                    break;
                case 21:
                    base = 48;
                    break;
                case 22:
                    base = 200;
                    break;
                case 23:
                    base = 5;
                    break;
                case 24:
                    base = 55;
                    break;
                case 25:
                    base = 242;
                    break;
                case 26:
                    base = 115;
                    break;
                case 27:
                    base = 105;
                    break;
                case 28:
                    base = 98;
                    break;
                case 29:
                    base = 174;
                    break;
                case 30:
                    base = 0;
                    break;
                case 31:
                    base = 237;
                    break;
                case 32:
                    base = 40;
                    break;
                case 33:
                    base = 72;
                    break;
                case 34:
                    base = 255;
                    break;
                case 35:
                    base = 34;
                    break;
                case 36:
                    base = 136;
                    break;
                case 37:
                    base = 254;
                    break;
                case 38:
                    base = 61;
                    break;
                case 39:
                    base = 210;
                    break;
                case 40:
                    base = 75;
                    break;
                case 41:
                    base = 133;
                    break;
                case 42:
                    base = 78;
                    break;
                case 43:
                    base = 45;
                    break;
                case 44:
                    base = 129;
                    break;
                case 45:
                    base = 12;
                    break;
                case 46:
                    base = 44;
                    break;
                case 47:
                    base = 70;
                    break;
                case 48:
                    base = 36;
                    break;
                case 49:
                    base = 14;
                    break;
                case 50:
                    base = 234;
                    break;
                case 51:
                    base = 116;
                    break;
                case 52:
                    base = 209;
                    break;
                case 53:
                    base = 186;
                    break;
                case 54:
                    base = 58;
                    break;
                case 55:
                    base = 135;
                    break;
                case 56:
                    base = 118;
                    break;
                case 57:
                    base = 108;
                    break;
                case 58:
                    base = 247;
                    break;
                case 59:
                    base = 28;
                    break;
                case 60:
                    base = 178;
                    break;
                case 61:
                    base = 102;
                    break;
                case 62:
                    base = 168;
                    break;
                case 63:
                    base = 16;
                    break;
                case 64:
                    base = 41;
                    break;
                case 65:
                    base = 31;
                    break;
                case 66:
                    base = 161;
                    break;
                case 67:
                    base = 190;
                    break;
                case 68:
                    base = 71;
                    break;
                case 69:
                    base = 224;
                    break;
                case 70:
                    base = 79;
                    break;
                case 71:
                    base = 43;
                    break;
                case 72:
                    base = 203;
                    break;
                case 73:
                    base = 219;
                    break;
                case 74:
                    base = 213;
                    break;
                case 75:
                    base = 229;
                    break;
                case 76:
                    base = 152;
                    break;
                case 77:
                    base = 182;
                    break;
                case 78:
                    base = 30;
                    break;
                case 79:
                    base = 157;
                    break;
                case 80:
                    base = 128;
                    break;
                case 81:
                    base = 101;
                    break;
                case 82:
                    base = 122;
                    break;
                case 83:
                    base = 251;
                    break;
                case 84:
                    base = 250;
                    break;
                case 85:
                    base = 181;
                    break;
                case 86:
                    base = 104;
                    break;
                case 87:
                    base = 252;
                    break;
                case 88:
                    base = 68;
                    break;
                case 89:
                    base = 19;
                    break;
                case 90:
                    base = 59;
                    break;
                case 91:
                    base = 236;
                    break;
                case 92:
                    base = 141;
                    break;
                case 93:
                    base = 109;
                    break;
                case 94:
                    base = 47;
                    break;
                case 95:
                    base = 18;
                    break;
                case 96:
                    base = 148;
                    break;
                case 97:
                    base = 73;
                    break;
                case 98:
                    base = 89;
                    break;
                case 99:
                    base = 3;
                    break;
                case 100:
                    base = 226;
                    break;
                case 101:
                    base = 126;
                    break;
                case 102:
                    base = 246;
                    break;
                case 103:
                    base = 233;
                    break;
                case 104:
                    base = 206;
                    break;
                case 105:
                    base = 20;
                    break;
                case 106:
                    base = 4;
                    break;
                case 107:
                    base = 49;
                    break;
                case 108:
                    base = 119;
                    break;
                case 109:
                    base = 212;
                    break;
                case 110:
                    base = 57;
                    break;
                case 111:
                    base = 37;
                    break;
                case 112:
                    base = 218;
                    break;
                case 113:
                    base = 91;
                    break;
                case 114:
                    base = 195;
                    break;
                case 115:
                    base = 103;
                    break;
                case 116:
                    base = 227;
                    break;
                case 117:
                    base = 100;
                    break;
                case 118:
                    base = 121;
                    break;
                case 119:
                    base = 232;
                    break;
                case 120:
                    base = 216;
                    break;
                case 121:
                    base = 142;
                    break;
                case 122:
                    base = 187;
                    break;
                case 123:
                    base = 99;
                    break;
                case 124:
                    base = 15;
                    break;
                case 125:
                    base = 139;
                    break;
                case 126:
                    base = 77;
                    break;
                case 127:
                    base = 53;
                    break;
                case 128:
                    base = 159;
                    break;
                case 129:
                    base = 183;
                    break;
                case 130:
                    base = 249;
                    break;
                case 131:
                    base = 42;
                    break;
                case 132:
                    base = 95;
                    break;
                case 133:
                    base = 62;
                    break;
                case 134:
                    base = 6;
                    break;
                case 135:
                    base = 32;
                    break;
                case 136:
                    base = 83;
                    break;
                case 137:
                    base = 185;
                    break;
                case 138:
                    base = 171;
                    break;
                case 139:
                    base = 24;
                    break;
                case 140:
                    base = 92;
                    break;
                case 141:
                    base = 113;
                    break;
                case 142:
                    base = 93;
                    break;
                case 143:
                    base = 69;
                    break;
                case 144:
                    base = 131;
                    break;
                case 145:
                    base = 21;
                    break;
                case 146:
                    base = 52;
                    break;
                case 147:
                    base = 150;
                    break;
                case 148:
                    base = 51;
                    break;
                case 149:
                    base = 221;
                    break;
                case 150:
                    base = 127;
                    break;
                case 151:
                    base = 60;
                    break;
                case 152:
                    base = 56;
                    break;
                case 153:
                    base = 172;
                    break;
                case 154:
                    base = 223;
                    break;
                case 155:
                    base = 39;
                    break;
                case 156:
                    base = 7;
                    break;
                case 157:
                    base = 217;
                    break;
                case 158:
                    base = 188;
                    break;
                case 159:
                    base = 80;
                    break;
                case 160:
                    base = 177;
                    break;
                case 161:
                    base = 124;
                    break;
                case 162:
                    base = 160;
                    break;
                case 163:
                    base = 207;
                    break;
                case 164:
                    base = 173;
                    break;
                case 165:
                    base = 143;
                    break;
                case 166:
                    base = 8;
                    break;
                case 167:
                    base = 137;
                    break;
                case 168:
                    base = 214;
                    break;
                case 169:
                    base = 241;
                    break;
                case 170:
                    base = 169;
                    break;
                case 171:
                    base = 22;
                    break;
                case 172:
                    base = 65;
                    break;
                case 173:
                    base = 74;
                    break;
                case 174:
                    base = 1;
                    break;
                case 175:
                    base = 151;
                    break;
                case 176:
                    base = 164;
                    break;
                case 177:
                    base = 175;
                    break;
                case 178:
                    base = 163;
                    break;
                case 179:
                    base = 202;
                    break;
                case 180:
                    base = 97;
                    break;
                case 181:
                    base = 38;
                    break;
                case 182:
                    base = 253;
                    break;
                case 183:
                    base = 189;
                    break;
                case 184:
                    base = 13;
                    break;
                case 185:
                    base = 208;
                    break;
                case 186:
                    base = 23;
                    break;
                case 187:
                    base = 238;
                    break;
                case 188:
                    base = 106;
                    break;
                case 189:
                    base = 205;
                    break;
                case 190:
                    base = 110;
                    break;
                case 191:
                    base = 222;
                    break;
                case 192:
                    base = 96;
                    break;
                case 193:
                    base = 240;
                    break;
                case 194:
                    base = 146;
                    break;
                case 195:
                    base = 153;
                    break;
                case 196:
                    base = 244;
                    break;
                case 197:
                    base = 64;
                    break;
                case 198:
                    base = 155;
                    break;
                case 199:
                    base = 123;
                    break;
                case 200:
                    base = 235;
                    break;
                case 201:
                    base = 26;
                    break;
                case 202:
                    base = 149;
                    break;
                case 203:
                    base = 88;
                    break;
                case 204:
                    base = 114;
                    break;
                case 205:
                    base = 111;
                    break;
                case 206:
                    base = 66;
                    break;
                case 207:
                    base = 184;
                    break;
                case 208:
                    base = 230;
                    break;
                case 209:
                    base = 170;
                    break;
                case 210:
                    base = 120;
                    break;
                case 211:
                    base = 193;
                    break;
                case 212:
                    base = 50;
                    break;
                case 213:
                    base = 204;
                    break;
                case 214:
                    base = 27;
                    break;
                case 215:
                    base = 199;
                    break;
                case 216:
                    base = 191;
                    break;
                case 217:
                    base = 81;
                    break;
                case 218:
                    base = 140;
                    break;
                case 219:
                    base = 9;
                    break;
                case 220:
                    base = 194;
                    break;
                case 221:
                    base = 2;
                    break;
                case 222:
                    base = 154;
                    break;
                case 223:
                    base = 17;
                    break;
                case 224:
                    base = 201;
                    break;
                case 225:
                    base = 179;
                    break;
                case 226:
                    base = 239;
                    break;
                case 227:
                    base = 112;
                    break;
                case 228:
                    base = 176;
                    break;
                case 229:
                    base = 87;
                    break;
                case 230:
                    base = 220;
                    break;
                case 231:
                    base = 145;
                    break;
                case 232:
                    base = 76;
                    break;
                case 233:
                    base = 25;
                    break;
                case 234:
                    base = 196;
                    break;
                case 235:
                    base = 29;
                    break;
                case 236:
                    base = 130;
                    break;
                case 237:
                    base = 180;
                    break;
                case 238:
                    base = 215;
                    break;
                case 239:
                    base = 228;
                    break;
                case 240:
                    base = 63;
                    break;
                case 241:
                    base = 90;
                    break;
                case 242:
                    base = 243;
                    break;
                case 243:
                    base = 11;
                    break;
                case 244:
                    base = 54;
                    break;
                case 245:
                    base = 10;
                    break;
                case 246:
                    base = 82;
                    break;
                case 247:
                    base = 144;
                    break;
                case 248:
                    base = 85;
                    break;
                case 249:
                    base = 147;
                    break;
                case 250:
                    base = 125;
                    break;
                case 251:
                    base = 225;
                    break;
                case 252:
                    base = 107;
                    break;
                case 253:
                    base = 94;
                    break;
                case 254:
                    base = 33;
                    break;
                default:
                    base = 166;
                    break;
            }
            int lo = ((argB ^ argC) & 255) - base;
            if (lo < 0) {
                lo += 256;
            }
            int hi = (((argB ^ argC) & 65535) >>> 8) - base;
            if (hi < 0) {
                hi += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ lo);
                    lo = ((lo >>> 3) | (lo << 5)) & 255;
                    lo = (lo ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ hi);
                    hi = ((hi >>> 3) | (hi << 5)) & 255;
                    hi = (hi ^ chars[i]) & 255;
                }
            }
            decodedCache[idx] = new String(chars).intern();
        }
        return decodedCache[idx];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Builds the encrypted string table from two length-prefixed segment lists.
    static {
        String[] tmp = new String[15];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0003';
        int pos = -1;
        int key = 77;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] buffer = data.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                buffer[i] = (char) (buffer[i] ^ (key ^ mask));
                i++;
            } while (i < buffer.length);
            tmp[count++] = new String(buffer).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\n';
            pos = -1;
            key = 2;
            lastPart = true;
        }
        encodedTable = tmp;
        decodedCache = new String[15];
    }
}
