/*
 * Holds a bit string packed into a byte array whose first byte counts the unused low bits of the
 * last byte, and gives it hex, string, hash and equality behaviour inside the BitVector hierarchy.
 * Most methods derive a per-call key by XOR-ing their key argument, pack arguments with
 * ReflectionArgs, look up a method or field by a numeric id, and invoke it.
 * InvocationTargetException is unwrapped so the target's own exception surfaces. Exception
 * messages come from decodeString, which unmasks entries of a string table built by the static
 * initializer and caches each result. Most methods route every caught throwable through rethrow,
 * so checked exceptions leave without being declared.
 */
package com.jetbrains.bitvector;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Being abstract, this class leaves construction to subclasses, while toCompact and toAlternate
 * wrap its byte array in ReadOnlyBitVector and MutableBitVector instances.
 */
public abstract class PackedBitVector extends BitVector implements Serializable, Sized {
    /**
     * Type token built in the static initializer from this class and the two halves of a masked
     * seed.
     */
    static final TypeToken factory;
    private static final char[] HEX_DIGITS;

    /**
     * Packed contents: index 0 holds the unused-bit count (0 to 7 when validated), later indices
     * hold the bit data. The second constructor assigns the caller's array here directly, so the
     * caller and this object share it.
     */
    byte[] bytes;

    /**
     * Masked string table filled by the static initializer and read only by decodeString.
     */
    private static final String[] strings;
    /**
     * Lazily filled cache of unmasked strings, so each table entry is decoded at most once.
     */
    private static final String[] stringCache;

    PackedBitVector(byte[] bytes, int unusedBits, long key) {
        super();

        try {
            // Derived key handed to the packing method; the raw key is still used for method
            // lookup and for the message checksums below.
            long argKey = key ^ 0x71170e1da5dcL;
            if (bytes == null) {
                // Each message id is combined with the low 32 bits of key inside decodeString, so
                // the text depends on the key the caller passes.
                throw new NullPointerException(decodeString(817483590 - 13750, -817483590 - -18146, (int) key));
            }
            // An empty array may only be paired with zero unused bits. Length 0 with unusedBits 3
            // is rejected, while length 0 with unusedBits 0 passes.
            if (bytes.length == 0 && unusedBits != 0) {
                throw new IllegalArgumentException(decodeString(817483590 - 13749, -817483590 - 2675, (int) key));
            }
            // A byte has eight bits, so valid counts are 0 to 7. For example, 8 or -1 is rejected
            // here.
            if (unusedBits > 7 || unusedBits < 0) {
                throw new IllegalArgumentException(decodeString(817483590 - 13748, -817483590 - -397, (int) key));
            }
            // The stored contents start with the count of unused bits, followed by the data
            Object[] args = ReflectionArgs.pack(argKey, bytes, (byte) unusedBits);
            // The looked-up method is invoked with a null receiver, so it must be static; its
            // byte[] result becomes the stored contents.
            Method method = ReflectionArgs.findMethod(6300297871947570532L, key);
            try {
                this.bytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping here means callers see the packing method's own exception, not the
                // reflection wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any failure, including IllegalAccessException from the reflective call, leaves
            // through rethrow unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Takes an already packed array. With validate false, no check runs and even a null or empty
     * array is stored as is.
     */
    PackedBitVector(byte[] bytes, boolean validate, long key) {
        super();

        if (validate) {
            if (bytes == null) {
                throw new NullPointerException(decodeString(-1873907790 - -(char) -29297, -1873907790 - -7483, (int) key));
            }
            int byteCount = bytes.length;
            // At least the count byte must be present.
            if (byteCount < 1) {
                throw new IllegalArgumentException(decodeString(-1873907790 - -(char) -29292, 1873907790 - 25415, (int) key));
            }
            int b = bytes[0] & 255;
            // A nonzero count only makes sense if there is a data byte whose bits it trims. For
            // example, {3} alone is rejected, but {3, 0x48} passes. {0} alone is accepted because
            // the check is skipped.
            if (b > 0) {
                if (bytes.length < 2) {
                    throw new IllegalArgumentException(decodeString(-1873907790 - -(char) -29291, 1873907790 - 27910, (int) key));
                }
                // The count is read as unsigned (& 255), so a stored byte such as 0x80 gives 128
                // and is rejected here, not treated as negative.
                if (b > 7) {
                    throw new IllegalArgumentException(decodeString(-1873907790 - -(char) -29294, 1873907790 - 30448, (int) key));
                }
            }
        }
        this.bytes = bytes;
    }

    @Override
    public String encodeHex(long key) throws IllegalAccessException {
        try {
            // The derived key is split into its high and low 32-bit halves because the invoked
            // method takes two ints. The same split is done for the EncodingException key.
            long argKey = key ^ 0x5b868b8f2b84L;
            int argHigh = (int) (argKey >>> 32);
            int argLow = (int) (argKey << 32 >>> 32);
            long errorKey = key ^ 0x7578b00c201fL;
            int errorHigh = (int) (errorKey >>> 32);
            int errorLow = (int) (errorKey << 32 >>> 32);
            byte[] buffer;
            try {
                Object[] args = ReflectionArgs.pack(argHigh, argLow);
                Method method = ReflectionArgs.findMethod(-9085964269662569550L, key);
                try {
                    // Invoked on this instance, the method returns the byte buffer that is
                    // rendered below.
                    buffer = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException ioe) {
                throw new EncodingException(errorHigh, errorLow,
                        decodeString(-489415380 + -(char) -12772, -489415380 + -(char) -12096, (int) key) + ioe.getMessage(), ioe);
            }
            // Capacity is exact: one '#' plus two characters per byte. A 3-byte buffer gives 7
            // characters.
            StringBuffer result = new StringBuffer(1 + buffer.length * 2);
            result.append('#');
            for (int i = 0; i != buffer.length; i++) {
                byte b = buffer[i];
                // The byte is sign-extended to int before the shift, but & 0xF keeps only bits 4
                // to 7. For example, 0xA5 becomes 0xFFFFFFA5, then 0x0FFFFFFA after >>> 4, and the
                // index is 0xA. The char table is fetched through findField again for each nibble.
                result.append(((char[]) ReflectionArgs.findField(-9085754445204072916L, key).get(null))[b >>> 4 & 0xF]);
                // The low nibble follows, so each byte prints high nibble first. For 0xA5 the
                // second index is 5.
                result.append(((char[]) ReflectionArgs.findField(-9085754445204072916L, key).get(null))[b & 0xF]);
            }
            return result.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String toString() {
        try {
            // Fixed key, since toString takes no key argument. The derived value is the only
            // argument passed to the invoked instance method.
            long key = 105987729738397L;
            Object[] args = ReflectionArgs.pack(key ^ 0x3e3c2dd7ce0fL);
            Method method = ReflectionArgs.findMethod(5757726842454180705L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 139518194159861L;
            long argKey = key ^ 0x432c0aa06cacL;
            int byteCount = ((byte[]) ReflectionArgs.findField(1553273412654372616L, key).get(this)).length;
            // An array holding at most the count byte has no data to hash, so all such vectors
            // share the hash 1.
            if (byteCount < 2) {
                return 1;
            }
            // Unused-bit count, read unsigned.
            int b0 = ((byte[]) ReflectionArgs.findField(1553273412654372616L, key).get(this))[0] & 255;
            int last = ((byte[]) ReflectionArgs.findField(1553273412654372616L, key).get(this)).length - 1;
            // Precedence makes this bytes[last] & (255 << b0), clearing the b0 unused low bits so
            // they cannot affect the hash. For example, with b0 = 3 and a last byte of 0xFF, the
            // mask is 0x7F8 and bi becomes 0xF8.
            byte bi = (byte) (((byte[]) ReflectionArgs.findField(1553273412654372616L, key).get(this))[last] & 255 << b0);
            // The static hash method receives the array, the derived key, 0 and last. The masked
            // last byte is folded in separately below.
            Object[] args = ReflectionArgs.pack((byte[]) ReflectionArgs.findField(1553273412654372616L, key).get(this),
                    argKey, 0, last);
            Method method = ReflectionArgs.findMethod(1553240416764483808L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // bi is a byte, so it is sign-extended before the XOR. 0xF8 acts as 0xFFFFFFF8,
            // flipping the high bits of hash * 257 as well.
            return hash * 257 ^ bi;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    boolean sameContent(BitVector other, long key) {
        try {
            // A vector of any other BitVector type never matches, even with the same bits.
            if (!(other instanceof PackedBitVector)) {
                return false;
            }
            PackedBitVector bits = (PackedBitVector) other;
            // Both arrays are read through the same field id, once on this and once on the other
            // vector.
            byte[] bytes1 = (byte[]) ReflectionArgs.findField(827610784494684666L, key).get(this);
            byte[] bytes2 = (byte[]) ReflectionArgs.findField(827610784494684666L, key).get(bits);
            int byteCount = bytes1.length;
            if (bytes2.length != byteCount) {
                return false;
            } else if (byteCount == 1) {
                return true;
            }
            byteCount -= 1;
            // The loop stops before the last byte and covers index 0, so by the time the count is
            // read below, both arrays are known to share it.
            for (int i = 0; i < byteCount; i++) {
                byte b1 = bytes1[i];
                byte b2 = bytes2[i];
                if (b1 != b2) {
                    return false;
                }
            }
            // Only the used bits of the last byte take part in the comparison
            int bitCount = bytes1[0] & 0xFF;
            // Same mask as hashCode. With bitCount 2, bytes 0x0D and 0x0E both become 0x0C, so
            // vectors that differ only in unused bits are equal.
            byte b1 = (byte) (bytes1[byteCount] & 255 << bitCount);
            byte b2 = (byte) (bytes2[byteCount] & 255 << bitCount);
            // The match goes through a 0/1 byte and a bit test, which gives the same result as b1
            // == b2.
            byte same = b1 == b2 ? (byte) 1 : (byte) 0;
            return (same & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    BitVector toCompact(long key) {
        try {
            // Passes the array read from the field; no copy is made here. Each derived key is the
            // caller's key XOR-ed with a constant that differs per conversion.
            return new ReadOnlyBitVector((byte[]) ReflectionArgs.findField(4287437867609471238L, key).get(this),
                    key ^ 0x1c5837392cddL, false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    BitVector toAlternate(long key) {
        try {
            // As in toCompact, the current array is handed over without a copy here, with the key
            // argument first.
            return new MutableBitVector(key ^ 0x3d9a7bddba2fL,
                    (byte[]) ReflectionArgs.findField(2275452506508205330L, key).get(this), false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Unmasks the packed string table read by decodeString
    static {
        // The XOR-ed seed is split into halves that are passed on to the type token.
        long seed = 0x3909fd75fe65L ^ 0x1dfbc49fbc66L;
        int blindKey = (int) (seed >>> 32);
        int blindCode = (int) (seed << 32 >>> 32);
        String[] decoded = new String[8];
        int stringCount = 0;
        String decodedString = "";
        int decodedStringLength = "".length();
        // Length of the first chunk. Later chunk lengths are read from the character that follows
        // each chunk.
        char chunkLength = '\u0015';
        int i = -1;
        boolean lastBlock = false;
        while (true) {
            // The increment steps past the length character that ended the previous chunk.
            // Starting from -1, it begins the first chunk at 0.
            i++;
            char[] chars = decodedString.substring(i, i + chunkLength).toCharArray();
            int j = 0;
            do {
                int c;
                // The key cycles with period 7 over the chunk's positions, and each character is
                // XOR-ed with 35 ^ c.
                switch (j % 7) {
                    case 0: c = 118; break;
                    case 1: c = 116; break;
                    case 2: c = 103; break;
                    case 3: c = 74; break;
                    case 4: c = 54; break;
                    case 5: c = 34; break;
                    default: c = 65; break;
                }
                chars[j] = (char) (chars[j] ^ (35 ^ c));
            } while (++j < chars.length);
            // Decoded entries are interned and stored in read order, which is the order
            // decodeString indexes.
            decoded[stringCount++] = new String(chars).intern();
            // After skipping the chunk, i points at the next length character if any text remains.
            // Otherwise the pass is over.
            if ((i += chunkLength) < decodedStringLength) {
                chunkLength = decodedString.charAt(i);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // A second pass is run over another packed string, with a starting chunk length of
            // '0'. lastBlock makes the next exhausted pass end the loop.
            decodedString = "";
            decodedStringLength = "".length();
            chunkLength = '0';
            i = -1;
            lastBlock = true;
        }
        strings = decoded;
        stringCache = new String[8];
        factory = new ClassTypeToken(PackedBitVector.class, 3, blindKey, blindCode);
        // Uppercase hexadecimal digits, indexed by a nibble value from 0 to 15.
        HEX_DIGITS = new char[]{
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F',
        };
    }

    /**
     * Returns the table entry selected by key and checksum, unmasking it on first use and serving
     * later calls from stringCache. Callers pass the low 32 bits of their own key as checksum.
     */
    private static final String decodeString(int key, int code, int checksum) {
        // Only the low 16 bits pick the entry, so differing high bits in key or checksum reach the
        // same index.
        int index = (key ^ checksum ^ 0xffffcb85) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int c0;
            // A fixed 256-entry substitution maps the low byte of the entry's first character to
            // c0, the offset taken away from both starting keys.
            switch (chars[0] & 0xff) {
                case 0: c0 = 170; break;
                case 1: c0 = 18; break;
                case 2: c0 = 81; break;
                case 3: c0 = 110; break;
                case 4: c0 = 175; break;
                case 5: c0 = 53; break;
                case 6: c0 = 245; break;
                case 7: c0 = 243; break;
                case 8: c0 = 149; break;
                case 9: c0 = 129; break;
                case 10: c0 = 141; break;
                case 11: c0 = 86; break;
                case 12: c0 = 247; break;
                case 13: c0 = 252; break;
                case 14: c0 = 188; break;
                case 15: c0 = 158; break;
                case 16: c0 = 196; break;
                case 17: c0 = 24; break;
                case 18: c0 = 201; break;
                case 19: c0 = 2; break;
                case 20: c0 = 137; break;
                case 21: c0 = 228; break;
                case 22: c0 = 8; break;
                case 23: c0 = 214; break;
                case 24: c0 = 6; break;
                case 25: c0 = 60; break;
                case 26: c0 = 213; break;
                case 27: c0 = 255; break;
                case 28: c0 = 240; break;
                case 29: c0 = 246; break;
                case 30: c0 = 233; break;
                case 31: c0 = 218; break;
                case 32: c0 = 227; break;
                case 33: c0 = 112; break;
                case 34: c0 = 95; break;
                case 35: c0 = 148; break;
                case 36: c0 = 51; break;
                case 37: c0 = 121; break;
                case 38: c0 = 87; break;
                case 39: c0 = 140; break;
                case 40: c0 = 128; break;
                case 41: c0 = 212; break;
                case 42: c0 = 119; break;
                case 43: c0 = 118; break;
                case 44: c0 = 241; break;
                case 45: c0 = 173; break;
                case 46: c0 = 98; break;
                case 47: c0 = 125; break;
                case 48: c0 = 15; break;
                case 49: c0 = 152; break;
                case 50: c0 = 7; break;
                case 51: c0 = 151; break;
                case 52: c0 = 13; break;
                case 53: c0 = 160; break;
                case 54: c0 = 65; break;
                case 55: c0 = 94; break;
                case 56: c0 = 208; break;
                case 57: c0 = 62; break;
                case 58: c0 = 74; break;
                case 59: c0 = 33; break;
                case 60: c0 = 209; break;
                case 61: c0 = 181; break;
                case 62: c0 = 238; break;
                case 63: c0 = 210; break;
                case 64: c0 = 101; break;
                case 65: c0 = 45; break;
                case 66: c0 = 103; break;
                case 67: c0 = 111; break;
                case 68: c0 = 171; break;
                case 69: c0 = 253; break;
                case 70: c0 = 221; break;
                case 71: c0 = 82; break;
                case 72: c0 = 61; break;
                case 73: c0 = 91; break;
                case 74: c0 = 54; break;
                case 75: c0 = 133; break;
                case 76: c0 = 28; break;
                case 77: c0 = 9; break;
                case 78: c0 = 195; break;
                case 79: c0 = 189; break;
                case 80: c0 = 167; break;
                case 81: c0 = 100; break;
                case 82: c0 = 49; break;
                case 83: c0 = 165; break;
                case 84: c0 = 70; break;
                case 85: c0 = 205; break;
                case 86: c0 = 99; break;
                case 87: c0 = 202; break;
                case 88: c0 = 219; break;
                case 89: c0 = 96; break;
                case 90: c0 = 37; break;
                case 91: c0 = 200; break;
                case 92: c0 = 52; break;
                case 93: c0 = 186; break;
                case 94: c0 = 176; break;
                case 95: c0 = 216; break;
                case 96: c0 = 220; break;
                case 97: c0 = 80; break;
                case 98: c0 = 120; break;
                case 99: c0 = 194; break;
                case 100: c0 = 237; break;
                case 101: c0 = 57; break;
                case 102: c0 = 79; break;
                case 103: c0 = 77; break;
                case 104: c0 = 93; break;
                case 105: c0 = 11; break;
                case 106: c0 = 142; break;
                case 107: c0 = 161; break;
                case 108: c0 = 34; break;
                case 109: c0 = 106; break;
                case 110: c0 = 63; break;
                case 111: c0 = 102; break;
                case 112: c0 = 229; break;
                case 113: c0 = 226; break;
                case 114: c0 = 193; break;
                case 115: c0 = 211; break;
                case 116: c0 = 232; break;
                case 117: c0 = 71; break;
                case 118: c0 = 144; break;
                case 119: c0 = 42; break;
                case 120: c0 = 126; break;
                case 121: c0 = 182; break;
                case 122: c0 = 164; break;
                case 123: c0 = 39; break;
                case 124: c0 = 146; break;
                case 125: c0 = 47; break;
                case 126: c0 = 3; break;
                case 127: c0 = 190; break;
                case 128: c0 = 26; break;
                case 129: c0 = 89; break;
                case 130: c0 = 75; break;
                case 131: c0 = 38; break;
                case 132: c0 = 116; break;
                case 133: c0 = 88; break;
                case 134: c0 = 115; break;
                case 135: c0 = 69; break;
                case 136: c0 = 132; break;
                case 137: c0 = 177; break;
                case 138: c0 = 41; break;
                case 139: c0 = 20; break;
                case 140: c0 = 139; break;
                case 141: c0 = 206; break;
                case 142: c0 = 68; break;
                case 143: c0 = 147; break;
                case 144: c0 = 36; break;
                case 145: c0 = 197; break;
                case 146: c0 = 224; break;
                case 147: c0 = 157; break;
                case 148: c0 = 143; break;
                case 149: c0 = 145; break;
                case 150: c0 = 124; break;
                case 151: c0 = 43; break;
                case 152: c0 = 67; break;
                case 153: c0 = 10; break;
                case 154: c0 = 192; break;
                case 155: c0 = 250; break;
                case 156: c0 = 108; break;
                case 157: c0 = 66; break;
                case 158: c0 = 166; break;
                case 159: c0 = 29; break;
                case 160: c0 = 35; break;
                case 161: c0 = 27; break;
                case 162: c0 = 105; break;
                case 163: c0 = 183; break;
                case 164: c0 = 48; break;
                case 165: c0 = 76; break;
                case 166: c0 = 254; break;
                case 167: c0 = 84; break;
                case 168: c0 = 244; break;
                case 169: c0 = 123; break;
                case 170: c0 = 207; break;
                case 171: c0 = 122; break;
                case 172: c0 = 204; break;
                case 173: c0 = 174; break;
                case 174: c0 = 223; break;
                case 175: c0 = 72; break;
                case 176: c0 = 14; break;
                case 177: c0 = 155; break;
                case 178: c0 = 12; break;
                case 179: c0 = 198; break;
                case 180: c0 = 187; break;
                case 181: c0 = 235; break;
                case 182: c0 = 217; break;
                case 183: c0 = 185; break;
                case 184: c0 = 172; break;
                case 185: c0 = 83; break;
                case 186: c0 = 31; break;
                case 187: c0 = 21; break;
                case 188: c0 = 236; break;
                case 189: c0 = 73; break;
                case 190: c0 = 59; break;
                case 191: c0 = 104; break;
                case 192: c0 = 248; break;
                case 193: c0 = 5; break;
                case 194: c0 = 163; break;
                case 195: c0 = 130; break;
                case 196: c0 = 113; break;
                case 197: c0 = 225; break;
                case 198: c0 = 230; break;
                case 199: c0 = 30; break;
                case 200: c0 = 154; break;
                case 201: c0 = 97; break;
                case 202: c0 = 138; break;
                case 203: c0 = 168; break;
                case 204: c0 = 127; break;
                case 205: c0 = 17; break;
                case 206: c0 = 199; break;
                case 207: c0 = 180; break;
                case 208: c0 = 150; break;
                case 209: c0 = 50; break;
                case 210: c0 = 32; break;
                case 211: c0 = 159; break;
                case 212: c0 = 22; break;
                case 213: c0 = 85; break;
                case 214: c0 = 178; break;
                case 215: c0 = 234; break;
                case 216: c0 = 231; break;
                case 217: c0 = 55; break;
                case 218: c0 = 153; break;
                case 219: c0 = 203; break;
                case 220: c0 = 242; break;
                case 221: c0 = 109; break;
                case 222: c0 = 4; break;
                case 223: c0 = 64; break;
                case 224: c0 = 40; break;
                case 225: c0 = 1; break;
                case 226: c0 = 169; break;
                case 227: c0 = 23; break;
                case 228: c0 = 58; break;
                case 229: c0 = 191; break;
                case 230: c0 = 215; break;
                case 231: c0 = 184; break;
                case 232: c0 = 249; break;
                case 233: c0 = 92; break;
                case 234: c0 = 239; break;
                case 235: c0 = 56; break;
                case 236: c0 = 162; break;
                case 237: c0 = 25; break;
                case 238: c0 = 134; break;
                case 239: c0 = 131; break;
                case 240: c0 = 78; break;
                case 241: c0 = 222; break;
                case 242: c0 = 19; break;
                case 243: c0 = 44; break;
                case 244: c0 = 107; break;
                case 245: c0 = 0; break;
                case 246: c0 = 135; break;
                case 247: c0 = 114; break;
                case 248: c0 = 90; break;
                case 249: c0 = 16; break;
                case 250: c0 = 251; break;
                case 251: c0 = 179; break;
                case 252: c0 = 46; break;
                case 253: c0 = 117; break;
                case 254: c0 = 136; break;
                default: c0 = 156; break;
            }
            int mixed = code ^ checksum;
            // Subtraction is kept in 0 to 255 by adding 256 once. For example, a low byte of 5
            // with c0 = 9 gives -4, which becomes 252.
            int evenKey = (mixed & 0xff) - c0;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key comes from bits 8 to 15 of the same mixed value, corrected the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - c0;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so the two streams do not affect
            // each other.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits, then mixed with the character
                    // just unmasked. For example, 0x01 rotates to 0x20 before the XOR, so each
                    // output depends on all earlier ones in its stream.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast never checks anything and the original throwable
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(t), so the compiler sees that the statement always ends abruptly.
        throw (T) thrown;
    }
}
