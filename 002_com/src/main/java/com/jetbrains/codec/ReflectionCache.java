package com.jetbrains.codec;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ReflectionArgs;
import org.jetbrains.annotations.Nullable;

public class ReflectionCache {

  private static final ConcurrentHashMap<Class, List<PropertyDescriptor2>> propertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> knownNames;

  public static boolean isKnownName(int keyHigh, int keyLow, String name) {
    try {
      return ((Set) ReflectionArgs.field(1582774409880068L, (long) keyHigh << 32 | (long) keyLow << 32 >>> 32)
          .get(null)).contains(name);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static List getProperties(int keyHigh, Class type, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long scanKey = key ^ 0x8142c5e03f2L;
      int scanHigh = (int) (scanKey >>> 32);
      int scanLow = (int) (scanKey << 32 >>> 32);
      String[] flags = StringTable.entries();
      List cached = (List) ((ConcurrentHashMap) ReflectionArgs.field(-9198664687079643309L, key).get(null)).get(type);
      if (flags == null) {
        return cached;
      }
      if (cached != null) {
        return cached;
      }
      List scanned;
      try {
        scanned = (List) ReflectionArgs.method(-9198542089889697922L, key).invoke(null, ReflectionArgs.args(scanHigh, type, scanLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ConcurrentHashMap) ReflectionArgs.field(-9198664687079643309L, key).get(null)).put(type, scanned);
      return scanned;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static List scanProperties(int keyHigh, Class type, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long filterKey = key ^ 0x1063f98083a0L;
      int filterHigh = (int) (filterKey >>> 32);
      int filterLow = (int) (filterKey << 32 >>> 32);
      long descriptorKey = key ^ 0x1ef159942ee7L;
      String[] flags = StringTable.entries();
      try {
        ArrayList list = new ArrayList<>();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
        int length = descriptors.length;
        int index = 0;

        do {
          if (index >= length) {
            return list;
          }
          PropertyDescriptor descriptor = descriptors[index];
          String name = descriptor.getName();
          boolean known;
          try {
            known = (Boolean) ReflectionArgs.method(-8959229567572314687L, key).invoke(null, ReflectionArgs.args(filterHigh, filterLow, name));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != null) {
            if (!known) {
              list.add(new PropertyDescriptor2(name, descriptor.getPropertyType(), descriptorKey, descriptor.getReadMethod(), descriptor.getWriteMethod()));
            } else if (keyLow >= 0) {
              index++;
              continue;
            }
          }
          index++;
        } while (flags != null);

        return list;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  private static MethodHandle findHandle(Class type, long key) throws NoSuchMethodException, IllegalAccessException {
    try {
      String[] flags = StringTable.entries();
      Object cached = (ConcurrentHashMap) ReflectionArgs.field(-4927337090597194508L, key).get(null);
      if (key < 0L) {
        return (MethodHandle) cached;
      }
      if (flags != null) {
        if (!((ConcurrentHashMap) cached).containsKey(type)) {
          MethodHandles.Lookup lookup;
          try {
            lookup = (MethodHandles.Lookup) ReflectionArgs.method(-4908346223710728379L, key).invoke(null, ReflectionArgs.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          try {
            String methodName = decodeString(1883344830 - 3345, -1883344830 - 23310, (int) key);
            Object methodType;
            try {
              methodType = ReflectionArgs.method(-4927698361389429938L, key).invoke(null, ReflectionArgs.args(String.class, String.class, new Class[]{}));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            MethodHandle handle;
            try {
              handle = (MethodHandle) ReflectionArgs.method(-4927764529343686191L, key).invoke(lookup, ReflectionArgs.args(type, methodName, methodType));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionArgs.field(-4927337090597194508L, key).get(null)).put(type, handle);
            return handle;
          } catch (ReflectiveOperationException e) {
            return null;
          }
        }
        cached = (ConcurrentHashMap) ReflectionArgs.field(-4927337090597194508L, key).get(null);
      }
      return (MethodHandle) ((ConcurrentHashMap) cached).get(type);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static String describe(int keyHigh, int keyLow, Object target) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long propertiesKey = key ^ 0x637de6a371b1L;
      int propertiesHigh = (int) (propertiesKey >>> 32);
      int propertiesLow = (int) (propertiesKey << 32 >>> 32);
      long nameKey = key ^ 0x6f3c746219bL;
      long getterKey = key ^ 0x1b8e9f329b73L;
      long handleKey = key ^ 0x4e700354a7aL;
      StringBuilder builder = new StringBuilder();
      Class type = target.getClass();
      builder.append(type.getSimpleName());
      builder.append("");
      boolean first = true;
      String[] flags = StringTable.entries();
      List properties;
      try {
        properties = (List) ReflectionArgs.method(-1081335730193467872L, key).invoke(null, ReflectionArgs.args(propertiesHigh, type, propertiesLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();

      while (true) {
        if (iterator.hasNext()) {
          PropertyDescriptor2 property = (PropertyDescriptor2) iterator.next();
          try {
            String name;
            try {
              name = (String) ReflectionArgs.method(-1081387314185620970L, key).invoke(property, ReflectionArgs.args(nameKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Method getter;
            try {
              getter = (Method) ReflectionArgs.method(-1081171574357088994L, key).invoke(property, ReflectionArgs.args(getterKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object value;
            try {
              value = ReflectionArgs.method(-1140432712308351342L, key).invoke(getter, ReflectionArgs.args(target, new Object[0]));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object annotationSource = flags;
            if (keyHigh > 0) {
              if (annotationSource == null) {
                break;
              }
              try {
                annotationSource = ReflectionArgs.method(-1015584584819262572L, key).invoke(getter, ReflectionArgs.args(Marker.class));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Annotation annotation = (Annotation) annotationSource;

            String valueText;
            if (flags != null && keyLow >= 0 && annotation == null) {
              MethodHandle handle;
              try {
                handle = (MethodHandle) ReflectionArgs.method(-1015684371894009100L, key).invoke(null, ReflectionArgs.args(type, handleKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (handle != null) {
                Object bound;
                try {
                  bound = ReflectionArgs.method(-1016047387614313647L, key).invoke(handle, ReflectionArgs.args(target));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object formatted;
                try {
                  formatted = ReflectionArgs.method(-1016077523920408813L, key).invoke(bound, ReflectionArgs.args(Arrays.asList(name, value)));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                valueText = (String) formatted;
              } else {
                valueText = String.valueOf(value);
              }
            } else {
              Object shown = annotation;
              if (flags != null && keyLow >= 0) {
                shown = value;
              }
              if (flags == null) {
                valueText = shown.toString();
              } else if (shown == null) {
                valueText = "";
              } else {
                // a marked, non-empty value is shown as a fixed text
                valueText = value.toString();
                if (!valueText.isEmpty()) {
                  valueText = decodeString(1886752650 - (char) -14668, -1886752650 - -(char) -3752, (int) key);
                }
              }
            }

            if (keyHigh >= 0 && flags != null) {
              if (first) {
                first = false;
              } else {
                builder.append(decodeString(1886752650 - (char) -14667, -1886752650 - -(char) -16799, (int) key));
              }
            }
            builder.append(name).append(decodeString(1886752650 - (char) -14666, 1886752650 - (char) -4459, (int) key)).append(valueText).append("");
          } catch (ReflectiveOperationException e) {
            e.printStackTrace();
          } catch (Throwable e) {
            throw new RuntimeException(e);
          }
          if (flags != null) {
            continue;
          }
        }

        builder.append("");
        break;
      }
      return builder.toString();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  private static String decodeString(int index, int seed1, int seed2) {
    int splitIndex = (index ^ seed2 ^ 0x3af6) & 0xFFFF;
    if (decodedStrings[splitIndex] == null) {
      char[] chars = encodedStrings[splitIndex].toCharArray();
      char i = (char) (chars[0] & 0xFF);
      int key = switch (i) {
        case 0 -> 237;
        case 1 -> 215;
        case 2 -> 117;
        case 3 -> 57;
        case 4 -> 216;
        case 5 -> 182;
        case 6 -> 219;
        case 7 -> 66;
        case 8 -> 173;
        case 9 -> 166;
        case 10 -> 195;
        case 11 -> 98;
        case 12 -> 2;
        case 13 -> 73;
        case 14 -> 40;
        case 15 -> 147;
        case 16 -> 129;
        case 17 -> 209;
        case 18 -> 106;
        case 19 -> 226;
        case 20 -> 35;
        case 21 -> 251;
        case 22 -> 151;
        case 23 -> 176;
        case 24 -> 112;
        case 25 -> 110;
        case 26 -> 92;
        case 27 -> 55;
        case 28 -> 199;
        case 29 -> 194;
        case 30 -> 221;
        case 31 -> 210;
        case 32 -> 245;
        case 33 -> 160;
        case 34 -> 24;
        case 35 -> 6;
        case 36 -> 22;
        case 37 -> 60;
        case 38 -> 100;
        case 39 -> 174;
        case 40 -> 76;
        case 41 -> 187;
        case 42 -> 45;
        case 43 -> 156;
        case 44 -> 72;
        case 45 -> 140;
        case 46 -> 63;
        case 47 -> 232;
        case 48 -> 212;
        case 49 -> 225;
        case 50 -> 10;
        case 51 -> 93;
        case 52 -> 229;
        case 53 -> 189;
        case 54 -> 183;
        case 55 -> 47;
        case 56 -> 149;
        case 57 -> 243;
        case 58 -> 42;
        case 59 -> 115;
        case 60 -> 217;
        case 61 -> 87;
        case 62 -> 97;
        case 63 -> 84;
        case 64 -> 208;
        case 65 -> 122;
        case 66 -> 255;
        case 67 -> 29;
        case 68 -> 37;
        case 69 -> 153;
        case 70 -> 247;
        case 71 -> 155;
        case 72 -> 136;
        case 73 -> 148;
        case 74 -> 196;
        case 75 -> 5;
        case 76 -> 242;
        case 77 -> 118;
        case 78 -> 44;
        case 79 -> 120;
        case 80 -> 124;
        case 81 -> 94;
        case 82 -> 121;
        case 83 -> 71;
        case 84 -> 164;
        case 85 -> 59;
        case 86 -> 168;
        case 87 -> 54;
        case 88 -> 169;
        case 89 -> 107;
        case 90 -> 207;
        case 91 -> 81;
        case 92 -> 131;
        case 93 -> 50;
        case 94 -> 180;
        case 95 -> 128;
        case 96 -> 11;
        case 97 -> 211;
        case 98 -> 113;
        case 99 -> 248;
        case 100 -> 104;
        case 101 -> 58;
        case 102 -> 28;
        case 103 -> 15;
        case 104 -> 167;
        case 105 -> 236;
        case 106 -> 8;
        case 107 -> 142;
        case 108 -> 165;
        case 109 -> 80;
        case 110 -> 109;
        case 111 -> 95;
        case 112 -> 56;
        case 113 -> 181;
        case 114 -> 86;
        case 115 -> 34;
        case 116 -> 96;
        case 117 -> 230;
        case 118 -> 163;
        case 119 -> 85;
        case 120 -> 32;
        case 121 -> 30;
        case 122 -> 231;
        case 123 -> 68;
        case 124 -> 116;
        case 125 -> 4;
        case 126 -> 201;
        case 127 -> 23;
        case 128 -> 0;
        case 129 -> 146;
        case 130 -> 105;
        case 131 -> 127;
        case 132 -> 253;
        case 133 -> 250;
        case 134 -> 171;
        case 135 -> 134;
        case 136 -> 53;
        case 137 -> 141;
        case 138 -> 75;
        case 139 -> 83;
        case 140 -> 234;
        case 141 -> 64;
        case 142 -> 159;
        case 143 -> 78;
        case 144 -> 139;
        case 145 -> 108;
        case 146 -> 70;
        case 147 -> 184;
        case 148 -> 132;
        case 149 -> 25;
        case 150 -> 41;
        case 151 -> 144;
        case 152 -> 157;
        case 153 -> 65;
        case 154 -> 114;
        case 155 -> 13;
        case 156 -> 133;
        case 157 -> 46;
        case 158 -> 19;
        case 159 -> 227;
        case 160 -> 90;
        case 161 -> 89;
        case 162 -> 20;
        case 163 -> 125;
        case 164 -> 102;
        case 165 -> 246;
        case 166 -> 52;
        case 167 -> 170;
        case 168 -> 252;
        case 169 -> 77;
        case 170 -> 197;
        case 171 -> 185;
        case 172 -> 145;
        case 173 -> 220;
        case 174 -> 177;
        case 175 -> 74;
        case 176 -> 178;
        case 177 -> 200;
        case 178 -> 158;
        case 179 -> 235;
        case 180 -> 150;
        case 181 -> 228;
        case 182 -> 206;
        case 183 -> 218;
        case 184 -> 103;
        case 185 -> 222;
        case 186 -> 244;
        case 187 -> 154;
        case 188 -> 33;
        case 189 -> 16;
        case 190 -> 135;
        case 191 -> 198;
        case 192 -> 203;
        case 193 -> 205;
        case 194 -> 101;
        case 195 -> 88;
        case 196 -> 43;
        case 197 -> 31;
        case 198 -> 21;
        case 199 -> 69;
        case 200 -> 67;
        case 201 -> 202;
        case 202 -> 240;
        case 203 -> 161;
        case 204 -> 254;
        case 205 -> 18;
        case 206 -> 1;
        case 207 -> 175;
        case 208 -> 3;
        case 209 -> 48;
        case 210 -> 137;
        case 211 -> 111;
        case 212 -> 91;
        case 213 -> 61;
        case 214 -> 79;
        case 215 -> 241;
        case 216 -> 214;
        case 217 -> 119;
        case 218 -> 26;
        case 219 -> 224;
        case 220 -> 179;
        case 221 -> 17;
        case 222 -> 186;
        case 223 -> 62;
        case 224 -> 192;
        case 225 -> 152;
        case 226 -> 193;
        case 227 -> 138;
        case 228 -> 188;
        case 229 -> 238;
        case 230 -> 249;
        case 231 -> 204;
        case 232 -> 191;
        case 233 -> 172;
        case 234 -> 49;
        case 235 -> 14;
        case 236 -> 39;
        case 237 -> 190;
        case 238 -> 9;
        case 239 -> 7;
        case 240 -> 239;
        case 241 -> 143;
        case 242 -> 38;
        case 243 -> 82;
        case 244 -> 123;
        case 245 -> 130;
        case 246 -> 126;
        case 247 -> 99;
        case 248 -> 12;
        case 249 -> 162;
        case 250 -> 233;
        case 251 -> 51;
        case 252 -> 27;
        case 253 -> 223;
        case 254 -> 36;
        default -> 213;
      };
      int k1 = ((seed1 ^ seed2) & 0xFF) - key;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = (((seed1 ^ seed2) & 0xFFFF) >>> 8) - key;
      if (k2 < 0) {
        k2 += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ k1);
          k1 = ((((k1 >>> 3) | (k1 << 5)) ^ chars[pos]) & 0xFF);
        } else {
          chars[pos] = (char) (chars[pos] ^ k2);
          k2 = ((((k2 >>> 3) | (k2 << 5)) ^ chars[pos]) & 0xFF);
        }
      }
      decodedStrings[splitIndex] = new String(chars).intern();
    }
    return decodedStrings[splitIndex];
  }
  static {
    try {
      long seed = 80796478375185L;
      String[] strings = new String[10];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char chunkLength = '\u0016';
      int pos = -1;
      int key = 54;
      boolean lastBlob = false;

      // each chunk is prefixed by its length; the first blob uses key 54, the second key 21
      while (true) {
        pos++;
        char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
        int j = 0;
        do {
          int mask = switch (j % 7) {
            case 0 -> 15;
            case 1 -> 19;
            case 2 -> 116;
            case 3 -> 28;
            case 4 -> 2;
            case 5 -> 126;
            default -> 80;
          };
          chars[j] = (char) (chars[j] ^ (key ^ mask));
          j++;
        } while (j < chars.length);
        strings[count++] = new String(chars).intern();

        if ((pos += chunkLength) < blobLength) {
          chunkLength = blob.charAt(pos);
          continue;
        }
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = "".length();
        chunkLength = '\u0007';
        pos = -1;
        key = 21;
        lastBlob = true;
      }

      encodedStrings = strings;
      decodedStrings = new String[10];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      HashSet set = new HashSet<>(Arrays.asList(new String[]{decodeString(-446424420 - -(char) -23225, -446424420 - -(char) -14380, (int) seed), decodeString(-446424420 - -(char) -23226, -446424420 - -29192, (int) seed), decodeString(-446424420 - -(char) -23227, 446424420 - (char) -22756, (int) seed), decodeString(-446424420 - -(char) -23228, -446424420 - -(char) -31913, (int) seed), decodeString(-446424420 - -(char) -23213, 446424420 - (char) -15216, (int) seed), decodeString(-446424420 - -(char) -23214, -446424420 - -(char) -28923, (int) seed)}));
      ReflectionArgs.field(-8730578773195856681L, seed).set(null, set);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
