package com.intellij.ide.Y.p;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Y6 extends YV implements com.intellij.ide.Y.d {
  private static final Logger I;
  private static final long h;
  private static final long N;
  private final AtomicReference<X> y = new AtomicReference<>(null);
  private final long V;
  private final YM R;
  private final ve x_2;
  private final AtomicBoolean J;
  @NotNull
  private final F f;
  private volatile ScheduledFuture<?> t;
  private final AtomicBoolean D;
  private volatile List<X> p;
  private volatile boolean P;
  private volatile long W;
  private static final String[] c;
  private static final String[] d;

  // Unpacks the string table and converts the hour and two-day constants.
  static {
    try {
      long seed = 138621283780948L;
      String[] table = new String[28];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '7';
      int offset = -1;
      chunks: while (true) {
        int salt = 37;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          int previousStage = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int remaining = charCount;
          char[] buffer = chars;
          int mask = salt;
          int decoding;
          if (charCount <= 1) {
            decoding = 0;
          } else {
            decoding = 1;
          }
          while (true) {
            if (decoding != 0) {
              int limit = remaining;
              char[] pending = buffer;
              int maskCopy = mask;
              remaining = limit;
              if (limit <= position) {
                String value = new String(buffer).intern();
                int remainingCopy = remaining;
                switch (currentStage) {
                  case 0:
                    {
                      table[count++] = value;
                      if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                      }
                      c = table;
                      d = new String[28];
                      I = Logger.getInstance(b(1214363550 - (char) -4292,
                          -1214232480 + -(char) -2742, (int) seed));
                      TimeUnit hourUnit = TimeUnit.HOURS;
                      Object[] hourArgs = com.jetbrains.codeWithMe.model.x.a(1L);
                      Method hourConversion = com.jetbrains.codeWithMe.model.x.d(-4023729401625359042L, seed);
                      long hours;
                      try {
                        hours = (Long) hourConversion.invoke(hourUnit, hourArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      h = hours;
                      TimeUnit dayUnit = TimeUnit.DAYS;
                      Object[] dayArgs = com.jetbrains.codeWithMe.model.x.a(2L);
                      Method dayConversion = com.jetbrains.codeWithMe.model.x.d(-4023729401625359042L,
                          seed);
                      long days;
                      try {
                        days = (Long) dayConversion.invoke(dayUnit, dayArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      N = days;
                      break chunks;
                    }
                  default:
                    table[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue chunks;
                    }
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0006';
                    offset = -1;
                    break;
                }
                salt = 108;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              decoding = 0;
              continue;
            }
            int xorMask = mask;
            char[] target = buffer;
            int index = position;
            while (true) {
              char[] out = target;
              int outIndex = index;
              int outMask = xorMask;
              char current = target[index];
              int step;
              switch (position % 7) {
                case 0:
                  step = 114;
                  break;
                case 1:
                  step = 103;
                  break;
                case 2:
                  step = 112;
                  break;
                case 3:
                  step = 94;
                  break;
                case 4:
                  step = 116;
                  break;
                case 5:
                  step = 89;
                  break;
                default:
                  step = 12;
                  break;
              }
              out[outIndex] = (char) (current ^ (outMask ^ step));
              position++;
              if (mask != 0) {
                decoding = 1;
                break;
              }
              xorMask = mask;
              target = buffer;
              index = mask;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public Y6(@NotNull com.intellij.ide.Y.Q context, long key, YM host) {
    long superKey = key ^ 0x5cc727c6e6e4L;
    int superHigh = (int) (superKey >>> 32);
    int superLow = (int) (superKey << 32 >>> 32);
    long pausedKey = key ^ 0x2fadd07768a2L;
    int pausedHigh = (int) (pausedKey >>> 32);
    int pausedLow = (int) (pausedKey << 32 >>> 32);
    long contextKey = key ^ 0x273b7a5fb12eL;
    long orderKey = key ^ 0x5817373302ddL;
    int orderHigh = (int) (orderKey >>> 32);
    int orderLow = (int) (orderKey << 32 >>> 32);
    long sourceKey = key ^ 0x5a6056c43d7fL;
    long helperKey = key ^ 0x47630393059dL;
    if (context == null) {
      Y(0);
    }
    super(superHigh, superLow, context);
    try {
      Object[] pausedArgs = com.jetbrains.codeWithMe.model.x.a(pausedHigh, pausedLow);
      Method pausedCheck = com.jetbrains.codeWithMe.model.x.d(-151780230241723314L, key);
      boolean paused;
      try {
        paused = !(Boolean) pausedCheck.invoke(null, pausedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      J = new AtomicBoolean(paused);
      D = new AtomicBoolean(false);
      Object[] emptyArgs = com.jetbrains.codeWithMe.model.x.d();
      Method listFactory = com.jetbrains.codeWithMe.model.x.d(-153841803562896428L, key);
      Object initialItems;
      try {
        initialItems = listFactory.invoke(null, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.jetbrains.codeWithMe.model.x.c(-88804289683869173L, key).set(this, initialItems);
      com.jetbrains.codeWithMe.model.x.c(-88138936579585346L, key).setBoolean(this, false);
      com.jetbrains.codeWithMe.model.x.c(-89924023825301989L, key).setLong(this, -1L);
      R = host;
      Object[] contextArgs = com.jetbrains.codeWithMe.model.x.a(contextKey);
      Method contextGetter = com.jetbrains.codeWithMe.model.x.d(-168491746147360414L, key);
      Object contextValue;
      try {
        contextValue = contextGetter.invoke(context, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orderArgs = com.jetbrains.codeWithMe.model.x.a(orderHigh, contextValue, orderLow);
      Method orderGetter = com.jetbrains.codeWithMe.model.x.d(-160145996085269974L, key);
      int order;
      try {
        order = (Integer) orderGetter.invoke(null, orderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      V = order;
      Object[] sourceArgs = com.jetbrains.codeWithMe.model.x.a(sourceKey);
      Method sourceGetter = com.jetbrains.codeWithMe.model.x.d(-89937280859246744L, key);
      ve source;
      try {
        source = (ve) sourceGetter.invoke(context, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      x_2 = source;
      f = new F(host, context, helperKey);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private String v(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long contextKey = key ^ 0x2746ebd7ecc3L;
      long nameKey = key ^ 0x7c9c056b76abL;
      try {
        Object owner = com.jetbrains.codeWithMe.model.x.c(-5160158367210646495L, key).get(this);
        Object[] contextArgs = com.jetbrains.codeWithMe.model.x.a(contextKey);
        Method contextGetter = com.jetbrains.codeWithMe.model.x.d(-5116825035709097730L, key);
        Object contextValue;
        try {
          contextValue = contextGetter.invoke(owner, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
        Method nameGetter = com.jetbrains.codeWithMe.model.x.d(-5117209708381323654L, key);
        String name;
        try {
          name = (String) nameGetter.invoke(contextValue, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow <= 0 && name == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(1);
          Method nullReport = com.jetbrains.codeWithMe.model.x.d(-4957691104122920972L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return name;
      } catch (MatchException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void v(com.intellij.jbaccount.G.G group, long key) throws Yu {
    try {
      long callKey = key ^ 0x52e7c9502f2dL;
      Object helper = com.jetbrains.codeWithMe.model.x.c(-5553165934251818514L, key).get(this);
      Object[] callArgs = com.jetbrains.codeWithMe.model.x.a(group, callKey);
      Method call = com.jetbrains.codeWithMe.model.x.d(-5577340909485243248L, key);
      try {
        call.invoke(helper, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void v(v3 request, int keyHigh, int keyLow) throws com.intellij.ide.Y.D {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long loadKey = key ^ 0x1d2ec496535fL;
      long selectKey = key ^ 0x4575b9a5c415L;
      int selectHigh = (int) (selectKey >>> 32);
      int selectLow = (int) (selectKey << 32 >>> 32);
      com.intellij.jbaccount.G.G group = null;
      try {
        Object[] loadArgs = com.jetbrains.codeWithMe.model.x.a(request, loadKey);
        Method loader = com.jetbrains.codeWithMe.model.x.d(7107397114175338975L, key);
        try {
          group = (com.intellij.jbaccount.G.G) loader.invoke(this, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        Object[] selectArgs = com.jetbrains.codeWithMe.model.x.a(selectHigh, selectLow, group);
        Method selector = com.jetbrains.codeWithMe.model.x.d(7038351716302197888L, key);
        try {
          selector.invoke(this, selectArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        throw e;
      }
      Object[] selectArgs = com.jetbrains.codeWithMe.model.x.a(selectHigh, selectLow, group);
      Method selector = com.jetbrains.codeWithMe.model.x.d(7038351716302197888L, key);
      try {
        selector.invoke(this, selectArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private com.intellij.jbaccount.G.G v(@NotNull v3 request, long key) throws com.intellij.ide.Y.D {
    try {
      long collectionKey = key ^ 0x5b35da9bd87bL;
      long kindKey = key ^ 0x11f13fdc793aL;
      long formatKey = key ^ 0xf66cfbac8f2L;
      long sourceKey = key ^ 0x28504284e23cL;
      long nameKey = key ^ 0x36643651feedL;
      long failureKey = key ^ 0x3b890f27c311L;
      long timeKey = key ^ 0x1d32e3e8ce60L;
      long rangeKey = key ^ 0x217c9a351b9aL;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      try {
        if (request == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.x.a(2);
          Method nullReport = com.jetbrains.codeWithMe.model.x.d(3569047993969349953L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (com.intellij.ide.Y.D error) {
        throw a(error);
      }
      Object[] emptyArgs = com.jetbrains.codeWithMe.model.x.d();
      Method listFactory = com.jetbrains.codeWithMe.model.x.d(3647444444500393111L, key);
      Object emptyItems;
      try {
        emptyItems = listFactory.invoke(null, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.jetbrains.codeWithMe.model.x.c(3568999541685452104L, key).set(this, emptyItems);
      Object helper = com.jetbrains.codeWithMe.model.x.c(3570156173850684425L, key).get(this);
      Object[] loadArgs = com.jetbrains.codeWithMe.model.x.a(request, collectionKey);
      Method loader = com.jetbrains.codeWithMe.model.x.d(3568543448559261534L, key);
      Yp loaded;
      try {
        loaded = (Yp) loader.invoke(helper, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Yp collection = loaded;
      Object[] itemsArgs = com.jetbrains.codeWithMe.model.x.d();
      Method itemsGetter = com.jetbrains.codeWithMe.model.x.d(3570204906752106376L, key);
      List list;
      try {
        list = (List) itemsGetter.invoke(collection, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      resolved: {
        int status;
        counted: {
          notEmpty: {
            com.intellij.ide.Y.D failure;
            com.intellij.ide.Y.D rethrown;
            failed: {
              try {
                Object[] emptyCheckArgs = com.jetbrains.codeWithMe.model.x.d();
                Method emptyCheck = com.jetbrains.codeWithMe.model.x.d(3648388274117840986L, key);
                try {
                  status = ((Boolean) emptyCheck.invoke(list, emptyCheckArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags != null) {
                  break counted;
                }
                if (status == 0) {
                  break notEmpty;
                }
              } catch (com.intellij.ide.Y.D caught) {
                try {
                  throw a(caught);
                } catch (com.intellij.ide.Y.D inner) {
                  failure = inner;
                  break failed;
                }
              }
              String template;
              chosen: {
                int index;
                byIndex: {
                  firstKind: {
                    secondKind: {
                      try {
                        try {
                          int[] kindIndexes = (int[]) com.jetbrains.codeWithMe.model.x.c(3568660624498329763L,
                              key).get(null);
                          Object[] kindArgs = com.jetbrains.codeWithMe.model.x.a(kindKey);
                          Method kindGetter = com.jetbrains.codeWithMe.model.x.d(3639590844907640218L,
                              key);
                          YY kind;
                          try {
                            kind = (YY) kindGetter.invoke(request, kindArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          index = kindIndexes[kind.ordinal()];
                          if (key < 0L) {
                            break byIndex;
                          }
                          switch (index) {
                            case 1:
                              break firstKind;
                            case 2:
                              break secondKind;
                            case 3:
                              index = 680122230 - (char) -23205;
                              break byIndex;
                            default:
                              break;
                          }
                        } catch (com.intellij.ide.Y.D caught) {
                          failure = caught;
                          break failed;
                        }
                        throw new MatchException(null, null);
                      } catch (com.intellij.ide.Y.D caught) {
                        rethrown = caught;
                        throw a(rethrown);
                      }
                    }
                    template = b(680122230 - (char) -23202, -680122230 - -(char) -20488, (int) key);
                    break chosen;
                  }
                  template = b(680122230 - (char) -23203, -680122230 - -(char) -29191, (int) key);
                  break chosen;
                }
                template = b(index, 680122230 - (char) -21244, (int) key);
              }
              String pattern = template;
              Object[] titleArgs = com.jetbrains.codeWithMe.model.x.a(b(680122230 - (char) -23204,
                  -680122230 - -(char) -24002, (int) key), formatKey, new Object[0]);
              Method formatter = com.jetbrains.codeWithMe.model.x.d(3627960358671428343L, key);
              String title;
              try {
                title = (String) formatter.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] messageParams = new Object[1];
              Object[] sourceArgs = com.jetbrains.codeWithMe.model.x.a(sourceKey);
              Method sourceGetter = com.jetbrains.codeWithMe.model.x.d(3639661042255628726L, key);
              Object source;
              try {
                source = sourceGetter.invoke(request, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
              Method nameGetter = com.jetbrains.codeWithMe.model.x.d(3641709444888781171L, key);
              String name;
              try {
                name = (String) nameGetter.invoke(source, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              messageParams[0] = name;
              Object[] messageArgs = com.jetbrains.codeWithMe.model.x.a(pattern, formatKey, messageParams);
              Method messageFormatter = com.jetbrains.codeWithMe.model.x.d(3627960358671428343L, key);
              String message;
              try {
                message = (String) messageFormatter.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new com.intellij.ide.Y.N(title, failureKey, message);
            }
            try {
              throw a(failure);
            } catch (com.intellij.ide.Y.D caught) {
              rethrown = caught;
            }
            throw a(rethrown);
          }
          try {
            Object[] copyArgs = com.jetbrains.codeWithMe.model.x.a(list);
            Method copier = com.jetbrains.codeWithMe.model.x.d(3568936808696534159L, key);
            Object itemsCopy;
            try {
              itemsCopy = copier.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.jetbrains.codeWithMe.model.x.c(3568999541685452104L, key).set(this, itemsCopy);
            Object[] syncArgs = com.jetbrains.codeWithMe.model.x.d();
            Method syncGetter = com.jetbrains.codeWithMe.model.x.d(3568720785217064849L, key);
            long syncTime;
            try {
              syncTime = (Long) syncGetter.invoke(collection, syncArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] storeArgs = com.jetbrains.codeWithMe.model.x.e(syncTime, timeKey);
            Method storer = com.jetbrains.codeWithMe.model.x.d(3568777276018246106L, key);
            try {
              storer.invoke(this, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] startArgs = com.jetbrains.codeWithMe.model.x.d();
            Method startGetter = com.jetbrains.codeWithMe.model.x.d(3567141815385796113L, key);
            long start;
            try {
              start = (Long) startGetter.invoke(collection, startArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] endArgs = com.jetbrains.codeWithMe.model.x.d();
            Method endGetter = com.jetbrains.codeWithMe.model.x.d(3567211486847201698L, key);
            long end;
            try {
              end = (Long) endGetter.invoke(collection, endArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] rangeArgs = com.jetbrains.codeWithMe.model.x.a(start, end, rangeKey);
            Method rangeStorer = com.jetbrains.codeWithMe.model.x.d(3567312168472564884L, key);
            try {
              rangeStorer.invoke(this, rangeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = list;
            Object[] sizeArgs = flags;
            if (key > 0L) {
              if (sizeArgs != null) {
                break resolved;
              }
              sizeArgs = com.jetbrains.codeWithMe.model.x.d();
            }
            Method sizeGetter = com.jetbrains.codeWithMe.model.x.d(3538474628840199425L, key);
            Object sizeTarget = result;
            Object[] sizeCallArgs = sizeArgs;
            try {
              status = (Integer) sizeGetter.invoke(sizeTarget, sizeCallArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (com.intellij.ide.Y.D error) {
            throw a(error);
          }
        }
        try {
          if (status != 1) {
            return null;
          }
          Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(0);
          Method firstGetter = com.jetbrains.codeWithMe.model.x.d(3537814364318467165L, key);
          try {
            result = (Object) firstGetter.invoke(list, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (com.intellij.ide.Y.D error) {
          throw a(error);
        }
      }
      return (com.intellij.jbaccount.G.G) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  static X v(int keyHigh, String name, String group, com.intellij.ide.Y.M action, Date provisional_date, Date date,
      int keyLow, EncodedAsset asset)
      throws com.intellij.ide.Y.D, com.jetbrains.v.v.c {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long actionKey = key ^ 0x3233657b378fL;
      long createKey = key ^ 0x356bda2c5040L;
      int createHigh = (int) (createKey >>> 32);
      int createLow = (int) (createKey << 32 >>> 32);
      Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
      Method actionGetter = com.jetbrains.codeWithMe.model.x.d(-443522862233387170L, key);
      Object actionValue;
      try {
        actionValue = actionGetter.invoke(action, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] createArgs = com.jetbrains.codeWithMe.model.x.a(name, group, actionValue, createHigh, provisional_date,
          date, createLow, asset);
      Method factory = com.jetbrains.codeWithMe.model.x.d(-498105906631104065L, key);
      try {
        return (X) factory.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void G(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long groupKey = key ^ 0x63f8d3405c93L;
      int groupHigh = (int) (groupKey >>> 32);
      int groupLow = (int) (groupKey << 32 >>> 32);
      long enabledKey = key ^ 0x5d4de3b01883L;
      long optionsKey = key ^ 0x1ebd7eff74b0L;
      long checkKey = key ^ 0x3dd2ab925bc2L;
      long nameKey = key ^ 0x5270eec8a720L;
      long groupNameKey = key ^ 0xd18a53bf3bL;
      long actionKey = key ^ 0x219f8662f72cL;
      long fallbackKey = key ^ 0x4d2e1d7367c2L;
      long tokenKey = key ^ 0x79cdab3af7b4L;
      int tokenHigh = (int) (tokenKey >>> 32);
      int tokenLow = (int) (tokenKey << 32 >>> 32);
      long validKey = key ^ 0x79a5fe44492cL;
      long matchKey = key ^ 0x1ea921663caeL;
      int matchHigh = (int) (matchKey >>> 32);
      int matchLow = (int) (matchKey << 32 >>> 32);
      long attributeKey = key ^ 0x1003f4fe9816L;
      long valueKey = key ^ 0x3062d6599d3L;
      long queryKey = key ^ 0x335aa9303fbbL;
      long lookupKey = key ^ 0x135951e5c350L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupLow = (int) (lookupKey << 32 >>> 32);
      long selectKey = key ^ 0x528be07c4232L;
      long applyKey = key ^ 0x5d65e252561cL;
      int applyHigh = (int) (applyKey >>> 32);
      int applyLow = (int) (applyKey << 32 >>> 32);
      com.intellij.ide.Y.F[] flags = YM.v_19();
      Object registry = com.jetbrains.codeWithMe.model.x.c(-1090606086800374820L, key).get(this);
      Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(groupHigh, groupLow);
      Method groupGetter = com.jetbrains.codeWithMe.model.x.d(-1090175679011679964L, key);
      com.intellij.jbaccount.G.G current;
      com.intellij.ide.Y.F[] flagsCopy;
      try {
        current = (com.intellij.jbaccount.G.G) groupGetter.invoke(registry, groupArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Throwable failure;
      checkFailed: {
        Throwable stateFailure;
        stateFailed: {
          boolean enabled;
          com.intellij.ide.Y.F[] stateFlags;
          flagsReady: {
            enabledKnown: {
              Throwable enabledFailure;
              enabledFailed: {
                noCurrent: {
                  com.intellij.jbaccount.G.G candidate;
                  try {
                    candidate = current;
                    if (keyHigh >= 0 && flagsCopy == null) {
                      if (candidate == null) {
                        break noCurrent;
                      }
                      candidate = current;
                    }
                  } catch (Throwable caught) {
                    throw a(caught);
                  }
                  try {
                    enabled = candidate instanceof X;
                    stateFlags = flagsCopy;
                    if (keyHigh < 0) {
                      break flagsReady;
                    }
                    if (stateFlags != null) {
                      break enabledKnown;
                    }
                    try {
                      if (!enabled) {
                        return;
                      }
                    } catch (Throwable caught) {
                      enabledFailure = caught;
                      break enabledFailed;
                    }
                  } catch (Throwable caught) {
                    try {
                      throw a(caught);
                    } catch (Throwable rethrown) {
                      enabledFailure = rethrown;
                      break enabledFailed;
                    }
                  }
                }
                try {
                  Object enabledSource = com.jetbrains.codeWithMe.model.x.c(-1090936845030141212L, key).get(this);
                  Object[] enabledArgs = com.jetbrains.codeWithMe.model.x.a(enabledKey);
                  Method enabledCheck = com.jetbrains.codeWithMe.model.x.d(-873012815711060817L, key);
                  try {
                    enabled = (Boolean) enabledCheck.invoke(enabledSource, enabledArgs);
                    break enabledKnown;
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                } catch (Throwable caught) {
                  enabledFailure = caught;
                }
              }
              throw a(enabledFailure);
            }
            try {
              stateFlags = flagsCopy;
            } catch (Throwable caught) {
              stateFailure = caught;
              break stateFailed;
            }
          }
          checked: {
            try {
              if (stateFlags == null) {
                try {
                  if (!enabled) {
                    break checked;
                  }
                  Object optionsSource = com.jetbrains.codeWithMe.model.x.c(-1090936845030141212L, key).get(this);
                  Object[] optionsArgs = com.jetbrains.codeWithMe.model.x.a(optionsKey);
                  Method optionsGetter = com.jetbrains.codeWithMe.model.x.d(-873269240419333650L, key);
                  Object options;
                  try {
                    options = optionsGetter.invoke(optionsSource, optionsArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  Object[] checkArgs = com.jetbrains.codeWithMe.model.x.a(checkKey);
                  Method checker = com.jetbrains.codeWithMe.model.x.d(-873184680487532596L, key);
                  try {
                    enabled = (Boolean) checker.invoke(options, checkArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                } catch (Throwable caught) {
                  failure = caught;
                  break checkFailed;
                }
              }
            } catch (Throwable caught) {
              stateFailure = caught;
              break stateFailed;
            }
            if (!enabled) {
              return;
            }
          }
          X selected = (X) current;
          resolvedAsset: {
            X asset;
            created: {
              Throwable createFailure;
              try {
                asset = selected;
                if (flagsCopy != null) {
                  break created;
                }
                try {
                  if (asset == null) {
                    Object nameSource = com.jetbrains.codeWithMe.model.x.c(-900690822696460350L, key)
                        .get(this);
                    Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
                    Method nameGetter = com.jetbrains.codeWithMe.model.x.d(-928278585315912931L, key);
                    Object nameValue;
                    try {
                      nameValue = nameGetter.invoke(nameSource, nameArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object groupNameSource = com.jetbrains.codeWithMe.model.x.c(-900690822696460350L, key)
                        .get(this);
                    Object[] groupNameArgs = com.jetbrains.codeWithMe.model.x.a(groupNameKey);
                    Method groupNameGetter = com.jetbrains.codeWithMe.model.x.d(-883758529544900745L, key);
                    Object groupNameValue;
                    try {
                      groupNameValue = groupNameGetter.invoke(groupNameSource, groupNameArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object actionSource = com.jetbrains.codeWithMe.model.x.c(-900690822696460350L, key)
                        .get(this);
                    Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
                    Method actionGetter = com.jetbrains.codeWithMe.model.x.d(-1090664036799118000L, key);
                    Object actionValue;
                    try {
                      actionValue = actionGetter.invoke(actionSource, actionArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] createArgs = com.jetbrains.codeWithMe.model.x.a(nameValue, fallbackKey, groupNameValue,
                        actionValue);
                    Method factory = com.jetbrains.codeWithMe.model.x.d(-1090898305948537610L, key);
                    try {
                      asset = (X) factory.invoke(null, createArgs);
                      break created;
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                  }
                  break resolvedAsset;
                } catch (Throwable caught) {
                  createFailure = caught;
                }
              } catch (Throwable caught) {
                try {
                  throw a(caught);
                } catch (Throwable rethrown) {
                  createFailure = rethrown;
                }
              }
              throw a(createFailure);
            }
            selected = asset;
          }
          Y6 target;
          Object[] applyArgs;
          applied: {
            standard: {
              matched: {
                try {
                  target = this;
                  applyArgs = flagsCopy;
                  if (keyLow >= 0) {
                    break applied;
                  }
                  if (applyArgs != null) {
                    break standard;
                  }
                  Object pausedFlag = com.jetbrains.codeWithMe.model.x.c(-1090838168238925608L, key).get(target);
                  Object[] pausedArgs = com.jetbrains.codeWithMe.model.x.a(false);
                  Method pausedCheck = com.jetbrains.codeWithMe.model.x.d(-936261284112396311L, key);
                  boolean changed;
                  try {
                    changed = (Boolean) pausedCheck.invoke(pausedFlag, pausedArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  if (!changed) {
                    break matched;
                  }
                } catch (Throwable caught) {
                  throw a(caught);
                }
                Object optionsSource = com.jetbrains.codeWithMe.model.x.c(-1090936845030141212L, key).get(this);
                Object[] optionsArgs = com.jetbrains.codeWithMe.model.x.a(optionsKey);
                Method optionsGetter = com.jetbrains.codeWithMe.model.x.d(-873269240419333650L, key);
                Object options;
                try {
                  options = optionsGetter.invoke(optionsSource, optionsArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] tokenArgs = com.jetbrains.codeWithMe.model.x.a(tokenHigh, tokenLow);
                Method tokenGetter = com.jetbrains.codeWithMe.model.x.d(-872322813662147302L, key);
                com.intellij.ide.Y.t.vn token;
                try {
                  token = (com.intellij.ide.Y.t.vn) tokenGetter.invoke(options, tokenArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                com.intellij.ide.Y.t.vn tokenCopy = token;
                Object[] codeArgs = com.jetbrains.codeWithMe.model.x.d();
                Method codeGetter = com.jetbrains.codeWithMe.model.x.d(-866052278857261768L, key);
                String code;
                try {
                  code = (String) codeGetter.invoke(tokenCopy, codeArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Throwable matchFailure;
                lookup: {
                  String attribute;
                  attributeRead: {
                    X asset;
                    typed: {
                      boolean matches;
                      decided: {
                        Throwable kindFailure;
                        kindFailed: {
                          com.intellij.ide.Y.F[] kindFlags;
                          flagsChecked: {
                            flagsSet: {
                              unmatched: {
                                Throwable innerFailure;
                                innerFailed: {
                                  Throwable nestedFailure;
                                  nestedFailed: {
                                    Throwable deepFailure;
                                    deepFailed: {
                                      Throwable rootFailure;
                                      try {
                                        asset = selected;
                                        kindFlags = flagsCopy;
                                        if (keyLow >= 0) {
                                          break flagsChecked;
                                        }
                                        if (kindFlags != null) {
                                          break flagsSet;
                                        }
                                        try {
                                          if (asset != null) {
                                            try {
                                              X validated = selected;
                                              Object[] validArgs = com.jetbrains.codeWithMe.model.x.a(false,
                                                  validKey);
                                              Method validCheck = com.jetbrains.codeWithMe.model.x.d(-1090774891998925317L,
                                                  key);
                                              try {
                                                matches = (Boolean) validCheck.invoke(validated, validArgs);
                                              } catch (InvocationTargetException ite) {
                                                throw ite.getTargetException();
                                              }
                                              if (flagsCopy == null) {
                                                try {
                                                  if (!matches) {
                                                    try {
                                                      X matchTarget = selected;
                                                      Object[] matchArgs = com.jetbrains.codeWithMe.model.x.a(matchHigh,
                                                          matchLow);
                                                      Method matchGetter = com.jetbrains.codeWithMe.model.x.d(-890469763894441564L,
                                                          key);
                                                      Object matchValue;
                                                      try {
                                                        matchValue = matchGetter.invoke(matchTarget, matchArgs);
                                                      } catch (InvocationTargetException ite) {
                                                        throw ite.getTargetException();
                                                      }
                                                      Object[] compareArgs = com.jetbrains.codeWithMe.model.x.a(matchValue,
                                                          code);
                                                      Method comparer = com.jetbrains.codeWithMe.model.x.d(-873821168105848729L,
                                                          key);
                                                      try {
                                                        matches = (Boolean) comparer.invoke(null,
                                                            compareArgs);
                                                      } catch (InvocationTargetException ite) {
                                                        throw ite.getTargetException();
                                                      }
                                                      if (flagsCopy == null) {
                                                        if (!matches) {
                                                          break unmatched;
                                                        }
                                                        break matched;
                                                      }
                                                      break decided;
                                                    } catch (Throwable caught) {
                                                      innerFailure = caught;
                                                      break innerFailed;
                                                    }
                                                  }
                                                  break unmatched;
                                                } catch (Throwable caught) {
                                                  nestedFailure = caught;
                                                  break nestedFailed;
                                                }
                                              }
                                              break decided;
                                            } catch (Throwable caught) {
                                              deepFailure = caught;
                                              break deepFailed;
                                            }
                                          }
                                          break unmatched;
                                        } catch (Throwable caught) {
                                          rootFailure = caught;
                                        }
                                      } catch (Throwable caught) {
                                        try {
                                          throw a(caught);
                                        } catch (Throwable rethrown) {
                                          rootFailure = rethrown;
                                        }
                                      }
                                      try {
                                        throw a(rootFailure);
                                      } catch (Throwable caught) {
                                        deepFailure = caught;
                                      }
                                    }
                                    try {
                                      throw a(deepFailure);
                                    } catch (Throwable caught) {
                                      nestedFailure = caught;
                                    }
                                  }
                                  try {
                                    throw a(nestedFailure);
                                  } catch (Throwable caught) {
                                    innerFailure = caught;
                                  }
                                }
                                throw a(innerFailure);
                              }
                              try {
                                asset = selected;
                              } catch (Throwable caught) {
                                matchFailure = caught;
                                break lookup;
                              }
                            }
                            try {
                              try {
                                kindFlags = flagsCopy;
                              } catch (Throwable caught) {
                                kindFailure = caught;
                                break kindFailed;
                              }
                            } catch (Throwable caught) {
                              matchFailure = caught;
                              break lookup;
                            }
                          }
                          try {
                            try {
                              if (kindFlags == null) {
                                matches = asset instanceof Y_;
                                break decided;
                              }
                              break typed;
                            } catch (Throwable caught) {
                              kindFailure = caught;
                            }
                          } catch (Throwable caught) {
                            matchFailure = caught;
                            break lookup;
                          }
                        }
                        try {
                          throw a(kindFailure);
                        } catch (Throwable caught) {
                          matchFailure = caught;
                          break lookup;
                        }
                      }
                      try {
                        if (!matches) {
                          attribute = null;
                          break attributeRead;
                        }
                        asset = selected;
                      } catch (Throwable caught) {
                        matchFailure = caught;
                        break lookup;
                      }
                    }
                    try {
                      Y_ typedAsset = (Y_) asset;
                      Object[] attributeArgs = com.jetbrains.codeWithMe.model.x.a(attributeKey);
                      Method attributeGetter = com.jetbrains.codeWithMe.model.x.d(-931911811452732349L, key);
                      Object attributes;
                      try {
                        attributes = attributeGetter.invoke(typedAsset, attributeArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      Object[] valueArgs = com.jetbrains.codeWithMe.model.x.a(valueKey, new Go());
                      Method valueGetter = com.jetbrains.codeWithMe.model.x.d(-931848974077717427L, key);
                      Object value;
                      try {
                        value = valueGetter.invoke(attributes, valueArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      attribute = (String) value;
                    } catch (Throwable caught) {
                      matchFailure = caught;
                      break lookup;
                    }
                  }
                  Predicate predicate;
                  filterBuilt: {
                    Throwable filterFailure;
                    filterFailed: {
                      acceptAll: {
                        Throwable trimFailure;
                        trimFailed: {
                          String trimmed;
                          String expected;
                          com.intellij.ide.Y.F[] filterFlags;
                          emptyChecked: {
                            try {
                              String raw = attribute;
                              String cleaned;
                              cleanedReady: {
                                Throwable cleanFailure;
                                try {
                                  cleaned = raw;
                                  if (flagsCopy != null) {
                                    break cleanedReady;
                                  }
                                } catch (Throwable caught) {
                                  try {
                                    throw a(caught);
                                  } catch (Throwable rethrown) {
                                    cleanFailure = rethrown;
                                    throw a(cleanFailure);
                                  }
                                }
                                try {
                                  cleaned = cleaned != null ? raw.trim() : null;
                                  break cleanedReady;
                                } catch (Throwable caught) {
                                  cleanFailure = caught;
                                }
                                throw a(cleanFailure);
                              }
                              trimmed = cleaned;
                              try {
                                expected = trimmed;
                                filterFlags = flagsCopy;
                                if (keyLow > 0) {
                                  break emptyChecked;
                                }
                                if (filterFlags == null) {
                                  if (expected == null) {
                                    break acceptAll;
                                  }
                                  expected = trimmed;
                                }
                              } catch (Throwable caught) {
                                throw a(caught);
                              }
                            } catch (Throwable caught) {
                              matchFailure = caught;
                              break lookup;
                            }
                            try {
                              try {
                                filterFlags = flagsCopy;
                              } catch (Throwable caught) {
                                trimFailure = caught;
                                break trimFailed;
                              }
                            } catch (Throwable caught) {
                              matchFailure = caught;
                              break lookup;
                            }
                          }
                          try {
                            try {
                              if (filterFlags == null) {
                                try {
                                  if (expected.isEmpty()) {
                                    break acceptAll;
                                  }
                                } catch (Throwable caught) {
                                  filterFailure = caught;
                                  break filterFailed;
                                }
                                expected = trimmed;
                              }
                            } catch (Throwable caught) {
                              trimFailure = caught;
                              break trimFailed;
                            }
                            final String expectedValue = expected;
                            // Accepts assets that are not Y_ or whose attribute equals the expected value.
                            predicate = (Predicate<X>) candidateAsset -> {
                              try {
                                long lambdaKey = 116326985058L;
                                long attributeLambdaKey = lambdaKey ^ 0x27856b6871fL;
                                long valueLambdaKey = lambdaKey ^ 0x117d8f2d86daL;
                                com.intellij.ide.Y.F[] lambdaFlags = YM.v_19();
                                MatchException matchError;
                                MatchException reportedError;
                                compared: {
                                  boolean accepted;
                                  try {
                                    accepted = candidateAsset instanceof Y_;
                                    if (lambdaFlags != null) {
                                      return accepted;
                                    }
                                    if (!accepted) {
                                      accepted = true;
                                      return accepted;
                                    }
                                  } catch (MatchException caughtMatch) {
                                    try {
                                      throw a(caughtMatch);
                                    } catch (MatchException rethrownMatch) {
                                      matchError = rethrownMatch;
                                      break compared;
                                    }
                                  }
                                  try {
                                    try {
                                      Y_ typedCandidate = (Y_) candidateAsset;
                                      Object[] candidateAttributeArgs = com.jetbrains.codeWithMe.model.x.a(attributeLambdaKey);
                                      Method candidateAttributeGetter = com.jetbrains.codeWithMe.model.x.d(-1434329004192144566L,
                                          lambdaKey);
                                      Object candidateAttributes;
                                      try {
                                        candidateAttributes = candidateAttributeGetter.invoke(typedCandidate,
                                            candidateAttributeArgs);
                                      } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                      }
                                      Object[] candidateValueArgs = com.jetbrains.codeWithMe.model.x.a(valueLambdaKey,
                                          new Go());
                                      Method candidateValueGetter = com.jetbrains.codeWithMe.model.x.d(-1434262133909943484L,
                                          lambdaKey);
                                      Object candidateValue;
                                      try {
                                        candidateValue = candidateValueGetter.invoke(candidateAttributes,
                                            candidateValueArgs);
                                      } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                      }
                                      accepted = expectedValue.equalsIgnoreCase(String.valueOf(candidateValue)
                                          .trim());
                                      if (lambdaFlags != null) {
                                        return accepted;
                                      }
                                    } catch (MatchException caughtMatch) {
                                      matchError = caughtMatch;
                                      break compared;
                                    }
                                    if (accepted) {
                                      accepted = true;
                                      return accepted;
                                    }
                                    return false;
                                  } catch (MatchException caughtMatch) {
                                    reportedError = caughtMatch;
                                    throw a(reportedError);
                                  }
                                }
                                try {
                                  throw a(matchError);
                                } catch (MatchException caughtMatch) {
                                  reportedError = caughtMatch;
                                }
                                throw a(reportedError);
                              } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                              }
                            };
                            break filterBuilt;
                          } catch (Throwable caught) {
                            matchFailure = caught;
                            break lookup;
                          }
                        }
                        try {
                          try {
                            throw a(trimFailure);
                          } catch (Throwable caught) {
                            filterFailure = caught;
                            break filterFailed;
                          }
                        } catch (Throwable caught) {
                          matchFailure = caught;
                          break lookup;
                        }
                      }
                      try {
                        try {
                          predicate = (Predicate<X>) candidateAsset -> true;
                          break filterBuilt;
                        } catch (Throwable caught) {
                          filterFailure = caught;
                        }
                      } catch (Throwable caught) {
                        matchFailure = caught;
                        break lookup;
                      }
                    }
                    try {
                      throw a(filterFailure);
                    } catch (Throwable caught) {
                      matchFailure = caught;
                      break lookup;
                    }
                  }
                  Predicate chosenFilter;
                  List candidates;
                  listed: {
                    try {
                      chosenFilter = predicate;
                      Object source;
                      sourceChosen: {
                        try {
                          source = code;
                          if (keyHigh <= 0) {
                            break sourceChosen;
                          }
                          if (source == null) {
                            Object[] emptyListArgs = com.jetbrains.codeWithMe.model.x.d();
                            Method emptyListFactory = com.jetbrains.codeWithMe.model.x.d(-880358777586762303L,
                                key);
                            try {
                              candidates = (List) emptyListFactory.invoke(null, emptyListArgs);
                              break listed;
                            } catch (InvocationTargetException ite) {
                              throw ite.getTargetException();
                            }
                          }
                        } catch (Throwable caught) {
                          throw a(caught);
                        }
                        source = com.jetbrains.codeWithMe.model.x.c(-1090509782325367457L, key)
                            .get(this);
                      }
                      Object[] queryArgs = com.jetbrains.codeWithMe.model.x.a(queryKey);
                      Method queryGetter = com.jetbrains.codeWithMe.model.x.d(-873708993948278747L, key);
                      Object query;
                      try {
                        query = queryGetter.invoke(tokenCopy, queryArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      Object defaults = com.jetbrains.codeWithMe.model.x.c(-874765948067407353L, key)
                          .get(null);
                      Object[] emptyArgs = com.jetbrains.codeWithMe.model.x.d();
                      Method emptyFactory = com.jetbrains.codeWithMe.model.x.d(-880358777586762303L, key);
                      Object empty;
                      try {
                        empty = emptyFactory.invoke(null, emptyArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      Object[] searchArgs = com.jetbrains.codeWithMe.model.x.a(query, code, defaults, empty, lookupHigh,
                          lookupLow);
                      Method searcher = com.jetbrains.codeWithMe.model.x.d(-1093469786467675758L,
                          key);
                      Object searchTarget = source;
                      Object found;
                      try {
                        found = searcher.invoke(searchTarget, searchArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      Object[] resultArgs = com.jetbrains.codeWithMe.model.x.d();
                      Method resultGetter = com.jetbrains.codeWithMe.model.x.d(-1090452420943601954L,
                          key);
                      try {
                        candidates = (List) resultGetter.invoke(found, resultArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                    } catch (Throwable caught) {
                      matchFailure = caught;
                      break lookup;
                    }
                  }
                  List candidateList;
                  Predicate combinedFilter;
                  combined: {
                    Throwable combineFailure;
                    combineFailed: {
                      useChosen: {
                        X validityTarget;
                        Object[] validityArgs;
                        validityReady: {
                          try {
                            candidateList = candidates;
                            try {
                              validityTarget = selected;
                              validityArgs = flagsCopy;
                              if (keyLow > 0) {
                                break validityReady;
                              }
                              if (validityArgs == null) {
                                if (validityTarget == null) {
                                  break useChosen;
                                }
                                validityTarget = selected;
                              }
                            } catch (Throwable caught) {
                              throw a(caught);
                            }
                          } catch (Throwable caught) {
                            matchFailure = caught;
                            break lookup;
                          }
                          try {
                            try {
                              validityArgs = com.jetbrains.codeWithMe.model.x.a(true, validKey);
                            } catch (Throwable caught) {
                              combineFailure = caught;
                              break combineFailed;
                            }
                          } catch (Throwable caught) {
                            matchFailure = caught;
                            break lookup;
                          }
                        }
                        try {
                          try {
                            Method validityCheck = com.jetbrains.codeWithMe.model.x.d(-1090774891998925317L,
                                key);
                            X checkedAsset = validityTarget;
                            Object[] validityCallArgs = validityArgs;
                            boolean valid;
                            try {
                              valid = (Boolean) validityCheck.invoke(checkedAsset, validityCallArgs);
                            } catch (InvocationTargetException ite) {
                              throw ite.getTargetException();
                            }
                            if (valid) {
                              break useChosen;
                            }
                          } catch (Throwable caught) {
                            combineFailure = caught;
                            break combineFailed;
                          }
                          // Accepts invalid assets outright and passes valid ones to the chosen filter.
                          combinedFilter = (Predicate<X>) candidateAsset -> {
                            try {
                              long lambdaKey = 12699293106176L;
                              long validLambdaKey = lambdaKey ^ 0x604981767b47L;
                              com.intellij.ide.Y.F[] lambdaFlags = YM.v_19();
                              boolean accepted;
                              rejected: {
                                tested: {
                                  MatchException matchError;
                                  try {
                                    Object[] validCheckArgs = com.jetbrains.codeWithMe.model.x.a(false,
                                        validLambdaKey);
                                    Method validCheckCall = com.jetbrains.codeWithMe.model.x.d(-4415827883221639280L,
                                        lambdaKey);
                                    try {
                                      accepted = (Boolean) validCheckCall.invoke(candidateAsset,
                                          validCheckArgs);
                                    } catch (InvocationTargetException ite) {
                                      throw ite.getTargetException();
                                    }
                                    if (lambdaFlags != null) {
                                      break tested;
                                    }
                                    if (accepted) {
                                      break rejected;
                                    }
                                  } catch (MatchException caughtMatch) {
                                    try {
                                      throw a(caughtMatch);
                                    } catch (MatchException rethrownMatch) {
                                      matchError = rethrownMatch;
                                      throw a(matchError);
                                    }
                                  }
                                  try {
                                    Object[] testArgs = com.jetbrains.codeWithMe.model.x.a(candidateAsset);
                                    Method tester = com.jetbrains.codeWithMe.model.x.d(-4491047214745242808L,
                                        lambdaKey);
                                    try {
                                      accepted = (Boolean) tester.invoke(chosenFilter,
                                          testArgs);
                                      break tested;
                                    } catch (InvocationTargetException ite) {
                                      throw ite.getTargetException();
                                    }
                                  } catch (MatchException caughtMatch) {
                                    matchError = caughtMatch;
                                  }
                                  throw a(matchError);
                                }
                                try {
                                  if (lambdaFlags != null) {
                                    return accepted;
                                  }
                                  if (accepted) {
                                    return true;
                                  }
                                } catch (MatchException caughtMatch) {
                                  throw a(caughtMatch);
                                }
                              }
                              accepted = false;
                              return accepted;
                            } catch (Throwable thrown) {
                              throw rethrow$(thrown);
                            }
                          };
                          break combined;
                        } catch (Throwable caught) {
                          matchFailure = caught;
                          break lookup;
                        }
                      }
                      try {
                        try {
                          combinedFilter = chosenFilter;
                          break combined;
                        } catch (Throwable caught) {
                          combineFailure = caught;
                        }
                      } catch (Throwable caught) {
                        matchFailure = caught;
                        break lookup;
                      }
                    }
                    try {
                      throw a(combineFailure);
                    } catch (Throwable caught) {
                      matchFailure = caught;
                      break lookup;
                    }
                  }
                  Throwable selectFailure;
                  selectFailed: {
                    try {
                      Predicate finalFilter = combinedFilter;
                      Object[] filterArgs = com.jetbrains.codeWithMe.model.x.a(finalFilter);
                      Method filterRegistrar = com.jetbrains.codeWithMe.model.x.d(-1086599392705601786L,
                          key);
                      try {
                        filterRegistrar.invoke(null, filterArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      List matching = ContainerUtil.filter(candidateList, element -> finalFilter.test(element));
                      X match;
                      picked: {
                        Object pick;
                        sized: {
                          try {
                            pick = matching;
                            Object[] sizeArgs = flagsCopy;
                            if (keyHigh >= 0) {
                              if (sizeArgs != null) {
                                break sized;
                              }
                              try {
                                sizeArgs = com.jetbrains.codeWithMe.model.x.d();
                              } catch (Throwable caught) {
                                selectFailure = caught;
                                break selectFailed;
                              }
                            }
                            try {
                              Method sizeGetter = com.jetbrains.codeWithMe.model.x.d(-1131200841418451881L,
                                  key);
                              Object sizeTarget = pick;
                              Object[] sizeCallArgs = sizeArgs;
                              int size;
                              try {
                                size = (Integer) sizeGetter.invoke(sizeTarget, sizeCallArgs);
                              } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                              }
                              if (size != 1) {
                                match = null;
                                break picked;
                              }
                              Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(0);
                              Method firstGetter = com.jetbrains.codeWithMe.model.x.d(-1130735193689438965L,
                                  key);
                              try {
                                pick = (Object) firstGetter.invoke(matching, firstArgs);
                              } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                              }
                            } catch (Throwable caught) {
                              selectFailure = caught;
                              break selectFailed;
                            }
                          } catch (Throwable caught) {
                            try {
                              throw a(caught);
                            } catch (Throwable rethrown) {
                              selectFailure = rethrown;
                              break selectFailed;
                            }
                          }
                        }
                        match = (X) pick;
                      }
                      X single = match;
                      if (keyLow <= 0 && single != null) {
                        selected = single;
                        Object[] storeArgs = com.jetbrains.codeWithMe.model.x.a(single, selectKey);
                        Method storer = com.jetbrains.codeWithMe.model.x.d(-1093401910670969689L,
                            key);
                        try {
                          storer.invoke(this, storeArgs);
                        } catch (InvocationTargetException ite) {
                          throw ite.getTargetException();
                        }
                      }
                      break matched;
                    } catch (Throwable caught) {
                      matchFailure = caught;
                      break lookup;
                    }
                  }
                  try {
                    throw a(selectFailure);
                  } catch (Throwable caught) {
                    matchFailure = caught;
                  }
                }
                ((Logger) com.jetbrains.codeWithMe.model.x.c(-1093334233993523397L, key).get(null))
                    .info(matchFailure.getMessage());
              }
              target = this;
            }
            applyArgs = com.jetbrains.codeWithMe.model.x.a(applyHigh, applyLow, selected);
          }
          Method applier = com.jetbrains.codeWithMe.model.x.d(-890543361150974327L, key);
          Y6 applyTarget = target;
          Object[] applyCallArgs = applyArgs;
          try {
            applier.invoke(applyTarget, applyCallArgs);
            return;
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        try {
          throw a(stateFailure);
        } catch (Throwable caught) {
          failure = caught;
        }
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void h(long key) {
    try {
      long actionKey = key ^ 0x14d17a2252f1L;
      long clearKey = key ^ 0x196e15a1b0ebL;
      long resetKey = key ^ 0x1bc476b8a3cdL;
      int resetHigh = (int) (resetKey >>> 32);
      int resetLow = (int) (resetKey << 32 >>> 32);
      Object startedFlag = com.jetbrains.codeWithMe.model.x.c(364183362690395401L, key).get(this);
      Object[] flagArgs = com.jetbrains.codeWithMe.model.x.a(false);
      Method flagSetter = com.jetbrains.codeWithMe.model.x.d(448116930746649887L, key);
      try {
        flagSetter.invoke(startedFlag, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object owner = com.jetbrains.codeWithMe.model.x.c(455247126840207891L, key).get(this);
      Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
      Method actionGetter = com.jetbrains.codeWithMe.model.x.d(490700129151379148L, key);
      Object action;
      try {
        action = actionGetter.invoke(owner, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearArgs = com.jetbrains.codeWithMe.model.x.a(action, clearKey);
      Method clearer = com.jetbrains.codeWithMe.model.x.d(361608382465103084L, key);
      try {
        clearer.invoke(this, clearArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = com.jetbrains.codeWithMe.model.x.a(resetHigh, resetLow, null);
      Method resetter = com.jetbrains.codeWithMe.model.x.d(465384967663874904L, key);
      try {
        resetter.invoke(this, resetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean v_3() {
    return true;
  }

  @Nullable
  public static X v(com.intellij.ide.Y.M action, long key, Date provisional_date, Date date) {
    try {
      long prefixKey = key ^ 0x35f273a524c1L;
      long nameKey = key ^ 0x44841d075a8aL;
      long createKey = key ^ 0x76b7787c6d05L;
      int createHigh = (int) (createKey >>> 32);
      int createLow = (int) (createKey << 32 >>> 32);
      com.intellij.ide.Y.F[] flags = YM.v_19();
      try {
        Object[] prefsNameArgs = com.jetbrains.codeWithMe.model.x.a(prefixKey, action);
        Method prefsNameBuilder = com.jetbrains.codeWithMe.model.x.d(-7560198899124446081L, key);
        String prefsName;
        try {
          prefsName = (String) prefsNameBuilder.invoke(null, prefsNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte[] byteArray = Prefs.getByteArray(prefsName, null);
        if (byteArray == null) {
          return null;
        }
        Properties properties = new Properties();
        Object[] loadArgs = com.jetbrains.codeWithMe.model.x.a(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
        Method loader = com.jetbrains.codeWithMe.model.x.d(-7560269051392512190L, key);
        try {
          loader.invoke(properties, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] groupArgs = com.jetbrains.codeWithMe.model.x.a(b(-1432595100 + -(char) -16165,
            -1432595100 + -(char) -17342, (int) key), null);
        Method groupGetter = com.jetbrains.codeWithMe.model.x.d(-7560380945928813316L, key);
        String group;
        try {
          group = (String) groupGetter.invoke(properties, groupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String encodedValue;
        encodedRead: {
          groupPresent: {
            try {
              encodedValue = group;
              if (flags != null) {
                break encodedRead;
              }
              if (encodedValue != null) {
                break groupPresent;
              }
            } catch (Throwable e) {
              throw a(e);
            }
            Logger logger = (Logger) com.jetbrains.codeWithMe.model.x.c(-7560981509189293831L, key).get(null);
            Object[] actionNameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
            Method actionNameGetter = com.jetbrains.codeWithMe.model.x.d(-7719947141893057957L, key);
            String actionName;
            try {
              actionName = (String) actionNameGetter.invoke(action, actionNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            logger.info(b(-1432595100 + -(char) -16164, -1432595100 + -(char) -12122, (int) key) + actionName
                + b(-1432595100 + -(char) -16167, 1432595100 + 30924, (int) key));
            return null;
          }
          Object[] encodedArgs = com.jetbrains.codeWithMe.model.x.a(b(-1432595100 + -(char) -16166,
              1432595100 + (char) -20919, (int) key), null);
          Method encodedGetter = com.jetbrains.codeWithMe.model.x.d(-7560380945928813316L, key);
          try {
            encodedValue = (String) encodedGetter.invoke(properties, encodedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String encoded = encodedValue;
        String nameValue;
        nameRead: {
          encodedPresent: {
            try {
              nameValue = encoded;
              if (flags != null) {
                break nameRead;
              }
              if (nameValue != null) {
                break encodedPresent;
              }
            } catch (Throwable e) {
              throw a(e);
            }
            Logger logger = (Logger) com.jetbrains.codeWithMe.model.x.c(-7560981509189293831L, key).get(null);
            Object[] actionNameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
            Method actionNameGetter = com.jetbrains.codeWithMe.model.x.d(-7719947141893057957L, key);
            String actionName;
            try {
              actionName = (String) actionNameGetter.invoke(action, actionNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            logger.info(b(-1432595100 + -(char) -16161, -1432595100 + -(char) -24065, (int) key) + actionName
                + b(-1432595100 + -(char) -16160, 1432595100 + (char) -17386, (int) key));
            return null;
          }
          Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(b(-1432595100 + -(char) -16163,
              -1432595100 + -(char) -23376, (int) key), null);
          Method nameGetter = com.jetbrains.codeWithMe.model.x.d(-7560380945928813316L, key);
          try {
            nameValue = (String) nameGetter.invoke(properties, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        EncodedAsset asset = new EncodedAsset(encoded);
        Date endDate = date;
        Date startDate = provisional_date;
        com.intellij.ide.Y.M actionCopy = action;
        String groupValue = group;
        String name = nameValue;
        Object[] createArgs = com.jetbrains.codeWithMe.model.x.a(createHigh, name, groupValue, actionCopy, startDate,
            endDate, createLow, asset);
        Method factory = com.jetbrains.codeWithMe.model.x.d(-7559459172507198377L, key);
        try {
          return (X) factory.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        Logger logger = (Logger) com.jetbrains.codeWithMe.model.x.c(-7560981509189293831L, key).get(null);
        Object[] actionNameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey);
        Method actionNameGetter = com.jetbrains.codeWithMe.model.x.d(-7719947141893057957L, key);
        String actionName;
        try {
          actionName = (String) actionNameGetter.invoke(action, actionNameArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        String message = e.getMessage();
        logger.info(b(-1432595100 + -(char) -16162, 1432595100 + (char) -16818, (int) key) + actionName
            + b(-1432595100 + -(char) -16157, 1432595100 + 24199, (int) key) + message);
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized long G(long key) {
    try {
      long actionKey = key ^ 0x59b30eba190fL;
      long nameKey = key ^ 0x4153c02feda0L;
      Object owner = com.jetbrains.codeWithMe.model.x.c(5597712360539922925L, key).get(this);
      Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
      Method actionGetter = com.jetbrains.codeWithMe.model.x.d(5562258112990555442L, key);
      Object action;
      try {
        action = actionGetter.invoke(owner, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(action, nameKey);
      Method nameBuilder = com.jetbrains.codeWithMe.model.x.d(5691148084640617177L, key);
      String prefsName;
      try {
        prefsName = (String) nameBuilder.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsName, 0L);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized long v_5(long key) {
    try {
      long actionKey = key ^ 0x4f68b2b9f7cfL;
      long nameKey = key ^ 0x4a5e929d1ac4L;
      Object owner = com.jetbrains.codeWithMe.model.x.c(-6670104412724637907L, key).get(this);
      Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
      Method actionGetter = com.jetbrains.codeWithMe.model.x.d(-6633509149095902222L, key);
      Object action;
      try {
        action = actionGetter.invoke(owner, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(action, nameKey);
      Method nameBuilder = com.jetbrains.codeWithMe.model.x.d(-6900808983401706114L, key);
      String prefsName;
      try {
        prefsName = (String) nameBuilder.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsName, com.jetbrains.codeWithMe.model.x.c(-6900297374092918633L, key).getLong(null));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized long Y_3(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long actionKey = key ^ 0x6f91a96daee8L;
      long nameKey = key ^ 0x13eb6a8e2829L;
      Object owner = com.jetbrains.codeWithMe.model.x.c(-412035826695006710L, key).get(this);
      Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
      Method actionGetter = com.jetbrains.codeWithMe.model.x.d(-372063283483403563L, key);
      Object action;
      try {
        action = actionGetter.invoke(owner, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(nameKey, action);
      Method nameBuilder = com.jetbrains.codeWithMe.model.x.d(-496365881845252733L, key);
      String prefsName;
      try {
        prefsName = (String) nameBuilder.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsName, -1L);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized void v(long start, long end, long key) {
    try {
      long actionKey = key ^ 0x7632eb9c7decL;
      long startNameKey = key ^ 0x7304cbb890e7L;
      long endNameKey = key ^ 0xa48287ffb2dL;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      Object slot;
      removed: {
        long argument;
        MatchException error;
        startSkipped: {
          endMissing: {
            MatchException failure;
            failed: {
              try {
                Object owner = com.jetbrains.codeWithMe.model.x.c(2975821872646440206L, key).get(this);
                Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
                Method actionGetter = com.jetbrains.codeWithMe.model.x.d(3013528041074739665L, key);
                Object action;
                try {
                  action = actionGetter.invoke(owner, actionArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(action, startNameKey);
                Method nameBuilder = com.jetbrains.codeWithMe.model.x.d(3033279425151092573L, key);
                try {
                  slot = (String) nameBuilder.invoke(null, nameArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                if (flags != null) {
                  break removed;
                }
                argument = start;
                if (key < 0L) {
                  break startSkipped;
                }
                Prefs.putLong((String) slot, argument);
                if (end <= 0L) {
                  break endMissing;
                }
              } catch (MatchException caught) {
                try {
                  throw a(caught);
                } catch (MatchException rethrown) {
                  failure = rethrown;
                  break failed;
                }
              }
              try {
                try {
                  Object owner = com.jetbrains.codeWithMe.model.x.c(2975821872646440206L, key).get(this);
                  Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
                  Method actionGetter = com.jetbrains.codeWithMe.model.x.d(3013528041074739665L, key);
                  Object action;
                  try {
                    action = actionGetter.invoke(owner, actionArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  Object[] endNameArgs = com.jetbrains.codeWithMe.model.x.a(endNameKey, action);
                  Method endNameBuilder = com.jetbrains.codeWithMe.model.x.d(3033337624347324039L, key);
                  String endName;
                  try {
                    endName = (String) endNameBuilder.invoke(null, endNameArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  Prefs.putLong(endName, end);
                  if (flags != null) {
                    break endMissing;
                  }
                  return;
                } catch (MatchException caught) {
                  failure = caught;
                }
              } catch (MatchException caught) {
                error = caught;
                throw a(error);
              }
            }
            try {
              throw a(failure);
            } catch (MatchException caught) {
              error = caught;
              throw a(error);
            }
          }
          try {
            slot = com.jetbrains.codeWithMe.model.x.c(2975821872646440206L, key).get(this);
            argument = actionKey;
          } catch (MatchException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          Object[] endActionArgs = com.jetbrains.codeWithMe.model.x.a(argument);
          Method endActionGetter = com.jetbrains.codeWithMe.model.x.d(3013528041074739665L, key);
          Object endOwner = slot;
          Object endAction;
          try {
            endAction = endActionGetter.invoke(endOwner, endActionArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object[] removeNameArgs = com.jetbrains.codeWithMe.model.x.a(endNameKey, endAction);
          Method removeNameBuilder = com.jetbrains.codeWithMe.model.x.d(3033337624347324039L, key);
          try {
            slot = (String) removeNameBuilder.invoke(null, removeNameArgs);
            break removed;
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } catch (MatchException caught) {
          error = caught;
        }
        throw a(error);
      }
      Prefs.remove((String) slot);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized void Y(long value, long key) {
    try {
      long actionKey = key ^ 0x4a7c9241a816L;
      long nameKey = key ^ 0x529c5cd45cb9L;
      Object owner = com.jetbrains.codeWithMe.model.x.c(-236999231134494476L, key).get(this);
      Object[] actionArgs = com.jetbrains.codeWithMe.model.x.a(actionKey);
      Method actionGetter = com.jetbrains.codeWithMe.model.x.d(-276954304568517589L, key);
      Object action;
      try {
        action = actionGetter.invoke(owner, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = com.jetbrains.codeWithMe.model.x.a(action, nameKey);
      Method nameBuilder = com.jetbrains.codeWithMe.model.x.d(-8419200215440448L, key);
      String prefsName;
      try {
        prefsName = (String) nameBuilder.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.putLong(prefsName, value);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void v(com.intellij.ide.Y.M action, long key) {
    try {
      long dataKey = key ^ 0x155fa11616b5L;
      long prefixKey = key ^ 0x2713ef9d0639L;
      long extraKey = key ^ 0x8894fa70f11L;
      long resetKey = key ^ 0xc99f8d7d97bL;
      Object[] dataNameArgs = com.jetbrains.codeWithMe.model.x.a(action, dataKey);
      Method dataNameBuilder = com.jetbrains.codeWithMe.model.x.d(-5337239397276325428L, key);
      String dataName;
      try {
        dataName = (String) dataNameBuilder.invoke(null, dataNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(dataName);
      Object[] prefixNameArgs = com.jetbrains.codeWithMe.model.x.a(prefixKey, action);
      Method prefixNameBuilder = com.jetbrains.codeWithMe.model.x.d(-5337656396016288121L, key);
      String prefixName;
      try {
        prefixName = (String) prefixNameBuilder.invoke(null, prefixNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(prefixName);
      Object[] extraNameArgs = com.jetbrains.codeWithMe.model.x.a(action, extraKey);
      Method extraNameBuilder = com.jetbrains.codeWithMe.model.x.d(-5337288799456175957L, key);
      String extraName;
      try {
        extraName = (String) extraNameBuilder.invoke(null, extraNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(extraName);
      Object owner = com.jetbrains.codeWithMe.model.x.c(-5339232564711667994L, key).get(this);
      Object[] resetArgs = com.jetbrains.codeWithMe.model.x.a(resetKey);
      Method resetter = com.jetbrains.codeWithMe.model.x.d(-5337174956135915410L, key);
      try {
        resetter.invoke(owner, resetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String h(long key, com.intellij.ide.Y.M action) {
    try {
      Object[] idArgs = com.jetbrains.codeWithMe.model.x.a(key ^ 0x71766ea27e4bL);
      Method idGetter = com.jetbrains.codeWithMe.model.x.d(-5756716278537963878L, key);
      String id;
      try {
        id = (String) idGetter.invoke(action, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return b(-650238270 - -(char) -30337, 650238270 - (char) -15760, (int) key) + id;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String Y(com.intellij.ide.Y.M action, long key) {
    try {
      Object[] prefixArgs = com.jetbrains.codeWithMe.model.x.a(key ^ 0x324c4e8b108cL, action);
      Method prefixBuilder = com.jetbrains.codeWithMe.model.x.d(-6676093221731473358L, key);
      String prefix;
      try {
        prefix = (String) prefixBuilder.invoke(null, prefixArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + b(-1749653430 + -(char) -14468, 1749653430 + (char) -23515, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String G(com.intellij.ide.Y.M action, long key) {
    try {
      Object[] prefixArgs = com.jetbrains.codeWithMe.model.x.a(key ^ 0x2f9aa03a0928L, action);
      Method prefixBuilder = com.jetbrains.codeWithMe.model.x.d(-4972575142405443178L, key);
      String prefix;
      try {
        prefix = (String) prefixBuilder.invoke(null, prefixArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + b(2030405370 - (char) -12913, 2030405370 - (char) -6948, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String v(long key, com.intellij.ide.Y.M action) {
    try {
      Object[] prefixArgs = com.jetbrains.codeWithMe.model.x.a(key ^ 0x56d643fd62e2L, action);
      Method prefixBuilder = com.jetbrains.codeWithMe.model.x.d(-3371045424176883108L, key);
      String prefix;
      try {
        prefix = (String) prefixBuilder.invoke(null, prefixArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + b(-1698405060 + -(char) -28034, 1698405060 + 28888, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public X v_6(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object holder = com.jetbrains.codeWithMe.model.x.c(7407491673399798149L, key).get(this);
      Object[] getArgs = com.jetbrains.codeWithMe.model.x.d();
      Method getter = com.jetbrains.codeWithMe.model.x.d(7286500403619489541L, key);
      Object value;
      try {
        value = getter.invoke(holder, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (X) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void Y(int keyHigh, int keyLow, com.intellij.jbaccount.G.G item) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long scheduleKey = key ^ 0x47fdfd9ad0e0L;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      Y6 target;
      stored: {
        MatchException error;
        try {
          target = this;
          if (flags != null) {
            break stored;
          }
          Object holder = com.jetbrains.codeWithMe.model.x.c(-6426935044353791609L, key).get(target);
          Object[] setArgs = com.jetbrains.codeWithMe.model.x.a((X) item);
          Method setter = com.jetbrains.codeWithMe.model.x.d(-6503798102133744646L, key);
          try {
            setter.invoke(holder, setArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          if (item != null) {
            return;
          }
        } catch (MatchException caught) {
          try {
            throw a(caught);
          } catch (MatchException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          target = this;
          break stored;
        } catch (MatchException caught) {
          error = caught;
        }
        throw a(error);
      }
      Object[] scheduleArgs = com.jetbrains.codeWithMe.model.x.a(scheduleKey);
      Method scheduler = com.jetbrains.codeWithMe.model.x.d(-6427033573297572303L, key);
      Y6 scheduleTarget = target;
      try {
        scheduler.invoke(scheduleTarget, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public List v_7(int keyHigh, int keyLow) {
    try {
      return (List) com.jetbrains.codeWithMe.model.x.c(-8171573700036410793L,
          (long) keyHigh << 32 | (long) keyLow << 32 >>> 32).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void v(long key) {
    try {
      Object[] callArgs = com.jetbrains.codeWithMe.model.x.a(key ^ 0x8c58908af9bL);
      Method call = com.jetbrains.codeWithMe.model.x.d(-2759061443738023606L, key);
      try {
        call.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void t(long key) {
    try {
      com.intellij.ide.Y.F[] flags = YM.v_19();
      ScheduledFuture future = (ScheduledFuture) com.jetbrains.codeWithMe.model.x.c(8515477255533642559L, key)
          .get(this);
      com.intellij.ide.Y.F[] flagsCopy = flags;
      ScheduledFuture pending;
      Object[] cancelArgs;
      argsReady: {
        cleared: {
          MatchException error;
          try {
            pending = future;
            cancelArgs = flagsCopy;
            if (key <= 0L) {
              break argsReady;
            }
            if (cancelArgs != null) {
              break cleared;
            }
            if (pending == null) {
              return;
            }
          } catch (MatchException caught) {
            try {
              throw a(caught);
            } catch (MatchException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            com.jetbrains.codeWithMe.model.x.c(8515477255533642559L, key).set(this, null);
            pending = future;
            break cleared;
          } catch (MatchException caught) {
            error = caught;
          }
          throw a(error);
        }
        cancelArgs = com.jetbrains.codeWithMe.model.x.a(true);
      }
      Method canceller = com.jetbrains.codeWithMe.model.x.d(8436806111214589376L, key);
      ScheduledFuture cancelTarget = pending;
      Object[] cancelCallArgs = cancelArgs;
      try {
        canceller.invoke(cancelTarget, cancelCallArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void v(long key, boolean force) {
    try {
      long timeKey = key ^ 0xf9535e880bcL;
      long rangeKey = key ^ 0x1b3579394d44L;
      long scheduleKey = key ^ 0x38dd98cecc1cL;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      MatchException error;
      notForced: {
        rangeStored: {
          MatchException failure;
          try {
            if (flags != null) {
              break rangeStored;
            }
            if (!force) {
              break notForced;
            }
          } catch (MatchException caught) {
            try {
              throw a(caught);
            } catch (MatchException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] timeArgs = com.jetbrains.codeWithMe.model.x.a(timeKey);
            Method timeGetter = com.jetbrains.codeWithMe.model.x.d(2375740546134927772L, key);
            long time;
            try {
              time = (Long) timeGetter.invoke(this, timeArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] rangeArgs = com.jetbrains.codeWithMe.model.x.a(1L, time, rangeKey);
            Method rangeStorer = com.jetbrains.codeWithMe.model.x.d(2342246992299189176L, key);
            try {
              rangeStorer.invoke(this, rangeArgs);
              break rangeStored;
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          } catch (MatchException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        try {
          if (flags == null) {
            return;
          }
        } catch (MatchException caught) {
          error = caught;
          throw a(error);
        }
      }
      try {
        Object[] timeArgs = com.jetbrains.codeWithMe.model.x.a(timeKey);
        Method timeGetter = com.jetbrains.codeWithMe.model.x.d(2375740546134927772L, key);
        long time;
        try {
          time = (Long) timeGetter.invoke(this, timeArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] scheduleArgs = com.jetbrains.codeWithMe.model.x.e(time, scheduleKey);
        Method scheduler = com.jetbrains.codeWithMe.model.x.d(2343330031047631264L, key);
        try {
          scheduler.invoke(this, scheduleArgs);
          return;
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      } catch (MatchException caught) {
        error = caught;
      }
      throw a(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void v(long delay, long key) {
    try {
      long scheduleKey = key ^ 0x23e8e1f78158L;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      long period;
      periodChosen: {
        useMinutes: {
          long candidate;
          candidateReady: {
            int state;
            compared: {
              Throwable failure;
              failed: {
                Throwable cause;
                try {
                  state = com.jetbrains.codeWithMe.model.x.c(-1397009097373509404L, key).getBoolean(this)
                      ? 1 : 0;
                  if (flags != null) {
                    break compared;
                  }
                  try {
                    if (state != 0) {
                      try {
                        candidate = delay;
                        if (flags == null) {
                          state = candidate < 0L ? -1 : candidate == 0L ? 0 : 1;
                          break compared;
                        }
                        break candidateReady;
                      } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                      }
                    }
                    break useMinutes;
                  } catch (Throwable caught) {
                    cause = caught;
                  }
                } catch (Throwable caught) {
                  try {
                    throw a(caught);
                  } catch (Throwable rethrown) {
                    cause = rethrown;
                  }
                }
                try {
                  throw a(cause);
                } catch (Throwable caught) {
                  failure = caught;
                }
              }
              throw a(failure);
            }
            candidate = state <= 0 ? com.jetbrains.codeWithMe.model.x.c(-1396943471775331273L, key).getLong(null) : delay;
          }
          period = candidate;
          if (key < 0L) {
            return;
          }
          if (flags == null) {
            break periodChosen;
          }
        }
        TimeUnit unit = TimeUnit.MINUTES;
        Object[] minutesArgs = com.jetbrains.codeWithMe.model.x.a(5L);
        Method minutesConversion = com.jetbrains.codeWithMe.model.x.d(-1200049534201468338L, key);
        long minutes;
        try {
          minutes = (Long) minutesConversion.invoke(unit, minutesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          Object[] overrideArgs = com.jetbrains.codeWithMe.model.x.a(b(1186969920 + 13777, 1186969920 + 11570,
              (int) key));
          Method overrideGetter = com.jetbrains.codeWithMe.model.x.d(-1158238524624544445L, key);
          String override;
          try {
            override = (String) overrideGetter.invoke(null, overrideArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          minutes = Math.min(Long.parseLong(override), minutes);
        } catch (Throwable e) {
          // A missing or unparsable value keeps the five-minute period.
        }
        period = minutes;
      }
      Object[] scheduleArgs = com.jetbrains.codeWithMe.model.x.a(period, delay, scheduleKey);
      Method scheduler = com.jetbrains.codeWithMe.model.x.d(-1396839469285986396L, key);
      try {
        scheduler.invoke(this, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void Y(long initialDelay, long period, long key) {
    try {
      long cancelKey = key ^ 0x13200f681bebL;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      Object[] cancelArgs = com.jetbrains.codeWithMe.model.x.a(cancelKey);
      Method canceller = com.jetbrains.codeWithMe.model.x.d(7909943660188564794L, key);
      com.intellij.ide.Y.F[] flagsCopy;
      try {
        canceller.invoke(this, cancelArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ScheduledExecutorService appScheduledExecutorService;
      Runnable runnable;
      long delay;
      delayChosen: {
        MatchException error;
        try {
          appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
          runnable = () -> {
            long taskKey = 86142507263266L;
            long currentKey = taskKey ^ 0x43930351c157L;
            int currentHigh = (int) (currentKey >>> 32);
            int currentLow = (int) (currentKey << 32 >>> 32);
            long rescheduleKey = taskKey ^ 0x7668db344b06L;
            com.intellij.ide.Y.F[] taskFlags = YM.v_19();
            try {
              Object[] currentArgs = com.jetbrains.codeWithMe.model.x.a(currentHigh, currentLow);
              Method currentGetter = com.jetbrains.codeWithMe.model.x.d(-6578899202361535389L, taskKey);
              X found;
              try {
                found = (X) currentGetter.invoke(this, currentArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              X current = found;
              if (current != null) {
                Application application = ApplicationManager.getApplication();
                Throwable dispatchFailure;
                noApplication: {
                  Application target;
                  try {
                    target = application;
                    if (taskFlags == null) {
                      if (target == null) {
                        break noApplication;
                      }
                      target = application;
                    }
                  } catch (Throwable caught) {
                    throw a(caught);
                  }
                  try {
                    Object[] dispatchArgs = com.jetbrains.codeWithMe.model.x.a((Runnable) () -> {
                      try {
                        long dispatchKey = 29272483432610L;
                        long checkKey = dispatchKey ^ 0x7f04a24b3e1L;
                        long runKey = dispatchKey ^ 0x3c84ac23e575L;
                        vC check = new vC(checkKey, this, current, period);
                        Object[] runArgs = com.jetbrains.codeWithMe.model.x.a(runKey);
                        Method runner = com.jetbrains.codeWithMe.model.x.d(748437767164048706L,
                            dispatchKey);
                        try {
                          runner.invoke(check, runArgs);
                          return;
                        } catch (InvocationTargetException ite) {
                          throw ite.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                      }
                    });
                    Method dispatcher = com.jetbrains.codeWithMe.model.x.d(-6368462512967506424L, taskKey);
                    Application dispatchTarget = target;
                    try {
                      dispatcher.invoke(dispatchTarget, dispatchArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    if (taskFlags == null) {
                      return;
                    }
                  } catch (Throwable caught) {
                    dispatchFailure = caught;
                    throw a(dispatchFailure);
                  }
                }
                try {
                  Object[] rescheduleArgs = com.jetbrains.codeWithMe.model.x.e(period, rescheduleKey);
                  Method rescheduler = com.jetbrains.codeWithMe.model.x.d(-6368265201453373766L, taskKey);
                  try {
                    rescheduler.invoke(this, rescheduleArgs);
                    return;
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                } catch (Throwable caught) {
                  dispatchFailure = caught;
                }
                throw a(dispatchFailure);
              }
            } catch (Throwable ignored) {
              // A failed run is ignored.
            }
          };
          delay = period;
          if (flagsCopy != null) {
            break delayChosen;
          }
        } catch (MatchException caught) {
          try {
            throw a(caught);
          } catch (MatchException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          delay = delay <= 0L ? com.jetbrains.codeWithMe.model.x.c(7909777492291898735L, key).getLong(null) : period;
          break delayChosen;
        } catch (MatchException caught) {
          error = caught;
        }
        throw a(error);
      }
      Object[] scheduleArgs = com.jetbrains.codeWithMe.model.x.a(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
      Method scheduler = com.jetbrains.codeWithMe.model.x.d(7963593732495197341L, key);
      Object future;
      try {
        future = scheduler.invoke(appScheduledExecutorService, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.jetbrains.codeWithMe.model.x.c(7910043134710012116L, key).set(this, future);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private boolean G_3(long key) {
    try {
      long optionsKey = key ^ 0x6c9ad6061518L;
      long tokenKey = key ^ 0xbea03c3961cL;
      int tokenHigh = (int) (tokenKey >>> 32);
      int tokenLow = (int) (tokenKey << 32 >>> 32);
      long requestKey = key ^ 0x76eda3fb0ae1L;
      int requestHigh = (int) (requestKey >>> 32);
      int requestLow = (int) (requestKey << 32 >>> 32);
      long submitKey = key ^ 0x6a37f30ef3a1L;
      int submitHigh = (int) (submitKey >>> 32);
      int submitLow = (int) (submitKey << 32 >>> 32);
      long currentKey = key ^ 0x6d8c81cbf7b6L;
      int currentHigh = (int) (currentKey >>> 32);
      int currentLow = (int) (currentKey << 32 >>> 32);
      long selectKey = key ^ 0x20ac4885239aL;
      long timeKey = key ^ 0x6f3ff4883147L;
      long scheduleKey = key ^ 0x587759ae7de7L;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      try {
        Object owner = com.jetbrains.codeWithMe.model.x.c(-7965666388948896948L, key).get(this);
        Object[] optionsArgs = com.jetbrains.codeWithMe.model.x.a(optionsKey);
        Method optionsGetter = com.jetbrains.codeWithMe.model.x.d(-7905518947594753978L, key);
        Object options;
        try {
          options = optionsGetter.invoke(owner, optionsArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] tokenArgs = com.jetbrains.codeWithMe.model.x.a(tokenHigh, tokenLow);
        Method tokenGetter = com.jetbrains.codeWithMe.model.x.d(-7904783668666979150L, key);
        com.intellij.ide.Y.t.vn token;
        try {
          token = (com.intellij.ide.Y.t.vn) tokenGetter.invoke(options, tokenArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object result;
        InvocationTargetException invocationFailure;
        loaded: {
          submitted: {
            com.intellij.ide.Y.D failure;
            try {
              result = flags;
              if (key <= 0L) {
                break loaded;
              }
              if (result != null) {
                break submitted;
              }
              try {
                Object[] codeArgs = com.jetbrains.codeWithMe.model.x.d();
                Method codeGetter = com.jetbrains.codeWithMe.model.x.d(-7902875967298536304L, key);
                String code;
                try {
                  code = (String) codeGetter.invoke(token, codeArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                if (code != null) {
                  YY kind = (YY) com.jetbrains.codeWithMe.model.x.c(-7902694797139082442L, key).get(null);
                  Object[] emptyArgs = com.jetbrains.codeWithMe.model.x.d();
                  Method emptyFactory = com.jetbrains.codeWithMe.model.x.d(-7902770696538814569L, key);
                  List empty;
                  try {
                    empty = (List) emptyFactory.invoke(null, emptyArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  Object[] submitArgs = com.jetbrains.codeWithMe.model.x.a(new v3(requestHigh, token, kind, empty,
                      requestLow), submitHigh, submitLow);
                  Method submitter = com.jetbrains.codeWithMe.model.x.d(-7903141453739814485L, key);
                  try {
                    submitter.invoke(this, submitArgs);
                    break submitted;
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                }
                return false;
              } catch (com.intellij.ide.Y.D caught) {
                failure = caught;
              }
            } catch (com.intellij.ide.Y.D caught) {
              try {
                throw a(caught);
              } catch (com.intellij.ide.Y.D rethrown) {
                failure = rethrown;
              }
            }
            throw a(failure);
          }
          Object[] currentArgs = com.jetbrains.codeWithMe.model.x.a(currentHigh, currentLow);
          Method currentGetter = com.jetbrains.codeWithMe.model.x.d(-7903219110027599230L, key);
          try {
            result = currentGetter.invoke(this, currentArgs);
          } catch (InvocationTargetException ite) {
            invocationFailure = ite;
            throw invocationFailure.getTargetException();
          }
        }
        X current;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          current = (X) result;
        } catch (InvocationTargetException ite) {
          invocationFailure = ite;
          throw invocationFailure.getTargetException();
        }
        com.intellij.ide.Y.D failure;
        try {
          if (flags != null) {
            return true;
          }
          try {
            if (current != null) {
              Object[] selectArgs = com.jetbrains.codeWithMe.model.x.a(current, selectKey);
              Method selector = com.jetbrains.codeWithMe.model.x.d(-7963763927047711473L, key);
              try {
                selector.invoke(this, selectArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] timeArgs = com.jetbrains.codeWithMe.model.x.a(timeKey);
              Method timeGetter = com.jetbrains.codeWithMe.model.x.d(-7997491500747466649L, key);
              long time;
              try {
                time = (Long) timeGetter.invoke(this, timeArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] scheduleArgs = com.jetbrains.codeWithMe.model.x.e(time, scheduleKey);
              Method scheduler = com.jetbrains.codeWithMe.model.x.d(-7962840686376923045L, key);
              try {
                scheduler.invoke(this, scheduleArgs);
                return true;
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            }
            return false;
          } catch (com.intellij.ide.Y.D caught) {
            failure = caught;
          }
        } catch (com.intellij.ide.Y.D caught) {
          try {
            throw a(caught);
          } catch (com.intellij.ide.Y.D rethrown) {
            failure = rethrown;
          }
        }
        throw a(failure);
      } catch (com.intellij.ide.Y.D | Yu e) {
        return false;
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.jbaccount.G.G v() {
    try {
      long key = 138417765718442L;
      long currentKey = key ^ 0x70287b1bfddfL;
      Object[] currentArgs = com.jetbrains.codeWithMe.model.x.a((int) (currentKey >>> 32), (int) (currentKey << 32 >>> 32));
      Method currentGetter = com.jetbrains.codeWithMe.model.x.d(-7477314915860354837L, key);
      try {
        return (X) currentGetter.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void v(Object request) throws com.intellij.ide.Y.D {
    try {
      long key = 51824977665894L;
      long submitKey = key ^ 0x25529d7d3f04L;
      Object[] submitArgs = com.jetbrains.codeWithMe.model.x.a((v3) request, (int) (submitKey >>> 32),
          (int) (submitKey << 32 >>> 32));
      Method submitter = com.jetbrains.codeWithMe.model.x.d(6842984188486835470L, key);
      try {
        submitter.invoke(this, submitArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void Y(int reason) {
    try {
      long key = 129956918615841L;
      com.intellij.ide.Y.F[] flags = YM.v_19();
      String template;
      templateChosen: {
        try {
          switch (reason) {
            case 1:
              break;
            default:
              template = b(-201847800 - -21006, 201847800 - 17601, (int) key);
              break templateChosen;
          }
        } catch (MatchException e) {
          throw a(e);
        }
        template = b(-201847800 - -21001, 201847800 - 27998, (int) key);
      }
      int size;
      sizeChosen: {
        MatchException error;
        try {
          size = reason;
          if (flags != null) {
            break sizeChosen;
          }
          switch (size) {
            case 1:
              size = 2;
              break sizeChosen;
            default:
              break;
          }
        } catch (MatchException caught) {
          try {
            throw a(caught);
          } catch (MatchException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          size = 3;
          break sizeChosen;
        } catch (MatchException caught) {
          error = caught;
        }
        throw a(error);
      }
      Object[] params;
      firstSet: {
        MatchException error;
        secondCase: {
          MatchException failure;
          firstFailed: {
            firstCase: {
              MatchException cause;
              switchFailed: {
                try {
                  params = new Object[size];
                  if (flags != null) {
                    break firstSet;
                  }
                  switch (reason) {
                    case 1:
                      break firstCase;
                    case 2:
                      break secondCase;
                    default:
                      break;
                  }
                } catch (MatchException caught) {
                  try {
                    throw a(caught);
                  } catch (MatchException rethrown) {
                    cause = rethrown;
                    break switchFailed;
                  }
                }
                try {
                  try {
                    params[0] = b(-201847800 - -21000, 201847800 - 7794, (int) key);
                    if (flags != null) {
                      break firstCase;
                    }
                    break firstSet;
                  } catch (MatchException caught) {
                    cause = caught;
                  }
                } catch (MatchException caught) {
                  failure = caught;
                  break firstFailed;
                }
              }
              try {
                throw a(cause);
              } catch (MatchException caught) {
                failure = caught;
                break firstFailed;
              }
            }
            try {
              try {
                params[0] = b(-201847800 - -21003, 201847800 + 668, (int) key);
                if (flags != null) {
                  break secondCase;
                }
                break firstSet;
              } catch (MatchException caught) {
                failure = caught;
              }
            } catch (MatchException caught) {
              error = caught;
              throw a(error);
            }
          }
          try {
            throw a(failure);
          } catch (MatchException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          params[0] = b(-201847800 - -21002, 201847800 - 9928, (int) key);
          break firstSet;
        } catch (MatchException caught) {
          error = caught;
        }
        throw a(error);
      }
      secondSet: {
        MatchException error;
        try {
          switch (reason) {
            case 1:
              break;
            default:
              params[1] = b(-201847800 - -21013, -201847800 - -24872, (int) key);
              if (flags != null) {
                break;
              }
              break secondSet;
          }
        } catch (MatchException caught) {
          try {
            throw a(caught);
          } catch (MatchException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          params[1] = b(-201847800 - -21012, 201847800 - 23645, (int) key);
          break secondSet;
        } catch (MatchException caught) {
          error = caught;
        }
        throw a(error);
      }
      thirdSet: {
        MatchException error;
        thirdForTwo: {
          MatchException failure;
          thirdFailed: {
            try {
              switch (reason) {
                case 1:
                  break;
                case 2:
                  break thirdForTwo;
                default:
                  params[2] = b(-201847800 - -21015, -201847800 - -18263, (int) key);
                  if (flags != null) {
                    break;
                  }
                  break thirdSet;
              }
            } catch (MatchException caught) {
              try {
                throw a(caught);
              } catch (MatchException rethrown) {
                failure = rethrown;
                break thirdFailed;
              }
            }
            try {
              try {
                if (flags != null) {
                  break thirdForTwo;
                }
                break thirdSet;
              } catch (MatchException caught) {
                failure = caught;
              }
            } catch (MatchException caught) {
              error = caught;
              throw a(error);
            }
          }
          try {
            throw a(failure);
          } catch (MatchException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          params[2] = b(-201847800 - -21014, 201847800 - 12357, (int) key);
          break thirdSet;
        } catch (MatchException caught) {
          error = caught;
        }
        throw a(error);
      }
      RuntimeException failure;
      built: {
        String message;
        try {
          message = String.format(template, params);
          switch (reason) {
            case 1:
              break;
            default:
              failure = new IllegalArgumentException(message);
              break built;
          }
        } catch (MatchException e) {
          throw a(e);
        }
        failure = new IllegalStateException(message);
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Throwable a(Throwable e) {
    return e;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String b(int index, int mask, int salt) {
    int slot = (index ^ salt ^ 0x124) & 0xffff;
    if (d[slot] == null) {
      char[] chars = c[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 75; break;
        case 1: base = 88; break;
        case 2: base = 65; break;
        case 3: base = 62; break;
        case 4: base = 135; break;
        case 5: base = 13; break;
        case 6: base = 60; break;
        case 7: base = 147; break;
        case 8: base = 103; break;
        case 9: base = 74; break;
        case 10: base = 157; break;
        case 11: base = 59; break;
        case 12: base = 167; break;
        case 13: base = 154; break;
        case 14: base = 94; break;
        case 15: base = 128; break;
        case 16: base = 120; break;
        case 17: base = 219; break;
        case 18: base = 199; break;
        case 19: base = 2; break;
        case 20: base = 73; break;
        case 21: base = 112; break;
        case 22: base = 179; break;
        case 23: base = 117; break;
        case 24: base = 172; break;
        case 25: base = 107; break;
        case 26: base = 91; break;
        case 27: base = 105; break;
        case 28: base = 3; break;
        case 29: base = 235; break;
        case 30: base = 92; break;
        case 31: base = 215; break;
        case 32: base = 213; break;
        case 33: base = 246; break;
        case 34: base = 239; break;
        case 35: base = 111; break;
        case 36: base = 67; break;
        case 37: base = 247; break;
        case 38: base = 29; break;
        case 39: base = 176; break;
        case 40: base = 102; break;
        case 41: base = 158; break;
        case 42: base = 71; break;
        case 43: base = 212; break;
        case 44: base = 99; break;
        case 45: base = 118; break;
        case 46: base = 77; break;
        case 47: base = 121; break;
        case 48: base = 70; break;
        case 49: base = 251; break;
        case 50: base = 206; break;
        case 51: base = 233; break;
        case 52: base = 210; break;
        case 53: base = 144; break;
        case 54: base = 204; break;
        case 55: base = 175; break;
        case 56: base = 31; break;
        case 57: base = 11; break;
        case 58: base = 61; break;
        case 59: base = 14; break;
        case 60: base = 134; break;
        case 61: base = 181; break;
        case 62: base = 242; break;
        case 63: base = 131; break;
        case 64: base = 40; break;
        case 65: base = 101; break;
        case 66: base = 80; break;
        case 67: base = 41; break;
        case 68: base = 165; break;
        case 69: base = 160; break;
        case 70: base = 168; break;
        case 71: base = 249; break;
        case 72: base = 174; break;
        case 73: base = 37; break;
        case 74: base = 115; break;
        case 75: base = 82; break;
        case 76: base = 228; break;
        case 77: base = 42; break;
        case 78: base = 10; break;
        case 79: base = 106; break;
        case 80: base = 6; break;
        case 81: base = 186; break;
        case 82: base = 224; break;
        case 83: base = 149; break;
        case 84: base = 132; break;
        case 85: base = 16; break;
        case 86: base = 96; break;
        case 87: base = 130; break;
        case 88: base = 129; break;
        case 89: base = 39; break;
        case 90: base = 58; break;
        case 91: base = 214; break;
        case 92: base = 152; break;
        case 93: base = 89; break;
        case 94: base = 90; break;
        case 95: base = 87; break;
        case 96: base = 7; break;
        case 97: base = 138; break;
        case 98: base = 133; break;
        case 99: base = 124; break;
        case 100: base = 85; break;
        case 101: base = 1; break;
        case 102: base = 122; break;
        case 103: base = 44; break;
        case 104: base = 187; break;
        case 105: base = 43; break;
        case 106: base = 162; break;
        case 107: base = 66; break;
        case 108: base = 68; break;
        case 109: base = 234; break;
        case 110: base = 33; break;
        case 111: base = 20; break;
        case 112: base = 50; break;
        case 113: base = 79; break;
        case 114: base = 253; break;
        case 115: base = 146; break;
        case 116: base = 185; break;
        case 117: base = 236; break;
        case 118: base = 108; break;
        case 119: base = 145; break;
        case 120: base = 32; break;
        case 121: base = 223; break;
        case 122: base = 230; break;
        case 123: base = 83; break;
        case 124: base = 182; break;
        case 125: base = 19; break;
        case 126: base = 237; break;
        case 127: base = 104; break;
        case 128: base = 150; break;
        case 129: base = 208; break;
        case 130: base = 125; break;
        case 131: base = 113; break;
        case 132: base = 178; break;
        case 133: base = 24; break;
        case 134: base = 203; break;
        case 135: base = 140; break;
        case 136: base = 100; break;
        case 137: base = 49; break;
        case 138: base = 240; break;
        case 139: base = 217; break;
        case 140: base = 207; break;
        case 141: base = 30; break;
        case 142: base = 183; break;
        case 143: base = 243; break;
        case 144: base = 116; break;
        case 145: base = 245; break;
        case 146: base = 218; break;
        case 147: base = 161; break;
        case 148: base = 244; break;
        case 149: base = 241; break;
        case 150: base = 195; break;
        case 151: base = 34; break;
        case 152: base = 17; break;
        case 153: base = 18; break;
        case 154: base = 55; break;
        case 155: base = 184; break;
        case 156: base = 250; break;
        case 157: base = 238; break;
        case 158: base = 254; break;
        case 159: base = 93; break;
        case 160: base = 209; break;
        case 161: base = 97; break;
        case 162: base = 248; break;
        case 163: base = 8; break;
        case 164: base = 23; break;
        case 165: base = 189; break;
        case 166: base = 225; break;
        case 167: base = 190; break;
        case 168: base = 163; break;
        case 169: base = 15; break;
        case 170: base = 188; break;
        case 171: base = 170; break;
        case 172: base = 229; break;
        case 173: base = 12; break;
        case 174: base = 56; break;
        case 175: base = 196; break;
        case 176: base = 4; break;
        case 177: base = 38; break;
        case 178: base = 86; break;
        case 179: base = 232; break;
        case 180: base = 252; break;
        case 181: base = 155; break;
        case 182: base = 48; break;
        case 183: base = 52; break;
        case 184: base = 153; break;
        case 185: base = 22; break;
        case 186: base = 193; break;
        case 187: base = 151; break;
        case 188: base = 81; break;
        case 189: base = 198; break;
        case 190: base = 9; break;
        case 191: base = 46; break;
        case 192: base = 191; break;
        case 193: base = 127; break;
        case 194: base = 0; break;
        case 195: base = 21; break;
        case 196: base = 201; break;
        case 197: base = 95; break;
        case 198: base = 220; break;
        case 199: base = 200; break;
        case 200: base = 227; break;
        case 201: base = 47; break;
        case 202: base = 98; break;
        case 203: base = 194; break;
        case 204: base = 69; break;
        case 205: base = 142; break;
        case 206: base = 169; break;
        case 207: base = 64; break;
        case 208: base = 202; break;
        case 209: base = 148; break;
        case 210: base = 5; break;
        case 211: base = 141; break;
        case 212: base = 156; break;
        case 213: base = 159; break;
        case 214: base = 119; break;
        case 215: base = 166; break;
        case 216: base = 180; break;
        case 217: base = 205; break;
        case 218: base = 177; break;
        case 219: base = 171; break;
        case 220: base = 109; break;
        case 221: base = 54; break;
        case 222: base = 25; break;
        case 223: base = 76; break;
        case 224: base = 226; break;
        case 225: base = 164; break;
        case 226: base = 53; break;
        case 227: base = 123; break;
        case 228: base = 222; break;
        case 229: base = 63; break;
        case 230: base = 114; break;
        case 231: base = 35; break;
        case 232: base = 197; break;
        case 233: base = 221; break;
        case 234: base = 137; break;
        case 235: base = 26; break;
        case 236: base = 216; break;
        case 237: base = 126; break;
        case 238: base = 231; break;
        case 239: base = 28; break;
        case 240: base = 192; break;
        case 241: base = 173; break;
        case 242: base = 36; break;
        case 243: base = 143; break;
        case 244: base = 45; break;
        case 245: base = 27; break;
        case 246: base = 84; break;
        case 247: base = 139; break;
        case 248: base = 136; break;
        case 249: base = 57; break;
        case 250: base = 110; break;
        case 251: base = 78; break;
        case 252: base = 211; break;
        case 253: base = 51; break;
        case 254: base = 72; break;
        default: base = 255; break;
      }
      int offset = base;
      int mixed;
      int evenKey = ((mixed = mask ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      d[slot] = new String(chars).intern();
    }
    return d[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
