package com.intellij.ide.statistics.proxy;

import com.intellij.ide.statistics.Flag;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogProxy {
  private static final AtomicInteger counter;

  private final long key;
  private final int tag;
  private volatile GroupScope scope;
  private volatile PendingBatch batch;
  private static Flag[] recorders;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table used by decodeString.
  static {
    String[] strings = new String[15];
    Flag[] flags = new Flag[4];
    int index = 0;
    setRecorders(flags);
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '*';
    int position = -1;
    decode: while (true) {
      int seed = 102;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = chunkSeed;
            limit = limitCopy;
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  strings[index++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[15];
                  counter = new AtomicInteger(0);
                  break decode;
                default:
                  strings[index++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue decode;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              seed = 54;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixKey = chunkSeed;
          char[] target = buffer;
          int slot = charIndex;
          while (true) {
            char[] targetAlias = target;
            int slotAlias = slot;
            int keyAlias = mixKey;
            char current = target[slot];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 60;
                break;
              case 1:
                mask = 112;
                break;
              case 2:
                mask = 116;
                break;
              case 3:
                mask = 78;
                break;
              case 4:
                mask = 16;
                break;
              case 5:
                mask = 5;
                break;
              default:
                mask = 72;
                break;
            }
            targetAlias[slotAlias] = (char) (current ^ (keyAlias ^ mask));
            charIndex++;
            if (chunkSeed != 0) {
              pending = 1;
              break;
            }
            mixKey = chunkSeed;
            target = buffer;
            slot = chunkSeed;
          }
        }
      }
    }
  }

  EventLogProxy() {
    try {
      long seed = 36196327783120L;
      Object[] clockArgs = com.jetbrains.codeWithMe.model.x.d();
      Method clockMethod = com.jetbrains.codeWithMe.model.x.d(8888911197908289971L, seed);
      long startTime;
      try {
        startTime = (Long) clockMethod.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      key = startTime;
      Object source = com.jetbrains.codeWithMe.model.x.c(8663605502998301068L, seed).get(null);
      Object[] tagArgs = com.jetbrains.codeWithMe.model.x.d();
      Method tagMethod = com.jetbrains.codeWithMe.model.x.d(8663535382918551068L, seed);
      int tagValue;
      try {
        tagValue = (Integer) tagMethod.invoke(source, tagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tag = tagValue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void logVarargEvent(int timestampHigh, VarargEventId id, List data, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long runKey = timestamp ^ 0x2fb1436480b2L;
      Object[] args = com.jetbrains.codeWithMe.model.x.a((int) (runKey >>> 32), (Runnable) () -> id.log(data),
          (int) (runKey << 32 >>> 32));
      Method method = com.jetbrains.codeWithMe.model.x.d(-364297081873049041L, timestamp);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private EventBuilder createBuilder(long timestamp) {
    try {
      long fieldKey = timestamp ^ 0x29d06a85f814L;
      EventBuilder builder = new EventBuilder();
      Object[] tagArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(3024331499323817228L,
          timestamp).get(null), fieldKey,
          Integer.valueOf(com.jetbrains.codeWithMe.model.x.c(3026196662045211312L, timestamp).getInt(this)));
      Method tagMethod = com.jetbrains.codeWithMe.model.x.d(3025260089897698532L, timestamp);
      Object tagged;
      try {
        tagged = tagMethod.invoke(builder, tagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventField field = (EventField) com.jetbrains.codeWithMe.model.x.c(3024394206001379863L, timestamp).get(null);
      Object[] clockArgs = com.jetbrains.codeWithMe.model.x.d();
      Method clockMethod = com.jetbrains.codeWithMe.model.x.d(3069481550022088816L, timestamp);
      long now;
      try {
        now = (Long) clockMethod.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elapsedArgs = com.jetbrains.codeWithMe.model.x.a(field, fieldKey,
          Long.valueOf(now
              - com.jetbrains.codeWithMe.model.x.c(3026217769656537254L, timestamp).getLong(this)));
      Method elapsedMethod = com.jetbrains.codeWithMe.model.x.d(3025260089897698532L, timestamp);
      EventBuilder result;
      try {
        result = (EventBuilder) elapsedMethod.invoke(tagged, elapsedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (timestamp > 0L && result == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(0);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(3026347373940528049L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void startSession(long timestamp) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.x.a(timestamp ^ 0xa5cca32410bL);
      Method method = com.jetbrains.codeWithMe.model.x.d(3675923906663284930L, timestamp);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlags(boolean firstFlag, boolean secondFlag, long timestamp, boolean thirdFlag) {
    try {
      long builderKey = timestamp ^ 0x19c61ab93d8dL;
      long fieldKey = timestamp ^ 0x3016703cc599L;
      long listKey = timestamp ^ 0x76992b7366ddL;
      long logKey = timestamp ^ 0x125d06a9ee6eL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(1474692954951898381L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(1473516965251578494L,
          timestamp).get(null), fieldKey, Boolean.valueOf(firstFlag));
      Method firstMethod = com.jetbrains.codeWithMe.model.x.d(1474642746860763497L, timestamp);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(1473548303605278647L,
          timestamp).get(null), fieldKey, Boolean.valueOf(secondFlag));
      Method secondMethod = com.jetbrains.codeWithMe.model.x.d(1474642746860763497L, timestamp);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(1473648822300618886L,
          timestamp).get(null), fieldKey, Boolean.valueOf(thirdFlag));
      Method thirdMethod = com.jetbrains.codeWithMe.model.x.d(1474642746860763497L, timestamp);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(listKey);
      Method listMethod = com.jetbrains.codeWithMe.model.x.d(1474787354778642132L, timestamp);
      List list;
      try {
        list = (List) listMethod.invoke(withThird, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh,
          com.jetbrains.codeWithMe.model.x.c(1473700952274792146L, timestamp).get(null), list, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(1474829776710978707L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logCounted(boolean firstFlag, int timestampHigh, int timestampLow, boolean secondFlag) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x52f3562d6e1aL;
      long fieldKey = timestamp ^ 0x7b233ca8960eL;
      long listKey = timestamp ^ 0x3dac67e7354aL;
      long logKey = timestamp ^ 0x59684a3dbdf9L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(5179247704395056794L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(5186284302751809410L,
          timestamp).get(null), fieldKey, Boolean.valueOf(firstFlag));
      Method firstMethod = com.jetbrains.codeWithMe.model.x.d(5179615619840584446L, timestamp);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(5186243975223630416L,
          timestamp).get(null), fieldKey, Boolean.valueOf(secondFlag));
      Method secondMethod = com.jetbrains.codeWithMe.model.x.d(5179615619840584446L, timestamp);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(listKey);
      Method listMethod = com.jetbrains.codeWithMe.model.x.d(5179197280204748099L, timestamp);
      List list;
      try {
        list = (List) listMethod.invoke(withSecond, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh,
          com.jetbrains.codeWithMe.model.x.c(5186439501784222231L, timestamp).get(null), list, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(5179402266667556612L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTimed(int timestampHigh, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x2d5e6f749809L;
      long buildKey = timestamp ^ 0x42015ebec359L;
      long logKey = timestamp ^ 0x26c573644beaL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(-5625500203392314764L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-5624118569112407927L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(-5624068146939034800L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-5623991778667697897L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logRatio(int timestampHigh, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x6f173f5473a2L;
      long buildKey = timestamp ^ 0x480e9e28f2L;
      long logKey = timestamp ^ 0x648c2344a041L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(6504640744805717824L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(6510058525664779042L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(6509963810696915195L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(6510185323093000892L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logCompound(int timestampHigh, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x44612905064eL;
      long buildKey = timestamp ^ 0x2b3e18cf5d1eL;
      long logKey = timestamp ^ 0x4ffa3515d5adL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(3434550548851082535L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(3437500830131023566L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(3437410821782478103L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(3437645614211069776L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSimple(long timestamp) {
    try {
      long builderKey = timestamp ^ 0x5b1dcd8d273eL;
      long buildKey = timestamp ^ 0x3442fc477c6eL;
      long logKey = timestamp ^ 0x5086d19df4ddL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(1070095525243514363L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(1064093842260217790L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(1064043112594521191L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(1064229424489223712L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBoolean(boolean firstFlag, long timestamp, boolean secondFlag) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.x.a(firstFlag, timestamp ^ 0x65f10f44bb4aL, secondFlag, null);
      Method method = com.jetbrains.codeWithMe.model.x.d(9135901571683230524L, timestamp);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSetFlags(boolean firstFlag, long timestamp, @Nullable boolean secondFlag, @Nullable Set features) {
    try {
      long builderKey = timestamp ^ 0x1b0e39caec66L;
      long fieldKey = timestamp ^ 0x32de534f1472L;
      long buildKey = timestamp ^ 0x74510800b736L;
      long logKey = timestamp ^ 0x109525da3f85L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      String marker = Messages2.text();
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-4207439960848071450L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4210177656481361798L,
          timestamp).get(null), fieldKey, Boolean.valueOf(firstFlag));
      Method firstMethod = com.jetbrains.codeWithMe.model.x.d(-4206932647860098942L, timestamp);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4210101563685237856L,
          timestamp).get(null), fieldKey, Boolean.valueOf(secondFlag));
      Method secondMethod = com.jetbrains.codeWithMe.model.x.d(-4206932647860098942L, timestamp);
      EventBuilder eventBuilder;
      try {
        eventBuilder = (EventBuilder) secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker != null) {
        return;
      }
      if (features != null) {
        Object firstField = com.jetbrains.codeWithMe.model.x.c(-4210075303211746375L, timestamp).get(null);
        Object[] firstContainsArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4207263814729506240L,
            timestamp).get(null));
        Method firstContainsMethod = com.jetbrains.codeWithMe.model.x.d(-4127610167081725984L, timestamp);
        boolean hasFirst;
        try {
          hasFirst = (Boolean) firstContainsMethod.invoke(features, firstContainsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstAddArgs = com.jetbrains.codeWithMe.model.x.a(firstField, fieldKey, Boolean.valueOf(hasFirst));
        Method firstAddMethod = com.jetbrains.codeWithMe.model.x.d(-4206932647860098942L, timestamp);
        try {
          firstAddMethod.invoke(eventBuilder, firstAddArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object secondField = com.jetbrains.codeWithMe.model.x.c(-4207184412912862158L, timestamp).get(null);
        Object[] secondContainsArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4206578141979983701L,
            timestamp).get(null));
        Method secondContainsMethod = com.jetbrains.codeWithMe.model.x.d(-4127610167081725984L, timestamp);
        boolean hasSecond;
        try {
          hasSecond = (Boolean) secondContainsMethod.invoke(features, secondContainsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondAddArgs = com.jetbrains.codeWithMe.model.x.a(secondField, fieldKey, Boolean.valueOf(hasSecond));
        Method secondAddMethod = com.jetbrains.codeWithMe.model.x.d(-4206932647860098942L, timestamp);
        try {
          secondAddMethod.invoke(eventBuilder, secondAddArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object thirdField = com.jetbrains.codeWithMe.model.x.c(-4207109689861552521L, timestamp).get(null);
        Object[] thirdContainsArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4206523843054115859L,
            timestamp).get(null));
        Method thirdContainsMethod = com.jetbrains.codeWithMe.model.x.d(-4127610167081725984L, timestamp);
        boolean hasThird;
        try {
          hasThird = (Boolean) thirdContainsMethod.invoke(features, thirdContainsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thirdAddArgs = com.jetbrains.codeWithMe.model.x.a(thirdField, fieldKey, Boolean.valueOf(hasThird));
        Method thirdAddMethod = com.jetbrains.codeWithMe.model.x.d(-4206932647860098942L, timestamp);
        try {
          thirdAddMethod.invoke(eventBuilder, thirdAddArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object fourthField = com.jetbrains.codeWithMe.model.x.c(-4207005844681318013L, timestamp).get(null);
        Object[] fourthContainsArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4206434948400955163L,
            timestamp).get(null));
        Method fourthContainsMethod = com.jetbrains.codeWithMe.model.x.d(-4127610167081725984L, timestamp);
        boolean hasFourth;
        try {
          hasFourth = (Boolean) fourthContainsMethod.invoke(features, fourthContainsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fourthAddArgs = com.jetbrains.codeWithMe.model.x.a(fourthField, fieldKey, Boolean.valueOf(hasFourth));
        Method fourthAddMethod = com.jetbrains.codeWithMe.model.x.d(-4206932647860098942L, timestamp);
        try {
          fourthAddMethod.invoke(eventBuilder, fourthAddArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(-4206422592421465163L, timestamp).get(null);
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(-4207349958000347329L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-4207304238630101640L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagged(boolean flag, long timestamp) {
    try {
      long builderKey = timestamp ^ 0x5f93ca656cdaL;
      long fieldKey = timestamp ^ 0x7643a0e094ceL;
      long listKey = timestamp ^ 0x30ccfbaf378aL;
      long logKey = timestamp ^ 0x5408d675bf39L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(4981103475060474970L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(4982596965918878505L,
          timestamp).get(null), fieldKey, Boolean.valueOf(flag));
      Method flagMethod = com.jetbrains.codeWithMe.model.x.d(4981471115762313278L, timestamp);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(listKey);
      Method listMethod = com.jetbrains.codeWithMe.model.x.d(4981043983515776899L, timestamp);
      List list;
      try {
        list = (List) listMethod.invoke(withFlag, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh,
          com.jetbrains.codeWithMe.model.x.c(4982291963055412751L, timestamp).get(null), list, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(4981231377800928708L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logWithData(@NotNull EventGroup group, @Nullable long timestamp, @Nullable EventData data) {
    try {
      long builderKey = timestamp ^ 0x7e4f1bf27200L;
      long fieldKey = timestamp ^ 0x579f71778a14L;
      long buildKey = timestamp ^ 0x11102a382950L;
      long logKey = timestamp ^ 0x75d407e2a1e3L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      if (group == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(1);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(6629229012442620337L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(6621317319022432032L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(6627696546645711488L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6628558334451260618L,
          timestamp).get(null), fieldKey, group);
      Method groupMethod = com.jetbrains.codeWithMe.model.x.d(6628063122147423972L, timestamp);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(builder, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6628407780473429978L,
          timestamp).get(null), fieldKey, data);
      Method dataMethod = com.jetbrains.codeWithMe.model.x.d(6628063122147423972L, timestamp);
      Object withData;
      try {
        withData = dataMethod.invoke(withGroup, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(6627637014837258585L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(6627823481357435678L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroup(@NotNull EventGroup group, long timestamp) {
    try {
      long builderKey = timestamp ^ 0x1732a6ab4d03L;
      long fieldKey = timestamp ^ 0x3ee2cc2eb517L;
      long buildKey = timestamp ^ 0x786d97611653L;
      long logKey = timestamp ^ 0x1ca9babb9ee0L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      if (group == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(2);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(7276877827398573746L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(7269097791365171967L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(7275890212566181251L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(7277315423978464201L,
          timestamp).get(null), fieldKey, group);
      Method groupMethod = com.jetbrains.codeWithMe.model.x.d(7275834816018221543L, timestamp);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(builder, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(7275971732455020122L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(7276034872237669405L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logIndexedGroup(@NotNull int timestampHigh, @Nullable int timestampLow, @NotNull EventGroup group, @Nullable EventData data) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x2828af16b12L;
      long fieldKey = timestamp ^ 0x2b52e0749306L;
      long buildKey = timestamp ^ 0x6dddbb3b3042L;
      long logKey = timestamp ^ 0x91996e1b8f1L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      if (group == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(3);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(4822717915618359459L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(4823486501205902377L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(4821158554736362386L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(4823111530523330008L,
          timestamp).get(null), fieldKey, group);
      Method groupMethod = com.jetbrains.codeWithMe.model.x.d(4821631748539789302L, timestamp);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(builder, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(4822978122054813384L,
          timestamp).get(null), fieldKey, data);
      Method dataMethod = com.jetbrains.codeWithMe.model.x.d(4821631748539789302L, timestamp);
      Object withData;
      try {
        withData = dataMethod.invoke(withGroup, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(4821213410255040587L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(4821312972440640012L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logInputEvent(@Nullable long timestamp, @Nullable FusInputEvent event, @Nullable @NotNull EventData data, @NotNull EventGroup group) {
    try {
      long builderKey = timestamp ^ 0x21c813ff55b9L;
      long fieldKey = timestamp ^ 0x818797aadadL;
      long buildKey = timestamp ^ 0x4e9722350ee9L;
      long logKey = timestamp ^ 0x2a530fef865aL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      if (group == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(4);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(8955019932971959816L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(8961013556721119650L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(8954019605033762105L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(8960946004836290458L,
          timestamp).get(null), fieldKey, event);
      Method eventMethod = com.jetbrains.codeWithMe.model.x.d(8953934298167873885L, timestamp);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(builder, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(8954715471198877795L,
          timestamp).get(null), fieldKey, data);
      Method dataMethod = com.jetbrains.codeWithMe.model.x.d(8953934298167873885L, timestamp);
      Object withData;
      try {
        withData = dataMethod.invoke(withEvent, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(8954283232742947699L,
          timestamp).get(null), fieldKey, group);
      Method groupMethod = com.jetbrains.codeWithMe.model.x.d(8953934298167873885L, timestamp);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withData, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(8954078854840307424L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(8954174001765196967L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void finishGroup(long timestamp) {
    try {
      long finishKey = timestamp ^ 0x393ebdd5f486L;
      String marker = Messages2.text();
      GroupScope current = (GroupScope) com.jetbrains.codeWithMe.model.x.c(8616076506741883019L, timestamp).get(this);
      if (marker == null) {
        if (current == null) {
          return;
        }
        current = (GroupScope) com.jetbrains.codeWithMe.model.x.c(8616076506741883019L, timestamp).get(this);
      }
      Object[] finishArgs = com.jetbrains.codeWithMe.model.x.a(finishKey);
      Method finishMethod = com.jetbrains.codeWithMe.model.x.d(8617226560775475186L, timestamp);
      try {
        finishMethod.invoke(current, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void beginGroup(@NotNull EventGroup group, @Nullable long timestamp, @Nullable EventData data, @Nullable String label, @Nullable FusInputEvent event) {
    try {
      long scopeKey = timestamp ^ 0xe6d102a28dL;
      long builderKey = timestamp ^ 0x4f27c9287df8L;
      long fieldKey = timestamp ^ 0x66f7a3ad85ecL;
      long listKey = timestamp ^ 0x2078f8e226a8L;
      long logKey = timestamp ^ 0x44bcd538ae1bL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Messages2.text();
      if (group == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(5);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(6055074036185116233L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      GroupScope scope = new GroupScope(this, group, data, label, event, scopeKey);
      com.jetbrains.codeWithMe.model.x.c(6059917956926300928L, timestamp).set(this, scope);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(6053541089338234232L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6054215214656114722L,
          timestamp).get(null), fieldKey, data);
      Method dataMethod = com.jetbrains.codeWithMe.model.x.d(6053872686640970012L, timestamp);
      Object withData;
      try {
        withData = dataMethod.invoke(builder, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] labelArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6059955932118702333L,
          timestamp).get(null), fieldKey, label);
      Method labelMethod = com.jetbrains.codeWithMe.model.x.d(6053872686640970012L, timestamp);
      Object withLabel;
      try {
        withLabel = labelMethod.invoke(withData, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6060369578925369307L,
          timestamp).get(null), fieldKey, event);
      Method eventMethod = com.jetbrains.codeWithMe.model.x.d(6053872686640970012L, timestamp);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(withLabel, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6054368175954727730L,
          timestamp).get(null), fieldKey, group);
      Method groupMethod = com.jetbrains.codeWithMe.model.x.d(6053872686640970012L, timestamp);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withEvent, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(listKey);
      Method listMethod = com.jetbrains.codeWithMe.model.x.d(6053446653946422945L, timestamp);
      List list;
      try {
        list = (List) listMethod.invoke(withGroup, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh,
          com.jetbrains.codeWithMe.model.x.c(6060091484162830952L, timestamp).get(null), list, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(6053668304849439974L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (timestamp >= 0L && Flag.get() != null) {
        Messages2.setText("");
      }
      return;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void endGroup(int timestampHigh, boolean flag, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long endKey = timestamp ^ 0x70970dcd8f5aL;
      int endKeyHigh = (int) (endKey >>> 32);
      int endKeyLow = (int) (endKey << 32 >>> 32);
      String marker = Messages2.text();
      if (marker == null
          && (GroupScope) com.jetbrains.codeWithMe.model.x.c(2348086507640657807L, timestamp).get(this) != null) {
        Object current = com.jetbrains.codeWithMe.model.x.c(2348086507640657807L, timestamp).get(this);
        Object[] endArgs = com.jetbrains.codeWithMe.model.x.a(endKeyHigh, flag, endKeyLow);
        Method endMethod = com.jetbrains.codeWithMe.model.x.d(2347083126221581621L, timestamp);
        try {
          endMethod.invoke(current, endArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.jetbrains.codeWithMe.model.x.c(2348086507640657807L, timestamp).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flushPending(long timestamp) {
    try {
      long flushKey = timestamp ^ 0x5d7c23080892L;
      String marker = Messages2.text();
      PendingBatch current = (PendingBatch) com.jetbrains.codeWithMe.model.x.c(-2979628704342175676L, timestamp).get(this);
      if (marker == null) {
        if (current == null) {
          return;
        }
        current = (PendingBatch) com.jetbrains.codeWithMe.model.x.c(-2979628704342175676L, timestamp).get(this);
      }
      Object[] flushArgs = com.jetbrains.codeWithMe.model.x.a(flushKey);
      Method flushMethod = com.jetbrains.codeWithMe.model.x.d(-2979620069785332162L, timestamp);
      try {
        flushMethod.invoke(current, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logPending(boolean flag, int timestampHigh, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long pendingKey = timestamp ^ 0x383cd4586b25L;
      String marker = Messages2.text();
      PendingBatch current = (PendingBatch) com.jetbrains.codeWithMe.model.x.c(-3628096295470724284L, timestamp).get(this);
      if (marker == null) {
        if (current == null) {
          return;
        }
        current = (PendingBatch) com.jetbrains.codeWithMe.model.x.c(-3628096295470724284L, timestamp).get(this);
      }
      Object[] addArgs = com.jetbrains.codeWithMe.model.x.a(pendingKey, flag);
      Method addMethod = com.jetbrains.codeWithMe.model.x.d(-3627979082604459334L, timestamp);
      try {
        addMethod.invoke(current, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearPending(long timestamp) {
    try {
      long clearKey = timestamp ^ 0x604591dce77fL;
      String marker = Messages2.text();
      PendingBatch current = (PendingBatch) com.jetbrains.codeWithMe.model.x.c(3460528600691537636L, timestamp).get(this);
      if (marker == null) {
        if (current == null) {
          return;
        }
        current = (PendingBatch) com.jetbrains.codeWithMe.model.x.c(3460528600691537636L, timestamp).get(this);
      }
      Object[] clearArgs = com.jetbrains.codeWithMe.model.x.a(clearKey);
      Method clearMethod = com.jetbrains.codeWithMe.model.x.d(3460632389179879904L, timestamp);
      try {
        clearMethod.invoke(current, clearArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void startPending(long timestamp) {
    try {
      long batchKey = timestamp ^ 0x556ec4e1ab6cL;
      PendingBatch batch = new PendingBatch(this, (int) (batchKey >>> 32), (int) (batchKey << 32 >>> 32));
      com.jetbrains.codeWithMe.model.x.c(-4675175064877073924L, timestamp).set(this, batch);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void endPending(boolean flag, long timestamp) {
    try {
      long endKey = timestamp ^ 0x5ec6abce11cL;
      String marker = Messages2.text();
      if (marker == null
          && (PendingBatch) com.jetbrains.codeWithMe.model.x.c(-2779562661213921393L, timestamp).get(this) != null) {
        Object current = com.jetbrains.codeWithMe.model.x.c(-2779562661213921393L, timestamp).get(this);
        Object[] endArgs = com.jetbrains.codeWithMe.model.x.a(flag, endKey);
        Method endMethod = com.jetbrains.codeWithMe.model.x.d(-2782659575035201900L, timestamp);
        try {
          endMethod.invoke(current, endArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.jetbrains.codeWithMe.model.x.c(-2779562661213921393L, timestamp).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDetailed(long timestamp, @NotNull boolean flag, @NotNull EventGroup group, @NotNull @Nullable EventFilter filter, @Nullable ConnectionMode mode) {
    try {
      long builderKey = timestamp ^ 0x6561a1d0964eL;
      long fieldKey = timestamp ^ 0x4cb1cb556e5aL;
      long buildKey = timestamp ^ 0xa3e901acd1eL;
      long logKey = timestamp ^ 0x6efabdc045adL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      if (group == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(6);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(-4633681167118645761L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (timestamp >= 0L && filter == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(7);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(-4633681167118645761L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(-4633156869509060961L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-4632983788978929970L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4633773588644802115L,
          timestamp).get(null), fieldKey, Boolean.valueOf(flag));
      Method flagMethod = com.jetbrains.codeWithMe.model.x.d(-4632647776732949846L, timestamp);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4633283170277590908L,
          timestamp).get(null), fieldKey, group);
      Method groupMethod = com.jetbrains.codeWithMe.model.x.d(-4632647776732949846L, timestamp);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4633298627839323311L,
          timestamp).get(null), fieldKey, filter);
      Method filterMethod = com.jetbrains.codeWithMe.model.x.d(-4632647776732949846L, timestamp);
      Object withFilter;
      try {
        withFilter = filterMethod.invoke(withGroup, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modeArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-4633130786569031851L,
          timestamp).get(null), fieldKey, mode);
      Method modeMethod = com.jetbrains.codeWithMe.model.x.d(-4632647776732949846L, timestamp);
      Object withMode;
      try {
        withMode = modeMethod.invoke(withFilter, modeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(-4633073793039332073L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withMode, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-4632839000620570800L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logHeld(boolean flag, @NotNull int timestampHigh, int timestampLow, @NotNull EventGroup group) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x787708d42703L;
      long fieldKey = timestamp ^ 0x51a76251df17L;
      long buildKey = timestamp ^ 0x1728391e7c53L;
      long logKey = timestamp ^ 0x73ec14c4f4e0L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      if (group == null) {
        Object[] failArgs = com.jetbrains.codeWithMe.model.x.a(8);
        Method failMethod = com.jetbrains.codeWithMe.model.x.d(1079956340870050994L, timestamp);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(1080656585041883237L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(1078973699601780611L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(1079907809614225648L,
          timestamp).get(null), fieldKey, Boolean.valueOf(flag));
      Method flagMethod = com.jetbrains.codeWithMe.model.x.d(1078781929388565479L, timestamp);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(1080398368641534409L,
          timestamp).get(null), fieldKey, group);
      Method groupMethod = com.jetbrains.codeWithMe.model.x.d(1078781929388565479L, timestamp);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(1078927636278590554L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(1079109567346628125L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFiltered(boolean flag, EventFilter filter, int timestampHigh, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x784c91cc1963L;
      long fieldKey = timestamp ^ 0x519cfb49e177L;
      long buildKey = timestamp ^ 0x1713a0064233L;
      long logKey = timestamp ^ 0x73d78ddcca80L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(3501910344108405219L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(3502844304330710672L,
          timestamp).get(null), fieldKey, Boolean.valueOf(flag));
      Method flagMethod = com.jetbrains.codeWithMe.model.x.d(3501718350252793223L, timestamp);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(3503284147874012284L,
          timestamp).get(null), fieldKey, filter);
      Method filterMethod = com.jetbrains.codeWithMe.model.x.d(3501718350252793223L, timestamp);
      EventBuilder withFilter;
      try {
        withFilter = (EventBuilder) filterMethod.invoke(withFlag, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(3503554640281842896L, timestamp).get(null);
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(3501864010735977018L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withFilter, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(3502046053441726589L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFilteredData(long timestamp, boolean flag, @Nullable EventFilter filter, @Nullable EventData data) {
    try {
      long builderKey = timestamp ^ 0x4f6f7273656cL;
      long fieldKey = timestamp ^ 0x66bf18f69d78L;
      long buildKey = timestamp ^ 0x203043b93e3cL;
      long logKey = timestamp ^ 0x44f46e63b68fL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(5518738875535035884L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(5517944691256894111L,
          timestamp).get(null), fieldKey, Boolean.valueOf(flag));
      Method flagMethod = com.jetbrains.codeWithMe.model.x.d(5519070541324460424L, timestamp);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(5517223440927875187L,
          timestamp).get(null), fieldKey, filter);
      Method filterMethod = com.jetbrains.codeWithMe.model.x.d(5519070541324460424L, timestamp);
      Object withFilter;
      try {
        withFilter = filterMethod.invoke(withFlag, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(5517161200763062454L,
          timestamp).get(null), fieldKey, data);
      Method dataMethod = com.jetbrains.codeWithMe.model.x.d(5519070541324460424L, timestamp);
      EventBuilder withData;
      try {
        withData = (EventBuilder) dataMethod.invoke(withFilter, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = com.jetbrains.codeWithMe.model.x.c(5517059346303147787L, timestamp).get(null);
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(5518644437453635125L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(5518866087322358898L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logNow(long timestamp) {
    try {
      long builderKey = timestamp ^ 0x4aa128cc1ba8L;
      long buildKey = timestamp ^ 0x25fe190640f8L;
      long logKey = timestamp ^ 0x413a34dcc84bL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(3624948509797160997L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(3626094836959474472L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(3626009226647994609L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(3626231924473981622L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logWith(@Nullable long timestamp, @Nullable EventData data) {
    try {
      long builderKey = timestamp ^ 0x19c89b538f19L;
      long fieldKey = timestamp ^ 0x3018f1d6770dL;
      long buildKey = timestamp ^ 0x7697aa99d449L;
      long logKey = timestamp ^ 0x125387435cfaL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(-6415105726997422587L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-6421243136822515815L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-6420529678197710141L,
          timestamp).get(null), fieldKey, data);
      Method dataMethod = com.jetbrains.codeWithMe.model.x.d(-6421293259031098371L, timestamp);
      Object withData;
      try {
        withData = dataMethod.invoke(builder, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(-6421148698344221632L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-6421106327960125945L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTriple(long timestamp) {
    try {
      long builderKey = timestamp ^ 0x65981a179a5dL;
      long buildKey = timestamp ^ 0xac72bddc10dL;
      long logKey = timestamp ^ 0x6e03060749beL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(-5495777458779360783L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-5501334738452647203L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(-5501425022213881596L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-5501189275197609149L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logPlain(long timestamp) {
    try {
      long builderKey = timestamp ^ 0x7910b7baf8d9L;
      long buildKey = timestamp ^ 0x164f8670a389L;
      long logKey = timestamp ^ 0x728babaa2b3aL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(-3368743291480664321L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-3376774226853883815L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(-3376820524652797056L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-3376638654829753913L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logWindow(int timestampHigh, int timestampLow) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x5c8943454d6aL;
      long buildKey = timestamp ^ 0x33d6728f163aL;
      long logKey = timestamp ^ 0x57125f559e89L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(7245320485766270015L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(7246410696900060650L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(7246355599111083571L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(7246538715575270516L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDelayed(long timestamp) {
    try {
      long builderKey = timestamp ^ 0x156816e93043L;
      long buildKey = timestamp ^ 0x7a3727236b13L;
      long logKey = timestamp ^ 0x1ef30af9e3a0L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object eventId = com.jetbrains.codeWithMe.model.x.c(1848209956724821686L, timestamp).get(null);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(1853554244997470403L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.x.a(buildKey);
      Method buildMethod = com.jetbrains.codeWithMe.model.x.d(1853640158092569370L, timestamp);
      Object payload;
      try {
        payload = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh, eventId, payload, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(1853699021170196829L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSink(int timestampHigh, int timestampLow, EventSink sink) {
    try {
      long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
      long builderKey = timestamp ^ 0x58577471b107L;
      long fieldKey = timestamp ^ 0x71871ef44913L;
      long listKey = timestamp ^ 0x370845bbea57L;
      long logKey = timestamp ^ 0x53cc686162e4L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-7422661176973764217L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sinkArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-7428899299532960368L,
          timestamp).get(null), fieldKey, sink);
      Method sinkMethod = com.jetbrains.codeWithMe.model.x.d(-7422853222182324765L, timestamp);
      Object withSink;
      try {
        withSink = sinkMethod.invoke(builder, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(listKey);
      Method listMethod = com.jetbrains.codeWithMe.model.x.d(-7422707511287272866L, timestamp);
      List list;
      try {
        list = (List) listMethod.invoke(withSink, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh,
          com.jetbrains.codeWithMe.model.x.c(-7428736305201055643L, timestamp).get(null), list, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-7422525581275807719L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logData(@Nullable EventData data, long timestamp) {
    try {
      long builderKey = timestamp ^ 0x37962d5dcc44L;
      long fieldKey = timestamp ^ 0x1e4647d83450L;
      long listKey = timestamp ^ 0x58c91c979714L;
      long logKey = timestamp ^ 0x3c0d314d1fa7L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      Object[] builderArgs = com.jetbrains.codeWithMe.model.x.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.x.d(-1892066831329844028L, timestamp);
      Object builder;
      try {
        builder = builderMethod.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(-1893592012739681890L,
          timestamp).get(null), fieldKey, data);
      Method dataMethod = com.jetbrains.codeWithMe.model.x.d(-1891558487396644704L, timestamp);
      Object withData;
      try {
        withData = dataMethod.invoke(builder, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(listKey);
      Method listMethod = com.jetbrains.codeWithMe.model.x.d(-1891985624975190243L, timestamp);
      List list;
      try {
        list = (List) listMethod.invoke(withData, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.x.a(logKeyHigh,
          com.jetbrains.codeWithMe.model.x.c(-1899334233994907002L, timestamp).get(null), list, logKeyLow);
      Method logMethod = com.jetbrains.codeWithMe.model.x.d(-1891921351331922598L, timestamp);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void fail(int index) {
    long seed = 15218540175496L;
    String marker = Messages2.text();
    String message;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        message = decodeString(1470998610 + 25915, -1470998610 + -(char) -17128, (int) seed);
        break;
      default:
        message = decodeString(1470998610 + 25914, -1470998610 - 26309, (int) seed);
        break;
    }

    int size;
    if (marker != null) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];

    if (marker == null) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = decodeString(1470998610 + 25917, -1470998610 - 30624, (int) seed);
          break;
        case 2:
        case 3:
          args[0] = decodeString(1470998610 + 25910, 1470998610 + 28476, (int) seed);
          break;
        case 7:
          args[0] = decodeString(1470998610 + 25911, 1470998610 + (char) -16604, (int) seed);
          break;
        default:
          args[0] = decodeString(1470998610 + 25916, 1470998610 + (char) -29655, (int) seed);
          break;
      }
    }

    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        args[1] = decodeString(1470998610 + 25913, 1470998610 + (char) -26300, (int) seed);
        break;
      default:
        args[1] = decodeString(1470998610 + 25912, 1470998610 + (char) -10340, (int) seed);
        if (marker != null) {
          args[1] = decodeString(1470998610 + 25913, 1470998610 + (char) -26300, (int) seed);
        }
        break;
    }

    // Each case falls through to the next one only while the marker is set.
    switch (index) {
      default:
        if (marker == null) {
          break;
        }
      case 1:
        args[2] = decodeString(1470998610 + 25906, 1470998610 + (char) -19547, (int) seed);
        if (marker == null) {
          break;
        }
      case 2:
        args[2] = decodeString(1470998610 + 25907, 1470998610 + (char) -28180, (int) seed);
        if (marker == null) {
          break;
        }
      case 3:
        args[2] = decodeString(1470998610 + 25908, 1470998610 + (char) -13298, (int) seed);
        if (marker == null) {
          break;
        }
      case 4:
        args[2] = decodeString(1470998610 + 25909, -1470998610 + -(char) -18505, (int) seed);
        if (marker == null) {
          break;
        }
      case 5:
        args[2] = decodeString(1470998610 + 25902, -1470998610 - 24478, (int) seed);
        if (marker == null) {
          break;
        }
      case 6:
      case 7:
        args[2] = decodeString(1470998610 + 25903, 1470998610 + 26240, (int) seed);
        if (marker == null) {
          break;
        }
      case 8:
        args[2] = decodeString(1470998610 + 25904, 1470998610 + (char) -31423, (int) seed);
        break;
    }

    String formatted = String.format(message, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        exception = new IllegalArgumentException(formatted);
        break;
      default:
        exception = new IllegalStateException(formatted);
        break;
    }
    throw exception;
  }

  public static void setRecorders(Flag[] recorders) {
    EventLogProxy.recorders = recorders;
  }

  public static Flag[] getRecorders() {
    return recorders;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int index, int salt, int seed) {
    int slot = (index ^ seed ^ 0x6d04) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 172; break;
        case 1: mask = 225; break;
        case 2: mask = 202; break;
        case 3: mask = 173; break;
        case 4: mask = 245; break;
        case 5: mask = 36; break;
        case 6: mask = 56; break;
        case 7: mask = 17; break;
        case 8: mask = 90; break;
        case 9: mask = 168; break;
        case 10: mask = 203; break;
        case 11: mask = 218; break;
        case 12: mask = 105; break;
        case 13: mask = 246; break;
        case 14: mask = 205; break;
        case 15: mask = 7; break;
        case 16: mask = 106; break;
        case 17: mask = 89; break;
        case 18: mask = 235; break;
        case 19: mask = 19; break;
        case 20: mask = 127; break;
        case 21: mask = 95; break;
        case 22: mask = 175; break;
        case 23: mask = 51; break;
        case 24: mask = 222; break;
        case 25: mask = 183; break;
        case 26: mask = 166; break;
        case 27: mask = 154; break;
        case 28: mask = 227; break;
        case 29: mask = 160; break;
        case 30: mask = 30; break;
        case 31: mask = 243; break;
        case 32: mask = 69; break;
        case 33: mask = 15; break;
        case 34: mask = 11; break;
        case 35: mask = 242; break;
        case 36: mask = 250; break;
        case 37: mask = 43; break;
        case 38: mask = 206; break;
        case 39: mask = 1; break;
        case 40: mask = 98; break;
        case 41: mask = 195; break;
        case 42: mask = 216; break;
        case 43: mask = 241; break;
        case 44: mask = 68; break;
        case 45: mask = 209; break;
        case 46: mask = 8; break;
        case 47: mask = 251; break;
        case 48: mask = 26; break;
        case 49: mask = 57; break;
        case 50: mask = 211; break;
        case 51: mask = 120; break;
        case 52: mask = 133; break;
        case 53: mask = 233; break;
        case 54: mask = 217; break;
        case 55: mask = 237; break;
        case 56: mask = 35; break;
        case 57: mask = 138; break;
        case 58: mask = 192; break;
        case 59: mask = 226; break;
        case 60: mask = 59; break;
        case 61: mask = 224; break;
        case 62: mask = 220; break;
        case 63: mask = 171; break;
        case 64: mask = 193; break;
        case 65: mask = 153; break;
        case 66: mask = 80; break;
        case 67: mask = 123; break;
        case 68: mask = 214; break;
        case 69: mask = 155; break;
        case 70: mask = 146; break;
        case 71: mask = 150; break;
        case 72: mask = 93; break;
        case 73: mask = 125; break;
        case 74: mask = 82; break;
        case 75: mask = 185; break;
        case 76: mask = 147; break;
        case 77: mask = 58; break;
        case 78: mask = 42; break;
        case 79: mask = 63; break;
        case 80: mask = 103; break;
        case 81: mask = 28; break;
        case 82: mask = 88; break;
        case 83: mask = 61; break;
        case 84: mask = 236; break;
        case 85: mask = 187; break;
        case 86: mask = 248; break;
        case 87: mask = 27; break;
        case 88: mask = 134; break;
        case 89: mask = 199; break;
        case 90: mask = 100; break;
        case 91: mask = 181; break;
        case 92: mask = 65; break;
        case 93: mask = 13; break;
        case 94: mask = 102; break;
        case 95: mask = 162; break;
        case 96: mask = 164; break;
        case 97: mask = 121; break;
        case 98: mask = 230; break;
        case 99: mask = 180; break;
        case 100: mask = 96; break;
        case 101: mask = 75; break;
        case 102: mask = 25; break;
        case 103: mask = 182; break;
        case 104: mask = 81; break;
        case 105: mask = 110; break;
        case 106: mask = 132; break;
        case 107: mask = 23; break;
        case 108: mask = 119; break;
        case 109: mask = 14; break;
        case 110: mask = 109; break;
        case 111: mask = 231; break;
        case 112: mask = 70; break;
        case 113: mask = 129; break;
        case 114: mask = 252; break;
        case 115: mask = 21; break;
        case 116: mask = 49; break;
        case 117: mask = 159; break;
        case 118: mask = 3; break;
        case 119: mask = 44; break;
        case 120: mask = 139; break;
        case 121: mask = 101; break;
        case 122: mask = 152; break;
        case 123: mask = 66; break;
        case 124: mask = 165; break;
        case 125: mask = 54; break;
        case 126: mask = 229; break;
        case 127: mask = 113; break;
        case 128: mask = 10; break;
        case 129: mask = 60; break;
        case 130: mask = 238; break;
        case 131: mask = 55; break;
        case 132: mask = 232; break;
        case 133: mask = 174; break;
        case 134: mask = 76; break;
        case 135: mask = 151; break;
        case 136: mask = 48; break;
        case 137: mask = 20; break;
        case 138: mask = 184; break;
        case 139: mask = 37; break;
        case 140: mask = 86; break;
        case 141: mask = 117; break;
        case 142: mask = 52; break;
        case 143: mask = 194; break;
        case 144: mask = 186; break;
        case 145: mask = 140; break;
        case 146: mask = 6; break;
        case 147: mask = 79; break;
        case 148: mask = 142; break;
        case 149: mask = 191; break;
        case 150: mask = 240; break;
        case 151: mask = 4; break;
        case 152: mask = 104; break;
        case 153: mask = 91; break;
        case 154: mask = 99; break;
        case 155: mask = 207; break;
        case 156: mask = 239; break;
        case 157: mask = 32; break;
        case 158: mask = 71; break;
        case 159: mask = 141; break;
        case 160: mask = 40; break;
        case 161: mask = 201; break;
        case 162: mask = 115; break;
        case 163: mask = 77; break;
        case 164: mask = 219; break;
        case 165: mask = 167; break;
        case 166: mask = 116; break;
        case 167: mask = 29; break;
        case 168: mask = 53; break;
        case 169: mask = 5; break;
        case 170: mask = 108; break;
        case 171: mask = 178; break;
        case 172: mask = 38; break;
        case 173: mask = 92; break;
        case 174: mask = 135; break;
        case 175: mask = 41; break;
        case 176: mask = 31; break;
        case 177: mask = 253; break;
        case 178: mask = 22; break;
        case 179: mask = 83; break;
        case 180: mask = 177; break;
        case 181: mask = 124; break;
        case 182: mask = 87; break;
        case 183: mask = 46; break;
        case 184: mask = 34; break;
        case 185: mask = 169; break;
        case 186: mask = 107; break;
        case 187: mask = 72; break;
        case 188: mask = 200; break;
        case 189: mask = 158; break;
        case 190: mask = 247; break;
        case 191: mask = 156; break;
        case 192: mask = 50; break;
        case 193: mask = 131; break;
        case 194: mask = 97; break;
        case 195: mask = 16; break;
        case 196: mask = 0; break;
        case 197: mask = 221; break;
        case 198: mask = 197; break;
        case 199: mask = 94; break;
        case 200: mask = 234; break;
        case 201: mask = 204; break;
        case 202: mask = 244; break;
        case 203: mask = 24; break;
        case 204: mask = 114; break;
        case 205: mask = 148; break;
        case 206: mask = 84; break;
        case 207: mask = 144; break;
        case 208: mask = 210; break;
        case 209: mask = 196; break;
        case 210: mask = 208; break;
        case 211: mask = 47; break;
        case 212: mask = 67; break;
        case 213: mask = 189; break;
        case 214: mask = 228; break;
        case 215: mask = 126; break;
        case 216: mask = 136; break;
        case 217: mask = 130; break;
        case 218: mask = 74; break;
        case 219: mask = 198; break;
        case 220: mask = 122; break;
        case 221: mask = 45; break;
        case 222: mask = 249; break;
        case 223: mask = 170; break;
        case 224: mask = 255; break;
        case 225: mask = 9; break;
        case 226: mask = 215; break;
        case 227: mask = 188; break;
        case 228: mask = 62; break;
        case 229: mask = 39; break;
        case 230: mask = 78; break;
        case 231: mask = 12; break;
        case 232: mask = 111; break;
        case 233: mask = 145; break;
        case 234: mask = 64; break;
        case 235: mask = 73; break;
        case 236: mask = 190; break;
        case 237: mask = 179; break;
        case 238: mask = 223; break;
        case 239: mask = 2; break;
        case 240: mask = 149; break;
        case 241: mask = 176; break;
        case 242: mask = 213; break;
        case 243: mask = 254; break;
        case 244: mask = 112; break;
        case 245: mask = 18; break;
        case 246: mask = 212; break;
        case 247: mask = 161; break;
        case 248: mask = 143; break;
        case 249: mask = 33; break;
        case 250: mask = 157; break;
        case 251: mask = 85; break;
        case 252: mask = 163; break;
        case 253: mask = 128; break;
        case 254: mask = 118; break;
        default: mask = 137; break;
      }
      int base = mask;
      int mixed;
      int low = ((mixed = salt ^ seed) & 0xff) - base;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - base;
      if (high < 0) {
        high += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
