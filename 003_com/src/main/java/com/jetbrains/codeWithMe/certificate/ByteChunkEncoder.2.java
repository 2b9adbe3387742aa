package com.jetbrains.codeWithMe.certificate;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class ByteChunkEncoder {

    /**
     * Concatenates the chunks in iteration order, then appends one entry of the string table as
     * UTF-8 bytes. An empty collection yields only that suffix, and a null chunk makes the write
     * fail with a NullPointerException.
     */
    private static byte[] joinChunks(Collection<byte[]> bytCodeChunks) {
        long seed = 97025746294203L;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (byte[] chunk : bytCodeChunks) {
                baos.write(chunk);
            }
            // The first two arguments fold to 1859901825 and -1859879834, and the cast keeps only
            // the low 32 bits of seed. The same sharedKey value feeds both the index and the key,
            // so all three arguments must change together.
            baos.write(decodeString(1859883300 + 18525, -1859883300 - -3466, (int) seed).getBytes(StandardCharsets.UTF_8));
            return baos.toByteArray();
        } catch (IOException e) {
            // ByteArrayOutputStream inherits the checked IOException from
            // OutputStream.write(byte[]), so it is declared and has to be caught here even though
            // the stream is in memory.
            throw new RuntimeException(e);
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static final java.lang.String[] decodedStrings;
    private static final java.lang.String[] encodedStrings;

    /**
     * Decodes an entry of the encoded string table once and caches the interned result.
     */
    private static java.lang.String decodeString(int indexKey, int charKey, int sharedKey) {
        // Only the low 16 bits are kept, so the index is always between 0 and 65535. It must still
        // fall inside the table, or the lookup throws ArrayIndexOutOfBoundsException.
        int index = (indexKey ^ sharedKey ^ 0xffff8c2b) & 0xffff;
        // Once an entry is cached, later calls with the same index return it whatever charKey and
        // sharedKey they pass. Only the first call's keys ever matter.
        if (decodedStrings[index] == null) {
            // toCharArray returns a fresh array, so decoding in place leaves the encoded table
            // untouched. An entry needs at least one character, because chars[0] is read before
            // the loop.
            char[] chars = encodedStrings[index].toCharArray();

            // the first character selects the starting offset of both key streams
            int offset = switch (chars[0] & 0xff) {
                case 0 -> 41;
                case 1 -> 56;
                case 2 -> 206;
                case 3 -> 82;
                case 4 -> 184;
                case 5 -> 132;
                case 6 -> 116;
                case 7 -> 16;
                case 8 -> 136;
                case 9 -> 64;
                case 10 -> 58;
                case 11 -> 62;
                case 12 -> 226;
                case 13 -> 154;
                case 14 -> 24;
                case 15 -> 165;
                case 16 -> 181;
                case 17 -> 200;
                case 18 -> 13;
                case 19 -> 146;
                case 20 -> 96;
                case 21 -> 218;
                case 22 -> 140;
                case 23 -> 0;
                case 24 -> 134;
                case 25 -> 118;
                case 26 -> 50;
                case 27 -> 217;
                case 28 -> 185;
                case 29 -> 164;
                case 30 -> 88;
                case 31 -> 43;
                case 32 -> 236;
                case 33 -> 207;
                case 34 -> 223;
                case 35 -> 54;
                case 36 -> 33;
                case 37 -> 175;
                case 38 -> 32;
                case 39 -> 144;
                case 40 -> 73;
                case 41 -> 57;
                case 42 -> 191;
                case 43 -> 197;
                case 44 -> 37;
                case 45 -> 179;
                case 46 -> 129;
                case 47 -> 30;
                case 48 -> 249;
                case 49 -> 10;
                case 50 -> 121;
                case 51 -> 167;
                case 52 -> 93;
                case 53 -> 5;
                case 54 -> 170;
                case 55 -> 35;
                case 56 -> 17;
                case 57 -> 75;
                case 58 -> 9;
                case 59 -> 239;
                case 60 -> 133;
                case 61 -> 6;
                case 62 -> 66;
                case 63 -> 117;
                case 64 -> 192;
                case 65 -> 1;
                case 66 -> 78;
                case 67 -> 155;
                case 68 -> 36;
                case 69 -> 243;
                case 70 -> 108;
                case 71 -> 119;
                case 72 -> 70;
                case 73 -> 74;
                case 74 -> 160;
                case 75 -> 211;
                case 76 -> 201;
                case 77 -> 198;
                case 78 -> 126;
                case 79 -> 182;
                case 80 -> 29;
                case 81 -> 203;
                case 82 -> 51;
                case 83 -> 137;
                case 84 -> 138;
                case 85 -> 102;
                case 86 -> 158;
                case 87 -> 109;
                case 88 -> 48;
                case 89 -> 254;
                case 90 -> 166;
                case 91 -> 247;
                case 92 -> 71;
                case 93 -> 176;
                case 94 -> 148;
                case 95 -> 216;
                case 96 -> 187;
                case 97 -> 68;
                case 98 -> 87;
                case 99 -> 163;
                case 100 -> 234;
                case 101 -> 149;
                case 102 -> 241;
                case 103 -> 178;
                case 104 -> 162;
                case 105 -> 18;
                case 106 -> 246;
                case 107 -> 23;
                case 108 -> 3;
                case 109 -> 161;
                case 110 -> 156;
                case 111 -> 2;
                case 112 -> 240;
                case 113 -> 139;
                case 114 -> 190;
                case 115 -> 204;
                case 116 -> 125;
                case 117 -> 106;
                case 118 -> 131;
                case 119 -> 77;
                case 120 -> 4;
                case 121 -> 95;
                case 122 -> 189;
                case 123 -> 28;
                case 124 -> 220;
                case 125 -> 110;
                case 126 -> 59;
                case 127 -> 174;
                case 128 -> 63;
                case 129 -> 21;
                case 130 -> 49;
                case 131 -> 212;
                case 132 -> 22;
                case 133 -> 40;
                case 134 -> 225;
                case 135 -> 142;
                case 136 -> 173;
                case 137 -> 53;
                case 138 -> 221;
                case 139 -> 104;
                case 140 -> 86;
                case 141 -> 177;
                case 142 -> 72;
                case 143 -> 45;
                case 144 -> 233;
                case 145 -> 85;
                case 146 -> 31;
                case 147 -> 195;
                case 148 -> 99;
                case 149 -> 188;
                case 150 -> 12;
                case 151 -> 252;
                case 152 -> 171;
                case 153 -> 122;
                case 154 -> 205;
                case 155 -> 244;
                case 156 -> 159;
                case 157 -> 253;
                case 158 -> 11;
                case 159 -> 20;
                case 160 -> 248;
                case 161 -> 46;
                case 162 -> 196;
                case 163 -> 83;
                case 164 -> 251;
                case 165 -> 141;
                case 166 -> 42;
                case 167 -> 38;
                case 168 -> 152;
                case 169 -> 89;
                case 170 -> 26;
                case 171 -> 105;
                case 172 -> 113;
                case 173 -> 183;
                case 174 -> 209;
                case 175 -> 193;
                case 176 -> 229;
                case 177 -> 147;
                case 178 -> 39;
                case 179 -> 245;
                case 180 -> 143;
                case 181 -> 127;
                case 182 -> 76;
                case 183 -> 84;
                case 184 -> 98;
                case 185 -> 120;
                case 186 -> 14;
                case 187 -> 52;
                case 188 -> 231;
                case 189 -> 235;
                case 190 -> 169;
                case 191 -> 44;
                case 192 -> 168;
                case 193 -> 25;
                case 194 -> 67;
                case 195 -> 208;
                case 196 -> 186;
                case 197 -> 194;
                case 198 -> 8;
                case 199 -> 224;
                case 200 -> 101;
                case 201 -> 219;
                case 202 -> 128;
                case 203 -> 92;
                case 204 -> 157;
                case 205 -> 145;
                case 206 -> 69;
                case 207 -> 237;
                case 208 -> 202;
                case 209 -> 214;
                case 210 -> 238;
                case 211 -> 65;
                case 212 -> 123;
                case 213 -> 242;
                case 214 -> 79;
                case 215 -> 213;
                case 216 -> 27;
                case 217 -> 112;
                case 218 -> 255;
                case 219 -> 250;
                case 220 -> 114;
                case 221 -> 19;
                case 222 -> 47;
                case 223 -> 199;
                case 224 -> 94;
                case 225 -> 61;
                case 226 -> 15;
                case 227 -> 81;
                case 228 -> 124;
                case 229 -> 222;
                case 230 -> 100;
                case 231 -> 180;
                case 232 -> 111;
                case 233 -> 7;
                case 234 -> 232;
                case 235 -> 91;
                case 236 -> 135;
                case 237 -> 97;
                case 238 -> 150;
                case 239 -> 130;
                case 240 -> 103;
                case 241 -> 230;
                case 242 -> 55;
                case 243 -> 34;
                case 244 -> 172;
                case 245 -> 153;
                case 246 -> 151;
                case 247 -> 210;
                case 248 -> 228;
                case 249 -> 227;
                case 250 -> 115;
                case 251 -> 80;
                case 252 -> 107;
                case 253 -> 90;
                case 254 -> 215;
                default -> 60;
            };

            int combinedKey = charKey ^ sharedKey;

            int evenKey;
            // Subtracting the offset is wrapped back into 0..255. For example, a low byte of 10
            // with offset 41 gives -31 + 256 = 225.
            if ((evenKey = ((combinedKey & 0xff) - offset)) < 0) {
                evenKey += 256;
            }

            int oddKey;
            // Bits 8 to 15 of the combined key form the odd-position key, and anything above bit
            // 15 is ignored.
            if ((oddKey = ((combinedKey & 0xffff) >>> 8) - offset) < 0) oddKey += 256;

            // Even and odd positions use separate key streams. Each key depends on every earlier
            // decoded character of the same parity, so decoding must run front to back in one
            // pass.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= evenKey;
                    // This is an 8-bit right rotation by 3, where a key of 1 becomes 32. The
                    // rotated key is then mixed with the decoded character and masked back to a
                    // byte, so the key stays below 256 even for wider characters.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes equal decoded text from different entries share one String instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
