package com.intellij.ide.Y.t.Y;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through reflection by obfuscated keys, so their names must stay.
final class A extends y implements vW {
    @NotNull
    private static final v2<Boolean> J;
    @NotNull
    private static final v2<Boolean> D;
    @Nullable
    private x N;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the encrypted string table, then creates J and D.
    static {
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        decode: while (true) {
            int seed = 123;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int decrypted;
                if (charCount <= 1) {
                    decrypted = 0;
                } else {
                    decrypted = 1;
                }
                while (true) {
                    if (decrypted != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[11];
                                    J = new v2<>();
                                    D = new v2<>();
                                    break decode;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 70;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decrypted = 0;
                        continue;
                    }
                    int currentKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 70;
                                break;
                            case 1:
                                mask = 12;
                                break;
                            case 2:
                                mask = 110;
                                break;
                            case 3:
                                mask = 67;
                                break;
                            case 4:
                                mask = 9;
                                break;
                            case 5:
                                mask = 1;
                                break;
                            default:
                                mask = 55;
                                break;
                        }
                        target[position] = (char) (original ^ (currentKey ^ mask));
                        index++;
                        if (key != 0) {
                            decrypted = 1;
                            break;
                        }
                        currentKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    A(@NotNull long it, @NotNull com.intellij.ide.Y.F f, @NotNull com.intellij.ide.Y.M m,
            @NotNull com.intellij.ide.Y.t.vI i, @NotNull com.intellij.ide.Y.Y.Q q, @NotNull com.intellij.ide.Y.t.m tm) {
        long superKey = it ^ 0x21df3d5fac0L;
        int high = (int) (superKey >>> 32);
        int low = (int) (superKey << 32 >>> 32);
        long initKey = it ^ 0x60f307f91bbL;
        if (f == null) {
            v(0);
        }
        if (m == null) {
            v(1);
        }
        if (i == null) {
            v(2);
        }
        if (q == null) {
            v(3);
        }
        if (tm == null) {
            v(4);
        }
        super(f, high, low, m, i, q, tm);
        try {
            Object[] initArgs = com.jetbrains.codeWithMe.model.x.a(initKey);
            Method initMethod = com.jetbrains.codeWithMe.model.x.d(-3597320881935830791L, it);
            try {
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void u(long it) {
        try {
            long setterKey = it ^ 0x7fbd4d762544L;
            long rangeKey = it ^ 0x7ed0e6a80035L;
            int rangeHigh = (int) (rangeKey >>> 32);
            int rangeLow = (int) (rangeKey << 32 >>> 32);
            long messageKey = it ^ 0x311c410da789L;
            long linkKey = it ^ 0x34013fcf6928L;
            long emptinessListenerKey = it ^ 0x2b817553375fL;
            long stateListenerKey = it ^ 0x7b3c2d714d24L;
            long holderListenerKey = it ^ 0x1162a1070125L;
            long pairListenerKey = it ^ 0x2bdf349dc5a4L;
            Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(setterKey,
                    com.jetbrains.codeWithMe.model.x.c(6836734434361461188L, it).get(null), Boolean.valueOf(false));
            Method firstSetter = com.jetbrains.codeWithMe.model.x.d(6806756444451809885L, it);
            try {
                firstSetter.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = com.jetbrains.codeWithMe.model.x.a(setterKey,
                    com.jetbrains.codeWithMe.model.x.c(6893393064687692075L, it).get(null), Boolean.valueOf(false));
            Method secondSetter = com.jetbrains.codeWithMe.model.x.d(6806756444451809885L, it);
            try {
                secondSetter.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = com.jetbrains.codeWithMe.model.x.a(setterKey,
                    com.jetbrains.codeWithMe.model.x.c(6893509732068558290L, it).get(null), Boolean.valueOf(false));
            Method thirdSetter = com.jetbrains.codeWithMe.model.x.d(6806756444451809885L, it);
            try {
                thirdSetter.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object defaultProperty = com.jetbrains.codeWithMe.model.x.c(6836517603834868059L, it).get(null);
            Object[] noArgs = com.jetbrains.codeWithMe.model.x.d();
            Method defaultFactory = com.jetbrains.codeWithMe.model.x.d(6737603875539019027L, it);
            Object defaultValue;
            try {
                defaultValue = defaultFactory.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] defaultArgs = com.jetbrains.codeWithMe.model.x.a(setterKey, defaultProperty, defaultValue);
            Method defaultSetter = com.jetbrains.codeWithMe.model.x.d(6806756444451809885L, it);
            try {
                defaultSetter.invoke(this, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = com.jetbrains.codeWithMe.model.x.c(6788808527838038206L, it).get(this);
            Object[] rangeArgs = com.jetbrains.codeWithMe.model.x.a(rangeHigh, rangeLow);
            Method rangeMethod = com.jetbrains.codeWithMe.model.x.d(6891049927173287701L, it);
            Object range;
            try {
                range = rangeMethod.invoke(source, rangeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = com.jetbrains.codeWithMe.model.x.a(range);
            Method streamMethod = com.jetbrains.codeWithMe.model.x.d(6778214876211661093L, it);
            Object stream;
            try {
                stream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = com.jetbrains.codeWithMe.model.x.a((Function<com.intellij.ide.Y.t.vf, String>) com.intellij.ide.Y.t.vf::t);
            Method mapMethod = com.jetbrains.codeWithMe.model.x.d(6778304472734227034L, it);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = com.jetbrains.codeWithMe.model.x.a("");
            Method joinMethod = com.jetbrains.codeWithMe.model.x.d(6869619172571238933L, it);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String joinedText = (String) joined;
            Object linkProperty = com.jetbrains.codeWithMe.model.x.c(6840509703416524557L, it).get(null);
            Object[] messageArgs = com.jetbrains.codeWithMe.model.x.a(decodeString(1505863230 - 7820, 1505863230 + 17616, (int) it), messageKey,
                    new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.x.d(6710966818891646348L, it);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = com.jetbrains.codeWithMe.model.x.a(setterKey, linkProperty,
                    new B(message, AllIcons.Ide.External_link_arrow, linkKey, joinedText));
            Method linkSetter = com.jetbrains.codeWithMe.model.x.d(6806756444451809885L, it);
            try {
                linkSetter.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object listProperty = com.jetbrains.codeWithMe.model.x.c(6837456208924970909L, it).get(null);
            Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6822924365298530675L,
                    it).get(null), com.jetbrains.codeWithMe.model.x.c(6821850771115793304L, it).get(null),
                    com.jetbrains.codeWithMe.model.x.c(6821900706765928670L, it).get(null),
                    com.jetbrains.codeWithMe.model.x.c(6821990147677838294L, it).get(null));
            Method listFactory = com.jetbrains.codeWithMe.model.x.d(6912162805832855600L, it);
            Object list;
            try {
                list = listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listSetArgs = com.jetbrains.codeWithMe.model.x.a(setterKey, listProperty, list);
            Method listSetter = com.jetbrains.codeWithMe.model.x.d(6806756444451809885L, it);
            try {
                listSetter.invoke(this, listSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] emptinessArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6836778315569491216L,
                    it).get(null), com.jetbrains.codeWithMe.model.x.c(6836517603834868059L, it).get(null),
                    (Function<Set, Boolean>) set -> {
                try {
                    long lambdaKey = 70028333839780L;
                    int[] flags = v2.v();
                    boolean result;
                    try {
                        Object[] checkArgs = com.jetbrains.codeWithMe.model.x.d();
                        Method checkMethod = com.jetbrains.codeWithMe.model.x.d(8420098903736597248L, lambdaKey);
                        try {
                            result = (Boolean) checkMethod.invoke(set, checkArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (flags == null) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException caught) {
                        throw passThrough(caught);
                    }
                    return result;
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            }, emptinessListenerKey);
            Method emptinessListener = com.jetbrains.codeWithMe.model.x.d(6833540024913443285L, it);
            try {
                emptinessListener.invoke(this, emptinessArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6836734434361461188L,
                    it).get(null), com.jetbrains.codeWithMe.model.x.c(6790290471268566692L, it).get(null), stateListenerKey,
                    com.jetbrains.codeWithMe.model.x.c(6836517603834868059L, it).get(null),
                    (BiFunction<r, Set, Boolean>) (current, set) -> {
                try {
                    long lambdaKey = 102643882863895L;
                    long checkKey = lambdaKey ^ 0x956e54bab98L;
                    long resolveKey = lambdaKey ^ 0x75f25bde4ea3L;
                    int[] flags = v2.v();
                    boolean result;
                    decided: {
                        rejected: {
                            Object candidate;
                            try {
                                candidate = current;
                                if (flags == null) {
                                    if (candidate == null) {
                                        break rejected;
                                    }
                                    candidate = current;
                                }
                            } catch (IllegalArgumentException caught) {
                                throw passThrough(caught);
                            }
                            resolved: {
                                IllegalArgumentException error;
                                try {
                                    if (flags != null) {
                                        break resolved;
                                    }
                                    Object[] checkArgs = com.jetbrains.codeWithMe.model.x.a(checkKey);
                                    Method checkMethod = com.jetbrains.codeWithMe.model.x.d(3415642201869321048L, lambdaKey);
                                    boolean matched;
                                    try {
                                        matched = (Boolean) checkMethod.invoke(candidate, checkArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    if (matched) {
                                        break rejected;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        error = rethrown;
                                        throw passThrough(error);
                                    }
                                }
                                try {
                                    Object[] resolveArgs = com.jetbrains.codeWithMe.model.x.a(resolveKey);
                                    Method resolveMethod = com.jetbrains.codeWithMe.model.x.d(3420663748481092422L, lambdaKey);
                                    try {
                                        candidate = resolveMethod.invoke(current, resolveArgs);
                                        break resolved;
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                }
                                throw passThrough(error);
                            }
                            IllegalArgumentException error;
                            try {
                                if (candidate != (com.intellij.ide.Y.Y.I) com.jetbrains.codeWithMe.model.x.c(3410261276678150584L,
                                        lambdaKey).get(null)) {
                                    break rejected;
                                }
                                Object[] emptyArgs = com.jetbrains.codeWithMe.model.x.d();
                                Method emptyMethod = com.jetbrains.codeWithMe.model.x.d(3200178884481606579L, lambdaKey);
                                try {
                                    result = (Boolean) emptyMethod.invoke(set, emptyArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (flags != null) {
                                    break decided;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                if (result) {
                                    break rejected;
                                }
                                result = true;
                                break decided;
                            } catch (IllegalArgumentException caught) {
                                error = caught;
                            }
                            throw passThrough(error);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            });
            Method stateListener = com.jetbrains.codeWithMe.model.x.d(6832974056034793265L, it);
            try {
                stateListener.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] holderArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6831857372383150141L,
                    it).get(null), (Consumer<w>) holder -> {
                try {
                    long lambdaKey = 107646911809303L;
                    long listenerKey = lambdaKey ^ 0x59a178c9da74L;
                    int[] flags = v2.v();
                    w present;
                    try {
                        present = holder;
                        if (flags == null) {
                            if (present == null) {
                                return;
                            }
                            present = holder;
                        }
                    } catch (IllegalArgumentException caught) {
                        throw passThrough(caught);
                    }
                    Object[] listenArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-8821059148566729354L,
                            lambdaKey).get(null), (Consumer<x>) handler -> {
                        try {
                            long handlerKey = 79522192205655L;
                            long matchKey = handlerKey ^ 0x67931e764e03L;
                            long fallbackKey = handlerKey ^ 0x24eca049eeefL;
                            int[] handlerFlags = v2.v();
                            store: {
                                IllegalArgumentException error;
                                fallback: {
                                    matched: {
                                        IllegalArgumentException failure;
                                        try {
                                            if (handlerFlags != null) {
                                                break matched;
                                            }
                                            if (!(handler instanceof vW)) {
                                                break fallback;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw passThrough(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                failure = rethrown;
                                                throw passThrough(failure);
                                            }
                                        }
                                        try {
                                            Object[] matchArgs = com.jetbrains.codeWithMe.model.x.a(matchKey);
                                            Method matchMethod = com.jetbrains.codeWithMe.model.x.d(-6577048932786757429L,
                                                    handlerKey);
                                            try {
                                                matchMethod.invoke(this, matchArgs);
                                                break matched;
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            failure = caught;
                                        }
                                        throw passThrough(failure);
                                    }
                                    try {
                                        if (handlerFlags == null) {
                                            break store;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        error = caught;
                                        throw passThrough(error);
                                    }
                                }
                                try {
                                    Object[] fallbackArgs = com.jetbrains.codeWithMe.model.x.a(fallbackKey);
                                    Method fallbackMethod = com.jetbrains.codeWithMe.model.x.d(-6577425373217370883L, handlerKey);
                                    try {
                                        fallbackMethod.invoke(this, fallbackArgs);
                                        break store;
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                }
                                throw passThrough(error);
                            }
                            com.jetbrains.codeWithMe.model.x.c(-6576499962956606479L, handlerKey).set(this, handler);
                        } catch (Throwable throwable) {
                            throw rethrow$(throwable);
                        }
                    }, listenerKey);
                    Method listenMethod = com.jetbrains.codeWithMe.model.x.d(-8831460179551760513L, lambdaKey);
                    try {
                        listenMethod.invoke(present, listenArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            }, holderListenerKey);
            Method holderListener = com.jetbrains.codeWithMe.model.x.d(6777519213390223478L, it);
            try {
                holderListener.invoke(this, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6836734434361461188L,
                    it).get(null), com.jetbrains.codeWithMe.model.x.c(6893393064687692075L, it).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 21246531578204L;
                    long queryKey = lambdaKey ^ 0x62f4970e6193L;
                    long runKey = lambdaKey ^ 0xd1f0ea13c52L;
                    int[] flags = v2.v();
                    boolean value;
                    read: {
                        IllegalArgumentException error;
                        try {
                            value = (Boolean) pair.getFirst();
                            if (flags != null) {
                                break read;
                            }
                            if (!value) {
                                return;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw passThrough(error);
                            }
                        }
                        try {
                            value = (Boolean) pair.getSecond();
                            break read;
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                        }
                        throw passThrough(error);
                    }
                    A target;
                    resolved: {
                        checked: {
                            IllegalArgumentException error;
                            IllegalArgumentException failure;
                            failed: {
                                try {
                                    if (flags != null) {
                                        break checked;
                                    }
                                    if (!value) {
                                        return;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        error = rethrown;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        target = this;
                                        if (flags != null) {
                                            break resolved;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        error = caught;
                                        break failed;
                                    }
                                    Object[] queryArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-6147254175950638904L,
                                            lambdaKey).get(null), queryKey);
                                    Method queryMethod = com.jetbrains.codeWithMe.model.x.d(-6119544521654434882L, lambdaKey);
                                    Object answer;
                                    try {
                                        answer = queryMethod.invoke(target, queryArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    value = (Boolean) answer;
                                    break checked;
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                throw passThrough(error);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        if (!value) {
                            return;
                        }
                        target = this;
                    }
                    Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey);
                    Method runMethod = com.jetbrains.codeWithMe.model.x.d(-6146895436283081721L, lambdaKey);
                    try {
                        runMethod.invoke(target, runArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            }, pairListenerKey);
            Method pairListener = com.jetbrains.codeWithMe.model.x.d(6780239527712305876L, it);
            try {
                pairListener.invoke(this, pairArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void L(long it) {
        try {
            long setterKey = it ^ 0x7959c13a9056L;
            long lookupKey = it ^ 0x5e666a8b219bL;
            long stateKey = it ^ 0x768d5818ae0L;
            int[] flags = v2.v();
            boolean specialOwner = com.jetbrains.codeWithMe.model.x.c(-1533207719825351182L, it).get(this) instanceof s;
            int[] currentFlags = flags;
            A target;
            v2 property;
            chosen: {
                remote: {
                    IllegalArgumentException error;
                    try {
                        target = this;
                        property = (v2) com.jetbrains.codeWithMe.model.x.c(-1533286043872546624L, it).get(null);
                        if (currentFlags != null) {
                            break chosen;
                        }
                        Object[] enableArgs = com.jetbrains.codeWithMe.model.x.a(setterKey, property, Boolean.valueOf(true));
                        Method enableSetter = com.jetbrains.codeWithMe.model.x.d(-1484936595681697969L, it);
                        try {
                            enableSetter.invoke(target, enableArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (specialOwner) {
                            break remote;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw passThrough(error);
                        }
                    }
                    try {
                        Object defaultProperty = com.jetbrains.codeWithMe.model.x.c(-1445032682193648567L, it).get(null);
                        Object[] noArgs = com.jetbrains.codeWithMe.model.x.d();
                        Method defaultFactory = com.jetbrains.codeWithMe.model.x.d(-1688073727285080063L, it);
                        Object defaultValue;
                        try {
                            defaultValue = defaultFactory.invoke(null, noArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] defaultArgs = com.jetbrains.codeWithMe.model.x.a(setterKey, defaultProperty, defaultValue);
                        Method defaultSetter = com.jetbrains.codeWithMe.model.x.d(-1484936595681697969L, it);
                        try {
                            defaultSetter.invoke(this, defaultArgs);
                            break remote;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                target = this;
                property = (v2) com.jetbrains.codeWithMe.model.x.c(-1501400919464315978L, it).get(null);
            }
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.x.a(property, lookupKey);
            Method lookupMethod = com.jetbrains.codeWithMe.model.x.d(-1505541219347020874L, it);
            Object found;
            try {
                found = lookupMethod.invoke(target, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r state = (r) found;
            boolean same;
            compared: {
                different: {
                    Object actual;
                    Object expected;
                    IllegalArgumentException error;
                    fetched: {
                        resolved: {
                            IllegalArgumentException failure;
                            try {
                                actual = state;
                                expected = currentFlags;
                                if (it < 0L) {
                                    break fetched;
                                }
                                if (expected != null) {
                                    break resolved;
                                }
                                if (actual == null) {
                                    break different;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                Object[] stateArgs = com.jetbrains.codeWithMe.model.x.a(stateKey);
                                Method stateMethod = com.jetbrains.codeWithMe.model.x.d(-1496372564017393915L, it);
                                try {
                                    actual = stateMethod.invoke(state, stateArgs);
                                    break resolved;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        try {
                            expected = com.jetbrains.codeWithMe.model.x.c(-1508463937011311109L, it).get(null);
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                            throw passThrough(error);
                        }
                    }
                    try {
                        if (actual == (com.intellij.ide.Y.Y.I) expected) {
                            same = true;
                            break compared;
                        }
                        break different;
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                same = false;
            }
            boolean matches = same;
            v2 updateProperty;
            boolean updateValue;
            try {
                updateProperty = (v2) com.jetbrains.codeWithMe.model.x.c(-1533398034177237959L, it).get(null);
                updateValue = matches;
                if (currentFlags == null) {
                    updateValue = !updateValue;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            Object[] updateArgs = com.jetbrains.codeWithMe.model.x.a(setterKey, updateProperty, Boolean.valueOf(updateValue));
            Method updateSetter = com.jetbrains.codeWithMe.model.x.d(-1484936595681697969L, it);
            try {
                updateSetter.invoke(this, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void i(long it) {
        try {
            Object[] resetArgs = com.jetbrains.codeWithMe.model.x.a(it ^ 0x3a267f0530baL,
                    com.jetbrains.codeWithMe.model.x.c(5356168677741170732L, it).get(null), Boolean.valueOf(false));
            Method resetSetter = com.jetbrains.codeWithMe.model.x.d(5442654537289940899L, it);
            try {
                resetSetter.invoke(this, resetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void v(@NotNull I nSettingItem, long it, boolean nEnable) {
        try {
            long readKey = it ^ 0x2ade996d4537L;
            long writeKey = it ^ 0xde132dcf4faL;
            int[] flags = v2.v();
            try {
                if (nSettingItem == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(5);
                    Method failMethod = com.jetbrains.codeWithMe.model.x.d(-8208564334582109465L, it);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            Object[] readArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-8115975989657149211L,
                    it).get(null), readKey);
            Method readMethod = com.jetbrains.codeWithMe.model.x.d(-8090916274047375590L, it);
            Object current;
            try {
                current = readMethod.invoke(this, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet nSettings = new HashSet<>((Collection) current);
            updated: {
                IllegalArgumentException error;
                removing: {
                    IllegalArgumentException failure;
                    failed: {
                        try {
                            if (flags != null) {
                                break updated;
                            }
                            if (!nEnable) {
                                break removing;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                break failed;
                            }
                        }
                        try {
                            try {
                                Object[] addArgs = com.jetbrains.codeWithMe.model.x.a(nSettingItem);
                                Method addMethod = com.jetbrains.codeWithMe.model.x.d(-8208592886758372590L, it);
                                try {
                                    addMethod.invoke(nSettings, addArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (it > 0L) {
                                    if (flags != null) {
                                        break removing;
                                    }
                                    break updated;
                                }
                                return;
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                            throw passThrough(error);
                        }
                    }
                    try {
                        throw passThrough(failure);
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw passThrough(error);
                    }
                }
                try {
                    Object[] removeArgs = com.jetbrains.codeWithMe.model.x.a(nSettingItem);
                    Method removeMethod = com.jetbrains.codeWithMe.model.x.d(-8208433437520433731L, it);
                    try {
                        ((Boolean) removeMethod.invoke(nSettings, removeArgs)).booleanValue();
                        break updated;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw passThrough(error);
            }
            Object[] writeArgs = com.jetbrains.codeWithMe.model.x.a(writeKey,
                    com.jetbrains.codeWithMe.model.x.c(-8115975989657149211L, it).get(null), nSettings);
            Method writeMethod = com.jetbrains.codeWithMe.model.x.d(-8086205776490890269L, it);
            try {
                writeMethod.invoke(this, writeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void a(long it) {
        try {
            long lookupKey = it ^ 0x21231e0f0a2L;
            long updateKey = it ^ 0x1a0f8459ac3bL;
            int high = (int) (updateKey >>> 32);
            int low = (int) (updateKey << 32 >>> 32);
            int[] flags = v2.v();
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.x.a(this, lookupKey);
            Method lookupMethod = com.jetbrains.codeWithMe.model.x.d(-7574986313061346735L, it);
            w found;
            int[] currentFlags;
            try {
                found = (w) lookupMethod.invoke(null, lookupArgs);
                currentFlags = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            w holder;
            try {
                holder = found;
                if (it <= 0L) {
                    return;
                }
                if (currentFlags == null) {
                    if (holder == null) {
                        return;
                    }
                    holder = found;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            Object[] updateArgs = com.jetbrains.codeWithMe.model.x.a(high, low);
            Method updateMethod = com.jetbrains.codeWithMe.model.x.d(-7574934138768677865L, it);
            try {
                updateMethod.invoke(holder, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws an IllegalArgumentException for a null @NotNull argument.
    private static void v(int argIndex) {
        long key = 83133998994848L;
        int[] flags = v2.v();
        String format;
        Object[] arguments;
        filled: {
            IllegalArgumentException fiveError;
            argFive: {
                IllegalArgumentException fourError;
                fourFailed: {
                    argFour: {
                        IllegalArgumentException threeError;
                        threeFailed: {
                            argThree: {
                                IllegalArgumentException twoError;
                                twoFailed: {
                                    argTwo: {
                                        IllegalArgumentException oneError;
                                        oneFailed: {
                                            argOne: {
                                                IllegalArgumentException defaultError;
                                                defaultFailed: {
                                                    try {
                                                        format = decodeString(-611965830 + -(char) -10715, -611965830 + -(char) -12438,
                                                                (int) key);
                                                        arguments = new Object[3];
                                                        if (flags != null) {
                                                            break filled;
                                                        }
                                                        switch (argIndex) {
                                                            case 1:
                                                                break argOne;
                                                            case 2:
                                                                break argTwo;
                                                            case 3:
                                                                break argThree;
                                                            case 4:
                                                                break argFour;
                                                            case 5:
                                                                break argFive;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        try {
                                                            throw passThrough(caught);
                                                        } catch (IllegalArgumentException rethrown) {
                                                            defaultError = rethrown;
                                                            break defaultFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            arguments[0] = decodeString(-611965830 + -(char) -10716,
                                                                    611965830 + (char) -7743, (int) key);
                                                            if (flags != null) {
                                                                break argOne;
                                                            }
                                                            break filled;
                                                        } catch (IllegalArgumentException caught) {
                                                            defaultError = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        oneError = caught;
                                                        break oneFailed;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(defaultError);
                                                } catch (IllegalArgumentException caught) {
                                                    oneError = caught;
                                                    break oneFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    arguments[0] = decodeString(-611965830 + -(char) -10717, 611965830 + (char) -14609,
                                                            (int) key);
                                                    if (flags != null) {
                                                        break argTwo;
                                                    }
                                                    break filled;
                                                } catch (IllegalArgumentException caught) {
                                                    oneError = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                twoError = caught;
                                                break twoFailed;
                                            }
                                        }
                                        try {
                                            throw passThrough(oneError);
                                        } catch (IllegalArgumentException caught) {
                                            twoError = caught;
                                            break twoFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            arguments[0] = decodeString(-611965830 + -(char) -10710, 611965830 + (char) -7568, (int) key);
                                            if (flags != null) {
                                                break argThree;
                                            }
                                            break filled;
                                        } catch (IllegalArgumentException caught) {
                                            twoError = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        threeError = caught;
                                        break threeFailed;
                                    }
                                }
                                try {
                                    throw passThrough(twoError);
                                } catch (IllegalArgumentException caught) {
                                    threeError = caught;
                                    break threeFailed;
                                }
                            }
                            try {
                                try {
                                    arguments[0] = decodeString(-611965830 + -(char) -10711, -611965830 + -(char) -13779, (int) key);
                                    if (flags != null) {
                                        break argFour;
                                    }
                                    break filled;
                                } catch (IllegalArgumentException caught) {
                                    threeError = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                fourError = caught;
                                break fourFailed;
                            }
                        }
                        try {
                            throw passThrough(threeError);
                        } catch (IllegalArgumentException caught) {
                            fourError = caught;
                            break fourFailed;
                        }
                    }
                    try {
                        try {
                            arguments[0] = decodeString(-611965830 + -(char) -10712, 611965830 + (char) -12333, (int) key);
                            if (flags != null) {
                                break argFive;
                            }
                            break filled;
                        } catch (IllegalArgumentException caught) {
                            fourError = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        fiveError = caught;
                        throw passThrough(fiveError);
                    }
                }
                try {
                    throw passThrough(fourError);
                } catch (IllegalArgumentException caught) {
                    fiveError = caught;
                    throw passThrough(fiveError);
                }
            }
            try {
                arguments[0] = decodeString(-611965830 + -(char) -10713, -611965830 + -(char) -20338, (int) key);
                break filled;
            } catch (IllegalArgumentException caught) {
                fiveError = caught;
            }
            throw passThrough(fiveError);
        }
        completed: {
            IllegalArgumentException lastError;
            lastForFive: {
                IllegalArgumentException secondError;
                secondFailed: {
                    try {
                        arguments[1] = decodeString(-611965830 + -(char) -10722, 612096900 - (char) -4815, (int) key);
                        if (flags != null) {
                            break completed;
                        }
                        switch (argIndex) {
                            case 5:
                                break lastForFive;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            secondError = rethrown;
                            break secondFailed;
                        }
                    }
                    try {
                        try {
                            arguments[2] = decodeString(-611965830 + -(char) -10723, 611965830 + (char) -9019, (int) key);
                            if (flags != null) {
                                break lastForFive;
                            }
                            break completed;
                        } catch (IllegalArgumentException caught) {
                            secondError = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        lastError = caught;
                        throw passThrough(lastError);
                    }
                }
                try {
                    throw passThrough(secondError);
                } catch (IllegalArgumentException caught) {
                    lastError = caught;
                    throw passThrough(lastError);
                }
            }
            try {
                arguments[2] = decodeString(-611965830 + -(char) -10724, 611965830 + (char) -16094, (int) key);
                break completed;
            } catch (IllegalArgumentException caught) {
                lastError = caught;
            }
            throw passThrough(lastError);
        }
        String message = String.format(format, arguments);
        throw new IllegalArgumentException(message);
    }

    // Returns the exception unchanged.
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes and caches one entry of the string table.
    private static String decodeString(int offset, int key, int origin) {
        int arrayIndex = (offset ^ origin ^ 0xffffdbf4) & 0xffff;
        if (decodedStrings[arrayIndex] == null) {
            char[] array = encodedStrings[arrayIndex].toCharArray();
            int encoded = (array[0] & 0xff);
            int keyBase;
            switch (encoded) {
                case 0:
                keyBase = 43;
                break;
                case 1:
                keyBase = 4;
                break;
                case 2:
                keyBase = 87;
                break;
                case 3:
                keyBase = 86;
                break;
                case 4:
                keyBase = 41;
                break;
                case 5:
                keyBase = 109;
                break;
                case 6:
                keyBase = 14;
                break;
                case 7:
                keyBase = 70;
                break;
                case 8:
                keyBase = 134;
                break;
                case 9:
                keyBase = 221;
                break;
                case 10:
                keyBase = 8;
                break;
                case 11:
                keyBase = 145;
                break;
                case 12:
                keyBase = 211;
                break;
                case 13:
                keyBase = 186;
                break;
                case 14:
                keyBase = 119;
                break;
                case 15:
                keyBase = 61;
                break;
                case 16:
                keyBase = 234;
                break;
                case 17:
                keyBase = 122;
                break;
                case 18:
                keyBase = 48;
                break;
                case 19:
                keyBase = 105;
                break;
                case 20:
                keyBase = 176;
                break;
                case 21:
                keyBase = 210;
                break;
                case 22:
                keyBase = 206;
                break;
                case 23:
                keyBase = 160;
                break;
                case 24:
                keyBase = 112;
                break;
                case 25:
                keyBase = 188;
                break;
                case 26:
                keyBase = 110;
                break;
                case 27:
                keyBase = 10;
                break;
                case 28:
                keyBase = 28;
                break;
                case 29:
                keyBase = 157;
                break;
                case 30:
                keyBase = 29;
                break;
                case 31:
                keyBase = 114;
                break;
                case 32:
                keyBase = 232;
                break;
                case 33:
                keyBase = 98;
                break;
                case 34:
                keyBase = 250;
                break;
                case 35:
                keyBase = 154;
                break;
                case 36:
                keyBase = 182;
                break;
                case 37:
                keyBase = 163;
                break;
                case 38:
                keyBase = 235;
                break;
                case 39:
                keyBase = 94;
                break;
                case 40:
                keyBase = 116;
                break;
                case 41:
                keyBase = 137;
                break;
                case 42:
                keyBase = 19;
                break;
                case 43:
                keyBase = 107;
                break;
                case 44:
                keyBase = 140;
                break;
                case 45:
                keyBase = 241;
                break;
                case 46:
                keyBase = 20;
                break;
                case 47:
                keyBase = 138;
                break;
                case 48:
                keyBase = 233;
                break;
                case 49:
                keyBase = 179;
                break;
                case 50:
                keyBase = 66;
                break;
                case 51:
                keyBase = 207;
                break;
                case 52:
                keyBase = 239;
                break;
                case 53:
                keyBase = 144;
                break;
                case 54:
                keyBase = 75;
                break;
                case 55:
                keyBase = 1;
                break;
                case 56:
                keyBase = 165;
                break;
                case 57:
                keyBase = 190;
                break;
                case 58:
                keyBase = 242;
                break;
                case 59:
                keyBase = 132;
                break;
                case 60:
                keyBase = 253;
                break;
                case 61:
                keyBase = 236;
                break;
                case 62:
                keyBase = 177;
                break;
                case 63:
                keyBase = 5;
                break;
                case 64:
                keyBase = 111;
                break;
                case 65:
                keyBase = 237;
                break;
                case 66:
                keyBase = 244;
                break;
                case 67:
                keyBase = 219;
                break;
                case 68:
                keyBase = 113;
                break;
                case 69:
                keyBase = 167;
                break;
                case 70:
                keyBase = 88;
                break;
                case 71:
                keyBase = 170;
                break;
                case 72:
                keyBase = 128;
                break;
                case 73:
                keyBase = 25;
                break;
                case 74:
                keyBase = 11;
                break;
                case 75:
                keyBase = 89;
                break;
                case 76:
                keyBase = 120;
                break;
                case 77:
                keyBase = 27;
                break;
                case 78:
                keyBase = 34;
                break;
                case 79:
                keyBase = 76;
                break;
                case 80:
                keyBase = 166;
                break;
                case 81:
                keyBase = 9;
                break;
                case 82:
                keyBase = 40;
                break;
                case 83:
                keyBase = 193;
                break;
                case 84:
                keyBase = 152;
                break;
                case 85:
                keyBase = 39;
                break;
                case 86:
                keyBase = 162;
                break;
                case 87:
                keyBase = 108;
                break;
                case 88:
                keyBase = 79;
                break;
                case 89:
                keyBase = 136;
                break;
                case 90:
                keyBase = 147;
                break;
                case 91:
                keyBase = 31;
                break;
                case 92:
                keyBase = 255;
                break;
                case 93:
                keyBase = 143;
                break;
                case 94:
                keyBase = 80;
                break;
                case 95:
                keyBase = 199;
                break;
                case 96:
                keyBase = 216;
                break;
                case 97:
                keyBase = 54;
                break;
                case 98:
                keyBase = 185;
                break;
                case 99:
                keyBase = 202;
                break;
                case 100:
                keyBase = 224;
                break;
                case 101:
                keyBase = 73;
                break;
                case 102:
                keyBase = 215;
                break;
                case 103:
                keyBase = 217;
                break;
                case 104:
                keyBase = 56;
                break;
                case 105:
                keyBase = 203;
                break;
                case 106:
                keyBase = 204;
                break;
                case 107:
                keyBase = 135;
                break;
                case 108:
                keyBase = 192;
                break;
                case 109:
                keyBase = 229;
                break;
                case 110:
                keyBase = 63;
                break;
                case 111:
                keyBase = 55;
                break;
                case 112:
                keyBase = 209;
                break;
                case 113:
                keyBase = 58;
                break;
                case 114:
                keyBase = 248;
                break;
                case 115:
                keyBase = 53;
                break;
                case 116:
                keyBase = 184;
                break;
                case 117:
                keyBase = 0;
                break;
                case 118:
                keyBase = 46;
                break;
                case 119:
                keyBase = 33;
                break;
                case 120:
                keyBase = 57;
                break;
                case 121:
                keyBase = 62;
                break;
                case 122:
                keyBase = 142;
                break;
                case 123:
                keyBase = 106;
                break;
                case 124:
                keyBase = 231;
                break;
                case 125:
                keyBase = 85;
                break;
                case 126:
                keyBase = 195;
                break;
                case 127:
                keyBase = 174;
                break;
                case 128:
                keyBase = 227;
                break;
                case 129:
                keyBase = 240;
                break;
                case 130:
                keyBase = 125;
                break;
                case 131:
                keyBase = 13;
                break;
                case 132:
                keyBase = 84;
                break;
                case 133:
                keyBase = 191;
                break;
                case 134:
                keyBase = 223;
                break;
                case 135:
                keyBase = 226;
                break;
                case 136:
                keyBase = 78;
                break;
                case 137:
                keyBase = 7;
                break;
                case 138:
                keyBase = 96;
                break;
                case 139:
                keyBase = 183;
                break;
                case 140:
                keyBase = 44;
                break;
                case 141:
                keyBase = 67;
                break;
                case 142:
                keyBase = 72;
                break;
                case 143:
                keyBase = 59;
                break;
                case 144:
                keyBase = 64;
                break;
                case 145:
                keyBase = 218;
                break;
                case 146:
                keyBase = 83;
                break;
                case 147:
                keyBase = 139;
                break;
                case 148:
                keyBase = 127;
                break;
                case 149:
                keyBase = 21;
                break;
                case 150:
                keyBase = 60;
                break;
                case 151:
                keyBase = 150;
                break;
                case 152:
                keyBase = 2;
                break;
                case 153:
                keyBase = 155;
                break;
                case 154:
                keyBase = 168;
                break;
                case 155:
                keyBase = 141;
                break;
                case 156:
                keyBase = 201;
                break;
                case 157:
                keyBase = 50;
                break;
                case 158:
                keyBase = 228;
                break;
                case 159:
                keyBase = 81;
                break;
                case 160:
                keyBase = 101;
                break;
                case 161:
                keyBase = 22;
                break;
                case 162:
                keyBase = 180;
                break;
                case 163:
                keyBase = 24;
                break;
                case 164:
                keyBase = 69;
                break;
                case 165:
                keyBase = 90;
                break;
                case 166:
                keyBase = 37;
                break;
                case 167:
                keyBase = 214;
                break;
                case 168:
                keyBase = 52;
                break;
                case 169:
                keyBase = 3;
                break;
                case 170:
                keyBase = 212;
                break;
                case 171:
                keyBase = 71;
                break;
                case 172:
                keyBase = 171;
                break;
                case 173:
                keyBase = 74;
                break;
                case 174:
                keyBase = 130;
                break;
                case 175:
                keyBase = 148;
                break;
                case 176:
                keyBase = 205;
                break;
                case 177:
                keyBase = 102;
                break;
                case 178:
                keyBase = 92;
                break;
                case 179:
                keyBase = 6;
                break;
                case 180:
                keyBase = 222;
                break;
                case 181:
                keyBase = 198;
                break;
                case 182:
                keyBase = 149;
                break;
                case 183:
                keyBase = 16;
                break;
                case 184:
                keyBase = 254;
                break;
                case 185:
                keyBase = 129;
                break;
                case 186:
                keyBase = 26;
                break;
                case 187:
                keyBase = 159;
                break;
                case 188:
                keyBase = 247;
                break;
                case 189:
                keyBase = 249;
                break;
                case 190:
                keyBase = 42;
                break;
                case 191:
                keyBase = 115;
                break;
                case 192:
                keyBase = 51;
                break;
                case 193:
                keyBase = 23;
                break;
                case 194:
                keyBase = 124;
                break;
                case 195:
                keyBase = 200;
                break;
                case 196:
                keyBase = 208;
                break;
                case 197:
                keyBase = 126;
                break;
                case 198:
                keyBase = 252;
                break;
                case 199:
                keyBase = 173;
                break;
                case 200:
                keyBase = 117;
                break;
                case 201:
                keyBase = 175;
                break;
                case 202:
                keyBase = 12;
                break;
                case 203:
                keyBase = 36;
                break;
                case 204:
                keyBase = 45;
                break;
                case 205:
                keyBase = 95;
                break;
                case 206:
                keyBase = 15;
                break;
                case 207:
                keyBase = 158;
                break;
                case 208:
                keyBase = 251;
                break;
                case 209:
                keyBase = 91;
                break;
                case 210:
                keyBase = 189;
                break;
                case 211:
                keyBase = 65;
                break;
                case 212:
                keyBase = 82;
                break;
                case 213:
                keyBase = 246;
                break;
                case 214:
                keyBase = 99;
                break;
                case 215:
                keyBase = 153;
                break;
                case 216:
                keyBase = 123;
                break;
                case 217:
                keyBase = 187;
                break;
                case 218:
                keyBase = 151;
                break;
                case 219:
                keyBase = 196;
                break;
                case 220:
                keyBase = 169;
                break;
                case 221:
                keyBase = 103;
                break;
                case 222:
                keyBase = 197;
                break;
                case 223:
                keyBase = 131;
                break;
                case 224:
                keyBase = 49;
                break;
                case 225:
                keyBase = 133;
                break;
                case 226:
                keyBase = 245;
                break;
                case 227:
                keyBase = 77;
                break;
                case 228:
                keyBase = 17;
                break;
                case 229:
                keyBase = 121;
                break;
                case 230:
                keyBase = 30;
                break;
                case 231:
                keyBase = 164;
                break;
                case 232:
                keyBase = 104;
                break;
                case 233:
                keyBase = 194;
                break;
                case 234:
                keyBase = 213;
                break;
                case 235:
                keyBase = 225;
                break;
                case 236:
                keyBase = 161;
                break;
                case 237:
                keyBase = 118;
                break;
                case 238:
                keyBase = 238;
                break;
                case 239:
                keyBase = 68;
                break;
                case 240:
                keyBase = 38;
                break;
                case 241:
                keyBase = 18;
                break;
                case 242:
                keyBase = 47;
                break;
                case 243:
                keyBase = 100;
                break;
                case 244:
                keyBase = 181;
                break;
                case 245:
                keyBase = 35;
                break;
                case 246:
                keyBase = 243;
                break;
                case 247:
                keyBase = 230;
                break;
                case 248:
                keyBase = 146;
                break;
                case 249:
                keyBase = 32;
                break;
                case 250:
                keyBase = 220;
                break;
                case 251:
                keyBase = 97;
                break;
                case 252:
                keyBase = 172;
                break;
                case 253:
                keyBase = 93;
                break;
                case 254:
                keyBase = 156;
                break;
                default:
                keyBase = 178;
                break;
            }

            int mixedKey = key ^ origin;

            int encoding = (mixedKey & 0xff) - keyBase;
            if (encoding < 0) {
                encoding += 0x100;
            }
            int decoding = ((mixedKey & 0xffff) >>> 8) - keyBase;
            if (decoding < 0) {
                decoding += 0x100;
            }
            for (int index = 0; index < array.length; index += 1) {
                if (index % 2 == 0) {
                    array[index] = (char) (array[index] ^ encoding);
                    encoding = ((encoding >>> 3 | encoding << 5) ^ array[index]) & 0xff;
                } else {
                    array[index] = (char) (array[index] ^ decoding);
                    decoding = ((decoding >>> 3 | decoding << 5) ^ array[index]) & 0xff;
                }
            }
            decodedStrings[arrayIndex] = new String(array).intern();
        }
        return decodedStrings[arrayIndex];

    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
