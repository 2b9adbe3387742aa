/*
 * Provides date lookups, a record factory and a validation predicate for the com.intellij.ide.Y.Q
 * contract, making most platform and helper calls through Method objects obtained from x.d and run
 * with Method.invoke. Y(long) and v(long) each start from an ApplicationInfoEx produced that way
 * and turn a build date or a build time into a Date. The predicate from v() moves a subject
 * through type checks and a chain of reflective tests, and then returns a boolean or throws one of
 * several exception types whose messages come from a private string table. The static initializer
 * fills that table into a, and a(int, int, int) decodes each entry into the cache b the first time
 * it is asked for. Every Throwable caught in these methods goes back out through sneakyThrow, so
 * checked exceptions from the invoked targets reach callers undeclared.
 */
package com.intellij.ide.Y.p;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.jetbrains.codeWithMe.model.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Declared abstract, so only subclass instances exist at run time; v() passes this lambda's
 * enclosing instance as the receiver of the owner lookup, so that call runs against whatever
 * concrete subclass built the predicate.
 */
public abstract class N implements com.intellij.ide.Y.Q {
    /**
     * Holds the seven encoded entries produced by the static initializer; a(int, int, int) reads
     * an entry by slot and never changes it.
     */
    private static final String[] a;

    /**
     * Decoded-string cache parallel to a and of the same length; a slot stays null until a(int,
     * int, int) first decodes it, and afterwards that slot is returned as is.
     */
    private static final String[] b;

    // Builds the encoded string table read by a(int, int, int)
    static {
        // Seven slots, matching the length of b; count moves forward once per chunk, so the two
        // data blocks together must yield seven chunks to fill it.
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; each later chunk length is read from the data itself, from
        // the char that follows the previous chunk.
        char chunkLength = '\u001f';
        // Starts at -1 because the loop increments before slicing, so the first chunk begins at
        // index 0. After a chunk, position += chunkLength lands on the next length char and the
        // next increment steps past it. Example: with a first length of 3, the chunk is [0, 3),
        // the length char sits at 3, and the next chunk starts at 4.
        int position = -1;
        // XORed with the per-position mask below; the second block switches this to a different
        // value, so the two blocks are encoded under different keys.
        int key = 47;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends on index % 7, so the pattern repeats every seven chars within a
                // chunk; index 8, for instance, takes the case-1 mask and is XORed with key ^ 121.
                switch (index % 7) {
                    case 0: mask = 66; break;
                    case 1: mask = 121; break;
                    case 2: mask = 52; break;
                    case 3: mask = 24; break;
                    case 4: mask = 80; break;
                    case 5: mask = 92; break;
                    default: mask = 80; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal decoded strings share a single instance.
            decoded[count++] = new String(chars).intern();
            // More data remains in the current block, so the char at the new position is taken as
            // the next chunk's length and the loop goes on.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Exactly two blocks are processed; the flag is set only when the second block is
            // loaded, so reaching this point with it set ends the loop.
            if (secondPart) {
                break;
            }
            // Resets every cursor for the second block: new data, its length, a new first-chunk
            // length, the position back to -1 and a new key.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0016';
            position = -1;
            key = 57;
            secondPart = true;
        }
        a = decoded;
        // Created empty; a(int, int, int) fills slots on demand.
        b = new String[7];
    }

    /**
     * Gives subclasses the ApplicationInfoEx returned by ApplicationInfoImpl.getShadowInstance()
     * without going through reflection.
     */
    protected static ApplicationInfoEx v_5() {
        return ApplicationInfoImpl.getShadowInstance();
    }

    /**
     * Resolves each Method from x.d with a fixed long and the caller's key. The first, invoked
     * statically, supplies the ApplicationInfoEx; the second is invoked on its major-release
     * Calendar to produce the Date. When key is non-negative and that Date is null, a third static
     * method is invoked with x.a(0) as its arguments before the Date is returned.
     */
    @Override
    @NotNull
    public Date Y(long key) {
        try {
            try {
                Object[] infoArgs = x.d();
                Method infoMethod = x.d(5657824621117816547L, key);
                ApplicationInfoEx info;
                try {
                    info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper, so callers see the exception the target
                    // threw rather than InvocationTargetException; every later catch of this kind
                    // does the same.
                    throw e.getTargetException();
                }
                Calendar majorReleaseBuildDate = info.getMajorReleaseBuildDate();
                Object[] timeArgs = x.d();
                Method timeMethod = x.d(5634008745877047210L, key);
                Date date;
                try {
                    date = (Date) timeMethod.invoke(majorReleaseBuildDate, timeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A negative key skips this call even when the date is null.
                if (key >= 0L && date == null) {
                    Object[] failureArgs = x.a(0);
                    Method failureMethod = x.d(5657874454158062226L, key);
                    try {
                        failureMethod.invoke(null, failureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns the build time of the reflectively obtained ApplicationInfoEx into an Instant and
     * passes it as the only argument to a static method whose Date result is returned directly.
     */
    @Override
    public Date v(long key) {
        try {
            Object[] infoArgs = x.d();
            Method infoMethod = x.d(473863991867668212L, key);
            ApplicationInfoEx info;
            try {
                info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = x.a(info.getBuildTime().toInstant());
            Method dateMethod = x.d(473488952959321064L, key);
            try {
                return (Date) dateMethod.invoke(null, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a predicate over one subject. With a guard array present it only checks the subject's
     * type. Otherwise it rejects null, throws for one account type, runs table and owner tests for
     * Y_, runs a code comparison for q, and finishes with a flag check that either returns true or
     * throws p or R.
     */
    @Override
    public com.intellij.ide.Y.y v() {
        return subject -> {
            try {
                // Every key below is this seed XORed with a fixed constant, and the seed is also
                // passed to each x.d lookup, so changing it changes every derived key at once.
                long seed = 59798423072833L;
                long messageKey = seed ^ 0x2e5a00f00b8eL;
                long tableKey = seed ^ 0x3401a4d59a3cL;
                long ownerKey = seed ^ 0x7672bee3a50aL;
                long ownerValueKey = seed ^ 0x2da8505f3f62L;
                long testKey = seed ^ 0x27047d4e9bf9L;
                long wrapKey = seed ^ 0xd2464112884L;
                long checkPair = seed ^ 0x44c6594cc116L;
                // Splits the 64-bit pair into two ints: >>> 32 keeps the upper half, and << 32 >>>
                // 32 clears it to keep the lower half. Example: a pair of 0x0000000500000007L
                // gives high 5 and low 7.
                int checkHigh = (int) (checkPair >>> 32);
                int checkLow = (int) (checkPair << 32 >>> 32);
                long validPair = seed ^ 0x6321f1d7f3baL;
                int validHigh = (int) (validPair >>> 32);
                int validLow = (int) (validPair << 32 >>> 32);
                long codeKey = seed ^ 0x2f2254ba738L;
                long resolveKey = seed ^ 0x7d477e808d1dL;
                long expectedKey = seed ^ 0x2e7c964ca80cL;
                long dateKey = seed ^ 0x6e61ee89bea6L;
                long reportKey = seed ^ 0x7ddfa32d2e67L;
                // Fetched once per call; only its nullness matters here.
                com.intellij.ide.Y.F[] guard = YM.v_19();
                // With a guard present only the subject's type decides the result
                if (guard != null) {
                    // Returns before the null check, so with a guard a null subject gives false
                    // because instanceof is false for null.
                    return subject instanceof com.intellij.jbaccount.G.Y;
                }
                if (subject == null) {
                    return false;
                }
                // This type is always rejected when no guard is present; the message is a table
                // entry run through a static method together with messageKey and an empty argument
                // array, and it becomes the text of h.
                if (subject instanceof com.intellij.jbaccount.G.Y) {
                    // Each throw site passes a different selector and mix, so each picks and
                    // decodes its own table slot.
                    Object[] messageArgs = x.a(a(406579140 + 20004, -406579140 - 24861, (int) seed), messageKey,
                            new Object[0]);
                    Method messageMethod = x.d(-1070383890884597365L, seed);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw new h(message);
                }
                // Y_ subjects get the table tests first; a subject that is also a q still goes
                // through the q checks afterwards.
                if (subject instanceof Y_) {
                    Y_ source = (Y_) subject;
                    Object[] tableArgs = x.a(tableKey);
                    Method tableMethod = x.d(-1064244623528591767L, seed);
                    YL table;
                    try {
                        table = (YL) tableMethod.invoke(source, tableArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] ownerArgs = x.a(ownerKey);
                    Method ownerMethod = x.d(-1066170547512045257L, seed);
                    Object owner;
                    try {
                        // Invoked on this, so the owner comes from the enclosing predicate
                        // provider, not from the subject.
                        owner = ownerMethod.invoke(this, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] ownerValueArgs = x.a(ownerValueKey);
                    Method ownerValueMethod = x.d(-1065851360400607309L, seed);
                    String ownerValue;
                    try {
                        ownerValue = (String) ownerValueMethod.invoke(owner, ownerValueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The table test is one method resolved by a fixed id and called with testKey
                    // plus a different argument object each time; here the argument wraps the
                    // owner value.
                    Object[] firstTestArgs = x.a(testKey, new T(ownerValue));
                    Method firstTestMethod = x.d(-1064173007240292761L, seed);
                    Object firstTest;
                    try {
                        firstTest = firstTestMethod.invoke(table, firstTestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Boolean.TRUE.equals treats null or any non-TRUE result as failure, so only
                    // an explicit true passes this test.
                    if (!Boolean.TRUE.equals(firstTest)) {
                        Object[] messageArgs = x.a(a(406579140 + 20005, 406579140 + 15688, (int) seed), messageKey,
                                new Object[0]);
                        Method messageMethod = x.d(-1070383890884597365L, seed);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new W(message);
                    }
                    // The converter comes from a static method whose arguments include the value
                    // of a static field read through x.c; it is cast to a raw Function and applied
                    // reflectively below.
                    Object[] converterArgs = x.a(null, new Class[]{}, x.c(-935555074951925421L, seed).get(null));
                    Method converterMethod = x.d(-967485245191543036L, seed);
                    Object converterResult;
                    try {
                        converterResult = converterMethod.invoke(null, converterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function converter = (Function) converterResult;
                    // Same test method with a Yg argument, but here its result is kept as data and
                    // handed to the converter rather than checked as a boolean.
                    Object[] selectArgs = x.a(testKey, new Yg());
                    Method selectMethod = x.d(-1064173007240292761L, seed);
                    Object selected;
                    try {
                        selected = selectMethod.invoke(table, selectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = x.a(selected);
                    Method applyMethod = x.d(-1012611417236346891L, seed);
                    Object converted;
                    try {
                        converted = applyMethod.invoke(converter, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Wraps the converted value in a fresh YL so the same test method can run
                    // against it.
                    YL convertedTable = new YL(wrapKey, converted);
                    Object[] secondTestArgs = x.a(testKey, new Y9());
                    Method secondTestMethod = x.d(-1064173007240292761L, seed);
                    Object secondTest;
                    try {
                        secondTest = secondTestMethod.invoke(convertedTable, secondTestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The condition is inverted compared with the first test: here an explicit
                    // true causes the throw.
                    if (Boolean.TRUE.equals(secondTest)) {
                        Object[] messageArgs = x.a(a(406579140 + 20006, 406579140 + 11209, (int) seed), messageKey,
                                new Object[0]);
                        Method messageMethod = x.d(-1070383890884597365L, seed);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new W(message);
                    }
                    Object[] thirdTestArgs = x.a(testKey, new vy());
                    Method thirdTestMethod = x.d(-1064173007240292761L, seed);
                    Object thirdTest;
                    try {
                        thirdTest = thirdTestMethod.invoke(table, thirdTestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Only when the third test on the original table holds is the subject's flag
                    // consulted; a set flag ends the check with p before any q processing.
                    if (Boolean.TRUE.equals(thirdTest)) {
                        Object[] flagArgs = x.a(checkHigh, checkLow);
                        Method flagMethod = x.d(-1064029948044206187L, seed);
                        boolean flagged;
                        try {
                            flagged = (Boolean) flagMethod.invoke(subject, flagArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flagged) {
                            throw new p();
                        }
                    }
                }
                // Non-q subjects skip to the final flag check with result false; that value is not
                // read again after this block.
                boolean result = subject instanceof q;
                if (result) {
                    q record = (q) subject;
                    Object[] validArgs = x.a(validHigh, validLow);
                    Method validMethod = x.d(-1021485594598718034L, seed);
                    try {
                        // A false result skips the code comparison entirely and falls through to
                        // the flag check without throwing.
                        result = (Boolean) validMethod.invoke(record, validArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (result) {
                        Object[] encodedArgs = x.a(codeKey);
                        Method encodedMethod = x.d(-1030708946984609514L, seed);
                        String encoded;
                        try {
                            encoded = (String) encodedMethod.invoke(record, encodedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The encoded string from the record is parsed into a v, and a code is
                        // resolved from it.
                        v parsed = new v(encoded);
                        Object[] codeArgs = x.a(resolveKey);
                        Method codeMethod = x.d(-894699502050357332L, seed);
                        String code;
                        try {
                            code = (String) codeMethod.invoke(parsed, codeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Starts false so that a null code counts as a mismatch and throws W
                        // below.
                        boolean matches = false;
                        if (code != null) {
                            Object[] ownerArgs = x.a(ownerKey);
                            Method ownerMethod = x.d(-1066170547512045257L, seed);
                            Object owner;
                            try {
                                owner = ownerMethod.invoke(this, ownerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] ownerValueArgs = x.a(ownerValueKey);
                            Method ownerValueMethod = x.d(-1065851360400607309L, seed);
                            Object ownerValue;
                            try {
                                ownerValue = ownerValueMethod.invoke(owner, ownerValueArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The expected code is computed statically from the owner value, which
                            // is fetched through the same two lookups the Y_ branch uses.
                            Object[] expectedArgs = x.a(expectedKey, ownerValue);
                            Method expectedMethod = x.d(-986184788822795016L, seed);
                            String expected;
                            try {
                                expected = (String) expectedMethod.invoke(null, expectedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // String.equals with code as receiver; a null expected value compares
                            // unequal.
                            matches = code.equals(expected);
                        }
                        if (!matches) {
                            Object[] messageArgs = x.a(a(406579140 + 20007, 406579140 + 31113, (int) seed),
                                    messageKey, new Object[0]);
                            Method messageMethod = x.d(-1070383890884597365L, seed);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new W(message);
                        }
                    }
                }
                // Reached by every subject that got past the earlier checks; the same flag method
                // and high/low pair as in the Y_ branch decide the outcome.
                Object[] flagArgs = x.a(checkHigh, checkLow);
                Method flagMethod = x.d(-1064029948044206187L, seed);
                boolean flagged;
                try {
                    flagged = (Boolean) flagMethod.invoke(subject, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // An unflagged subject is accepted whatever type it has.
                if (!flagged) {
                    return true;
                }
                // A flagged U is rejected with p and never reaches the date lookup.
                if (subject instanceof U) {
                    throw new p();
                }
                Object[] dateArgs = x.a(dateKey);
                Method dateMethod = x.d(-986881115410201732L, seed);
                Date date;
                try {
                    date = (Date) dateMethod.invoke(subject, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Any other flagged subject supplies a Date that is carried, with reportKey,
                // inside the thrown R.
                throw new R(reportKey, date);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
    }

    /**
     * Passes every argument straight through to the q constructor except encodedValue, which is
     * XORed with a fixed constant. Applying the same XOR again restores the caller's value; for
     * example, an encodedValue of 0 is stored as 0x2a57d397eadL.
     */
    @Override
    public q v(String id, long timestamp, String name, String displayName, int quantity, String tag, String clientId,
               long encodedValue, String fields) {
        return new q(id, timestamp, name, displayName, quantity, tag, clientId, encodedValue ^ 0x2a57d397eadL, fields);
    }

    /**
     * Maps a version to 2000000 + version * 100, so 3 becomes 2000300 and negative versions fall
     * below 2000000. The int product wraps once version reaches 21454837, because 2000000 +
     * 21454837 * 100 exceeds Integer.MAX_VALUE.
     */
    public static int v(int version) {
        return 2000000 + version * 100;
    }

    /**
     * Formats one table entry with two others as its arguments and always throws the result as an
     * IllegalStateException, so it never returns normally.
     */
    private static void v_6(int value) {
        long seed = 139374318498870L;
        String message = String.format(a(1665244350 - 11043, -1665244350 - -22875, (int) seed),
                a(1665244350 - 11044, 1665244350 - 30793, (int) seed), a(1665244350 - 11045, 1665244350 - 24210, (int) seed));
        throw new IllegalStateException(message);
    }

    /**
     * Identity: returns the same exception object, so the throw site in Y rethrows what it caught.
     */
    private static Exception a(Exception exception) {
        return exception;
    }

    // Decodes an entry of the string table once and caches it
    private static String a(int selector, int mix, int salt) {
        int slot = (selector ^ salt ^ 0xffffc5a9) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int k;
            // The first char's low byte chooses k from this table; the cases cover 0 through 254,
            // and default handles 255.
            switch (chars[0] & 0xff) {
                case 0: k = 182; break;
                case 1: k = 209; break;
                case 2: k = 167; break;
                case 3: k = 201; break;
                case 4: k = 7; break;
                case 5: k = 127; break;
                case 6: k = 245; break;
                case 7: k = 80; break;
                case 8: k = 178; break;
                case 9: k = 238; break;
                case 10: k = 211; break;
                case 11: k = 114; break;
                case 12: k = 88; break;
                case 13: k = 190; break;
                case 14: k = 244; break;
                case 15: k = 112; break;
                case 16: k = 30; break;
                case 17: k = 210; break;
                case 18: k = 32; break;
                case 19: k = 187; break;
                case 20: k = 8; break;
                case 21: k = 70; break;
                case 22: k = 71; break;
                case 23: k = 149; break;
                case 24: k = 231; break;
                case 25: k = 249; break;
                case 26: k = 250; break;
                case 27: k = 183; break;
                case 28: k = 79; break;
                case 29: k = 17; break;
                case 30: k = 106; break;
                case 31: k = 132; break;
                case 32: k = 159; break;
                case 33: k = 33; break;
                case 34: k = 95; break;
                case 35: k = 72; break;
                case 36: k = 253; break;
                case 37: k = 202; break;
                case 38: k = 86; break;
                case 39: k = 200; break;
                case 40: k = 151; break;
                case 41: k = 243; break;
                case 42: k = 216; break;
                case 43: k = 126; break;
                case 44: k = 83; break;
                case 45: k = 62; break;
                case 46: k = 118; break;
                case 47: k = 54; break;
                case 48: k = 56; break;
                case 49: k = 10; break;
                case 50: k = 145; break;
                case 51: k = 121; break;
                case 52: k = 13; break;
                case 53: k = 90; break;
                case 54: k = 123; break;
                case 55: k = 130; break;
                case 56: k = 254; break;
                case 57: k = 93; break;
                case 58: k = 221; break;
                case 59: k = 43; break;
                case 60: k = 195; break;
                case 61: k = 212; break;
                case 62: k = 27; break;
                case 63: k = 19; break;
                case 64: k = 196; break;
                case 65: k = 63; break;
                case 66: k = 108; break;
                case 67: k = 16; break;
                case 68: k = 29; break;
                case 69: k = 144; break;
                case 70: k = 223; break;
                case 71: k = 169; break;
                case 72: k = 213; break;
                case 73: k = 141; break;
                case 74: k = 252; break;
                case 75: k = 68; break;
                case 76: k = 170; break;
                case 77: k = 204; break;
                case 78: k = 133; break;
                case 79: k = 172; break;
                case 80: k = 237; break;
                case 81: k = 38; break;
                case 82: k = 155; break;
                case 83: k = 137; break;
                case 84: k = 218; break;
                case 85: k = 230; break;
                case 86: k = 225; break;
                case 87: k = 122; break;
                case 88: k = 119; break;
                case 89: k = 205; break;
                case 90: k = 49; break;
                case 91: k = 152; break;
                case 92: k = 41; break;
                case 93: k = 96; break;
                case 94: k = 103; break;
                case 95: k = 14; break;
                case 96: k = 143; break;
                case 97: k = 50; break;
                case 98: k = 111; break;
                case 99: k = 117; break;
                case 100: k = 236; break;
                case 101: k = 105; break;
                case 102: k = 98; break;
                case 103: k = 227; break;
                case 104: k = 47; break;
                case 105: k = 2; break;
                case 106: k = 64; break;
                case 107: k = 226; break;
                case 108: k = 116; break;
                case 109: k = 135; break;
                case 110: k = 107; break;
                case 111: k = 142; break;
                case 112: k = 181; break;
                case 113: k = 193; break;
                case 114: k = 224; break;
                case 115: k = 168; break;
                case 116: k = 92; break;
                case 117: k = 61; break;
                case 118: k = 82; break;
                case 119: k = 15; break;
                case 120: k = 87; break;
                case 121: k = 173; break;
                case 122: k = 208; break;
                case 123: k = 177; break;
                case 124: k = 9; break;
                case 125: k = 94; break;
                case 126: k = 40; break;
                case 127: k = 34; break;
                case 128: k = 102; break;
                case 129: k = 156; break;
                case 130: k = 220; break;
                case 131: k = 77; break;
                case 132: k = 246; break;
                case 133: k = 199; break;
                case 134: k = 55; break;
                case 135: k = 247; break;
                case 136: k = 217; break;
                case 137: k = 154; break;
                case 138: k = 188; break;
                case 139: k = 22; break;
                case 140: k = 1; break;
                case 141: k = 228; break;
                case 142: k = 165; break;
                case 143: k = 240; break;
                case 144: k = 239; break;
                case 145: k = 81; break;
                case 146: k = 45; break;
                case 147: k = 35; break;
                case 148: k = 219; break;
                case 149: k = 57; break;
                case 150: k = 131; break;
                case 151: k = 60; break;
                case 152: k = 207; break;
                case 153: k = 184; break;
                case 154: k = 5; break;
                case 155: k = 31; break;
                case 156: k = 74; break;
                case 157: k = 235; break;
                case 158: k = 66; break;
                case 159: k = 197; break;
                case 160: k = 162; break;
                case 161: k = 203; break;
                case 162: k = 59; break;
                case 163: k = 241; break;
                case 164: k = 234; break;
                case 165: k = 179; break;
                case 166: k = 89; break;
                case 167: k = 251; break;
                case 168: k = 6; break;
                case 169: k = 248; break;
                case 170: k = 158; break;
                case 171: k = 192; break;
                case 172: k = 67; break;
                case 173: k = 129; break;
                case 174: k = 191; break;
                case 175: k = 28; break;
                case 176: k = 242; break;
                case 177: k = 18; break;
                case 178: k = 4; break;
                case 179: k = 101; break;
                case 180: k = 146; break;
                case 181: k = 26; break;
                case 182: k = 157; break;
                case 183: k = 24; break;
                case 184: k = 214; break;
                case 185: k = 42; break;
                case 186: k = 139; break;
                case 187: k = 160; break;
                case 188: k = 25; break;
                case 189: k = 0; break;
                case 190: k = 109; break;
                case 191: k = 138; break;
                case 192: k = 164; break;
                case 193: k = 85; break;
                case 194: k = 176; break;
                case 195: k = 36; break;
                case 196: k = 128; break;
                case 197: k = 99; break;
                case 198: k = 91; break;
                case 199: k = 51; break;
                case 200: k = 12; break;
                case 201: k = 53; break;
                case 202: k = 20; break;
                case 203: k = 11; break;
                case 204: k = 73; break;
                case 205: k = 110; break;
                case 206: k = 222; break;
                case 207: k = 153; break;
                case 208: k = 115; break;
                case 209: k = 147; break;
                case 210: k = 198; break;
                case 211: k = 136; break;
                case 212: k = 186; break;
                case 213: k = 125; break;
                case 214: k = 174; break;
                case 215: k = 97; break;
                case 216: k = 104; break;
                case 217: k = 215; break;
                case 218: k = 113; break;
                case 219: k = 229; break;
                case 220: k = 46; break;
                case 221: k = 166; break;
                case 222: k = 232; break;
                case 223: k = 180; break;
                case 224: k = 37; break;
                case 225: k = 148; break;
                case 226: k = 134; break;
                case 227: k = 52; break;
                case 228: k = 48; break;
                case 229: k = 44; break;
                case 230: k = 175; break;
                case 231: k = 84; break;
                case 232: k = 76; break;
                case 233: k = 206; break;
                case 234: k = 171; break;
                case 235: k = 163; break;
                case 236: k = 124; break;
                case 237: k = 21; break;
                case 238: k = 255; break;
                case 239: k = 39; break;
                case 240: k = 100; break;
                case 241: k = 23; break;
                case 242: k = 189; break;
                case 243: k = 3; break;
                case 244: k = 185; break;
                case 245: k = 69; break;
                case 246: k = 120; break;
                case 247: k = 161; break;
                case 248: k = 78; break;
                case 249: k = 58; break;
                case 250: k = 75; break;
                case 251: k = 140; break;
                case 252: k = 150; break;
                case 253: k = 194; break;
                case 254: k = 233; break;
                default: k = 65; break;
            }
            // Only the low 16 bits of mix ^ salt are used: the low byte seeds the key for even
            // positions and the next byte seeds the key for odd positions.
            int combined = mix ^ salt;
            // Subtracting k and adding 256 on underflow keeps the key in 0..255. Example: a low
            // byte of 16 with k = 182 gives -166, which becomes 90.
            int even = (combined & 0xff) - k;
            if (even < 0) {
                even = even + 256;
            }
            int odd = ((combined & 0xffff) >>> 8) - k;
            if (odd < 0) {
                odd = odd + 256;
            }
            // Even and odd positions each carry their own running key, and the first char, which
            // chose k, is XORed as well.
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ even);
                    // Within the low byte, even >>> 3 | even << 5 rotates right by three (1
                    // becomes 0x20); XORing in the char just decoded makes each key depend on
                    // earlier output, so the chars must be processed in order.
                    even = ((even >>> 3 | even << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned before caching, so repeated lookups of this slot return one shared
            // instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // At run time the cast to E is erased, so the original throwable propagates unchanged; at
        // call sites E is inferred as RuntimeException, so no throws clause is needed. The
        // declared return type lets callers write throw sneakyThrow(t) to end a path.
        throw (E) thrown;
    }
}
