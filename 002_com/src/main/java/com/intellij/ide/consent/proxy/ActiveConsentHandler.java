/*
 * Implements ConnectionSettings by picking another settings object for each call and running the
 * matching operation on it through reflection. Methods and fields are resolved from
 * ReflectionRegistry by a numeric id and the caller's long key. Most operations first invoke a
 * method on this object whose arguments have the shape of lookupSettings (int, spec, int, boolean)
 * or of settingsFor (spec, long); the rest read a field of this object directly. Methods with
 * @NotNull results pass a null result to a static reporting call by index. Each public method
 * unwraps failures from reflective calls and rethrows them unchanged through rethrow.
 */
package com.intellij.ide.consent.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.caching.api.Cacheable;
import com.intellij.ide.consent.ActionSpec;
import com.intellij.ide.consent.ConnectionSettings;
import com.intellij.ide.consent.Flag;
import com.intellij.ide.consent.ReportResult;
import com.intellij.ide.consent.SpecEntry;
import com.intellij.ide.consent2.ErrorReportDialogs;
import com.intellij.ide.consent2.ReportView;
import com.intellij.ide.proxy.CacheException;
import com.jetbrains.codeWithMe.model.ReflectionRegistry;

// Forwards each call to the settings registered for the given spec, or to the default messages.
class ActiveConsentHandler implements ConnectionSettings {
    /**
     * The error-report dialogs passed to the constructor; final, so every call on this instance
     * sees the same object for the life of the handler.
     */
    final ErrorReportDialogs defaultMessages;
    /**
     * Final reference set by the constructor; like defaultMessages, it cannot be replaced after
     * construction.
     */
    final RemoteBridge bridge;
    /**
     * Table of 11 packed strings, filled once by the static initializer; decryptString indexes it
     * by slot, so its length bounds every valid slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache with the same length of 11, slot for slot with encryptedStrings; a null entry
     * means that string has not been decoded yet, and decryptString fills it on first request.
     */
    private static final String[] decryptedStrings;

    // Unpacks the encoded string table.
    static {
        // Holds the unpacked strings in order, with decodedCount as the next free index; both
        // passes together must yield at most 11 chunks, or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[11];
        int decodedCount = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk length is the literal char '*' (value 42). Each later length is read
        // from the char that follows the previous chunk, so the layout is length, body, length,
        // body, and so on.
        char chunkLength = '*';
        // Starts at -1 because each pass increments before cutting its first chunk, which puts the
        // first body at index 0 with no length char in front of it.
        int offset = -1;
        groups: while (true) {
            // The first-pass salt is reset to 70 at the top of each round of the outer loop. The
            // second pass sets 102 after the stage switch instead.
            int salt = 70;
            offset++;
            // substring throws StringIndexOutOfBoundsException when a length char claims more
            // chars than remain, so the packed data has to agree exactly with its own length
            // prefixes.
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 marks the first pass and 0 the second. The switch below reads it to decide
            // whether to go on with the same pass, switch to the second packed source, or publish
            // the tables.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                // String.toCharArray returns a new array, so decoding in place leaves the packed
                // source string untouched.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkSalt = salt;
                int decodeStep;
                // A one-char chunk goes straight to the XOR step. A longer chunk first tests the
                // end condition, which fails while charIndex is 0, so both paths transform each
                // char once before the chunk counts as finished.
                if (charCount <= 1) {
                    decodeStep = 0;
                } else {
                    decodeStep = 1;
                }
                while (true) {
                    if (decodeStep != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = chunkSalt;
                        limit = limitCopy;
                        // The chunk is finished once charIndex reaches its length. The decoded
                        // chars are interned, so equal strings across the table share one
                        // instance.
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[decodedCount++] = value;
                                    // Moves past the body to the next length char. If one remains,
                                    // it becomes the next chunk length and the switch is left, so
                                    // the following chunk is cut and decoded with salt 102.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Both static fields are assigned only here, after the last
                                    // chunk of the second pass, which is the one place the
                                    // labelled outer loop is left.
                                    encryptedStrings = decoded;
                                    decryptedStrings = new String[11];
                                    break groups;
                                default:
                                    decoded[decodedCount++] = value;
                                    // In the first pass, another length char means another chunk.
                                    // Control returns to the top of the outer loop, which resets
                                    // the salt to 70 and skips the length char with its increment.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue groups;
                                    }
                                    // The first pass is used up, so decoding switches to the
                                    // second packed source. Its first chunk length is the literal
                                    // 20 and its offset again starts at -1.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0014';
                                    offset = -1;
                                    break;
                            }
                            // Reached from both passes whenever a second-pass chunk is due. Stage
                            // 0 makes the next round take case 0, and the plain break leaves only
                            // the innermost loop, so that round starts on the new chunk with salt
                            // 102.
                            salt = 102;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        // decodeStep 0 sends control to the XOR block for the char at charIndex,
                        // and that block sets decodeStep back to 1 after exactly one char.
                        decodeStep = 0;
                        continue;
                    }
                    // xorSalt, target and position are per-char copies. The loop below writes one
                    // char and then leaves through the non-zero salt test.
                    int xorSalt = chunkSalt;
                    char[] target = buffer;
                    int position = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int baseSalt = xorSalt;
                        char original = target[position];
                        int mask;
                        // The XOR mask repeats every 7 chars. With the first-pass salt 70, index 9
                        // gives 9 % 7 = 2 and mask 96, so that char is XORed with 70 ^ 96 = 38.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 14;
                                break;
                            case 1:
                                mask = 45;
                                break;
                            case 2:
                                mask = 96;
                                break;
                            case 3:
                                mask = 10;
                                break;
                            case 4:
                                mask = 37;
                                break;
                            case 5:
                                mask = 66;
                                break;
                            default:
                                mask = 71;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (baseSalt ^ mask));
                        // charIndex moves forward by one per char, which both walks the buffer and
                        // steps the mask to the next of its seven values.
                        charIndex++;
                        // Both passes use a non-zero salt (70 and 102), so control returns to the
                        // end check after every char.
                        if (chunkSalt != 0) {
                            decodeStep = 1;
                            break;
                        }
                        xorSalt = chunkSalt;
                        target = buffer;
                        position = chunkSalt;
                    }
                }
            }
        }
    }

    /**
     * Stores both collaborators as given, with no null checks; neither can be swapped later
     * because both fields are final.
     */
    ActiveConsentHandler(RemoteBridge bridge, ErrorReportDialogs defaultMessages) {
        this.bridge = bridge;
        this.defaultMessages = defaultMessages;
    }

    /**
     * Resolves a delegate by invoking a method on this with (high half, spec, low half, strict)
     * built from key ^ a constant. It then invokes a second resolved method on that delegate with
     * the caller's spec, strict, flag and key, and casts the result to ReportResult.
     */
    @Override
    public ReportResult createResult(ActionSpec spec, boolean strict, boolean flag, long key) {
        try {
            // Each operation XORs the key with its own constant before the lookup, so the lookup
            // sees a per-operation key while the delegate call receives the caller's key.
            long lookupKey = key ^ 0x2bf9264541e1L;
            // Splits the 64-bit key into two ints: >>> 32 keeps the top half, and << 32 >>> 32
            // clears the top half so the int cast keeps the low 32 bits. For 0x1_FFFFFFFF the
            // halves are 1 and -1.
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            // XOR with 0 leaves the key as it was, so delegateKey equals key.
            long delegateKey = key ^ 0L;
            // args packs the values for Method.invoke, whose argument order has to match the
            // resolved method's parameter order; that is why each operation builds its own list.
            Object[] lookupArgs = ReflectionRegistry.args(lookupHigh, spec, lookupLow, strict);
            // The method is resolved from a fixed id together with the key. Each operation uses
            // one id for the lookup and another for the delegate call.
            Method lookup = ReflectionRegistry.method(-1735850427655533790L, key);
            Object delegate;
            try {
                // Method.invoke wraps any exception from the invoked method in
                // InvocationTargetException. Unwrapping it here lets callers see the original
                // exception type instead of the reflection wrapper.
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(spec, strict, flag, delegateKey);
            Method call = ReflectionRegistry.method(-1759030123436908479L, key);
            try {
                // The cast fails with ClassCastException if the resolved method returns another
                // type. That exception is not an InvocationTargetException, so it goes straight to
                // rethrow.
                return (ReportResult) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow throws the Throwable as is, checked or not, even though this method declares
            // no checked exceptions. The throw keyword only satisfies the compiler, since rethrow
            // never returns.
            throw rethrow(thrown);
        }
    }

    /**
     * Same two-step route as createResult, but the delegate gets (key, spec, strict, flag). The
     * Boolean result is unboxed on return, so a null from the delegate ends in
     * NullPointerException, which rethrow passes on.
     */
    @Override
    public boolean isEnabled(long key, ActionSpec spec, boolean strict, boolean flag) {
        try {
            long lookupKey = key ^ 0x7aba5c5886dL;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            long delegateKey = key ^ 0L;
            Object[] lookupArgs = ReflectionRegistry.args(lookupHigh, spec, lookupLow, strict);
            Method lookup = ReflectionRegistry.method(3343123830009823918L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(delegateKey, spec, strict, flag);
            Method call = ReflectionRegistry.method(3314987822568623202L, key);
            try {
                return (Boolean) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same route and argument order as isEnabled. The delegate's return value is ignored, and the
     * method returns as soon as the reflective call completes.
     */
    @Override
    public void update(long key, ActionSpec spec, boolean strict, boolean flag) {
        try {
            long lookupKey = key ^ 0x23b8b78a2b6aL;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            long delegateKey = key ^ 0L;
            Object[] lookupArgs = ReflectionRegistry.args(lookupHigh, spec, lookupLow, strict);
            Method lookup = ReflectionRegistry.method(-8259023948106260055L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(delegateKey, spec, strict, flag);
            Method call = ReflectionRegistry.method(-8285490020588750428L, key);
            try {
                call.invoke(delegate, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the two-argument lookup shape (spec, key ^ constant), which matches settingsFor. The
     * delegate then receives (key, spec).
     */
    @Override
    public void clear(long key, ActionSpec spec) {
        try {
            long lookupKey = key ^ 0x1997b1e0618fL;
            long delegateKey = key ^ 0L;
            // The XORed key is not split into halves here; the lookup receives it as one long.
            Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
            Method lookup = ReflectionRegistry.method(-598471956291832938L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(delegateKey, spec);
            Method call = ReflectionRegistry.method(-590480501485229123L, key);
            try {
                call.invoke(delegate, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes the cache exception object, together with spec and the caller's key, to the delegate
     * chosen for spec. Nothing here inspects or handles the exception itself.
     */
    @Override
    public void handleCacheException(ActionSpec spec, CacheException cacheException, long key) {
        try {
            long lookupKey = key ^ 0x4711d6d2fee8L;
            long delegateKey = key ^ 0L;
            Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
            Method lookup = ReflectionRegistry.method(7554386414595714289L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(spec, cacheException, delegateKey);
            Method call = ReflectionRegistry.method(7561413569528150462L, key);
            try {
                call.invoke(delegate, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the delegate's raw List after a cast, without copying or checking it, so a null from
     * the delegate reaches the caller.
     */
    @Override
    public List collect(ActionSpec spec, Cacheable cacheable, long key) {
        try {
            long lookupKey = key ^ 0x2d2bba66e7edL;
            long delegateKey = key ^ 0L;
            Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
            Method lookup = ReflectionRegistry.method(8202172374200071668L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(spec, cacheable, delegateKey);
            Method call = ReflectionRegistry.method(8183550685187578152L, key);
            try {
                return (List) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up by (spec, key ^ constant) and calls the delegate with (key, spec, flag). The flag
     * goes only to the delegate call, never to the lookup.
     */
    @Override
    public String describe(long key, ActionSpec spec, boolean flag) {
        try {
            long lookupKey = key ^ 0x32174a808bfdL;
            long delegateKey = key ^ 0L;
            Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
            Method lookup = ReflectionRegistry.method(2144812306357410276L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(delegateKey, spec, flag);
            Method call = ReflectionRegistry.method(2142970668687400380L, key);
            try {
                return (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the split lookup like createResult. strict is passed to both the lookup and the
     * delegate call, which gets (spec, strict, key).
     */
    @Override
    public String getName(ActionSpec spec, boolean strict, long key) {
        try {
            long lookupKey = key ^ 0x560d76ef266eL;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            long delegateKey = key ^ 0L;
            Object[] lookupArgs = ReflectionRegistry.args(lookupHigh, spec, lookupLow, strict);
            Method lookup = ReflectionRegistry.method(-9194528754669736787L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(spec, strict, delegateKey);
            Method call = ReflectionRegistry.method(-9222829713710383273L, key);
            try {
                return (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes the key as two ints and rebuilds the long first. It then splits both the lookup key
     * and the delegate key again, so the delegate also receives halves: (spec, high, low, strict).
     */
    @Override
    public String getText(ActionSpec spec, int keyHigh, int keyLow, boolean strict) {
        try {
            // Rebuilds the long. The low int is widened, then shifted up and back down with >>> to
            // drop its sign extension before the OR. With keyHigh 1 and keyLow -1 the result is
            // 0x1_FFFFFFFF; a plain OR with the widened -1 would give -1.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0x7e9f66e1f107L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            long delegateKey = key ^ 0L;
            int delegateHigh = (int) (delegateKey >>> 32);
            int delegateLow = (int) (delegateKey << 32 >>> 32);
            Object[] lookupArgs = ReflectionRegistry.args(lookupHigh, spec, lookupLow, strict);
            Method lookup = ReflectionRegistry.method(6273321170150718404L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionRegistry.args(spec, delegateHigh, delegateLow, strict);
            Method call = ReflectionRegistry.method(6273490521052602366L, key);
            try {
                return (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Skips the spec lookup. The delegate is read from a field of this resolved by id, so spec
     * only travels to the delegate call as (spec, flag, key).
     */
    @Override
    public String getLabel(ActionSpec spec, boolean flag, long key) {
        try {
            long delegateKey = key ^ 0L;
            // get(this) reads the field from this instance on every call, not once per object.
            Object delegate = ReflectionRegistry.field(647068012021499326L, key).get(this);
            Object[] callArgs = ReflectionRegistry.args(spec, flag, delegateKey);
            Method call = ReflectionRegistry.method(646654755829522195L, key);
            try {
                return (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Like getLabel, the delegate comes from a field of this rather than from a lookup. The
     * delegate call gets (spec, key, flag).
     */
    @Override
    public String getDetails(ActionSpec spec, long key, boolean flag) {
        try {
            long delegateKey = key ^ 0L;
            Object delegate = ReflectionRegistry.field(721661788479178567L, key).get(this);
            Object[] callArgs = ReflectionRegistry.args(spec, delegateKey, flag);
            Method call = ReflectionRegistry.method(720730334818866982L, key);
            try {
                return (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes only the key. The delegate is a field of this, and the resolved method gets the key as
     * its sole argument; its result is cast to ReportView.
     */
    @Override
    public ReportView getReportView(long key) {
        try {
            long delegateKey = key ^ 0L;
            Object delegate = ReflectionRegistry.field(-7179352861194464999L, key).get(this);
            Object[] callArgs = ReflectionRegistry.args(delegateKey);
            Method call = ReflectionRegistry.method(-7179021226169197281L, key);
            try {
                return (ReportView) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getTitle(@Nullable ActionSpec spec, long key) {
        try {
            long lookupKey = key ^ 0x1ab7be9b0080L;
            long delegateKey = key ^ 0L;
            try {
                Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
                Method lookup = ReflectionRegistry.method(-7584396242092141927L, key);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionRegistry.args(spec, delegateKey);
                Method call = ReflectionRegistry.method(-7584833057954599210L, key);
                String result;
                try {
                    result = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The null check runs only for a positive key, so with key 0 or below a null
                // result is returned unchecked. When the check runs, a static method is invoked
                // with null as its target and index 0, which is distinct from the indexes 1 to 5
                // used by the other checks.
                if (key > 0L && result == null) {
                    Object[] reportArgs = ReflectionRegistry.args(0);
                    Method report = ReflectionRegistry.method(-7584858186996812773L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unchanged(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same shape as getTitle, with the delegate called as (key, spec) and report index 1. Its null
     * check uses key >= 0, so here a key of 0 is also checked, unlike getTitle and getDescription.
     */
    @Override
    @NotNull
    public String getMessage(@Nullable long key, @Nullable ActionSpec spec) {
        try {
            long lookupKey = key ^ 0x6898b294facL;
            long delegateKey = key ^ 0L;
            try {
                Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
                Method lookup = ReflectionRegistry.method(-2768917779981001291L, key);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionRegistry.args(delegateKey, spec);
                Method call = ReflectionRegistry.method(-2769213068348355303L, key);
                String result;
                try {
                    result = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && result == null) {
                    Object[] reportArgs = ReflectionRegistry.args(1);
                    Method report = ReflectionRegistry.method(-2769371185016390857L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unchanged(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same as getMessage, but the null check requires key > 0 and the report index is 2.
     */
    @Override
    @NotNull
    public String getDescription(@Nullable long key, @Nullable ActionSpec spec) {
        try {
            long lookupKey = key ^ 0xe6d0529955bL;
            long delegateKey = key ^ 0L;
            try {
                Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
                Method lookup = ReflectionRegistry.method(244842648772855618L, key);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionRegistry.args(delegateKey, spec);
                Method call = ReflectionRegistry.method(245041705735166584L, key);
                String result;
                try {
                    result = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = ReflectionRegistry.args(2);
                    Method report = ReflectionRegistry.method(244952984166195648L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unchanged(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Either returns text untouched or formats it through the delegate, depending on
     * HookRegistry.flags(). A non-null flags array skips both the lookup and the delegate call and
     * leaves result equal to text.
     */
    @Override
    @NotNull
    public String formatText(@Nullable ActionSpec spec, @NotNull long key, @NotNull String text) {
        try {
            long lookupKey = key ^ 0x2647930d2668L;
            long delegateKey = key ^ 0L;
            Flag[] flags = HookRegistry.flags();
            String result;
            computed: {
                checked: {
                    IllegalStateException e;
                    try {
                        // result starts as text so that the path skipping the delegate still has a
                        // value for the check below.
                        result = text;
                        if (flags != null) {
                            break computed;
                        }
                        // With flags null, a non-null text goes on to the delegate. A null text
                        // first triggers the report call with index 3 and reaches the delegate
                        // only if that call returns normally.
                        if (result != null) {
                            break checked;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw unchanged(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw unchanged(e);
                        }
                    }
                    try {
                        // The report call gets null as its target, so Method.invoke requires the
                        // resolved method to be static. If it returns instead of throwing,
                        // formatting goes on with the null text.
                        Object[] reportArgs = ReflectionRegistry.args(3);
                        Method report = ReflectionRegistry.method(-5740656473059273997L, key);
                        try {
                            report.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw unchanged(e);
                }
                // The lookup runs only after the text check, so a null text is reported before any
                // settings are resolved.
                Object[] lookupArgs = ReflectionRegistry.args(spec, lookupKey);
                Method lookup = ReflectionRegistry.method(-5740133231318240143L, key);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The delegate receives the original text, not result, along with spec and the
                // unchanged key.
                Object[] callArgs = ReflectionRegistry.args(spec, delegateKey, text);
                Method call = ReflectionRegistry.method(-5740835146991037996L, key);
                try {
                    result = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // The result check uses index 4, separate from the parameter check's 3, and runs
                // only for a positive key. On the skip path, result is text itself, so a null text
                // with non-null flags is reported here instead.
                if (key > 0L && result == null) {
                    Object[] reportArgs = ReflectionRegistry.args(4);
                    Method report = ReflectionRegistry.method(-5740656473059273997L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unchanged(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the delegate from a field of this and passes the key back to it as two halves along
     * with text. The null check tests keyHigh > 0, so for key 5 (keyHigh 0) a null result is not
     * reported even though the long is positive; the report index is 5.
     */
    @Override
    @NotNull
    public String formatMessage(int keyHigh, int keyLow, String text) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long delegateKey = key ^ 0L;
            int delegateHigh = (int) (delegateKey >>> 32);
            int delegateLow = (int) (delegateKey << 32 >>> 32);
            try {
                // Unlike formatText, no lookup by spec happens here; the same field is used for
                // every call.
                Object delegate = ReflectionRegistry.field(-4061492502091756826L, key).get(this);
                Object[] callArgs = ReflectionRegistry.args(delegateHigh, delegateLow, text);
                Method call = ReflectionRegistry.method(-4060427991106619575L, key);
                String result;
                try {
                    result = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyHigh > 0 && result == null) {
                    Object[] reportArgs = ReflectionRegistry.args(5);
                    Method report = ReflectionRegistry.method(-4062238834436397818L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unchanged(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Looks up the settings for the spec and retries strictly when only the default messages were found.
    private ConnectionSettings settingsFor(ActionSpec spec, long key) {
        // The first lookup passes strict = false. Its result is compared by reference with a field
        // value of this, and only an identical object causes the second, strict lookup, whose
        // result is returned without further checks.
        try {
            long lookupKey = key ^ 0x25510db73036L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            // For a key of 0 or above, a non-null flags array returns the first result at once,
            // without reading the field or retrying.
            Flag[] flags = HookRegistry.flags();
            Object[] lookupArgs = ReflectionRegistry.args(lookupHigh, spec, lookupLow, false);
            Method lookup = ReflectionRegistry.method(-7620640791067378955L, key);
            ConnectionSettings settings;
            Flag[] currentFlags;
            try {
                // The cast requires the resolved method to return a ConnectionSettings or null;
                // anything else fails with ClassCastException, which goes to rethrow.
                settings = (ConnectionSettings) lookup.invoke(this, lookupArgs);
                currentFlags = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConnectionSettings result;
            fallback: {
                IllegalStateException e;
                try {
                    result = settings;
                    Object compared = currentFlags;
                    // For a key of 0 or above with flags null, the comparison target becomes the
                    // field value read through ReflectionRegistry.
                    if (key >= 0L) {
                        if (compared != null) {
                            return result;
                        }
                        compared = ReflectionRegistry.field(-7620204613899396229L, key).get(this);
                    }
                    // The cast only narrows the static type for the == test. The comparison is by
                    // reference, so an equal but distinct object does not trigger the retry; a
                    // null result with a null field value does.
                    if (result == (ErrorReportDialogs) compared) {
                        break fallback;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw unchanged(e1);
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw unchanged(e);
                    }
                }
                // Any first result that is not that same object, including null when the field is
                // set, is returned as is.
                try {
                    return settings;
                } catch (IllegalStateException e1) {
                    e = e1;
                }
                throw unchanged(e);
            }
            // The strict retry resolves the same method id as the first lookup and differs only in
            // its final argument, true.
            Object[] strictArgs = ReflectionRegistry.args(lookupHigh, spec, lookupLow, true);
            Method strictLookup = ReflectionRegistry.method(-7620640791067378955L, key);
            try {
                result = (ConnectionSettings) strictLookup.invoke(this, strictArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Finds the settings of the hook whose entries hold the given spec; falls back to the default messages.
    private ConnectionSettings lookupSettings(int keyHigh, ActionSpec spec, int keyLow, boolean strict) {
        // Walks the hooks of a registry and compares spec with each hook's entries, returning that
        // hook's settings on the first match. Hooks are visited in the order the registry's
        // iterator yields them, so when several hooks hold an equal spec, the first one wins.
        try {
            // Rebuilds the long key from its halves the same way getText does, so the sign of
            // keyLow cannot spill into the top half.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            // Four per-purpose keys are derived by XOR with fixed constants and passed to the
            // reflective calls on hooks and entries. The spec key is split into halves because
            // that call takes two ints.
            long entriesKey = key ^ 0x2cd275b844f6L;
            long specKey = key ^ 0x212fe8a8dbf4L;
            int specKeyHigh = (int) (specKey >>> 32);
            int specKeyLow = (int) (specKey << 32 >>> 32);
            long settingsKey = key ^ 0x44e727cac23dL;
            long primaryKey = key ^ 0x78cdfc049b14L;
            // Entries are compared only while flags is null. With a non-null array and keyHigh of
            // 0 or above, the scan returns the first hook's settings when strict is true and
            // otherwise the field-held fallback.
            Flag[] flags = HookRegistry.flags();
            try {
                // A null spec returns a field value of this at once, before any registry access,
                // so the spec.equals calls below never run on null.
                if (spec == null) {
                    return (ErrorReportDialogs) ReflectionRegistry.field(-6482442278029956275L, key)
                            .get(this);
                }
            } catch (IllegalStateException e) {
                throw unchanged(e);
            }
            // The registry is reached in two hops: a field of this gives an owner object, and a
            // field of that owner gives the registry whose values are iterated.
            Object owner = ReflectionRegistry.field(-6482797944997003912L, key).get(this);
            Object registry = ReflectionRegistry.field(-6470148301868005153L, key).get(owner);
            // noArgs supplies the empty argument array for the parameterless calls: values,
            // iterator, hasNext and next.
            Object[] valuesArgs = ReflectionRegistry.noArgs();
            Method valuesMethod = ReflectionRegistry.method(-6470037548599721693L, key);
            Object values;
            try {
                values = valuesMethod.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionRegistry.noArgs();
            Method iteratorMethod = ReflectionRegistry.method(-6433952271983768989L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Outer loop over hooks. hasNext and next are invoked through resolved Method objects
            // rather than called directly.
            hooks: while (true) {
                Object[] hasNextArgs = ReflectionRegistry.noArgs();
                Method hasNextMethod = ReflectionRegistry.method(-6432015937476242736L, key);
                boolean condition;
                try {
                    condition = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each round takes one hook or notices the end. condition first holds hasNext and
                // is later reused for strict and then for the spec match.
                current: while (true) {
                    Object item = null;
                    int exhausted;
                    // exhausted = 1 marks the end of the hooks. The check loop then returns the
                    // field-held fallback when keyHigh is 0 or above.
                    if (condition) {
                        Object[] nextArgs = ReflectionRegistry.noArgs();
                        Method nextMethod = ReflectionRegistry.method(-6432110361019793622L, key);
                        try {
                            item = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    IllegalStateException e;
                    check: while (true) {
                        if (exhausted != 0) {
                            // The fallback is the same field read as in the null-spec case. For
                            // keyHigh of 0 or above it is returned as the settings.
                            item = (ErrorReportDialogs) ReflectionRegistry.field(-6482442278029956275L, key)
                                    .get(this);
                            if (keyHigh >= 0) {
                                return (ConnectionSettings) item;
                            }
                            exhausted = 0;
                            continue;
                        }
                        // Each item is cast to HookRegistry, so a value of any other type in the
                        // registry fails with ClassCastException.
                        HookRegistry hook = (HookRegistry) item;
                        try {
                            // condition now holds strict. True means scan all of the hook's
                            // entries; false means look only at its primary entry.
                            condition = strict;
                        } catch (IllegalStateException e1) {
                            e = e1;
                            break;
                        }
                        candidates: while (true) {
                            Object entry = null;
                            skip: {
                                advance: {
                                    compare: {
                                        IllegalStateException failure;
                                        primary: {
                                            try {
                                                // The entry comparison runs only for keyHigh > 0
                                                // with flags null. Otherwise condition still holds
                                                // strict, so the compare step returns this hook's
                                                // settings when strict is true and otherwise moves
                                                // on.
                                                if (keyHigh <= 0 || flags != null) {
                                                    break compare;
                                                }
                                                if (!condition) {
                                                    break primary;
                                                }
                                            } catch (IllegalStateException e2) {
                                                e = e2;
                                                break;
                                            }
                                            // Strict mode fetches the hook's entries as an
                                            // Iterable, gets its iterator directly, and then steps
                                            // it with the same reflective hasNext and next ids
                                            // used for the hooks.
                                            Object[] entriesArgs = ReflectionRegistry.args(entriesKey);
                                            Method entriesMethod = ReflectionRegistry.method(-6455880994205026843L,
                                                    key);
                                            Iterable entries;
                                            try {
                                                entries = (Iterable) entriesMethod.invoke(hook, entriesArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            Iterator entryIterator = entries.iterator();
                                            entryLoop: while (true) {
                                                Object[] hasEntryArgs = ReflectionRegistry.noArgs();
                                                Method hasEntryMethod = ReflectionRegistry.method(-6432015937476242736L,
                                                        key);
                                                boolean hasEntry;
                                                try {
                                                    hasEntry = (Boolean) hasEntryMethod.invoke(entryIterator, hasEntryArgs);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                int entriesExhausted;
                                                if (hasEntry) {
                                                    Object[] nextEntryArgs = ReflectionRegistry.noArgs();
                                                    Method nextEntryMethod = ReflectionRegistry.method(-6432110361019793622L,
                                                            key);
                                                    try {
                                                        entry = nextEntryMethod.invoke(entryIterator, nextEntryArgs);
                                                    } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                    }
                                                    entriesExhausted = 0;
                                                } else {
                                                    entriesExhausted = 1;
                                                }
                                                while (true) {
                                                    // When the entries run out with flags null, control
                                                    // reaches advance, sets entry to null, and continues
                                                    // with the next hook; a strict scan never looks at
                                                    // the primary entry.
                                                    if (entriesExhausted != 0) {
                                                        try {
                                                            entry = flags;
                                                            if (keyHigh >= 0) {
                                                                if (keyHigh >= 0) {
                                                                    if (entry != null) {
                                                                        break entryLoop;
                                                                    }
                                                                    break advance;
                                                                }
                                                                break skip;
                                                            }
                                                        } catch (IllegalStateException e2) {
                                                            failure = e2;
                                                            throw unchanged(failure);
                                                        }
                                                        entriesExhausted = 0;
                                                        continue;
                                                    }
                                                    // Each entry is cast to SpecEntry and asked for its
                                                    // spec with the split spec key. equals is called on
                                                    // the given spec, so a null candidate just compares
                                                    // unequal.
                                                    SpecEntry specEntry = (SpecEntry) entry;
                                                    Object[] specArgs = ReflectionRegistry.args(specKeyHigh, specKeyLow);
                                                    Method specMethod = ReflectionRegistry.method(-6443531573366201284L,
                                                            key);
                                                    ActionSpec candidate;
                                                    try {
                                                        candidate = (ActionSpec) specMethod.invoke(specEntry, specArgs);
                                                    } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                    }
                                                    condition = spec.equals(candidate);
                                                    if (flags != null) {
                                                        continue current;
                                                    }
                                                    try {
                                                        if (keyHigh <= 0) {
                                                            continue candidates;
                                                        }
                                                        // The first entry whose spec equals the given one
                                                        // ends the whole search with that hook's settings.
                                                        // Otherwise the inner loop breaks back to entryLoop
                                                        // to fetch the next entry.
                                                        if (condition) {
                                                            Object[] settingsArgs = ReflectionRegistry.args(settingsKey);
                                                            Method settingsMethod = ReflectionRegistry.method(-6454390869301287797L,
                                                                    key);
                                                            try {
                                                                return (ConnectionSettings) settingsMethod.invoke(hook, settingsArgs);
                                                            } catch (InvocationTargetException e2) {
                                                                throw e2.getTargetException();
                                                            }
                                                        }
                                                    } catch (IllegalStateException e2) {
                                                        throw unchanged(e2);
                                                    }
                                                    if (flags == null) {
                                                        break;
                                                    }
                                                    entriesExhausted = 1;
                                                }
                                            }
                                        }
                                        // Non-strict mode compares only the hook's primary entry,
                                        // fetched with primaryKey, and then jumps to the shared
                                        // compare step.
                                        try {
                                            Object[] primaryArgs = ReflectionRegistry.args(primaryKey);
                                            Method primaryMethod = ReflectionRegistry.method(-6455514140272436154L,
                                                    key);
                                            Object primaryEntry;
                                            try {
                                                primaryEntry = primaryMethod.invoke(hook, primaryArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            Object[] specArgs = ReflectionRegistry.args(specKeyHigh, specKeyLow);
                                            Method specMethod = ReflectionRegistry.method(-6443531573366201284L,
                                                    key);
                                            ActionSpec candidate;
                                            try {
                                                candidate = (ActionSpec) specMethod.invoke(primaryEntry, specArgs);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            condition = spec.equals(candidate);
                                            break compare;
                                        } catch (IllegalStateException e2) {
                                            failure = e2;
                                        }
                                        throw unchanged(failure);
                                    }
                                    try {
                                        // Shared compare step: a true condition returns the
                                        // current hook's settings, resolved with settingsKey; a
                                        // false one falls through toward the next hook.
                                        if (condition) {
                                            Object[] settingsArgs = ReflectionRegistry.args(settingsKey);
                                            Method settingsMethod = ReflectionRegistry.method(-6454390869301287797L,
                                                    key);
                                            try {
                                                return (ConnectionSettings) settingsMethod.invoke(hook, settingsArgs);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                        }
                                    } catch (IllegalStateException e1) {
                                        throw unchanged(e1);
                                    }
                                }
                                entry = flags;
                            }
                            // entry here holds the flags array. A non-null array sends control to
                            // the fallback branch, and a null one continues with the next hook.
                            if (entry != null) {
                                exhausted = 1;
                                continue check;
                            }
                            continue hooks;
                        }
                        break;
                    }
                    throw unchanged(e);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds and throws the error for a null @NotNull parameter or return value.
    private static void reportNull(int index) {
        // The (int) cast keeps the low 32 bits of this constant, and every decryptString call
        // below uses them as its key, so each id maps to one fixed slot.
        long key = 3793675835768L;
        Flag[] flags = HookRegistry.flags();
        String format;
        chooseFormat: {
            try {
                // Index 3 selects its own format string; every other index shares a second one.
                switch (index) {
                    case 3:
                        break;
                    default:
                        format = decryptString(1219737420 - (char) -27872, -1219737420 - -25718, (int) key);
                        break chooseFormat;
                }
            } catch (IllegalStateException e) {
                throw unchanged(e);
            }
            format = decryptString(1219737420 - (char) -27873, -1219737420 - -24990, (int) key);
        }
        int size;
        chooseSize: {
            IllegalStateException e;
            try {
                // With flags null, index 3 formats three arguments and every other index formats
                // two, so formatArgs has a third element only in the index-3 case.
                size = index;
                if (flags != null) {
                    break chooseSize;
                }
                switch (size) {
                    case 3:
                        size = 3;
                        break chooseSize;
                    default:
                        break;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw unchanged(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unchanged(e);
                }
            }
            try {
                size = 2;
                break chooseSize;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unchanged(e);
        }
        Object[] formatArgs;
        fillName: {
            IllegalStateException e;
            fillParameter: {
                IllegalStateException e1;
                failFirst: {
                    try {
                        formatArgs = new Object[size];
                        if (flags != null) {
                            break fillName;
                        }
                        // formatArgs[0] also depends on index 3 versus the rest, so the first
                        // format argument differs between the two exception kinds.
                        switch (index) {
                            case 3:
                                break fillParameter;
                            default:
                                break;
                        }
                    } catch (IllegalStateException e2) {
                        try {
                            throw unchanged(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break failFirst;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decryptString(1219737420 - (char) -27874, -1219737420 - -(char) -24399, (int) key);
                            if (flags != null) {
                                break fillParameter;
                            }
                            break fillName;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw unchanged(e);
                    }
                }
                try {
                    throw unchanged(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unchanged(e);
                }
            }
            try {
                formatArgs[0] = decryptString(1219737420 - (char) -27875, -1219737420 - -(char) -25682, (int) key);
                break fillName;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unchanged(e);
        }
        fillMethod: {
            IllegalStateException e;
            caseFive: {
                IllegalStateException e1;
                failFour: {
                    caseFour: {
                        IllegalStateException e2;
                        failThree: {
                            caseThree: {
                                IllegalStateException e3;
                                failTwo: {
                                    caseTwo: {
                                        IllegalStateException e4;
                                        failOne: {
                                            try {
                                                // formatArgs[1] is chosen by index. Indexes 1 to 5
                                                // each read a different table entry, and 0 or any
                                                // other value takes the default entry, so each
                                                // reporting index gets its own second argument.
                                                switch (index) {
                                                    case 1:
                                                        break;
                                                    case 2:
                                                        break caseTwo;
                                                    case 3:
                                                        break caseThree;
                                                    case 4:
                                                        break caseFour;
                                                    case 5:
                                                        break caseFive;
                                                    default:
                                                        formatArgs[1] = decryptString(1219737420 - (char) -27868, -1219737420 - -16058,
                                                                (int) key);
                                                        if (flags != null) {
                                                            break;
                                                        }
                                                        break fillMethod;
                                                }
                                            } catch (IllegalStateException e5) {
                                                try {
                                                    throw unchanged(e5);
                                                } catch (IllegalStateException e6) {
                                                    e4 = e6;
                                                    break failOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[1] = decryptString(1219737420 - (char) -27869, -1219737420 - -23166, (int) key);
                                                    if (flags != null) {
                                                        break caseTwo;
                                                    }
                                                    break fillMethod;
                                                } catch (IllegalStateException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalStateException e5) {
                                                e3 = e5;
                                                break failTwo;
                                            }
                                        }
                                        try {
                                            throw unchanged(e4);
                                        } catch (IllegalStateException e5) {
                                            e3 = e5;
                                            break failTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[1] = decryptString(1219737420 - (char) -27870, 1219737420 - (char) -32628, (int) key);
                                            if (flags != null) {
                                                break caseThree;
                                            }
                                            break fillMethod;
                                        } catch (IllegalStateException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalStateException e4) {
                                        e2 = e4;
                                        break failThree;
                                    }
                                }
                                try {
                                    throw unchanged(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break failThree;
                                }
                            }
                            try {
                                try {
                                    formatArgs[1] = decryptString(1219737420 - (char) -27871, -1219737420 - -28800, (int) key);
                                    if (flags != null) {
                                        break caseFour;
                                    }
                                    break fillMethod;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break failFour;
                            }
                        }
                        try {
                            throw unchanged(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break failFour;
                        }
                    }
                    try {
                        try {
                            formatArgs[1] = decryptString(1219737420 - (char) -27864, -1219737420 - -(char) -22834, (int) key);
                            if (flags != null) {
                                break caseFive;
                            }
                            break fillMethod;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw unchanged(e);
                    }
                }
                try {
                    throw unchanged(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unchanged(e);
                }
            }
            try {
                formatArgs[1] = decryptString(1219737420 - (char) -27865, -1219737420 - -32700, (int) key);
                break fillMethod;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unchanged(e);
        }
        fillParameterName: {
            IllegalStateException e;
            try {
                // Only index 3 fills formatArgs[2]; the other indexes leave a two-element array
                // that matches their two-argument format.
                switch (index) {
                    case 3:
                        break;
                    default:
                        if (flags != null) {
                            break;
                        }
                        break fillParameterName;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw unchanged(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unchanged(e);
                }
            }
            try {
                formatArgs[2] = decryptString(1219737420 - (char) -27866, 1219737420 - (char) -21538, (int) key);
                break fillParameterName;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unchanged(e);
        }
        RuntimeException error;
        build: {
            String message;
            try {
                // String.format fills the chosen format with formatArgs. Index 3 yields
                // IllegalArgumentException and every other index IllegalStateException, and that
                // error is thrown below, so the method never returns normally.
                message = String.format(format, formatArgs);
                switch (index) {
                    case 3:
                        break;
                    default:
                        error = new IllegalStateException(message);
                        break build;
                }
            } catch (IllegalStateException e1) {
                throw unchanged(e1);
            }
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    /**
     * Returns its argument as is, so throw unchanged(e) rethrows the very same
     * IllegalStateException instance with its message and stack trace intact.
     */
    private static IllegalStateException unchanged(IllegalStateException e) {
        return e;
    }

    // Decodes a packed string on first use and caches it.
    private static String decryptString(int id, int salt, int key) {
        // The slot mixes id, key and a constant, then keeps the low 16 bits. It must land in
        // 0..10, the length of both tables, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x7d54) & 0xffff;
        // Each slot is decoded once. Later calls return the cached string, so a different salt on
        // a later call for the same slot has no effect.
        if (decryptedStrings[slot] == null) {
            // The first packed char picks the base below and is also decoded itself, since the
            // loop starts at position 0.
            char[] chars = encryptedStrings[slot].toCharArray();
            int rotation;
            // The low byte of the first packed char selects a base value from a fixed 256-entry
            // table. The default branch covers 255, the only byte value not listed.
            switch (chars[0] & 0xff) {
                case 0:
                    rotation = 108;
                    break;
                case 1:
                    rotation = 151;
                    break;
                case 2:
                    rotation = 115;
                    break;
                case 3:
                    rotation = 106;
                    break;
                case 4:
                    rotation = 14;
                    break;
                case 5:
                    rotation = 223;
                    break;
                case 6:
                    rotation = 93;
                    break;
                case 7:
                    rotation = 166;
                    break;
                case 8:
                    rotation = 195;
                    break;
                case 9:
                    rotation = 208;
                    break;
                case 10:
                    rotation = 245;
                    break;
                case 11:
                    rotation = 141;
                    break;
                case 12:
                    rotation = 143;
                    break;
                case 13:
                    rotation = 75;
                    break;
                case 14:
                    rotation = 134;
                    break;
                case 15:
                    rotation = 30;
                    break;
                case 16:
                    rotation = 187;
                    break;
                case 17:
                    rotation = 9;
                    break;
                case 18:
                    rotation = 246;
                    break;
                case 19:
                    rotation = 57;
                    break;
                case 20:
                    rotation = 241;
                    break;
                case 21:
                    rotation = 182;
                    break;
                case 22:
                    rotation = 17;
                    break;
                case 23:
                    rotation = 233;
                    break;
                case 24:
                    rotation = 26;
                    break;
                case 25:
                    rotation = 70;
                    break;
                case 26:
                    rotation = 3;
                    break;
                case 27:
                    rotation = 13;
                    break;
                case 28:
                    rotation = 95;
                    break;
                case 29:
                    rotation = 90;
                    break;
                case 30:
                    rotation = 33;
                    break;
                case 31:
                    rotation = 228;
                    break;
                case 32:
                    rotation = 249;
                    break;
                case 33:
                    rotation = 15;
                    break;
                case 34:
                    rotation = 25;
                    break;
                case 35:
                    rotation = 124;
                    break;
                case 36:
                    rotation = 94;
                    break;
                case 37:
                    rotation = 107;
                    break;
                case 38:
                    rotation = 217;
                    break;
                case 39:
                    rotation = 184;
                    break;
                case 40:
                    rotation = 132;
                    break;
                case 41:
                    rotation = 103;
                    break;
                case 42:
                    rotation = 227;
                    break;
                case 43:
                    rotation = 202;
                    break;
                case 44:
                    rotation = 197;
                    break;
                case 45:
                    rotation = 185;
                    break;
                case 46:
                    rotation = 198;
                    break;
                case 47:
                    rotation = 159;
                    break;
                case 48:
                    rotation = 169;
                    break;
                case 49:
                    rotation = 8;
                    break;
                case 50:
                    rotation = 251;
                    break;
                case 51:
                    rotation = 205;
                    break;
                case 52:
                    rotation = 104;
                    break;
                case 53:
                    rotation = 35;
                    break;
                case 54:
                    rotation = 62;
                    break;
                case 55:
                    rotation = 63;
                    break;
                case 56:
                    rotation = 97;
                    break;
                case 57:
                    rotation = 68;
                    break;
                case 58:
                    rotation = 16;
                    break;
                case 59:
                    rotation = 148;
                    break;
                case 60:
                    rotation = 252;
                    break;
                case 61:
                    rotation = 152;
                    break;
                case 62:
                    rotation = 189;
                    break;
                case 63:
                    rotation = 128;
                    break;
                case 64:
                    rotation = 137;
                    break;
                case 65:
                    rotation = 231;
                    break;
                case 66:
                    rotation = 123;
                    break;
                case 67:
                    rotation = 224;
                    break;
                case 68:
                    rotation = 34;
                    break;
                case 69:
                    rotation = 11;
                    break;
                case 70:
                    rotation = 156;
                    break;
                case 71:
                    rotation = 234;
                    break;
                case 72:
                    rotation = 110;
                    break;
                case 73:
                    rotation = 60;
                    break;
                case 74:
                    rotation = 117;
                    break;
                case 75:
                    rotation = 147;
                    break;
                case 76:
                    rotation = 58;
                    break;
                case 77:
                    rotation = 89;
                    break;
                case 78:
                    rotation = 49;
                    break;
                case 79:
                    rotation = 23;
                    break;
                case 80:
                    rotation = 120;
                    break;
                case 81:
                    rotation = 213;
                    break;
                case 82:
                    rotation = 174;
                    break;
                case 83:
                    rotation = 235;
                    break;
                case 84:
                    rotation = 192;
                    break;
                case 85:
                    rotation = 177;
                    break;
                case 86:
                    rotation = 7;
                    break;
                case 87:
                    rotation = 22;
                    break;
                case 88:
                    rotation = 32;
                    break;
                case 89:
                    rotation = 191;
                    break;
                case 90:
                    rotation = 200;
                    break;
                case 91:
                    rotation = 171;
                    break;
                case 92:
                    rotation = 238;
                    break;
                case 93:
                    rotation = 31;
                    break;
                case 94:
                    rotation = 109;
                    break;
                case 95:
                    rotation = 85;
                    break;
                case 96:
                    rotation = 139;
                    break;
                case 97:
                    rotation = 59;
                    break;
                case 98:
                    rotation = 176;
                    break;
                case 99:
                    rotation = 142;
                    break;
                case 100:
                    rotation = 122;
                    break;
                case 101:
                    rotation = 83;
                    break;
                case 102:
                    rotation = 84;
                    break;
                case 103:
                    rotation = 145;
                    break;
                case 104:
                    rotation = 226;
                    break;
                case 105:
                    rotation = 12;
                    break;
                case 106:
                    rotation = 210;
                    break;
                case 107:
                    rotation = 173;
                    break;
                case 108:
                    rotation = 188;
                    break;
                case 109:
                    rotation = 96;
                    break;
                case 110:
                    rotation = 186;
                    break;
                case 111:
                    rotation = 175;
                    break;
                case 112:
                    rotation = 160;
                    break;
                case 113:
                    rotation = 114;
                    break;
                case 114:
                    rotation = 126;
                    break;
                case 115:
                    rotation = 42;
                    break;
                case 116:
                    rotation = 157;
                    break;
                case 117:
                    rotation = 163;
                    break;
                case 118:
                    rotation = 167;
                    break;
                case 119:
                    rotation = 199;
                    break;
                case 120:
                    rotation = 37;
                    break;
                case 121:
                    rotation = 248;
                    break;
                case 122:
                    rotation = 135;
                    break;
                case 123:
                    rotation = 253;
                    break;
                case 124:
                    rotation = 237;
                    break;
                case 125:
                    rotation = 131;
                    break;
                case 126:
                    rotation = 20;
                    break;
                case 127:
                    rotation = 214;
                    break;
                case 128:
                    rotation = 221;
                    break;
                case 129:
                    rotation = 10;
                    break;
                case 130:
                    rotation = 211;
                    break;
                case 131:
                    rotation = 50;
                    break;
                case 132:
                    rotation = 36;
                    break;
                case 133:
                    rotation = 250;
                    break;
                case 134:
                    rotation = 56;
                    break;
                case 135:
                    rotation = 225;
                    break;
                case 136:
                    rotation = 149;
                    break;
                case 137:
                    rotation = 204;
                    break;
                case 138:
                    rotation = 232;
                    break;
                case 139:
                    rotation = 243;
                    break;
                case 140:
                    rotation = 180;
                    break;
                case 141:
                    rotation = 179;
                    break;
                case 142:
                    rotation = 71;
                    break;
                case 143:
                    rotation = 43;
                    break;
                case 144:
                    rotation = 92;
                    break;
                case 145:
                    rotation = 158;
                    break;
                case 146:
                    rotation = 207;
                    break;
                case 147:
                    rotation = 236;
                    break;
                case 148:
                    rotation = 168;
                    break;
                case 149:
                    rotation = 91;
                    break;
                case 150:
                    rotation = 73;
                    break;
                case 151:
                    rotation = 240;
                    break;
                case 152:
                    rotation = 99;
                    break;
                case 153:
                    rotation = 138;
                    break;
                case 154:
                    rotation = 72;
                    break;
                case 155:
                    rotation = 254;
                    break;
                case 156:
                    rotation = 38;
                    break;
                case 157:
                    rotation = 105;
                    break;
                case 158:
                    rotation = 18;
                    break;
                case 159:
                    rotation = 215;
                    break;
                case 160:
                    rotation = 133;
                    break;
                case 161:
                    rotation = 54;
                    break;
                case 162:
                    rotation = 69;
                    break;
                case 163:
                    rotation = 100;
                    break;
                case 164:
                    rotation = 4;
                    break;
                case 165:
                    rotation = 79;
                    break;
                case 166:
                    rotation = 47;
                    break;
                case 167:
                    rotation = 46;
                    break;
                case 168:
                    rotation = 98;
                    break;
                case 169:
                    rotation = 162;
                    break;
                case 170:
                    rotation = 112;
                    break;
                case 171:
                    rotation = 196;
                    break;
                case 172:
                    rotation = 239;
                    break;
                case 173:
                    rotation = 165;
                    break;
                case 174:
                    rotation = 219;
                    break;
                case 175:
                    rotation = 101;
                    break;
                case 176:
                    rotation = 125;
                    break;
                case 177:
                    rotation = 140;
                    break;
                case 178:
                    rotation = 65;
                    break;
                case 179:
                    rotation = 1;
                    break;
                case 180:
                    rotation = 119;
                    break;
                case 181:
                    rotation = 230;
                    break;
                case 182:
                    rotation = 5;
                    break;
                case 183:
                    rotation = 127;
                    break;
                case 184:
                    rotation = 61;
                    break;
                case 185:
                    rotation = 172;
                    break;
                case 186:
                    rotation = 88;
                    break;
                case 187:
                    rotation = 154;
                    break;
                case 188:
                    rotation = 39;
                    break;
                case 189:
                    rotation = 155;
                    break;
                case 190:
                    rotation = 113;
                    break;
                case 191:
                    rotation = 6;
                    break;
                case 192:
                    rotation = 153;
                    break;
                case 193:
                    rotation = 19;
                    break;
                case 194:
                    rotation = 24;
                    break;
                case 195:
                    rotation = 150;
                    break;
                case 196:
                    rotation = 193;
                    break;
                case 197:
                    rotation = 45;
                    break;
                case 198:
                    rotation = 209;
                    break;
                case 199:
                    rotation = 121;
                    break;
                case 200:
                    rotation = 244;
                    break;
                case 201:
                    rotation = 229;
                    break;
                case 202:
                    rotation = 129;
                    break;
                case 203:
                    rotation = 53;
                    break;
                case 204:
                    rotation = 52;
                    break;
                case 205:
                    rotation = 81;
                    break;
                case 206:
                    rotation = 247;
                    break;
                case 207:
                    rotation = 80;
                    break;
                case 208:
                    rotation = 51;
                    break;
                case 209:
                    rotation = 216;
                    break;
                case 210:
                    rotation = 27;
                    break;
                case 211:
                    rotation = 48;
                    break;
                case 212:
                    rotation = 102;
                    break;
                case 213:
                    rotation = 194;
                    break;
                case 214:
                    rotation = 116;
                    break;
                case 215:
                    rotation = 21;
                    break;
                case 216:
                    rotation = 136;
                    break;
                case 217:
                    rotation = 2;
                    break;
                case 218:
                    rotation = 255;
                    break;
                case 219:
                    rotation = 130;
                    break;
                case 220:
                    rotation = 220;
                    break;
                case 221:
                    rotation = 44;
                    break;
                case 222:
                    rotation = 161;
                    break;
                case 223:
                    rotation = 29;
                    break;
                case 224:
                    rotation = 82;
                    break;
                case 225:
                    rotation = 55;
                    break;
                case 226:
                    rotation = 77;
                    break;
                case 227:
                    rotation = 40;
                    break;
                case 228:
                    rotation = 201;
                    break;
                case 229:
                    rotation = 212;
                    break;
                case 230:
                    rotation = 66;
                    break;
                case 231:
                    rotation = 78;
                    break;
                case 232:
                    rotation = 67;
                    break;
                case 233:
                    rotation = 64;
                    break;
                case 234:
                    rotation = 170;
                    break;
                case 235:
                    rotation = 146;
                    break;
                case 236:
                    rotation = 41;
                    break;
                case 237:
                    rotation = 0;
                    break;
                case 238:
                    rotation = 190;
                    break;
                case 239:
                    rotation = 183;
                    break;
                case 240:
                    rotation = 164;
                    break;
                case 241:
                    rotation = 178;
                    break;
                case 242:
                    rotation = 242;
                    break;
                case 243:
                    rotation = 144;
                    break;
                case 244:
                    rotation = 76;
                    break;
                case 245:
                    rotation = 86;
                    break;
                case 246:
                    rotation = 28;
                    break;
                case 247:
                    rotation = 203;
                    break;
                case 248:
                    rotation = 111;
                    break;
                case 249:
                    rotation = 118;
                    break;
                case 250:
                    rotation = 181;
                    break;
                case 251:
                    rotation = 74;
                    break;
                case 252:
                    rotation = 222;
                    break;
                case 253:
                    rotation = 206;
                    break;
                case 254:
                    rotation = 218;
                    break;
                default:
                    rotation = 87;
                    break;
            }
            int base = rotation;
            int mixed;
            // Two starting keys come from salt ^ key minus the base, wrapped into 0..255. The low
            // byte feeds even positions and the next byte odd positions; with a low byte of 16 and
            // a base of 20, 16 - 20 = -4 wraps to 252.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each run their own key chain. After each char, the key is
            // rotated right by 3 within 8 bits and XORed with the char just decoded, so every char
            // depends on all earlier chars of the same parity. For key 1, (1 >>> 3 | 1 << 5) &
            // 0xff is 32 before that XOR.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int current = position;
                char original = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[current] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The result is interned before caching, so equal strings from different slots share
            // one instance.
            decryptedStrings[slot] = new String(chars).intern();
        }
        // The value comes from the cache whether it was decoded just now or filled by an earlier
        // call.
        return decryptedStrings[slot];
    }

    /**
     * Throws any Throwable without a throws clause at the call site. The cast to T is unchecked
     * and erased, so nothing is cast at run time and the object leaves unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
