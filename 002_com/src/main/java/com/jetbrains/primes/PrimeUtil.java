/*
 * Runs a randomized, round-based check on a BigInteger and reports the outcome as a ProbablePrime.
 * Every arithmetic step, comparison and result construction goes through invoke, which calls a
 * Method picked by a numeric id and the caller's key. Error messages come from decryptString,
 * which reads a string table that the static initializer fills from packed data, and caches each
 * entry on first use. findPrime checks its arguments, derives the values every round needs, then
 * runs up to certainty rounds; each round either passes and moves on, or returns at once.
 */
package com.jetbrains.primes;

import com.jetbrains.codeWithMe.model.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Abstract with only static members, so it cannot be instantiated directly and serves as a holder
 * for findPrime and its helpers.
 */
public abstract class PrimeUtil {
    /**
     * Set once in the static initializer by a static invoke that receives 1L; TWO and THREE follow
     * the same pattern with 2L and 3L.
     */
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;

    /**
     * Returns a ProbablePrime for p after at most certainty rounds, each drawing fresh randomness
     * from rng. The same key is threaded into every invoke and decryptString call, and two derived
     * keys are made from it by XOR with fixed constants. Throws IllegalArgumentException when rng
     * is null or certainty is below 1, and rethrows, unwrapped, whatever a reflectively called
     * method throws.
     */
    public static ProbablePrime findPrime(BigInteger p, long key, SecureRandom rng, int certainty) throws Throwable {
        // XOR gives each use its own key from the single caller-supplied value; validateKey goes
        // only into the first call below, rangeKey only into the per-round base call.
        long validateKey = key ^ 0x6b4f209038eaL;
        long rangeKey = key ^ 0x1bbe0d17bb0eL;
        // the random-range method receives its key split into two ints
        int rangeKeyHigh = (int) (rangeKey >>> 32);
        // Shifting left and then unsigned right by 32 clears the upper half before the cast; for a
        // rangeKey of 0x0000000500000007 the high part is 5 and the low part is 7.
        int rangeKeyLow = (int) (rangeKey << 32 >>> 32);

        // A static call (null target) receiving validateKey, p and a message from decryptString;
        // any exception it throws ends findPrime before the rng and certainty checks run, so it
        // decides which error a caller sees first.
        invoke(-3221404337800160245L, key, null,
                x.a(validateKey, p, decryptString(2039973480 - (char) -25409, 2039973480 - (char) -21713, (int) key)));
        if (rng == null) {
            throw new IllegalArgumentException(decryptString(2039973480 - (char) -25408, 2039973480 - (char) -25278, (int) key));
        }
        // certainty is the round count of the loop below; zero or a negative value would skip
        // every round and fall straight through to the final return, so it is rejected here.
        if (certainty < 1) {
            throw new IllegalArgumentException(decryptString(2039973480 - (char) -25411, 2039973480 - (char) -9179, (int) key));
        }

        // An integer result on p equal to 2 returns at once with the same zero-argument result
        // that the method gives when every round passes, as at the final return.
        if ((Integer) invoke(-3090532386757653154L, key, p, x.d()) == 2) {
            return (ProbablePrime) invoke(-3221412797640236741L, key, null, x.d());
        }
        // A false boolean result for p with argument 0 returns at once through the single-argument
        // builder also used for round failures below, passing it the value looked up with the same
        // id that supplies pMinusTwo's operand.
        if (!((Boolean) invoke(-3092859800283145491L, key, p, x.a(0)))) {
            return (ProbablePrime) invoke(-3221336314090707098L, key, null,
                    x.a(x.c(-3221206761791301992L, key).get(null)));
        }

        // pMinusOne and pMinusTwo come from the same two-operand call on p with different
        // looked-up operands; the operand behind pMinusOne is the value later held in one, and the
        // operand behind pMinusTwo is reused in every round for the base and for each update of y.
        BigInteger pMinusOne = (BigInteger) invoke(-3245552041813393113L, key, p,
                x.a(x.c(-3227872599839279404L, key).get(null)));
        BigInteger pMinusTwo = (BigInteger) invoke(-3245552041813393113L, key, p,
                x.a(x.c(-3221206761791301992L, key).get(null)));
        // lowestSetBit bounds the inner loop to lowestSetBit minus one steps, and oddPart, derived
        // from pMinusOne and that count, is the first operand of the per-round call that produces
        // y.
        int lowestSetBit = (Integer) invoke(-3227930012019742725L, key, pMinusOne, x.d());
        BigInteger oddPart = (BigInteger) invoke(-3090488314591513840L, key, pMinusOne, x.a(lowestSetBit));

        // One round per requested level of certainty, each with a fresh random base.
        for (int round = 0; round < certainty; round++) {
            // The base is produced from rng together with the looked-up value and pMinusTwo, with
            // rangeKeyHigh and rangeKeyLow placed around them as the split key; a fresh base each
            // round keeps rounds independent of one another.
            BigInteger base = (BigInteger) invoke(-3245656560579073175L, key, null,
                    x.a(rangeKeyHigh, x.c(-3221206761791301992L, key).get(null), pMinusTwo, rng, rangeKeyLow));
            // divisor combines base with p through the same call later used for factor; if it
            // compares above one, the round returns divisor at once with no further work.
            BigInteger divisor = (BigInteger) invoke(-3227707460735083887L, key, base, x.a(p));
            BigInteger one = (BigInteger) x.c(-3227872599839279404L, key).get(null);
            if ((Integer) invoke(-3093122538110484328L, key, divisor, x.a(one)) > 0) {
                return (ProbablePrime) invoke(-3221336314090707098L, key, null, x.a(divisor));
            }

            // y is the per-round value tested against two targets: matching one or pMinusOne
            // passes the round, and the loop moves to the next round without changing any other
            // state.
            BigInteger y = (BigInteger) invoke(-3090411605032802389L, key, base, x.a(oddPart, p));
            if ((Boolean) invoke(-3093197580898979534L, key, y, x.a(x.c(-3227872599839279404L, key).get(null)))
                    || (Boolean) invoke(-3093197580898979534L, key, y, x.a(pMinusOne))) {
                continue;
            }

            // previous trails y by one update, so when the inner loop stops, the value just before
            // the last update is still at hand for the factor step below.
            boolean foundMinusOne = false;
            BigInteger previous = y;
            // Runs at most lowestSetBit minus one updates; with lowestSetBit 3 the steps are 1 and
            // 2, and with lowestSetBit 1 the body never runs, leaving y and previous as computed
            // above.
            for (int step = 1; step < lowestSetBit; step++) {
                // Each update feeds the current y back, with the looked-up value and p, through
                // the same call that produced y from base.
                y = (BigInteger) invoke(-3090411605032802389L, key, y,
                        x.a(x.c(-3221206761791301992L, key).get(null), p));
                // Reaching pMinusOne passes the round just as the early check does; reaching one
                // stops the loop without passing, and previous then still holds the value from
                // before that update.
                if ((Boolean) invoke(-3093197580898979534L, key, y, x.a(pMinusOne))) {
                    foundMinusOne = true;
                    break;
                }
                if ((Boolean) invoke(-3093197580898979534L, key, y, x.a(x.c(-3227872599839279404L, key).get(null)))) {
                    break;
                }
                previous = y;
            }
            // Only a round that reached pMinusOne continues; every other path below ends in a
            // return, so at most one round ever gets past this point.
            if (foundMinusOne) {
                continue;
            }

            // If the loop ended on a value other than one (it ran out of steps or never ran), one
            // more update is tried: previous becomes y, then moves on to squared unless squared
            // equals one. For example, if y is v and squared is w, previous ends as w when w is
            // not one, and as v otherwise. If y already equals one, previous keeps the value
            // recorded before it.
            boolean isOne = (Boolean) invoke(-3093197580898979534L, key, y,
                    x.a(x.c(-3227872599839279404L, key).get(null)));
            if (!isOne) {
                previous = y;
                BigInteger squared = (BigInteger) invoke(-3090411605032802389L, key, y,
                        x.a(x.c(-3221206761791301992L, key).get(null), p));
                if (!((Boolean) invoke(-3093197580898979534L, key, squared,
                        x.a(x.c(-3227872599839279404L, key).get(null))))) {
                    previous = squared;
                }
            }

            // decremented combines previous with the value in one through the same call that built
            // pMinusOne; factor then combines it with p through the call that built divisor.
            Object decremented = invoke(-3245552041813393113L, key, previous,
                    x.a(x.c(-3227872599839279404L, key).get(null)));
            BigInteger factor = (BigInteger) invoke(-3227707460735083887L, key, decremented, x.a(p));
            // A factor that compares at or below one returns a distinct zero-argument result;
            // anything larger goes to the single-argument builder, as divisor did above.
            if ((Integer) invoke(-3093122538110484328L, key, factor,
                    x.a(x.c(-3227872599839279404L, key).get(null))) <= 0) {
                return (ProbablePrime) invoke(-3227749549495407238L, key, null, x.d());
            }
            return (ProbablePrime) invoke(-3221336314090707098L, key, null, x.a(factor));
        }

        // Reached only when every round continued, each having matched one or pMinusOne; it uses
        // the same zero-argument call as the early exit on an integer result of 2.
        return (ProbablePrime) invoke(-3221412797640236741L, key, null, x.d());
    }

    /**
     * Throws IllegalArgumentException with message followed by a decoded suffix when probablePrime
     * is null, when the first integer check on it is below 1, or when the second is below 2. The
     * null test comes first and || short-circuits, so the reflective calls never receive a null
     * target.
     */
    private static void validate(long key, BigInteger probablePrime, String message) throws Throwable {
        if (probablePrime == null
                || (Integer) invoke(-1521818709973448698L, key, probablePrime, x.d()) < 1
                || (Integer) invoke(-1299760852850149964L, key, probablePrime, x.d()) < 2) {
            throw new IllegalArgumentException("" + message
                    + decryptString(1493673720 - (char) -10824, 1493542650 + (char) -199, (int) key));
        }
    }

    // Resolves the method for the given id and calls it, unwrapping exceptions thrown by the target.
    private static Object invoke(long methodId, long key, Object target, Object[] args) throws Throwable {
        Method method = x.d(methodId, key);
        try {
            // Callers pass null as target for static calls and a receiver such as p, y or base for
            // instance calls; args is passed through as the parameter array.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets IllegalArgumentException and other exceptions from the called method
            // surface as themselves rather than wrapped in InvocationTargetException. Reflective
            // failures such as IllegalAccessException are not caught and pass through as they are.
            throw e.getTargetException();
        }
    }

    static {
        // Builds the string table in two passes over packed data, allocates the cache, then
        // creates ONE, TWO and THREE through invoke with a fixed key of its own. Any failure is
        // rethrown unchanged, which makes class initialization fail; the JVM reports a non-Error
        // throwable as ExceptionInInitializerError.
        try {
            long key = 52803334571001L;
            // decoded has four slots, matching the four-slot stringCache; count advances once per
            // chunk across both passes.
            String[] decoded = new String[4];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            // chunkLength is the length of the first chunk only; after each chunk the next length
            // is read as a char from packed itself, so lengths and contents are interleaved.
            char chunkLength = '\t';
            int offset = -1;
            int mask = 16;
            boolean secondPart = false;
            while (true) {
                // offset starts at -1 and is incremented before each substring, which steps past
                // the length char that sits just before every later chunk.
                offset++;
                char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    int salt;
                    // The salt cycles through seven values by position within the chunk, and each
                    // char is XORed with mask ^ salt; at index 8 the salt is the one for 8 % 7 =
                    // 1, which is 3, so with mask 16 the char is XORed with 19.
                    switch (index % 7) {
                        case 0:
                            salt = 101;
                            break;
                        case 1:
                            salt = 3;
                            break;
                        case 2:
                            salt = 124;
                            break;
                        case 3:
                            salt = 106;
                            break;
                        case 4:
                            salt = 46;
                            break;
                        case 5:
                            salt = 126;
                            break;
                        default:
                            salt = 127;
                            break;
                    }
                    chunk[index] = (char) (chunk[index] ^ (mask ^ salt));
                    index++;
                } while (index < chunk.length);
                // Interning makes equal entries share one String instance.
                decoded[count++] = new String(chunk).intern();
                offset += chunkLength;
                // If packed data remains, the next chunk length is read at the current offset, and
                // the loop repeats; the increment at the top then skips that length char.
                if (offset < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                // When the second pass runs out, the loop ends; after the first pass it switches
                // to the second packed source with its own starting chunk length of 24 and mask of
                // 26.
                if (secondPart) {
                    break;
                }
                packed = "";
                packedLength = packed.length();
                chunkLength = '\u0018';
                offset = -1;
                mask = 26;
                secondPart = true;
            }
            // strings and stringCache must both be set before decryptString runs; findPrime cannot
            // run until class initialization completes, so this order is enough.
            strings = decoded;
            stringCache = new String[4];
            // Each constant comes from a static call receiving a long; a failure here also aborts
            // class initialization through the catch below.
            ONE = (BigInteger) invoke(63636999306228127L, key, null, x.a(1L));
            TWO = (BigInteger) invoke(63636999306228127L, key, null, x.a(2L));
            THREE = (BigInteger) invoke(63636999306228127L, key, null, x.a(3L));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    /**
     * strings holds the packed entries and stringCache the computed text at the same index; a null
     * cache slot means that entry has not been computed yet.
     */
    private static final String[] strings;private static final String[] stringCache;


    /**
     * Picks the entry index from arg1 ^ arg3 ^ 16349, masked to 16 bits, computes the text for
     * that entry once and caches it, so later calls with the same index return the cached String
     * even if arg2 differs. Callers pass (int) key as arg3, so the key affects both the index and
     * the two starting keys.
     */
    private static String decryptString(int arg1, int arg2, int arg3) {
        int i = (arg1 ^ arg3 ^ 16349) & 65535;
        if (stringCache[i] == null) {
            char[] c = strings[i].toCharArray();
            int key = 0;
            // The low byte of the entry's first char selects a value from the table below, which
            // is then subtracted from both starting keys.
            switch (c[0] & 255) {
            case 0:
                key = 206;
                break;
            case 1:
                key = 237;
                break;
            case 2:
                key = 195;
                break;
            case 3:
                key = 28;
                break;
            case 4:
                key = 140;
                break;
            case 5:
                key = 225;
                break;
            case 6:
                key = 176;
                break;
            case 7:
                key = 2;
                break;
            case 8:
                key = 8;
                break;
            case 9:
                key = 102;
                break;
            case 10:
                key = 60;
                break;
            case 11:
                key = 80;
                break;
            case 12:
                key = 22;
                break;
            case 13:
                key = 232;
                break;
            case 14:
                key = 26;
                break;
            case 15:
                key = 199;
                break;
            case 16:
                key = 185;
                break;
            case 17:
                key = 94;
                break;
            case 18:
                key = 129;
                break;
            case 19:
                key = 6;
                break;
            case 20:
                key = 240;
                break;
            case 21:
                key = 87;
                break;
            case 22:
                key = 93;
                break;
            case 23:
                key = 71;
                break;
            case 24:
                key = 122;
                break;
            case 25:
                key = 155;
                break;
            case 26:
                key = 227;
                break;
            case 27:
                key = 168;
                break;
            case 28:
                key = 48;
                break;
            case 29:
                key = 64;
                break;
            case 30:
                key = 99;
                break;
            case 31:
                key = 181;
                break;
            case 32:
                key = 89;
                break;
            case 33:
                key = 67;
                break;
            case 34:
                key = 231;
                break;
            case 35:
                key = 111;
                break;
            case 36:
                key = 207;
                break;
            case 37:
                key = 83;
                break;
            case 38:
                key = 138;
                break;
            case 39:
                key = 182;
                break;
            case 40:
                key = 14;
                break;
            case 41:
                key = 107;
                break;
            case 42:
                key = 214;
                break;
            case 43:
                key = 70;
                break;
            case 44:
                key = 171;
                break;
            case 45:
                key = 63;
                break;
            case 46:
                key = 55;
                break;
            case 47:
                key = 16;
                break;
            case 48:
                key = 157;
                break;
            case 49:
                key = 145;
                break;
            case 50:
                key = 21;
                break;
            case 51:
                key = 118;
                break;
            case 52:
                key = 54;
                break;
            case 53:
                key = 146;
                break;
            case 54:
                key = 173;
                break;
            case 55:
                key = 186;
                break;
            case 56:
                key = 131;
                break;
            case 57:
                key = 116;
                break;
            case 58:
                key = 170;
                break;
            case 59:
                key = 49;
                break;
            case 60:
                key = 47;
                break;
            case 61:
                key = 115;
                break;
            case 62:
                key = 132;
                break;
            case 63:
                key = 82;
                break;
            case 64:
                key = 162;
                break;
            case 65:
                key = 100;
                break;
            case 66:
                key = 156;
                break;
            case 67:
                key = 239;
                break;
            case 68:
                key = 117;
                break;
            case 69:
                key = 222;
                break;
            case 70:
                key = 113;
                break;
            case 71:
                key = 75;
                break;
            case 72:
                key = 76;
                break;
            case 73:
                key = 242;
                break;
            case 74:
                key = 12;
                break;
            case 75:
                key = 18;
                break;
            case 76:
                key = 66;
                break;
            case 77:
                key = 144;
                break;
            case 78:
                key = 183;
                break;
            case 79:
                key = 38;
                break;
            case 80:
                key = 160;
                break;
            case 81:
                key = 139;
                break;
            case 82:
                key = 198;
                break;
            case 83:
                key = 150;
                break;
            case 84:
                key = 220;
                break;
            case 85:
                key = 159;
                break;
            case 86:
                key = 223;
                break;
            case 87:
                key = 58;
                break;
            case 88:
                key = 103;
                break;
            case 89:
                key = 91;
                break;
                case 90:
                    key = 184;
                    break;
                case 91:
                    key = 218;
                    break;
                case 92:
                    key = 169;
                    break;
                case 93:
                    key = 78;
                    break;
                case 94:
                    key = 72;
                    break;
                case 95:
                    key = 57;
                    break;
                case 96:
                    key = 106;
                    break;
                case 97:
                    key = 4;
                    break;
                case 98:
                    key = 194;
                    break;
                case 99:
                    key = 61;
                    break;
                case 100:
                    key = 215;
                    break;
                case 101:
                    key = 110;
                    break;
                case 102:
                    key = 253;
                    break;
                case 103:
                    key = 142;
                    break;
                case 104:
                    key = 33;
                    break;
                case 105:
                    key = 96;
                    break;
                case 106:
                    key = 161;
                    break;
                case 107:
                    key = 29;
                    break;
                case 108:
                    key = 204;
                    break;
                case 109:
                    key = 202;
                    break;
                case 110:
                    key = 201;
                    break;
                case 111:
                    key = 193;
                    break;
                case 112:
                    key = 13;
                    break;
                case 113:
                    key = 152;
                    break;
                case 114:
                    key = 163;
                    break;
                case 115:
                    key = 187;
                    break;
                case 116:
                    key = 112;
                    break;
                case 117:
                    key = 84;
                    break;
                case 118:
                    key = 230;
                    break;
                case 119:
                    key = 24;
                    break;
                case 120:
                    key = 208;
                    break;
                case 121:
                    key = 203;
                    break;
                case 122:
                    key = 234;
                    break;
                case 123:
                    key = 236;
                    break;
                case 124:
                    key = 192;
                    break;
                case 125:
                    key = 189;
                    break;
                case 126:
                    key = 114;
                    break;
                case 127:
                    key = 15;
                    break;
                case 128:
                    key = 23;
                    break;
                case 129:
                    key = 101;
                    break;
                case 130:
                    key = 68;
                    break;
                case 131:
                    key = 158;
                    break;
                case 132:
                    key = 125;
                    break;
                case 133:
                    key = 221;
                    break;
                case 134:
                    key = 31;
                    break;
                case 135:
                    key = 9;
                    break;
                case 136:
                    key = 228;
                    break;
                case 137:
                    key = 226;
                    break;
                case 138:
                    key = 141;
                    break;
                case 139:
                    key = 153;
                    break;
                case 140:
                    key = 252;
                    break;
                case 141:
                    key = 127;
                    break;
                case 142:
                    key = 88;
                    break;
                case 143:
                    key = 30;
                    break;
                case 144:
                    key = 46;
                    break;
                case 145:
                    key = 45;
                    break;
                case 146:
                    key = 92;
                    break;
                case 147:
                    key = 52;
                    break;
                case 148:
                    key = 178;
                    break;
                case 149:
                    key = 85;
                    break;
                case 150:
                    key = 53;
                    break;
                case 151:
                    key = 251;
                    break;
                case 152:
                    key = 109;
                    break;
                case 153:
                    key = 124;
                    break;
                case 154:
                    key = 190;
                    break;
                case 155:
                    key = 235;
                    break;
                case 156:
                    key = 41;
                    break;
                case 157:
                    key = 241;
                    break;
                case 158:
                    key = 32;
                    break;
                case 159:
                    key = 17;
                    break;
                case 160:
                    key = 51;
                    break;
                case 161:
                    key = 209;
                    break;
                case 162:
                    key = 97;
                    break;
                case 163:
                    key = 34;
                    break;
                case 164:
                    key = 179;
                    break;
                case 165:
                    key = 164;
                    break;
                case 166:
                    key = 200;
                    break;
                case 167:
                    key = 1;
                    break;
                case 168:
                    key = 20;
                    break;
                case 169:
                    key = 40;
                    break;
                case 170:
                    key = 10;
                    break;
                case 171:
                    key = 120;
                    break;
                case 172:
                    key = 137;
                    break;
                case 173:
                    key = 126;
                    break;
                case 174:
                    key = 250;
                    break;
                case 175:
                    key = 243;
                    break;
                case 176:
                    key = 130;
                    break;
                case 177:
                    key = 254;
                    break;
                case 178:
                    key = 246;
                    break;
                case 179:
                    key = 121;
                    break;
                case 180:
                    key = 210;
                    break;
                case 181:
                    key = 151;
                    break;
                case 182:
                    key = 11;
                    break;
                case 183:
                    key = 44;
                    break;
                case 184:
                    key = 108;
                    break;
                case 185:
                    key = 175;
                    break;
                case 186:
                    key = 65;
                    break;
                case 187:
                    key = 233;
                    break;
                case 188:
                    key = 244;
                    break;
                case 189:
                    key = 196;
                    break;
                case 190:
                    key = 59;
                    break;
                case 191:
                    key = 180;
                    break;
                case 192:
                    key = 69;
                    break;
                case 193:
                    key = 7;
                    break;
                case 194:
                    key = 25;
                    break;
                case 195:
                    key = 154;
                    break;
                case 196:
                    key = 50;
                    break;
                case 197:
                    key = 119;
                    break;
                case 198:
                    key = 205;
                    break;
                case 199:
                    key = 165;
                    break;
                case 200:
                    key = 136;
                    break;
                case 201:
                    key = 0;
                    break;
                case 202:
                    key = 62;
                    break;
                case 203:
                    key = 238;
                    break;
                case 204:
                    key = 219;
                    break;
                case 205:
                    key = 148;
                    break;
                case 206:
                    key = 95;
                    break;
                case 207:
                    key = 191;
                    break;
                case 208:
                    key = 73;
                    break;
                case 209:
                    key = 79;
                    break;
                case 210:
                    key = 123;
                    break;
                case 211:
                    key = 212;
                    break;
                case 212:
                    key = 217;
                    break;
                case 213:
                    key = 249;
                    break;
                case 214:
                    key = 247;
                    break;
                case 215:
                    key = 98;
                    break;
                case 216:
                    key = 188;
                    break;
                case 217:
                    key = 134;
                    break;
                case 218:
                    key = 74;
                    break;
                case 219:
                    key = 248;
                    break;
                case 220:
                    key = 147;
                    break;
                case 221:
                    key = 5;
                    break;
                case 222:
                    key = 197;
                    break;
                case 223:
                    key = 172;
                    break;
                case 224:
                    key = 3;
                    break;
                case 225:
                    key = 37;
                    break;
                case 226:
                    key = 133;
                    break;
                case 227:
                    key = 19;
                    break;
                case 228:
                    key = 166;
                    break;
                case 229:
                    key = 149;
                    break;
                case 230:
                    key = 216;
                    break;
                case 231:
                    key = 81;
                    break;
                case 232:
                    key = 211;
                    break;
                case 233:
                    key = 128;
                    break;
                case 234:
                    key = 27;
                    break;
                case 235:
                    key = 39;
                    break;
                case 236:
                    key = 213;
                    break;
                case 237:
                    key = 42;
                    break;
                case 238:
                    key = 229;
                    break;
                case 239:
                    key = 177;
                    break;
                case 240:
                    key = 56;
                    break;
                case 241:
                    key = 104;
                    break;
                case 242:
                    key = 105;
                    break;
                case 243:
                    key = 245;
                    break;
                case 244:
                    key = 90;
                    break;
                case 245:
                    key = 135;
                    break;
                case 246:
                    key = 77;
                    break;
                case 247:
                    key = 86;
                    break;
                case 248:
                    key = 36;
                    break;
                case 249:
                    key = 167;
                    break;
                case 250:
                    key = 224;
                    break;
                case 251:
                    key = 143;
                    break;
                case 252:
                    key = 43;
                    break;
                case 253:
                    key = 255;
                    break;
                case 254:
                    key = 35;
                    break;
                default:
                    key = 174;
                }
            // j1 starts from the low byte and j2 from the high byte of arg2 ^ arg3, each minus the
            // table value and brought back into 0..255. For low bits 0x1234 and a table value of
            // 64, j1 = 52 - 64 = -12 becomes 244, and j2 = 18 - 64 = -46 becomes 210. Java's %
            // keeps the sign of the dividend, so the negative fix-up is needed.
            int j1 = (((arg2 ^ arg3) & 255) - key) % 256;
            if (j1 < 0) {
                j1 += 256;
            }
            int j2 = (((arg2 ^ arg3) & 65535) >>> 8);
            j2 = (j2 - key) % 256;
            if (j2 < 0) {
                j2 += 256;
            }

            // Even positions use j1 and odd positions j2; after each char, the key for that parity
            // is rotated right by 3 within 8 bits and XORed with the new char, so each result char
            // depends on all earlier chars of the same parity. For example, 9 rotates to (9 >>> 3)
            // | (9 << 5) = 1 | 288, masked to 33.
            for (int i2 = 0; i2 < c.length; i2++) {
                c[i2] = (i2 % 2 == 0) ? (char) (c[i2] ^ j1) :
                                      (char) (c[i2] ^ j2);
                if (i2 % 2 == 0) {
                    j1 = ((j1 >>> 3)|(j1 << 5)) & 255;
                    j1 = (j1 ^ c[i2]) & 255;
                } else {
                    j2 = ((j2 >>> 3)|(j2 << 5)) & 255;
                    j2 = (j2 ^ c[i2]) & 255;
                }
            }
            stringCache[i] = new String(c).intern();
        }
        return stringCache[i];
    }

    /**
     * Throws any Throwable, checked or not, without declaring it: the cast to T is unchecked and
     * erased, so the same object is thrown unchanged. The RuntimeException return type lets
     * callers write throw rethrow(x), which tells the compiler the path ends, as the static
     * initializer needs for its final fields.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
