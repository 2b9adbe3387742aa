/*
 * Implements a licensed session on top of SessionBase. The constructor stores its settings and
 * builds a connection handler. attach builds a cache context and a handler chain, runs the task,
 * then works out a licence state and either schedules a one-off follow-up action or starts timed
 * polling, whose action picks a spec, a model configuration and an optional message. Almost every
 * call and field access goes through ReflectionArgs lookups keyed by a numeric id and a long key,
 * and each reflective invoke unwraps InvocationTargetException so callers see the target's own
 * exception. Keys travel whole or split into high and low ints and are varied by XOR with a
 * constant before each use, while HookRegistry.flags() is read at the start of most methods and a
 * non-null result sends many branches down alternative paths.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.licensing.CacheContext;
import com.intellij.ide.licensing.ConnectionSettings;
import com.intellij.ide.licensing.Flag;
import com.intellij.ide.licensing.Task;
import com.intellij.ide.license.Descriptor;
import com.intellij.ide.licensing.descriptor.DescriptorSource;
import com.intellij.ide.licensing.descriptor.SpecReference;
import com.intellij.ide.licensing.model.ApplicationAction;
import com.intellij.ide.consent2.ModelConfig;
import com.intellij.ide.consent2.ModelRoot;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.ide.consent2.ReportView;
import com.intellij.licensing.status.LicenseStatus;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.codec.Message;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the session's owner, date, level, labels, listeners, project future and two callbacks as
 * final state, plus a handler and a storage file used by later lookups. Apart from the
 * constructor's assignments, the methods below reach instance state through ReflectionArgs.field
 * lookups rather than direct field access.
 */
public class LicensedSession extends SessionBase {
  /**
   * Built once in the static initializer from a decoded prefix followed by a string returned by a
   * reflected call, and never reassigned because it is static final.
   */
  private static final String fingerprint;
  /**
   * Created in the constructor by a reflected method on this, which receives a SpecReference built
   * from the owner's id and a view key, plus a separate handler key.
   */
  private final ConnectionSettings handler;
  /**
   * Stored through an unchecked cast from the raw constructor argument, so the type arguments are
   * never verified at runtime and a callback of another shape only fails when it is invoked.
   */
  private final BiConsumer<? super Project, Boolean> projectCallback;
  /**
   * Also stored through an unchecked cast. launchDeferred's result mapper passes a project and a
   * LicensingFacade to a callback field, so a callback of the wrong shape fails only at that
   * point.
   */
  private final BiConsumer<? super Project, ? super LicensingFacade> licensingCallback;
  /**
   * Future that yields the project. notifyProject waits on a future field with a bound of ten
   * milliseconds, and launchDeferred asks a future field whether it has finished before it decides
   * whether to wrap the deferred result.
   */
  private final Future<? extends Project> projectFuture;
  private final ActionSpec owner;
  /**
   * Falls back to the construction time when the argument is null, but only on the path where
   * HookRegistry.flags() returned null.
   */
  private final Date creationDate;
  private final int level;
  private final String label;
  /**
   * Keeps the collection returned by a reflected static method applied to the listener argument,
   * not the argument itself.
   */
  private final Collection<Descriptor> listeners;
  private final String description;
  private final String name;
  private volatile boolean disposed;
  /**
   * Unlike the other instance fields, this one is not final. The constructor rejects a null
   * argument through throwError(0) before the superclass constructor runs, and it writes the value
   * through a reflected field setter.
   */
  @NotNull
  private File storageFile;
  /**
   * Raw table entries filled by the static initializer. decodeString copies an entry before
   * transforming it, so these strings stay in their encoded form.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with the same fourteen slots. A null slot means the entry has
   * not yet been decoded.
   */
  private static final String[] decodedStrings;

  // Decodes the string table and builds the fingerprint.
  static {
    // Every failure inside the block is funnelled through rethrow, so a checked exception leaves
    // the initializer unchanged instead of being wrapped.
    try {
      // The seed feeds two things: the fingerprint key below, and, truncated to int, the
      // decodeString call that builds the fingerprint prefix.
      long seed = 53833801143703L;
      long fingerprintKey = seed ^ 0x2b3c9f04dab4L;
      // Exactly fourteen slots, matching decodedStrings. The two packed sources together must
      // yield no more than fourteen chunks, or the store below overflows the array.
      String[] strings = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // Length of the first chunk. Every later chunk length is read from the character that
      // follows the previous chunk.
      char chunkLength = '\u001a';
      // Starts at -1 because the loop increments before slicing. The first chunk therefore begins
      // at 0, and each later chunk begins one past its length character.
      int offset = -1;
      decode: while (true) {
        // Salt for every chunk of the first source. This assignment sits inside the outer loop,
        // and only the first source returns there.
        int salt = 93;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        // Stage -1 marks the first source and stage 0 the second. The switch below uses the stage
        // to decide what happens when a source runs out.
        int stage = -1;
        while (true) {
          int currentStage = stage;
          int stageCopy = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int limit = charCount;
          char[] buffer = chars;
          int mask = salt;
          int pending;
          // With more than one character, the loop first checks the chunk bound. With a single
          // character, it goes straight to transforming that character.
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int remaining = limit;
              char[] view = buffer;
              int maskCopy = mask;
              limit = remaining;
              // Once every character of the chunk has been transformed, the chunk becomes an
              // interned string and fills the next table slot.
              if (remaining <= position) {
                String decoded = new String(buffer).intern();
                int end = limit;
                // Stage 0 means the second source: when it is exhausted, the tables are published
                // and the fingerprint is built. The default arm handles the first source and, when
                // that source is exhausted, switches over to the second.
                switch (currentStage) {
                  case 0:
                    {
                      strings[count++] = decoded;
                      // offset now points at the next length character. While it is still inside
                      // the source, that character becomes the next chunk length and decoding
                      // continues.
                      if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                      }
                      // Both tables are assigned only after the last chunk of the second source
                      // has been stored, so decodeString finds a complete table.
                      encodedStrings = strings;
                      decodedStrings = new String[14];
                      // Reads a static field through reflection and calls a reflected method on it
                      // with fingerprintKey. The returned string becomes the part of the
                      // fingerprint that follows the decoded prefix.
                      Object target = ReflectionArgs.field(1473227168930308651L, seed)
                          .get(null);
                      Object[] idArgs = ReflectionArgs.args(fingerprintKey);
                      Method idMethod = ReflectionArgs.method(1505138241134629477L, seed);
                      String id;
                      try {
                        id = (String) idMethod.invoke(target, idArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The integer arguments are computed sums. decodeString XORs the first one
                      // with the truncated seed and 0x5728 to choose the table slot.
                      fingerprint = decodeString(681039720 + 27478, 681039720 + 31457, (int) seed) + id + "";
                      break decode;
                    }
                  default:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue decode;
                    }
                    packed = "";
                    packedLength = ""
                        .length();
                    // The second source starts with a chunk length of 25 and restarts its offset
                    // at -1, for the same pre-increment reason as the first.
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                // Salt 53 applies to every chunk of the second source, because this path never
                // returns to the outer loop where the salt is set to 93.
                salt = 53;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int xorMask = mask;
            char[] source = buffer;
            int at = position;
            while (true) {
              char[] out = source;
              int index = at;
              int key = xorMask;
              char ch = source[at];
              int round;
              // The round value cycles with period seven over the character position, so the
              // applied mask repeats every seven characters. At position 8, 8 % 7 = 1 selects 53,
              // and with salt 93 the mask becomes 93 ^ 53 = 104.
              switch (position % 7) {
                case 0:
                  round = 42;
                  break;
                case 1:
                  round = 53;
                  break;
                case 2:
                  round = 71;
                  break;
                case 3:
                  round = 63;
                  break;
                case 4:
                  round = 75;
                  break;
                case 5:
                  round = 48;
                  break;
                default:
                  round = 40;
                  break;
              }
              // Transforms the character in place. buffer, out and chars are the same array, so
              // the string built afterwards reflects every step.
              out[index] = (char) (ch ^ (key ^ round));
              position++;
              // With a non-zero salt, control returns to the bound check after every character,
              // which stops the loop at the chunk's end.
              if (mask != 0) {
                pending = 1;
                break;
              }
              xorMask = mask;
              source = buffer;
              at = mask;
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      // Checked and unchecked failures alike propagate as the same throwable through rethrow.
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds the session in a fixed order: validate the storage file, call the superclass with a
   * Holder of label and owner, set a boolean field, copy the plain values, wrap the listeners,
   * derive the owner's id, use that id to create the handler, and finally store the callbacks and
   * the storage file. The handler is therefore created before the callbacks and the file are set.
   */
  public LicensedSession(
    int high,
    int low,
    ActionSpec owner,
    Date creationDate,
    int level,
    String label,
    String name,
    Collection listeners,
    final String description,
    final Future projectFuture,
    @NotNull final BiConsumer projectCallback,
    final BiConsumer licensingCallback,
    @NotNull final File storageFile
  ) {
    // Joins two ints into one long: high fills the upper 32 bits and low is zero-extended. For
    // example, high 1 and low -1 give 0x00000001FFFFFFFF. Without the << 32 >>> 32 step, the sign
    // bits of a negative low would overwrite the high half.
    long key = (long) high << 32 | (long) low << 32 >>> 32;
    // Each derived key is the session key XORed with its own constant, so the superclass, the id
    // lookup, the view and the handler creation each receive a different key.
    long superKey = key ^ 0xdfb981892efL;
    long idKey = key ^ 0x407a9648ab8dL;
    long viewKey = key ^ 0x6facd60c8e7L;
    long handlerKey = key ^ 0xd022056e889L;
    // Read before any other work. A null result means the normal path, which here includes the
    // null-date default below.
    Flag[] flags = HookRegistry.flags();
    // Runs before the superclass constructor, so a null storage file fails without creating any
    // superclass state. throwError(0) always throws an IllegalArgumentException carrying a
    // formatted message.
    if (storageFile == null) {
      throwError(0);
    }
    // The superclass receives a new Holder built from label and owner, together with its own
    // derived key.
    super(new Holder(label, owner), superKey);
    try {
      // Sets a boolean instance field to true before anything else is stored. dispose later clears
      // a boolean field at its start.
      ReflectionArgs.field(-3353510225127086453L, key).setBoolean(this, true);
      this.owner = owner;
      Date date = creationDate;
      // A null date is replaced by the current time only when flags are null. Otherwise the
      // argument is stored as given, null included.
      if (flags == null) {
        date = date != null ? creationDate : new Date();
      }
      this.creationDate = date;
      this.level = level;
      this.label = label;
      this.name = name;
      this.description = description;
      // The listener collection is passed through a reflected static method, and that method's
      // result is what gets stored.
      Object[] wrapArgs = ReflectionArgs.args(listeners);
      Method wrapMethod = ReflectionArgs.method(-3368946244494464822L, key);
      Collection wrapped;
      try {
        wrapped = (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.listeners = wrapped;
      this.projectFuture = projectFuture;
      // The owner's id comes from a reflected method on owner, called with idKey. It is then
      // paired with viewKey in a SpecReference.
      Object[] idArgs = ReflectionArgs.args(idKey);
      Method idMethod = ReflectionArgs.method(-3381992362940427239L, key);
      String id;
      try {
        id = (String) idMethod.invoke(owner, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler is produced by a reflected method on this. Its arguments are the SpecReference
      // and handlerKey, in that order.
      Object[] handlerArgs = ReflectionArgs.args(new SpecReference(viewKey, id), handlerKey);
      Method handlerMethod = ReflectionArgs.method(-3353929325568521973L, key);
      ConnectionSettings createdHandler;
      try {
        createdHandler = (ConnectionSettings) handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.handler = createdHandler;
      // Unchecked casts from raw types. Nothing here checks the callbacks' type arguments.
      this.projectCallback = (BiConsumer<? super Project, Boolean>)projectCallback;
      this.licensingCallback = (BiConsumer<? super Project, ? super LicensingFacade>)licensingCallback;
      // The storage file is written through a reflected field setter rather than by direct
      // assignment, and this is the last step of construction.
      ReflectionArgs.field(-3354051497754976240L, key).set(this, storageFile);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns a boolean instance field located by its id and the given key. A wrong key or id
   * surfaces as whatever the lookup throws, passed on unchanged through rethrow.
   */
  @Override
  protected boolean isEnabled(final long key) {
    try {
      return ReflectionArgs.field(7989327275999975713L, key).getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the value of an instance field located through ReflectionArgs and cast to
   * ConnectionSettings. A field holding another type would fail with ClassCastException.
   */
  @Override
  public ConnectionSettings getHandler(final long key) {
    try {
      return (ConnectionSettings) ReflectionArgs.field(7223339992599684134L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Creates a HandlerImpl bound to this session and the given view. It passes the key XORed with a
   * constant, so the handler gets a key distinct from the caller's.
   */
  private ConnectionSettings createHandler(final ReportView view, final long key) {
    return new HandlerImpl(this, key ^ 0x3ad0aac1cb1bL, view);
  }

  /**
   * Builds a ContextImpl from fields read through reflection: an ActionSpec, an int field passed
   * both as a number and as its decimal string (for example 7 and "7"), a String, a derived key,
   * this session, and a File. Every lookup uses the same key, so an id that does not match the
   * expected type fails at the cast.
   */
  @NotNull
  @Override
  protected CacheContext createContext(final long key) {
    try {
      return new ContextImpl(this,
          (ActionSpec) ReflectionArgs.field(-7559374150061679100L, key).get(this),
          ReflectionArgs.field(-7559329746935254272L, key).getInt(this),
          String.valueOf(ReflectionArgs.field(-7559329746935254272L, key).getInt(this)),
          (String) ReflectionArgs.field(-7560354386918321990L, key).get(this),
          key ^ 0x2f71bcacdcb8L, this,
          (File) ReflectionArgs.field(-7558871323693422979L, key).get(this));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Validates the inputs through a reflected static reporting method, then builds a ProxyAction.
   * The action receives a String field of this session, the caller's arguments, and the two halves
   * of a derived key placed around them.
   */
  @NotNull
  @Override
  protected RemoteModel createRequest(final ActionSpec spec, @NotNull final long key, @NotNull final ModelRoot root,
      final ModelConfig config, @Nullable final Task task, @Nullable final String text) {
    try {
      long actionKey = key ^ 0x1c64c642143L;
      // Splits the derived key back into two ints: the high half by an unsigned shift, and the low
      // half by shifting left then right so only the lower 32 bits remain. For example,
      // 0x0000000100000002 gives high 1 and low 2.
      int actionHigh = (int) (actionKey >>> 32);
      int actionLow = (int) (actionKey << 32 >>> 32);
      try {
        // A null root triggers the reporting call with 1. Whether that call throws depends on its
        // reflected target.
        if (root == null) {
          Object[] reportArgs = ReflectionArgs.args(1);
          Method reportMethod = ReflectionArgs.method(-3960568067386754328L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough returns its argument, so throwing its result rethrows the same
        // IllegalArgumentException without any change.
        throw passThrough(e);
      }
      try {
        // The config check runs only for a non-negative key. With a negative key, a null config
        // goes through to the ProxyAction unreported.
        if (key >= 0L && config == null) {
          Object[] reportArgs = ReflectionArgs.args(2);
          Method reportMethod = ReflectionArgs.method(-3960568067386754328L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // actionHigh sits between config and task and actionLow comes last, so the two halves are
      // never adjacent in the constructor call. Changing the argument order would pair the wrong
      // values.
      return new ProxyAction(this, (String) ReflectionArgs.field(-3960780818042801072L, key).get(this), spec, root,
          config, actionHigh, task, text, actionLow);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Prepares the session for a task and runs it. With flags null, a null task is reported, a cache
   * context and HandlerChain are created and stored, and the task's run method is invoked. Whether
   * the task succeeds or throws, the same follow-up then computes an EventHandler state, collects
   * entries, reads a licence status from the chain, may record that status, and either schedules a
   * one-off action or starts timed polling; a throwable from the task is rethrown only after that
   * follow-up.
   */
  @Override
  public void attach(@NotNull final long key, @NotNull final Task task) {
    try {
      // Every key below is the caller's key XORed with its own constant. Keys that are passed as
      // two ints are split into high and low halves right away.
      long contextKey = key ^ 0x4989211c96e5L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextLow = (int) (contextKey << 32 >>> 32);
      long chainKey = key ^ 0x6ee786fb254L;
      int chainHigh = (int) (chainKey >>> 32);
      int chainLow = (int) (chainKey << 32 >>> 32);
      long entriesKey = key ^ 0x69231c4de45aL;
      long collectKey = key ^ 0x12a9185d228L;
      long statusKey = key ^ 0x4e845a7ee5e2L;
      long recordKey = key ^ 0x6758f1dcb079L;
      long checkKey = key ^ 0x154b0bc13156L;
      long stateKey = key ^ 0x183f65b20799L;
      long scheduleKey = key ^ 0x3a3515c29026L;
      int scheduleHigh = (int) (scheduleKey >>> 32);
      int scheduleLow = (int) (scheduleKey << 32 >>> 32);
      long intervalKey = key ^ 0x346ccdbab2b0L;
      long timerKey = key ^ 0x6a52db236769L;
      // A non-null result skips task validation and context creation entirely and goes straight to
      // running the task.
      Flag[] flags = HookRegistry.flags();
      Task currentTask;
      prepared: {
        validated: {
          IllegalArgumentException e;
          try {
            currentTask = task;
            if (flags != null) {
              break prepared;
            }
            try {
              // A null task is reported through a reflected static method with 3, before any
              // context is created.
              if (currentTask == null) {
                Object[] nullArgs = ReflectionArgs.args(3);
                Method nullMethod = ReflectionArgs.method(-6142343972410074845L, key);
                try {
                  nullMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              break validated;
            } catch (IllegalArgumentException ex) {
              e = ex;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException failure) {
              e = failure;
            }
          }
          throw passThrough(e);
        }
        // Context creation takes the derived key as two ints. The resulting CacheContext and this
        // session then build the HandlerChain, which is stored in a field.
        Object[] contextArgs = ReflectionArgs.args(contextHigh, contextLow);
        Method contextMethod = ReflectionArgs.method(-6149085390400883771L, key);
        CacheContext context;
        try {
          context = (CacheContext) contextMethod.invoke(this, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        HandlerChain chain = new HandlerChain(this, context, chainHigh, chainLow);
        // The chain is stored before the task runs, and the follow-up reads the licence status
        // back from a field through a reflected call.
        ReflectionArgs.field(-6147768751401920893L, key).set(this, chain);
        currentTask = task;
      }
      try {
        // Runs the task through a reflected no-argument method. Any throwable it raises is caught
        // just below rather than escaping at once.
        Object[] runArgs = ReflectionArgs.noArgs();
        Method runMethod = ReflectionArgs.method(-6143329270244975673L, key);
        Task taskToRun = currentTask;
        try {
          runMethod.invoke(taskToRun, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        // The Iterable is lazy. Each iteration calls a reflected static method on a field of this
        // session, then maps every Descriptor into an Entry whose DescriptorSource carries a
        // String field, a File field and a derived key.
        Object[] entryArgs = ReflectionArgs.args((Iterable<Object>) () -> {
          try {
            long seed = 52766157871985L;
            Object[] sourceArgs = ReflectionArgs.args(ReflectionArgs.field(-7307040062821367495L, seed).get(this),
                seed ^ 0xd9d73b914a8L);
            Method sourceMethod = ReflectionArgs.method(-7306546780229480245L, seed);
            Object source;
            try {
              source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException problem) {
              throw problem.getTargetException();
            }
            // The entry seed is fixed inside the lambda, so every Entry and DescriptorSource gets
            // the same two derived keys regardless of the session key passed to attach.
            Object[] mapArgs = ReflectionArgs.args(source, (Function<Descriptor, Entry>) descriptor -> {
              try {
                long entrySeed = 117203022687447L;
                return new Entry(this, descriptor, entrySeed ^ 0x43602623b3e5L,
                    new DescriptorSource(descriptor,
                    (String) ReflectionArgs.field(-5963508823777875309L, entrySeed).get(this),
                    (File) ReflectionArgs.field(-5967239288482898860L, entrySeed).get(this),
                    entrySeed ^ 0x750274edcd20L));
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            });
            Method mapMethod = ReflectionArgs.method(-7290515850882477225L, seed);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException problem) {
              throw problem.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, entriesKey);
        // The EventHandler state is computed by a reflected method on this, which receives the
        // lazy entries and entriesKey.
        Method stateMethod = ReflectionArgs.method(-6143755465099912148L, key);
        EventHandler computed;
        try {
          computed = (EventHandler) stateMethod.invoke(this, entryArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        EventHandler state = computed;
        // Collects entries through a reflected method called with true, null and collectKey. The
        // result is used both for the match check and by the poll action's scan.
        Object[] collectArgs = ReflectionArgs.args(true, null, collectKey);
        Method collectMethod = ReflectionArgs.method(-6143246070457685542L, key);
        Collection collected;
        try {
          collected = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Collection entries = collected;
        // A boolean field is set to true after collection and before the status is read.
        ReflectionArgs.field(-6143381600913446692L, key).setBoolean(this, true);
        // The licence status is fetched from the value of a field by a reflected call with
        // statusKey, and it is captured once for every later step, including the scheduled
        // actions.
        Object chainRef = ReflectionArgs.field(-6147768751401920893L, key).get(this);
        Object[] statusArgs = ReflectionArgs.args(statusKey);
        Method statusMethod = ReflectionArgs.method(-6147754489978829202L, key);
        LicenseStatus status;
        try {
          status = (LicenseStatus) statusMethod.invoke(chainRef, statusArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        IllegalArgumentException ex;
        IllegalArgumentException failure;
        failed: {
          EventHandler current;
          Object[] checkArgs;
          checking: {
            skipRecording: {
              recorded: {
                IllegalArgumentException error;
                try {
                  current = state;
                  checkArgs = flags;
                  // Recording happens only when the key is positive, flags are null, the state is
                  // identical to one particular static EventHandler, and the status is non-null.
                  // Any other combination skips recording.
                  if (key <= 0L) {
                    break checking;
                  }
                  if (checkArgs != null) {
                    break skipRecording;
                  }
                  if (current != (EventHandler) ReflectionArgs.field(-6144293218018390776L, key).get(null)
                      || status == null) {
                    break recorded;
                  }
                } catch (IllegalArgumentException cause) {
                  try {
                    throw passThrough(cause);
                  } catch (IllegalArgumentException wrapped) {
                    try {
                      throw passThrough(wrapped);
                    } catch (IllegalArgumentException inner) {
                      error = inner;
                      throw passThrough(error);
                    }
                  }
                }
                try {
                  // The recorder field receives the chain's current state, the status, recordKey
                  // and the time of this call, in that argument order.
                  Object recorder = ReflectionArgs.field(-6143731995597338759L, key).get(this);
                  Object chainValue = ReflectionArgs.field(-6147768751401920893L, key).get(this);
                  Object[] callArgs = ReflectionArgs.noArgs();
                  Method callMethod = ReflectionArgs.method(-6148192255876850754L, key);
                  Object chainState;
                  try {
                    chainState = callMethod.invoke(chainValue, callArgs);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                  Object[] nextArgs = ReflectionArgs.args(chainState, status, recordKey, new Date());
                  Method nextMethod = ReflectionArgs.method(-6171665032877892922L, key);
                  try {
                    nextMethod.invoke(recorder, nextArgs);
                    break recorded;
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                } catch (IllegalArgumentException cause) {
                  error = cause;
                }
                throw passThrough(error);
              }
              current = state;
            }
            try {
              // The check arguments hold only checkKey. They are evaluated on the current state to
              // decide between one-off scheduling and polling.
              checkArgs = ReflectionArgs.args(checkKey);
            } catch (IllegalArgumentException error) {
              ex = error;
              break failed;
            }
          }
          scheduled: {
            IllegalArgumentException error;
            polling: {
              boolean matched;
              decided: {
                try {
                  Method callMethod = ReflectionArgs.method(-6148164642039677562L, key);
                  EventHandler target = current;
                  Object[] callArgs = checkArgs;
                  try {
                    // A true result from the state check must be confirmed by a no-argument
                    // boolean call on the collected entries. Both have to be true for the one-off
                    // path.
                    matched = (Boolean) callMethod.invoke(target, callArgs);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                  // With flags non-null, the entries call is skipped and the state check alone
                  // decides the path.
                  if (flags != null) {
                    break decided;
                  }
                  if (!matched) {
                    break polling;
                  }
                } catch (IllegalArgumentException cause) {
                  ex = cause;
                  break failed;
                }
                try {
                  Object[] callArgs = ReflectionArgs.noArgs();
                  Method callMethod = ReflectionArgs.method(-6147917501418170731L, key);
                  try {
                    matched = (Boolean) callMethod.invoke(entries, callArgs);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                } catch (IllegalArgumentException cause) {
                  failure = cause;
                  throw passThrough(failure);
                }
              }
              try {
                // On the one-off path, a reflected method on this first receives a static field
                // and stateKey. An ApplicationAction is then handed to a static scheduler,
                // together with a field of this and the two halves of the schedule key.
                if (matched) {
                  Object[] callArgs = ReflectionArgs.args(ReflectionArgs.field(-6146543173858348287L,
                      key).get(null), stateKey);
                  Method callMethod = ReflectionArgs.method(-6146376525301346093L, key);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                  Object[] nextArgs = ReflectionArgs.args(ReflectionArgs.field(-6142244243955271664L,
                      key).get(this), scheduleHigh, (ApplicationAction) application -> {
                    // The one-off action checks a boolean on the session. If it is true, the
                    // action reads a setting from an object the session returns and also reads a
                    // consent, and only then schedules a prompt. A finishing method on this is
                    // called on every path, failures included, before any throwable escapes.
                    try {
                      long seed = 85787659081509L;
                      long eapKey = seed ^ 0x128aaaafdcdL;
                      long settingsKey = seed ^ 0x42d837e591feL;
                      long feedbackKey = seed ^ 0x61b7e288be8cL;
                      long finishKey = seed ^ 0x63622db0faf3L;
                      int finishHigh = (int) (finishKey >>> 32);
                      int finishLow = (int) (finishKey << 32 >>> 32);
                      Flag[] currentFlags = HookRegistry.flags();
                      LicensedSession session;
                      finished: {
                        completed: {
                          try {
                            IllegalArgumentException problem;
                            rethrowProblem: {
                              IllegalArgumentException fault;
                              rethrowFault: {
                                IllegalArgumentException issue;
                                rethrowIssue: {
                                  IllegalArgumentException exception;
                                  try {
                                    session = this;
                                    if (currentFlags != null) {
                                      break finished;
                                    }
                                    try {
                                      Object[] eapArgs = ReflectionArgs.args(eapKey);
                                      Method eapMethod = ReflectionArgs.method(1633736966526163425L, seed);
                                      LicensedSession eapTarget = session;
                                      boolean isEap;
                                      try {
                                        isEap = (Boolean) eapMethod.invoke(eapTarget, eapArgs);
                                      } catch (InvocationTargetException thrown) {
                                        throw thrown.getTargetException();
                                      }
                                      if (isEap) {
                                        try {
                                          session = this;
                                          if (currentFlags == null) {
                                            try {
                                              Object[] settingsArgs = ReflectionArgs.args(settingsKey);
                                              Method settingsMethod = ReflectionArgs.method(1634765046009375904L, seed);
                                              LicensedSession settingsOwner = session;
                                              Object settings;
                                              try {
                                                settings = settingsMethod.invoke(settingsOwner, settingsArgs);
                                              } catch (InvocationTargetException thrown) {
                                                throw thrown.getTargetException();
                                              }
                                              Object[] feedbackArgs = ReflectionArgs.args(feedbackKey);
                                              Method feedbackMethod = ReflectionArgs.method(1634682753203085954L, seed);
                                              boolean feedbackEnabled;
                                              try {
                                                feedbackEnabled = (Boolean) feedbackMethod.invoke(settings, feedbackArgs);
                                              } catch (InvocationTargetException thrown) {
                                                throw thrown.getTargetException();
                                              }
                                              try {
                                                // Both the setting and the consent must be true.
                                                // getSecond is unboxed through a Boolean cast, so a
                                                // null value there would throw NullPointerException.
                                                if (feedbackEnabled
                                                    && (Boolean) ConsentOptions.getInstance()
                                                    .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                    .getSecond()) {
                                                  // The prompt is posted to the application with
                                                  // ModalityState.nonModal(), so it waits until no
                                                  // modal dialog is open. When it runs, it calls a
                                                  // reflected method on this with the split run key
                                                  // and true.
                                                  Object[] laterArgs = ReflectionArgs.args((Runnable) () -> {
                                                    try {
                                                      long runSeed = 4980929720096L;
                                                      long runKey = runSeed ^ 0x6cc9e900bf95L;
                                                      Object[] promptArgs = ReflectionArgs.args((int) (runKey >>> 32),
                                                          (int) (runKey << 32 >>> 32), true);
                                                      Method promptMethod = ReflectionArgs.method(-1248825795144567524L, runSeed);
                                                      try {
                                                        promptMethod.invoke(this, promptArgs);
                                                        return;
                                                      } catch (InvocationTargetException nested) {
                                                        throw nested.getTargetException();
                                                      }
                                                    } catch (Throwable undeclared) {
                                                      throw rethrow(undeclared);
                                                    }
                                                  }, ModalityState.nonModal());
                                                  Method laterMethod = ReflectionArgs.method(1637361816463122428L, seed);
                                                  try {
                                                    laterMethod.invoke(application, laterArgs);
                                                  } catch (InvocationTargetException thrown) {
                                                    throw thrown.getTargetException();
                                                  }
                                                }
                                                break completed;
                                              } catch (IllegalArgumentException thrown) {
                                                problem = thrown;
                                                break rethrowProblem;
                                              }
                                            } catch (IllegalArgumentException thrown) {
                                              fault = thrown;
                                              break rethrowFault;
                                            }
                                          }
                                          break finished;
                                        } catch (IllegalArgumentException thrown) {
                                          issue = thrown;
                                          break rethrowIssue;
                                        }
                                      }
                                      break completed;
                                    } catch (IllegalArgumentException thrown) {
                                      exception = thrown;
                                    }
                                  } catch (IllegalArgumentException thrown) {
                                    try {
                                      throw passThrough(thrown);
                                    } catch (IllegalArgumentException caught) {
                                      exception = caught;
                                    }
                                  }
                                  try {
                                    throw passThrough(exception);
                                  } catch (IllegalArgumentException thrown) {
                                    issue = thrown;
                                  }
                                }
                                try {
                                  throw passThrough(issue);
                                } catch (IllegalArgumentException exception) {
                                  fault = exception;
                                }
                              }
                              try {
                                throw passThrough(fault);
                              } catch (IllegalArgumentException issue) {
                                problem = issue;
                              }
                            }
                            throw passThrough(problem);
                          } catch (Throwable problem) {
                            Object[] finishArgs = ReflectionArgs.args(finishHigh, finishLow);
                            Method finishMethod = ReflectionArgs.method(1640293785654603122L, seed);
                            try {
                              finishMethod.invoke(this, finishArgs);
                            } catch (InvocationTargetException fault) {
                              throw fault.getTargetException();
                            }
                            throw problem;
                          }
                        }
                        session = this;
                      }
                      // Normal completion and the flags-non-null path both end with this same
                      // finishing call on this.
                      Object[] finishArgs = ReflectionArgs.args(finishHigh, finishLow);
                      Method finishMethod = ReflectionArgs.method(1640293785654603122L, seed);
                      LicensedSession finishTarget = session;
                      try {
                        finishMethod.invoke(finishTarget, finishArgs);
                        return;
                      } catch (InvocationTargetException problem) {
                        throw problem.getTargetException();
                      }
                    } catch (Throwable undeclared) {
                      throw rethrow(undeclared);
                    }
                  }, scheduleLow);
                  Method nextMethod = ReflectionArgs.method(-6141819922983514789L, key);
                  try {
                    nextMethod.invoke(null, nextArgs);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                  // With flags null, the one-off path ends here: no polling timer is set, and
                  // control goes on to rethrow the task's throwable.
                  if (flags == null) {
                    break scheduled;
                  }
                }
              } catch (IllegalArgumentException cause) {
                try {
                  throw passThrough(cause);
                } catch (IllegalArgumentException wrapped) {
                  error = wrapped;
                  throw passThrough(error);
                }
              }
            }
            try {
              // Polling path: a reflected static method supplies an interval, which is clamped and
              // then passed to the recorder together with timerKey and this.
              Object recorder = ReflectionArgs.field(-6143731995597338759L, key).get(this);
              Object[] callArgs = ReflectionArgs.args(intervalKey);
              Method callMethod = ReflectionArgs.method(-6143620938985708099L, key);
              long interval;
              try {
                interval = (Long) callMethod.invoke(null, callArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              // Clamps the interval to the range 5,000 to 900,000. For example, 1,000 becomes
              // 5,000, 60,000 stays 60,000, and 2,000,000 becomes 900,000.
              Object[] nextArgs = ReflectionArgs.args(Math.min(Math.max(5000L, interval),
                  900000L), timerKey, this);
              Method nextMethod = ReflectionArgs.method(-6149837168668748060L, key);
              try {
                nextMethod.invoke(recorder, nextArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              // The poll action goes to the same static scheduler as the one-off action, with the
              // same field and the same schedule key halves.
              Object[] pollArgs = ReflectionArgs.args(ReflectionArgs.field(-6142244243955271664L,
                  key).get(this), scheduleHigh, (ApplicationAction) application -> {
                // The poll action routes by state. One static state leads to an apply call. For
                // any other state, a match test may lead to a reset call. Only when neither branch
                // returns does the action pick a spec, a configuration, a root and an optional
                // message and pass them, with the application, to an update method on this.
                try {
                  long seed = 47407888370505L;
                  long eapKey = seed ^ 0x6433560061a1L;
                  long applyKey = seed ^ 0x3c113a5c7d5bL;
                  int applyHigh = (int) (applyKey >>> 32);
                  int applyLow = (int) (applyKey << 32 >>> 32);
                  long matchKey = seed ^ 0x148c34b65fd7L;
                  int matchHigh = (int) (matchKey >>> 32);
                  int matchLow = (int) (matchKey << 32 >>> 32);
                  long resetKey = seed ^ 0xe8dd8a227f7L;
                  long stateCheckKey = seed ^ 0x3f9b6d11138L;
                  long pluginKey = seed ^ 0x7e5d144c88b2L;
                  int pluginHigh = (int) (pluginKey >>> 32);
                  int pluginLow = (int) (pluginKey << 32 >>> 32);
                  long entryStatusKey = seed ^ 0x5836e76ec58cL;
                  long entrySpecKey = seed ^ 0x48e19f306963L;
                  long messageKey = seed ^ 0x3326e56b7086L;
                  long updateKey = seed ^ 0x7071933de73bL;
                  int updateHigh = (int) (updateKey >>> 32);
                  int updateLow = (int) (updateKey << 32 >>> 32);
                  Flag[] currentFlags = HookRegistry.flags();
                  IllegalArgumentException problem;
                  IllegalArgumentException fault;
                  failProblem: {
                    IllegalArgumentException issue;
                    failIssue: {
                      notDedicated: {
                        LicensedSession session;
                        apply: {
                          IllegalArgumentException exception;
                          IllegalArgumentException thrown;
                          failException: {
                            try {
                              // When the state is this static EventHandler, a false boolean from
                              // the session ends the action quietly, and a true one leads to the
                              // apply call with the application.
                              if (state != (EventHandler) ReflectionArgs.field(-8441411798807639136L,
                                  seed).get(null)) {
                                break notDedicated;
                              }
                              session = this;
                              if (currentFlags != null) {
                                break apply;
                              }
                            } catch (IllegalArgumentException caught) {
                              try {
                                throw passThrough(caught);
                              } catch (IllegalArgumentException nested) {
                                exception = nested;
                                break failException;
                              }
                            }
                            try {
                              try {
                                Object[] stepArgs = ReflectionArgs.args(eapKey);
                                Method stepMethod = ReflectionArgs.method(-8448658314918771315L, seed);
                                LicensedSession caller = session;
                                boolean check;
                                try {
                                  check = (Boolean) stepMethod.invoke(caller, stepArgs);
                                } catch (InvocationTargetException caught) {
                                  throw caught.getTargetException();
                                }
                                if (!check) {
                                  // Returns without calling the apply method or anything after it.
                                  return;
                                }
                                session = this;
                                break apply;
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                              }
                            } catch (IllegalArgumentException caught) {
                              thrown = caught;
                              throw passThrough(thrown);
                            }
                          }
                          try {
                            throw passThrough(exception);
                          } catch (IllegalArgumentException caught) {
                            thrown = caught;
                          }
                          throw passThrough(thrown);
                        }
                        try {
                          // The apply call receives the two halves of the apply key around the
                          // application object. With flags null, nothing else runs in this action
                          // afterwards.
                          Object[] stepArgs = ReflectionArgs.args(applyHigh, applyLow, application);
                          Method stepMethod = ReflectionArgs.method(-8440708401280763735L, seed);
                          LicensedSession caller = session;
                          try {
                            stepMethod.invoke(caller, stepArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          if (currentFlags == null) {
                            return;
                          }
                        } catch (IllegalArgumentException exception) {
                          issue = exception;
                          break failIssue;
                        }
                      }
                      notMatched: {
                        LicensedSession session;
                        reset: {
                          try {
                            try {
                              session = this;
                              if (currentFlags != null) {
                                break reset;
                              }
                            } catch (IllegalArgumentException exception) {
                              issue = exception;
                              break failIssue;
                            }
                            // For any other state, a reflected check on this receives the split
                            // match key, the state and the collected entries. If the result is
                            // true, the reset call runs and ends the action.
                            Object[] stepArgs = ReflectionArgs.args(matchHigh, state, matchLow, entries);
                            Method stepMethod = ReflectionArgs.method(-8440590826352110001L, seed);
                            LicensedSession caller = session;
                            boolean check;
                            try {
                              check = (Boolean) stepMethod.invoke(caller, stepArgs);
                            } catch (InvocationTargetException exception) {
                              throw exception.getTargetException();
                            }
                            if (!check) {
                              break notMatched;
                            }
                          } catch (IllegalArgumentException exception) {
                            problem = exception;
                            break failProblem;
                          }
                          try {
                            session = this;
                          } catch (IllegalArgumentException exception) {
                            fault = exception;
                            throw passThrough(fault);
                          }
                        }
                        // The reset call receives the value of a static field and resetKey.
                        Object[] stepArgs = ReflectionArgs.args(ReflectionArgs.field(-8440588760143228049L,
                            seed).get(null), resetKey);
                        Method stepMethod = ReflectionArgs.method(-8440385962054438723L, seed);
                        LicensedSession caller = session;
                        try {
                          stepMethod.invoke(caller, stepArgs);
                        } catch (InvocationTargetException exception) {
                          throw exception.getTargetException();
                        }
                        if (currentFlags == null) {
                          return;
                        }
                      }
                      // spec stays null unless three things hold: the state check passes, the
                      // status is either not a BundledPluginItem or passes its own check, and some
                      // entry reports a null status.
                      ActionSpec spec = null;
                      specFound: {
                        boolean check;
                        stateChecked: {
                          IllegalArgumentException exception;
                          try {
                            Object[] stepArgs = ReflectionArgs.args(stateCheckKey);
                            Method stepMethod = ReflectionArgs.method(-8447835463056908824L, seed);
                            try {
                              check = (Boolean) stepMethod.invoke(state, stepArgs);
                            } catch (InvocationTargetException thrown) {
                              throw thrown.getTargetException();
                            }
                            if (currentFlags != null) {
                              break stateChecked;
                            }
                            if (!check) {
                              break specFound;
                            }
                          } catch (IllegalArgumentException thrown) {
                            try {
                              throw passThrough(thrown);
                            } catch (IllegalArgumentException caught) {
                              exception = caught;
                              throw passThrough(exception);
                            }
                          }
                          try {
                            // The status captured when attach ran is reused here; the action does
                            // not read it again.
                            check = status instanceof BundledPluginItem;
                            break stateChecked;
                          } catch (IllegalArgumentException thrown) {
                            exception = thrown;
                          }
                          throw passThrough(exception);
                        }
                        scanEntries: {
                          pluginChecked: {
                            IllegalArgumentException exception;
                            try {
                              if (currentFlags != null) {
                                break pluginChecked;
                              }
                              // A status that is not a BundledPluginItem skips the plugin check
                              // and goes straight to scanning the entries.
                              if (!check) {
                                break scanEntries;
                              }
                            } catch (IllegalArgumentException thrown) {
                              try {
                                throw passThrough(thrown);
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                                throw passThrough(exception);
                              }
                            }
                            try {
                              // This cast runs only when flags are null and the instanceof test
                              // above was true.
                              BundledPluginItem pluginItem = (BundledPluginItem) status;
                              Object[] stepArgs = ReflectionArgs.args(pluginHigh, pluginLow);
                              Method stepMethod = ReflectionArgs.method(-8441178093093601626L, seed);
                              try {
                                check = (Boolean) stepMethod.invoke(pluginItem, stepArgs);
                                break pluginChecked;
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                            } catch (IllegalArgumentException thrown) {
                              exception = thrown;
                            }
                            throw passThrough(exception);
                          }
                          // A false plugin check leaves spec null and skips the scan.
                          if (!check) {
                            break specFound;
                          }
                        }
                        Object[] stepArgs = ReflectionArgs.noArgs();
                        Method stepMethod = ReflectionArgs.method(-8496476395359426877L, seed);
                        Iterator iterator;
                        try {
                          // The scan walks the collected entries through a reflected iterator. It
                          // takes the spec of the first entry whose status lookup returns null,
                          // and entries that have a status are skipped.
                          iterator = (Iterator) stepMethod.invoke(entries, stepArgs);
                        } catch (InvocationTargetException exception) {
                          throw exception.getTargetException();
                        }
                        while (true) {
                          Object[] hasNextArgs = ReflectionArgs.noArgs();
                          Method hasNextMethod = ReflectionArgs.method(-8494753898599743888L, seed);
                          boolean hasNext;
                          try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          if (!hasNext) {
                            break;
                          }
                          Object[] nextEntryArgs = ReflectionArgs.noArgs();
                          Method nextEntryMethod = ReflectionArgs.method(-8494637205778263158L, seed);
                          Object nextEntry;
                          try {
                            nextEntry = nextEntryMethod.invoke(iterator, nextEntryArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          Entry entry = (Entry) nextEntry;
                          Entry candidate;
                          found: {
                            IllegalArgumentException exception;
                            IllegalArgumentException thrown;
                            entryFailed: {
                              try {
                                // With flags non-null, the action ends at the first entry without
                                // choosing a spec or calling update.
                                if (currentFlags != null) {
                                  return;
                                }
                                candidate = entry;
                                if (currentFlags != null) {
                                  break found;
                                }
                              } catch (IllegalArgumentException caught) {
                                try {
                                  throw passThrough(caught);
                                } catch (IllegalArgumentException nested) {
                                  exception = nested;
                                  break entryFailed;
                                }
                              }
                              try {
                                try {
                                  Object[] lookupArgs = ReflectionArgs.args(entryStatusKey);
                                  Method lookupMethod = ReflectionArgs.method(-8448507230169340416L, seed);
                                  Entry lookupTarget = candidate;
                                  LicenseStatus entryStatus;
                                  try {
                                    entryStatus = (LicenseStatus) lookupMethod.invoke(lookupTarget, lookupArgs);
                                  } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                  }
                                  // continue resumes the enclosing while loop, which moves on to
                                  // the next entry.
                                  if (entryStatus != null) {
                                    continue;
                                  }
                                  candidate = entry;
                                  break found;
                                } catch (IllegalArgumentException caught) {
                                  exception = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                thrown = caught;
                                throw passThrough(thrown);
                              }
                            }
                            try {
                              throw passThrough(exception);
                            } catch (IllegalArgumentException caught) {
                              thrown = caught;
                            }
                            throw passThrough(thrown);
                          }
                          Object[] lookupArgs = ReflectionArgs.args(entrySpecKey);
                          Method lookupMethod = ReflectionArgs.method(-8440471155396050447L, seed);
                          Entry lookupTarget = candidate;
                          try {
                            spec = (ActionSpec) lookupMethod.invoke(lookupTarget, lookupArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          // Only the first entry without a status contributes a spec; the loop
                          // stops right after it.
                          break;
                        }
                      }
                      // The configuration depends on the state. One static state selects one
                      // static config, a second static state selects another, and any other state
                      // selects a third. For example, a state equal to neither constant gets the
                      // third config.
                      ModelConfig config;
                      configChosen: {
                        EventHandler currentState;
                        EventHandler expectedState;
                        compareState: {
                          otherState: {
                            IllegalArgumentException exception;
                            try {
                              currentState = state;
                              expectedState = (EventHandler) ReflectionArgs.field(-8441142600269539855L,
                                  seed).get(null);
                              if (currentFlags != null) {
                                break compareState;
                              }
                              if (currentState != expectedState) {
                                break otherState;
                              }
                            } catch (IllegalArgumentException thrown) {
                              try {
                                throw passThrough(thrown);
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                                throw passThrough(exception);
                              }
                            }
                            try {
                              config = (ModelConfig) ReflectionArgs.field(-8439991833022154130L,
                                  seed).get(null);
                              break configChosen;
                            } catch (IllegalArgumentException thrown) {
                              exception = thrown;
                            }
                            throw passThrough(exception);
                          }
                          currentState = state;
                          expectedState = (EventHandler) ReflectionArgs.field(-8440818112002914928L,
                              seed).get(null);
                        }
                        try {
                          if (currentState == expectedState) {
                            config = (ModelConfig) ReflectionArgs.field(-8445202396470036595L,
                                seed).get(null);
                            break configChosen;
                          }
                        } catch (IllegalArgumentException exception) {
                          throw passThrough(exception);
                        }
                        config = (ModelConfig) ReflectionArgs.field(-8445131043316187681L,
                            seed).get(null);
                      }
                      ModelConfig chosenConfig = config;
                      ActionSpec chosenSpec;
                      ModelRoot root;
                      Message message;
                      messageBuilt: {
                        noMessage: {
                          boolean check;
                          messageChecked: {
                            IllegalArgumentException exception;
                            try {
                              chosenSpec = spec;
                              // The model root always comes from the same static field, whatever
                              // the state.
                              root = (ModelRoot) ReflectionArgs.field(-8444514362226445791L,
                                  seed).get(null);
                              Object[] stepArgs = ReflectionArgs.args(stateCheckKey);
                              Method stepMethod = ReflectionArgs.method(-8447835463056908824L, seed);
                              try {
                                check = (Boolean) stepMethod.invoke(state, stepArgs);
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                              if (currentFlags != null) {
                                break messageChecked;
                              }
                              // A true state check means no message is built. Otherwise a session
                              // boolean, asked with eapKey, decides whether a message is built.
                              if (check) {
                                break noMessage;
                              }
                            } catch (IllegalArgumentException thrown) {
                              try {
                                throw passThrough(thrown);
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                                throw passThrough(exception);
                              }
                            }
                            try {
                              Object[] stepArgs = ReflectionArgs.args(eapKey);
                              Method stepMethod = ReflectionArgs.method(-8448658314918771315L, seed);
                              try {
                                check = (Boolean) stepMethod.invoke(this, stepArgs);
                                break messageChecked;
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                            } catch (IllegalArgumentException thrown) {
                              exception = thrown;
                            }
                            throw passThrough(exception);
                          }
                          try {
                            if (check) {
                              // The text comes from a reflected static method given a decoded
                              // string, messageKey and an empty argument array. It is wrapped in a
                              // Message whose first component is null.
                              Object[] stepArgs = ReflectionArgs.args(decodeString(39321000
                                  + (char) -8519, 39321000 + (char) -6198, (int) seed),
                                  messageKey,
                                  new Object[]{});
                              Method stepMethod = ReflectionArgs.method(-8490086870038965629L, seed);
                              String text;
                              try {
                                text = (String) stepMethod.invoke(null, stepArgs);
                              } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                              }
                              message = new Message<>(null, text);
                              break messageBuilt;
                            }
                          } catch (IllegalArgumentException exception) {
                            throw passThrough(exception);
                          }
                        }
                        message = null;
                      }
                      // The update call receives the application, the chosen spec (possibly null),
                      // the root, the config, the message (possibly null) and the split update
                      // key.
                      Object[] stepArgs = ReflectionArgs.args(application, chosenSpec, root, chosenConfig,
                          message, updateHigh, updateLow);
                      Method stepMethod = ReflectionArgs.method(-8439860027301793049L, seed);
                      try {
                        stepMethod.invoke(this, stepArgs);
                        return;
                      } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                      }
                    }
                    // Reached only through the failure labels. passThrough leaves each
                    // IllegalArgumentException unchanged, so the first one caught is the one that
                    // finally escapes.
                    try {
                      throw passThrough(issue);
                    } catch (IllegalArgumentException exception) {
                      problem = exception;
                    }
                  }
                  try {
                    throw passThrough(problem);
                  } catch (IllegalArgumentException issue) {
                    fault = issue;
                  }
                  throw passThrough(fault);
                } catch (Throwable undeclared) {
                  throw rethrow(undeclared);
                }
              }, scheduleLow);
              Method pollMethod = ReflectionArgs.method(-6141819922983514789L, key);
              try {
                // Scheduling the poll action completes the failure path, which then rethrows the
                // task's throwable.
                pollMethod.invoke(null, pollArgs);
                break scheduled;
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
            } catch (IllegalArgumentException cause) {
              error = cause;
            }
            throw passThrough(error);
          }
          // The task's own throwable is rethrown after the follow-up has run.
          throw e;
        }
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException error) {
          failure = error;
        }
        throw passThrough(failure);
      }
      // Success path: the same follow-up as the failure path, but it ends with a return instead of
      // a rethrow. Only one of the two paths runs for a given call, so entries, state and status
      // are computed once per attach.
      Object[] entryArgs = ReflectionArgs.args((Iterable<Object>) () -> {
        try {
          long seed = 52766157871985L;
          Object[] sourceArgs = ReflectionArgs.args(ReflectionArgs.field(-7307040062821367495L, seed).get(this),
              seed ^ 0xd9d73b914a8L);
          Method sourceMethod = ReflectionArgs.method(-7306546780229480245L, seed);
          Object source;
          try {
            source = sourceMethod.invoke(null, sourceArgs);
          } catch (InvocationTargetException problem) {
            throw problem.getTargetException();
          }
          Object[] mapArgs = ReflectionArgs.args(source, (Function<Descriptor, Entry>) descriptor -> {
            try {
              long entrySeed = 117203022687447L;
              return new Entry(this, descriptor, entrySeed ^ 0x43602623b3e5L,
                  new DescriptorSource(descriptor,
                  (String) ReflectionArgs.field(-5963508823777875309L, entrySeed).get(this),
                  (File) ReflectionArgs.field(-5967239288482898860L, entrySeed).get(this),
                  entrySeed ^ 0x750274edcd20L));
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
          Method mapMethod = ReflectionArgs.method(-7290515850882477225L, seed);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException problem) {
            throw problem.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, entriesKey);
      // The state is computed the same way as on the failure path, from a fresh lazy Iterable and
      // the same entriesKey.
      Method stateMethod = ReflectionArgs.method(-6143755465099912148L, key);
      EventHandler computed;
      try {
        computed = (EventHandler) stateMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventHandler state = computed;
      // Collection again receives true, null and collectKey, so both paths ask for entries
      // identically.
      Object[] collectArgs = ReflectionArgs.args(true, null, collectKey);
      Method collectMethod = ReflectionArgs.method(-6143246070457685542L, key);
      Collection collected;
      try {
        collected = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection entries = collected;
      // A boolean field is marked true between entry collection and status lookup, just as on the
      // failure path.
      ReflectionArgs.field(-6143381600913446692L, key).setBoolean(this, true);
      // The chain value is read from a field here too; with flags non-null, preparation did not
      // store a chain in this call.
      Object chainRef = ReflectionArgs.field(-6147768751401920893L, key).get(this);
      Object[] statusArgs = ReflectionArgs.args(statusKey);
      Method statusMethod = ReflectionArgs.method(-6147754489978829202L, key);
      LicenseStatus status;
      try {
        status = (LicenseStatus) statusMethod.invoke(chainRef, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalArgumentException e;
      aborted: {
        IllegalArgumentException ex;
        faulted: {
          EventHandler current;
          Object[] checkArgs;
          checkingState: {
            skipRecord: {
              afterRecord: {
                IllegalArgumentException failure;
                record: {
                  IllegalArgumentException error;
                  try {
                    current = state;
                    checkArgs = flags;
                    // A non-positive key skips both recording and building the check arguments.
                    // Non-null flags skip only the recording.
                    if (key <= 0L) {
                      break checkingState;
                    }
                    if (checkArgs != null) {
                      break skipRecord;
                    }
                    try {
                      // Recording requires the state to be identical to the static EventHandler
                      // and the status to be non-null. A mismatch jumps past the record block to
                      // the checks.
                      if (current == (EventHandler) ReflectionArgs.field(-6144293218018390776L, key)
                          .get(null) && status != null) {
                        break record;
                      }
                      break afterRecord;
                    } catch (IllegalArgumentException cause) {
                      error = cause;
                    }
                  } catch (IllegalArgumentException cause) {
                    try {
                      throw passThrough(cause);
                    } catch (IllegalArgumentException wrapped) {
                      error = wrapped;
                    }
                  }
                  try {
                    throw passThrough(error);
                  } catch (IllegalArgumentException cause) {
                    failure = cause;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object recorder = ReflectionArgs.field(-6143731995597338759L, key).get(this);
                  Object chainValue = ReflectionArgs.field(-6147768751401920893L, key).get(this);
                  Object[] callArgs = ReflectionArgs.noArgs();
                  Method callMethod = ReflectionArgs.method(-6148192255876850754L, key);
                  Object chainState;
                  try {
                    chainState = callMethod.invoke(chainValue, callArgs);
                  } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                  }
                  // Record arguments, in order: chain state, status, recordKey, then the time of
                  // this call.
                  Object[] nextArgs = ReflectionArgs.args(chainState, status, recordKey, new Date());
                  Method nextMethod = ReflectionArgs.method(-6171665032877892922L, key);
                  try {
                    nextMethod.invoke(recorder, nextArgs);
                    break afterRecord;
                  } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                  }
                } catch (IllegalArgumentException error) {
                  failure = error;
                }
                throw passThrough(failure);
              }
              current = state;
            }
            try {
              checkArgs = ReflectionArgs.args(checkKey);
            } catch (IllegalArgumentException failure) {
              ex = failure;
              break faulted;
            }
          }
          IllegalArgumentException failure;
          pollFailed: {
            startPolling: {
              boolean matched;
              try {
                Method callMethod = ReflectionArgs.method(-6148164642039677562L, key);
                EventHandler target = current;
                Object[] callArgs = checkArgs;
                try {
                  // The state check decides the path. When it is true and flags are null, the
                  // entries check must confirm it.
                  matched = (Boolean) callMethod.invoke(target, callArgs);
                } catch (InvocationTargetException error) {
                  throw error.getTargetException();
                }
                if (flags == null) {
                  try {
                    if (!matched) {
                      break startPolling;
                    }
                    Object[] nextArgs = ReflectionArgs.noArgs();
                    Method nextMethod = ReflectionArgs.method(-6147917501418170731L, key);
                    try {
                      matched = (Boolean) nextMethod.invoke(entries, nextArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                  } catch (IllegalArgumentException error) {
                    e = error;
                    break aborted;
                  }
                }
              } catch (IllegalArgumentException error) {
                ex = error;
                break faulted;
              }
              try {
                // A true match with flags null returns right after scheduling the one-off action,
                // so no polling timer is set.
                if (matched) {
                  try {
                    Object[] callArgs = ReflectionArgs.args(ReflectionArgs.field(-6146543173858348287L,
                        key).get(null), stateKey);
                    Method callMethod = ReflectionArgs.method(-6146376525301346093L, key);
                    try {
                      callMethod.invoke(this, callArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                    Object[] nextArgs = ReflectionArgs.args(ReflectionArgs.field(-6142244243955271664L,
                        key).get(this), scheduleHigh, (ApplicationAction) application -> {
                      // Behaves like the one-off action on the failure path: the finishing call on
                      // this runs whether or not a prompt is scheduled, and also when a step
                      // throws.
                      try {
                        long seed = 85787659081509L;
                        long eapKey = seed ^ 0x128aaaafdcdL;
                        long settingsKey = seed ^ 0x42d837e591feL;
                        long feedbackKey = seed ^ 0x61b7e288be8cL;
                        long finishKey = seed ^ 0x63622db0faf3L;
                        int finishHigh = (int) (finishKey >>> 32);
                        int finishLow = (int) (finishKey << 32 >>> 32);
                        Flag[] currentFlags = HookRegistry.flags();
                        LicensedSession session;
                        finished: {
                          completed: {
                            try {
                              IllegalArgumentException problem;
                              rethrowProblem: {
                                IllegalArgumentException fault;
                                rethrowFault: {
                                  IllegalArgumentException issue;
                                  rethrowIssue: {
                                    IllegalArgumentException exception;
                                    try {
                                      session = this;
                                      if (currentFlags != null) {
                                        break finished;
                                      }
                                      try {
                                        Object[] eapArgs = ReflectionArgs.args(eapKey);
                                        Method eapMethod = ReflectionArgs.method(1633736966526163425L, seed);
                                        LicensedSession eapTarget = session;
                                        boolean isEap;
                                        try {
                                          isEap = (Boolean) eapMethod.invoke(eapTarget, eapArgs);
                                        } catch (InvocationTargetException thrown) {
                                          throw thrown.getTargetException();
                                        }
                                        if (isEap) {
                                          try {
                                            session = this;
                                            if (currentFlags == null) {
                                              try {
                                                Object[] settingsArgs = ReflectionArgs.args(settingsKey);
                                                Method settingsMethod = ReflectionArgs.method(1634765046009375904L, seed);
                                                LicensedSession settingsOwner = session;
                                                Object settings;
                                                try {
                                                  settings = settingsMethod.invoke(settingsOwner, settingsArgs);
                                                } catch (InvocationTargetException thrown) {
                                                  throw thrown.getTargetException();
                                                }
                                                Object[] feedbackArgs = ReflectionArgs.args(feedbackKey);
                                                Method feedbackMethod = ReflectionArgs.method(1634682753203085954L, seed);
                                                boolean feedbackEnabled;
                                                try {
                                                  feedbackEnabled = (Boolean) feedbackMethod.invoke(settings, feedbackArgs);
                                                } catch (InvocationTargetException thrown) {
                                                  throw thrown.getTargetException();
                                                }
                                                try {
                                                  // The consent is read when the action runs rather
                                                  // than when it is scheduled, so a change made in
                                                  // between is taken into account.
                                                  if (feedbackEnabled
                                                      && (Boolean) ConsentOptions.getInstance()
                                                      .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                      .getSecond()) {
                                                    Object[] laterArgs = ReflectionArgs.args((Runnable) () -> {
                                                      try {
                                                        long runSeed = 4980929720096L;
                                                        long runKey = runSeed ^ 0x6cc9e900bf95L;
                                                        Object[] promptArgs = ReflectionArgs.args((int) (runKey >>> 32),
                                                            (int) (runKey << 32 >>> 32), true);
                                                        Method promptMethod = ReflectionArgs.method(-1248825795144567524L, runSeed);
                                                        try {
                                                          promptMethod.invoke(this, promptArgs);
                                                          return;
                                                        } catch (InvocationTargetException nested) {
                                                          throw nested.getTargetException();
                                                        }
                                                      } catch (Throwable undeclared) {
                                                        throw rethrow(undeclared);
                                                      }
                                                    }, ModalityState.nonModal());
                                                    Method laterMethod = ReflectionArgs.method(1637361816463122428L, seed);
                                                    try {
                                                      laterMethod.invoke(application, laterArgs);
                                                    } catch (InvocationTargetException thrown) {
                                                      throw thrown.getTargetException();
                                                    }
                                                  }
                                                  break completed;
                                                } catch (IllegalArgumentException thrown) {
                                                  problem = thrown;
                                                  break rethrowProblem;
                                                }
                                              } catch (IllegalArgumentException thrown) {
                                                fault = thrown;
                                                break rethrowFault;
                                              }
                                            }
                                            break finished;
                                          } catch (IllegalArgumentException thrown) {
                                            issue = thrown;
                                            break rethrowIssue;
                                          }
                                        }
                                        break completed;
                                      } catch (IllegalArgumentException thrown) {
                                        exception = thrown;
                                      }
                                    } catch (IllegalArgumentException thrown) {
                                      try {
                                        throw passThrough(thrown);
                                      } catch (IllegalArgumentException caught) {
                                        exception = caught;
                                      }
                                    }
                                    try {
                                      throw passThrough(exception);
                                    } catch (IllegalArgumentException thrown) {
                                      issue = thrown;
                                    }
                                  }
                                  try {
                                    throw passThrough(issue);
                                  } catch (IllegalArgumentException exception) {
                                    fault = exception;
                                  }
                                }
                                try {
                                  throw passThrough(fault);
                                } catch (IllegalArgumentException issue) {
                                  problem = issue;
                                }
                              }
                              throw passThrough(problem);
                            } catch (Throwable problem) {
                              Object[] finishArgs = ReflectionArgs.args(finishHigh, finishLow);
                              Method finishMethod = ReflectionArgs.method(1640293785654603122L, seed);
                              try {
                                finishMethod.invoke(this, finishArgs);
                              } catch (InvocationTargetException fault) {
                                throw fault.getTargetException();
                              }
                              throw problem;
                            }
                          }
                          session = this;
                        }
                        Object[] finishArgs = ReflectionArgs.args(finishHigh, finishLow);
                        Method finishMethod = ReflectionArgs.method(1640293785654603122L, seed);
                        LicensedSession finishTarget = session;
                        try {
                          finishMethod.invoke(finishTarget, finishArgs);
                          return;
                        } catch (InvocationTargetException problem) {
                          throw problem.getTargetException();
                        }
                      } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                      }
                    }, scheduleLow);
                    Method nextMethod = ReflectionArgs.method(-6141819922983514789L, key);
                    try {
                      nextMethod.invoke(null, nextArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                    if (flags == null) {
                      return;
                    }
                  } catch (IllegalArgumentException error) {
                    failure = error;
                    break pollFailed;
                  }
                }
              } catch (IllegalArgumentException error) {
                try {
                  throw passThrough(error);
                } catch (IllegalArgumentException cause) {
                  failure = cause;
                  break pollFailed;
                }
              }
            }
            // Reached when the state check was false, or when it was true but the entries check
            // was false. In either case polling starts with a clamped interval.
            try {
              Object recorder = ReflectionArgs.field(-6143731995597338759L, key).get(this);
              Object[] callArgs = ReflectionArgs.args(intervalKey);
              Method callMethod = ReflectionArgs.method(-6143620938985708099L, key);
              long interval;
              try {
                interval = (Long) callMethod.invoke(null, callArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              // The interval is unboxed from a Long, so a null from the reflected call would throw
              // before clamping. Otherwise an interval of 0 becomes 5,000.
              Object[] nextArgs = ReflectionArgs.args(Math.min(Math.max(5000L, interval),
                  900000L), timerKey, this);
              Method nextMethod = ReflectionArgs.method(-6149837168668748060L, key);
              try {
                nextMethod.invoke(recorder, nextArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              Object[] pollArgs = ReflectionArgs.args(ReflectionArgs.field(-6142244243955271664L,
                  key).get(this), scheduleHigh, (ApplicationAction) application -> {
                // Behaves like the poll action on the failure path. It captures the state, status
                // and entries from this call, so every run of the action sees those values, not
                // freshly computed ones.
                try {
                  long seed = 47407888370505L;
                  long eapKey = seed ^ 0x6433560061a1L;
                  long applyKey = seed ^ 0x3c113a5c7d5bL;
                  int applyHigh = (int) (applyKey >>> 32);
                  int applyLow = (int) (applyKey << 32 >>> 32);
                  long matchKey = seed ^ 0x148c34b65fd7L;
                  int matchHigh = (int) (matchKey >>> 32);
                  int matchLow = (int) (matchKey << 32 >>> 32);
                  long resetKey = seed ^ 0xe8dd8a227f7L;
                  long stateCheckKey = seed ^ 0x3f9b6d11138L;
                  long pluginKey = seed ^ 0x7e5d144c88b2L;
                  int pluginHigh = (int) (pluginKey >>> 32);
                  int pluginLow = (int) (pluginKey << 32 >>> 32);
                  long entryStatusKey = seed ^ 0x5836e76ec58cL;
                  long entrySpecKey = seed ^ 0x48e19f306963L;
                  long messageKey = seed ^ 0x3326e56b7086L;
                  long updateKey = seed ^ 0x7071933de73bL;
                  int updateHigh = (int) (updateKey >>> 32);
                  int updateLow = (int) (updateKey << 32 >>> 32);
                  Flag[] currentFlags = HookRegistry.flags();
                  IllegalArgumentException problem;
                  IllegalArgumentException fault;
                  failProblem: {
                    IllegalArgumentException issue;
                    failIssue: {
                      notDedicated: {
                        LicensedSession session;
                        apply: {
                          IllegalArgumentException exception;
                          IllegalArgumentException thrown;
                          failException: {
                            try {
                              if (state != (EventHandler) ReflectionArgs.field(-8441411798807639136L,
                                  seed).get(null)) {
                                break notDedicated;
                              }
                              session = this;
                              if (currentFlags != null) {
                                break apply;
                              }
                            } catch (IllegalArgumentException caught) {
                              try {
                                throw passThrough(caught);
                              } catch (IllegalArgumentException nested) {
                                exception = nested;
                                break failException;
                              }
                            }
                            try {
                              try {
                                Object[] stepArgs = ReflectionArgs.args(eapKey);
                                Method stepMethod = ReflectionArgs.method(-8448658314918771315L, seed);
                                LicensedSession caller = session;
                                boolean check;
                                try {
                                  check = (Boolean) stepMethod.invoke(caller, stepArgs);
                                } catch (InvocationTargetException caught) {
                                  throw caught.getTargetException();
                                }
                                // A false check ends the action without applying.
                                if (!check) {
                                  return;
                                }
                                session = this;
                                break apply;
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                              }
                            } catch (IllegalArgumentException caught) {
                              thrown = caught;
                              throw passThrough(thrown);
                            }
                          }
                          try {
                            throw passThrough(exception);
                          } catch (IllegalArgumentException caught) {
                            thrown = caught;
                          }
                          throw passThrough(thrown);
                        }
                        try {
                          Object[] stepArgs = ReflectionArgs.args(applyHigh, applyLow, application);
                          Method stepMethod = ReflectionArgs.method(-8440708401280763735L, seed);
                          LicensedSession caller = session;
                          try {
                            stepMethod.invoke(caller, stepArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          if (currentFlags == null) {
                            return;
                          }
                        } catch (IllegalArgumentException exception) {
                          issue = exception;
                          break failIssue;
                        }
                      }
                      notMatched: {
                        LicensedSession session;
                        reset: {
                          try {
                            try {
                              session = this;
                              if (currentFlags != null) {
                                break reset;
                              }
                            } catch (IllegalArgumentException exception) {
                              issue = exception;
                              break failIssue;
                            }
                            // The match test receives the split match key around the state, with
                            // the collected entries last.
                            Object[] stepArgs = ReflectionArgs.args(matchHigh, state, matchLow, entries);
                            Method stepMethod = ReflectionArgs.method(-8440590826352110001L, seed);
                            LicensedSession caller = session;
                            boolean check;
                            try {
                              check = (Boolean) stepMethod.invoke(caller, stepArgs);
                            } catch (InvocationTargetException exception) {
                              throw exception.getTargetException();
                            }
                            if (!check) {
                              break notMatched;
                            }
                          } catch (IllegalArgumentException exception) {
                            problem = exception;
                            break failProblem;
                          }
                          try {
                            session = this;
                          } catch (IllegalArgumentException exception) {
                            fault = exception;
                            throw passThrough(fault);
                          }
                        }
                        Object[] stepArgs = ReflectionArgs.args(ReflectionArgs.field(-8440588760143228049L,
                            seed).get(null), resetKey);
                        Method stepMethod = ReflectionArgs.method(-8440385962054438723L, seed);
                        LicensedSession caller = session;
                        try {
                          stepMethod.invoke(caller, stepArgs);
                        } catch (InvocationTargetException exception) {
                          throw exception.getTargetException();
                        }
                        if (currentFlags == null) {
                          return;
                        }
                      }
                      ActionSpec spec = null;
                      specFound: {
                        boolean check;
                        stateChecked: {
                          IllegalArgumentException exception;
                          try {
                            Object[] stepArgs = ReflectionArgs.args(stateCheckKey);
                            Method stepMethod = ReflectionArgs.method(-8447835463056908824L, seed);
                            try {
                              check = (Boolean) stepMethod.invoke(state, stepArgs);
                            } catch (InvocationTargetException thrown) {
                              throw thrown.getTargetException();
                            }
                            if (currentFlags != null) {
                              break stateChecked;
                            }
                            if (!check) {
                              break specFound;
                            }
                          } catch (IllegalArgumentException thrown) {
                            try {
                              throw passThrough(thrown);
                            } catch (IllegalArgumentException caught) {
                              exception = caught;
                              throw passThrough(exception);
                            }
                          }
                          try {
                            // Only a status that is a BundledPluginItem goes on to the
                            // plugin-specific check. Any other status scans the entries directly.
                            check = status instanceof BundledPluginItem;
                            break stateChecked;
                          } catch (IllegalArgumentException thrown) {
                            exception = thrown;
                          }
                          throw passThrough(exception);
                        }
                        scanEntries: {
                          pluginChecked: {
                            IllegalArgumentException exception;
                            try {
                              if (currentFlags != null) {
                                break pluginChecked;
                              }
                              if (!check) {
                                break scanEntries;
                              }
                            } catch (IllegalArgumentException thrown) {
                              try {
                                throw passThrough(thrown);
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                                throw passThrough(exception);
                              }
                            }
                            try {
                              BundledPluginItem pluginItem = (BundledPluginItem) status;
                              Object[] stepArgs = ReflectionArgs.args(pluginHigh, pluginLow);
                              Method stepMethod = ReflectionArgs.method(-8441178093093601626L, seed);
                              try {
                                check = (Boolean) stepMethod.invoke(pluginItem, stepArgs);
                                break pluginChecked;
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                            } catch (IllegalArgumentException thrown) {
                              exception = thrown;
                            }
                            throw passThrough(exception);
                          }
                          if (!check) {
                            break specFound;
                          }
                        }
                        Object[] stepArgs = ReflectionArgs.noArgs();
                        Method stepMethod = ReflectionArgs.method(-8496476395359426877L, seed);
                        Iterator iterator;
                        try {
                          iterator = (Iterator) stepMethod.invoke(entries, stepArgs);
                        } catch (InvocationTargetException exception) {
                          throw exception.getTargetException();
                        }
                        while (true) {
                          Object[] hasNextArgs = ReflectionArgs.noArgs();
                          Method hasNextMethod = ReflectionArgs.method(-8494753898599743888L, seed);
                          boolean hasNext;
                          try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          if (!hasNext) {
                            break;
                          }
                          Object[] nextEntryArgs = ReflectionArgs.noArgs();
                          Method nextEntryMethod = ReflectionArgs.method(-8494637205778263158L, seed);
                          Object nextEntry;
                          try {
                            nextEntry = nextEntryMethod.invoke(iterator, nextEntryArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          Entry entry = (Entry) nextEntry;
                          Entry candidate;
                          found: {
                            IllegalArgumentException exception;
                            IllegalArgumentException thrown;
                            entryFailed: {
                              try {
                                if (currentFlags != null) {
                                  return;
                                }
                                candidate = entry;
                                if (currentFlags != null) {
                                  break found;
                                }
                              } catch (IllegalArgumentException caught) {
                                try {
                                  throw passThrough(caught);
                                } catch (IllegalArgumentException nested) {
                                  exception = nested;
                                  break entryFailed;
                                }
                              }
                              try {
                                try {
                                  Object[] lookupArgs = ReflectionArgs.args(entryStatusKey);
                                  Method lookupMethod = ReflectionArgs.method(-8448507230169340416L, seed);
                                  Entry lookupTarget = candidate;
                                  LicenseStatus entryStatus;
                                  try {
                                    entryStatus = (LicenseStatus) lookupMethod.invoke(lookupTarget, lookupArgs);
                                  } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                  }
                                  // Entries with a non-null status are passed over.
                                  if (entryStatus != null) {
                                    continue;
                                  }
                                  candidate = entry;
                                  break found;
                                } catch (IllegalArgumentException caught) {
                                  exception = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                thrown = caught;
                                throw passThrough(thrown);
                              }
                            }
                            try {
                              throw passThrough(exception);
                            } catch (IllegalArgumentException caught) {
                              thrown = caught;
                            }
                            throw passThrough(thrown);
                          }
                          Object[] lookupArgs = ReflectionArgs.args(entrySpecKey);
                          Method lookupMethod = ReflectionArgs.method(-8440471155396050447L, seed);
                          Entry lookupTarget = candidate;
                          try {
                            // The spec is read with entrySpecKey from the first entry without a
                            // status.
                            spec = (ActionSpec) lookupMethod.invoke(lookupTarget, lookupArgs);
                          } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                          }
                          break;
                        }
                      }
                      ModelConfig config;
                      configChosen: {
                        EventHandler currentState;
                        EventHandler expectedState;
                        compareState: {
                          otherState: {
                            IllegalArgumentException exception;
                            try {
                              currentState = state;
                              expectedState = (EventHandler) ReflectionArgs.field(-8441142600269539855L,
                                  seed).get(null);
                              if (currentFlags != null) {
                                break compareState;
                              }
                              if (currentState != expectedState) {
                                break otherState;
                              }
                            } catch (IllegalArgumentException thrown) {
                              try {
                                throw passThrough(thrown);
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                                throw passThrough(exception);
                              }
                            }
                            try {
                              config = (ModelConfig) ReflectionArgs.field(-8439991833022154130L,
                                  seed).get(null);
                              break configChosen;
                            } catch (IllegalArgumentException thrown) {
                              exception = thrown;
                            }
                            throw passThrough(exception);
                          }
                          currentState = state;
                          expectedState = (EventHandler) ReflectionArgs.field(-8440818112002914928L,
                              seed).get(null);
                        }
                        try {
                          // Matching the second static state selects the second config; any other
                          // state falls through to the third.
                          if (currentState == expectedState) {
                            config = (ModelConfig) ReflectionArgs.field(-8445202396470036595L,
                                seed).get(null);
                            break configChosen;
                          }
                        } catch (IllegalArgumentException exception) {
                          throw passThrough(exception);
                        }
                        config = (ModelConfig) ReflectionArgs.field(-8445131043316187681L,
                            seed).get(null);
                      }
                      ModelConfig chosenConfig = config;
                      ActionSpec chosenSpec;
                      ModelRoot root;
                      Message message;
                      messageBuilt: {
                        noMessage: {
                          boolean check;
                          messageChecked: {
                            IllegalArgumentException exception;
                            try {
                              chosenSpec = spec;
                              root = (ModelRoot) ReflectionArgs.field(-8444514362226445791L,
                                  seed).get(null);
                              Object[] stepArgs = ReflectionArgs.args(stateCheckKey);
                              Method stepMethod = ReflectionArgs.method(-8447835463056908824L, seed);
                              try {
                                check = (Boolean) stepMethod.invoke(state, stepArgs);
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                              if (currentFlags != null) {
                                break messageChecked;
                              }
                              if (check) {
                                break noMessage;
                              }
                            } catch (IllegalArgumentException thrown) {
                              try {
                                throw passThrough(thrown);
                              } catch (IllegalArgumentException caught) {
                                exception = caught;
                                throw passThrough(exception);
                              }
                            }
                            try {
                              Object[] stepArgs = ReflectionArgs.args(eapKey);
                              Method stepMethod = ReflectionArgs.method(-8448658314918771315L, seed);
                              try {
                                check = (Boolean) stepMethod.invoke(this, stepArgs);
                                break messageChecked;
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                            } catch (IllegalArgumentException thrown) {
                              exception = thrown;
                            }
                            throw passThrough(exception);
                          }
                          try {
                            if (check) {
                              // The decoded string's slot is fixed by the constant ids and the
                              // seed, so every run of the action uses the same text source.
                              Object[] stepArgs = ReflectionArgs.args(decodeString(39321000
                                  + (char) -8519, 39321000 + (char) -6198, (int) seed),
                                  messageKey,
                                  new Object[]{});
                              Method stepMethod = ReflectionArgs.method(-8490086870038965629L, seed);
                              String text;
                              try {
                                text = (String) stepMethod.invoke(null, stepArgs);
                              } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                              }
                              message = new Message<>(null, text);
                              break messageBuilt;
                            }
                          } catch (IllegalArgumentException exception) {
                            throw passThrough(exception);
                          }
                        }
                        message = null;
                      }
                      Object[] stepArgs = ReflectionArgs.args(application, chosenSpec, root, chosenConfig,
                          message, updateHigh, updateLow);
                      Method stepMethod = ReflectionArgs.method(-8439860027301793049L, seed);
                      try {
                        stepMethod.invoke(this, stepArgs);
                        return;
                      } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                      }
                    }
                    try {
                      throw passThrough(issue);
                    } catch (IllegalArgumentException exception) {
                      problem = exception;
                    }
                  }
                  try {
                    throw passThrough(problem);
                  } catch (IllegalArgumentException issue) {
                    fault = issue;
                  }
                  throw passThrough(fault);
                } catch (Throwable undeclared) {
                  throw rethrow(undeclared);
                }
              }, scheduleLow);
              Method pollMethod = ReflectionArgs.method(-6141819922983514789L, key);
              try {
                pollMethod.invoke(null, pollArgs);
                // The success path ends once polling has been scheduled.
                return;
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
            } catch (IllegalArgumentException error) {
              failure = error;
            }
          }
          throw passThrough(failure);
        }
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException failure) {
          e = failure;
        }
      }
      throw passThrough(e);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Looks up the spec from the context. An unlicensed spec, or a licensed one on a session that
   * reports true to its activity check, falls through to SessionBase's resolve. A licensed spec on
   * a session that reports false schedules a notification and returns a static EventHandler
   * instead.
   */
  @Nullable
  @Override
  protected EventHandler resolve(final CacheContext context, final long key, final boolean refresh) {
    try {
      long specKey = key ^ 0x11632c3baa50L;
      long licensedKey = key ^ 0x5d83485a5adcL;
      long activeKey = key ^ 0x1e5e214315f3L;
      long laterKey = key ^ 0x56eadf91c41aL;
      int laterHigh = (int) (laterKey >>> 32);
      int laterLow = (int) (laterKey << 32 >>> 32);
      // key ^ 0 leaves the key unchanged, so the superclass receives the caller's key as is.
      long superKey = key ^ 0L;
      Flag[] flags = HookRegistry.flags();
      // The spec is obtained from the context by a reflected method with specKey. Everything that
      // follows depends on it.
      Object[] specArgs = ReflectionArgs.args(specKey);
      Method specMethod = ReflectionArgs.method(-113059925615731091L, key);
      ActionSpec spec;
      Flag[] currentFlags;
      try {
        spec = (ActionSpec) specMethod.invoke(context, specArgs);
        currentFlags = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionBase base;
      delegate: {
        useSuper: {
          boolean licensed;
          checked: {
            IllegalArgumentException e;
            IllegalArgumentException ex;
            failed: {
              try {
                Object[] licensedArgs = ReflectionArgs.args(licensedKey);
                Method licensedMethod = ReflectionArgs.method(-72959012226891959L, key);
                try {
                  licensed = (Boolean) licensedMethod.invoke(spec, licensedArgs);
                } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                if (currentFlags != null) {
                  break checked;
                }
                // An unlicensed spec skips the session check and goes straight to the superclass.
                if (!licensed) {
                  break useSuper;
                }
              } catch (IllegalArgumentException failure) {
                try {
                  throw passThrough(failure);
                } catch (IllegalArgumentException error) {
                  e = error;
                  break failed;
                }
              }
              try {
                try {
                  base = this;
                  if (currentFlags != null) {
                    break delegate;
                  }
                } catch (IllegalArgumentException failure) {
                  e = failure;
                  break failed;
                }
                Object[] activeArgs = ReflectionArgs.args(activeKey);
                Method activeMethod = ReflectionArgs.method(-102970999345073697L, key);
                // base was just set to this, so this cast cannot fail.
                LicensedSession session = (LicensedSession) base;
                try {
                  licensed = (Boolean) activeMethod.invoke(session, activeArgs);
                  break checked;
                } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
              } catch (IllegalArgumentException failure) {
                ex = failure;
                throw passThrough(ex);
              }
            }
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException failure) {
              ex = failure;
            }
            throw passThrough(ex);
          }
          try {
            if (!licensed) {
              // Scheduling uses a field of this, the split later key and an ApplicationAction.
              // When the action runs, it hands a Runnable to a reflected method on the
              // application.
              Object[] laterArgs = ReflectionArgs.args(ReflectionArgs.field(-72565873469494228L,
                  key).get(this), laterHigh, (ApplicationAction) application -> {
                try {
                  long seed = 115822537647302L;
                  Object[] runArgs = ReflectionArgs.args((Runnable) () -> {
                    try {
                      long runSeed = 17425444386279L;
                      long notifierKey = runSeed ^ 0x11e35a755033L;
                      long notifyKey = runSeed ^ 0x76bcca35b964L;
                      Object[] notifierArgs = ReflectionArgs.args(notifierKey);
                      Method notifierMethod = ReflectionArgs.method(3751040181489722949L, runSeed);
                      Object notifier;
                      try {
                        notifier = notifierMethod.invoke(this, notifierArgs);
                      } catch (InvocationTargetException wrapped) {
                        throw wrapped.getTargetException();
                      }
                      // The notifier is obtained from this when the Runnable runs. It receives
                      // notifyKey, the spec captured from the context, false, and the caller's
                      // refresh flag.
                      Object[] notifyArgs = ReflectionArgs.args(notifyKey, spec, false, refresh);
                      Method notifyMethod = ReflectionArgs.method(3774139655838417088L, runSeed);
                      try {
                        notifyMethod.invoke(notifier, notifyArgs);
                        return;
                      } catch (InvocationTargetException wrapped) {
                        throw wrapped.getTargetException();
                      }
                    } catch (Throwable undeclared) {
                      throw rethrow(undeclared);
                    }
                  });
                  Method runMethod = ReflectionArgs.method(-6547426387068254063L, seed);
                  try {
                    runMethod.invoke(application, runArgs);
                    return;
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                } catch (Throwable undeclared) {
                  throw rethrow(undeclared);
                }
              }, laterLow);
              Method laterMethod = ReflectionArgs.method(-72141646909286041L, key);
              try {
                laterMethod.invoke(null, laterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Callers get a static EventHandler immediately; the notification runs later.
              return (EventHandler) ReflectionArgs.field(-105712695809605646L, key).get(null);
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        base = this;
      }
      // superResolve is used because super.resolve cannot be called through a cast variable. It
      // forwards to SessionBase.resolve with the unchanged key.
      return ((LicensedSession) base).superResolve(context, superKey, refresh);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Calls a reflected method on this with false and a derived key. flush does the same with true,
   * its own constant and its own method id.
   */
  @Override
  protected final void reset(final long key) {
    try {
      Object[] notifyArgs = ReflectionArgs.args(false, key ^ 0x213ef983ff9L);
      Method notifyMethod = ReflectionArgs.method(-7092643490308772830L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Counterpart of reset that passes true. Both methods are final, so subclasses cannot change
   * which flag is sent.
   */
  @Override
  protected final void flush(final long key) {
    try {
      Object[] notifyArgs = ReflectionArgs.args(true, key ^ 0x2e4e4f74c280L);
      Method notifyMethod = ReflectionArgs.method(6983097369839817051L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Waits briefly for the project. If a project exists and is not disposed, it posts a Runnable to
   * the application, and that Runnable hands the project and the value to a callback field. Every
   * throwable, including a failed wait or lookup, is swallowed by the outer catch, so callers
   * never see a failure.
   */
  private void notifyProject(final boolean value, final long key) {
    Flag[] flags = HookRegistry.flags();
    try {
      Object future = ReflectionArgs.field(-6744368468799409995L, key).get(this);
      // The call on the future field passes 10 and TimeUnit.MILLISECONDS as a bound on the wait.
      // An exception from it ends notification silently.
      Object[] getArgs = ReflectionArgs.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionArgs.method(-6744207676495494293L, key);
      Object result;
      try {
        result = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      Project checkedProject;
      try {
        checkedProject = project;
        if (flags == null) {
          // On the normal path, a null project ends the call quietly.
          if (checkedProject == null) {
            return;
          }
          checkedProject = project;
        }
      } catch (Throwable e) {
        throw passThrough(e);
      }
      // A project that is already disposed gets no notification.
      if (!checkedProject.isDisposed()) {
        // The application comes from ApplicationManager at call time. With flags null, a missing
        // application ends the call without scheduling.
        Application application = ApplicationManager.getApplication();
        Application target;
        Object[] laterArgs;
        schedule: {
          try {
            target = application;
            laterArgs = flags;
            if (key <= 0L) {
              break schedule;
            }
            if (laterArgs == null) {
              if (target == null) {
                return;
              }
              target = application;
            }
          } catch (Throwable e) {
            throw passThrough(e);
          }
          laterArgs = ReflectionArgs.args((Runnable) () -> {
            try {
              long seed = 81649711052882L;
              try {
                // The project is checked again when the Runnable runs, since it may have been
                // disposed between scheduling and running.
                if (!project.isDisposed()) {
                  Object callback = ReflectionArgs.field(-451952448223903514L, seed).get(this);
                  // value is boxed with Boolean.valueOf to fit the reflected argument array.
                  Object[] acceptArgs = ReflectionArgs.args(project, Boolean.valueOf(value));
                  Method acceptMethod = ReflectionArgs.method(-489663871015514464L, seed);
                  try {
                    acceptMethod.invoke(callback, acceptArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
                return;
              } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, ModalityState.nonModal());
        }
        Method laterMethod = ReflectionArgs.method(-6764954507627582629L, key);
        Application invoker = target;
        Object[] invokeArgs = laterArgs;
        try {
          laterMethod.invoke(invoker, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {}
  }

  /**
   * Starts the superclass deferred first. If a future field reports that it has finished, the
   * result is wrapped through a reflected static method with GlobalScope and a mapper that
   * forwards any LicensingFacade result to a callback. If the future has not finished, the
   * superclass deferred is returned as is.
   */
  @NotNull
  @Override
  public Deferred launchDeferred(final int high, final int low) {
    try {
      // Same key packing as the constructor: high on top, low zero-extended.
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      long superKey = key ^ 0L;
      int superHigh = (int) (superKey >>> 32);
      int superLow = (int) (superKey << 32 >>> 32);
      long wrapKey = key ^ 0x51e1f106c923L;
      int wrapHigh = (int) (wrapKey >>> 32);
      int wrapLow = (int) (wrapKey << 32 >>> 32);
      Flag[] flags = HookRegistry.flags();
      // The superclass deferred is created before any check on the future, so it exists on every
      // path.
      Deferred deferred = super.launchDeferred(superHigh, superLow);
      Flag[] currentFlags = flags;
      IllegalArgumentException e;
      IllegalArgumentException ex;
      failed: {
        plain: {
          int mode;
          checked: {
            IllegalArgumentException failure;
            try {
              Object future = ReflectionArgs.field(-1426711254217392415L, key).get(this);
              Object[] doneArgs = ReflectionArgs.noArgs();
              Method doneMethod = ReflectionArgs.method(-1388790201084220744L, key);
              try {
                // The first no-argument boolean on the future decides whether wrapping is
                // considered at all. A false result returns the plain deferred.
                mode = ((Boolean) doneMethod.invoke(future, doneArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              if (currentFlags != null) {
                break checked;
              }
              if (mode == 0) {
                break plain;
              }
            } catch (IllegalArgumentException error) {
              try {
                throw passThrough(error);
              } catch (IllegalArgumentException cause) {
                failure = cause;
                throw passThrough(failure);
              }
            }
            try {
              // When the first answer is true, a second no-argument boolean on the same future
              // replaces the mode.
              Object future = ReflectionArgs.field(-1426711254217392415L, key).get(this);
              Object[] stateArgs = ReflectionArgs.noArgs();
              Method stateMethod = ReflectionArgs.method(-1423612476481847691L, key);
              try {
                mode = ((Boolean) stateMethod.invoke(future, stateArgs)).booleanValue() ? 1 : 0;
                break checked;
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
            } catch (IllegalArgumentException error) {
              failure = error;
            }
            throw passThrough(failure);
          }
          IllegalArgumentException failure;
          keyed: {
            try {
              // A non-negative low half keeps the mode as computed. A negative low half returns
              // the plain deferred when the mode is 1, and otherwise uses wrapHigh as the mode.
              if (low >= 0) {
                break keyed;
              }
              if (mode != 0) {
                break plain;
              }
            } catch (IllegalArgumentException error) {
              e = error;
              break failed;
            }
            try {
              mode = wrapHigh;
            } catch (IllegalArgumentException error) {
              failure = error;
              throw passThrough(failure);
            }
          }
          try {
            // The wrap call receives the mode, GlobalScope.INSTANCE, the superclass deferred, the
            // low half of wrapKey, and a mapper applied to the result value.
            Object[] wrapArgs = ReflectionArgs.args(mode, GlobalScope.INSTANCE, deferred,
                wrapLow, (Function<Object, Object>) value -> {
              try {
                long seed = 53924323697597L;
                Flag[] lambdaFlags = HookRegistry.flags();
                Object result;
                notLicensing: {
                  try {
                    result = value;
                    // With flags non-null, the mapper returns the value untouched and forwards
                    // nothing.
                    if (lambdaFlags != null) {
                      return result;
                    }
                    if (!(result instanceof LicensingFacade)) {
                      break notLicensing;
                    }
                  } catch (Throwable problem) {
                    throw passThrough(problem);
                  }
                  try {
                    // The project is read with a no-argument call on a future field. The callback
                    // is then posted with ModalityState.any(), so it can run even while a modal
                    // dialog is open.
                    Object futureRef = ReflectionArgs.field(-6748554153582415734L, seed)
                        .get(this);
                    Object[] getArgs = ReflectionArgs.noArgs();
                    Method getMethod = ReflectionArgs.method(-6748378638305923919L, seed);
                    Object found;
                    try {
                      found = getMethod.invoke(futureRef, getArgs);
                    } catch (InvocationTargetException problem) {
                      throw problem.getTargetException();
                    }
                    Project project = (Project) found;
                    Application application = ApplicationManager.getApplication();
                    Object[] laterArgs = ReflectionArgs.args((Runnable) () -> {
                      try {
                        long runSeed = 10137162178482L;
                        Object callback = ReflectionArgs.field(6797581924769524667L, runSeed)
                            .get(this);
                        Object[] acceptArgs = ReflectionArgs.args(project,
                            (LicensingFacade) value);
                        Method acceptMethod = ReflectionArgs.method(6833119756454832448L,
                            runSeed);
                        try {
                          acceptMethod.invoke(callback, acceptArgs);
                          return;
                        } catch (InvocationTargetException fault) {
                          throw fault.getTargetException();
                        }
                      } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                      }
                    }, ModalityState.any());
                    Method laterMethod = ReflectionArgs.method(-6764005407187260572L, seed);
                    try {
                      laterMethod.invoke(application, laterArgs);
                    } catch (InvocationTargetException problem) {
                      throw problem.getTargetException();
                    }
                  } catch (Throwable problem) {}
                }
                // The mapper returns its input unchanged in every case; forwarding to the callback
                // is only a side effect.
                result = value;
                return result;
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            });
            Method wrapMethod = ReflectionArgs.method(-1423502119992094153L, key);
            Deferred wrapped;
            try {
              wrapped = (Deferred) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            // A null wrap result with a non-negative high half is reported with 5.
            if (high >= 0 && wrapped == null) {
              Object[] reportArgs = ReflectionArgs.args(5);
              Method reportMethod = ReflectionArgs.method(-1426776349532086318L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
            }
            return wrapped;
          } catch (IllegalArgumentException error) {
            failure = error;
          }
          throw passThrough(failure);
        }
        try {
          try {
            // A null plain deferred is reported with 4 before it is returned.
            if (deferred != null) {
              return deferred;
            }
          } catch (IllegalArgumentException failure) {
            e = failure;
            break failed;
          }
          Object[] reportArgs = ReflectionArgs.args(4);
          Method reportMethod = ReflectionArgs.method(-1426776349532086318L, key);
          try {
            reportMethod.invoke(null, reportArgs);
            return deferred;
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (IllegalArgumentException failure) {
          ex = failure;
          throw passThrough(ex);
        }
      }
      try {
        throw passThrough(e);
      } catch (IllegalArgumentException failure) {
        ex = failure;
      }
      throw passThrough(ex);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Clears a boolean field, then disables the handler field. It gathers the HandlerChain and
   * another field's value into a SmartList for a reflected static release call, and finally runs
   * SessionBase.dispose. If a step throws, the superclass dispose still runs before the throwable
   * is rethrown.
   */
  @Override
  protected void dispose(final long key) {
    try {
      long disableKey = key ^ 0x36cfa4c0896bL;
      int disableHigh = (int) (disableKey >>> 32);
      int disableLow = (int) (disableKey << 32 >>> 32);
      long releaseKey = key ^ 0x68861f89602eL;
      // key ^ 0 keeps the superclass key equal to the caller's.
      long superKey = key ^ 0L;
      Flag[] flags = HookRegistry.flags();
      try {
        // The boolean field is cleared first, before the handler is disabled.
        ReflectionArgs.field(-2046983761235094423L, key).setBoolean(this, false);
        Object handlerRef = ReflectionArgs.field(-2024431981794498696L, key).get(this);
        // The handler's disable method receives null, followed by the two halves of the disable
        // key.
        Object[] disableArgs = ReflectionArgs.args(null, disableHigh, disableLow);
        Method disableMethod = ReflectionArgs.method(-2022445917081250739L, key);
        try {
          disableMethod.invoke(handlerRef, disableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Everything released together in the call below is collected in this list.
        SmartList disposables = new SmartList();
        HandlerChain chain = (HandlerChain) ReflectionArgs.field(-2019683633823653931L, key).get(this);
        collected: {
          chainAdded: {
            IllegalArgumentException e;
            try {
              if (flags != null) {
                return;
              }
              try {
                // A negative key skips both additions, so the release call receives an empty list.
                if (key >= 0L) {
                  // A null chain is not added to the list.
                  if (chain != null) {
                    Object[] addArgs = ReflectionArgs.args(chain);
                    Method addMethod = ReflectionArgs.method(-2027083877107943029L, key);
                    try {
                      addMethod.invoke(disposables, addArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  break chainAdded;
                }
                break collected;
              } catch (IllegalArgumentException ex) {
                e = ex;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException failure) {
                e = failure;
              }
            }
            throw passThrough(e);
          }
          // After the chain, a second field's value is added whenever the key is non-negative.
          Object[] addArgs = ReflectionArgs.args(ReflectionArgs.field(-2023813743909409201L,
              key).get(this));
          Method addMethod = ReflectionArgs.method(-2047044078131690314L, key);
          try {
            addMethod.invoke(disposables, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The release call receives releaseKey and the collected list.
        Object[] releaseArgs = ReflectionArgs.args(releaseKey, disposables);
        Method releaseMethod = ReflectionArgs.method(-2039522528821258353L, key);
        try {
          releaseMethod.invoke(null, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        // Superclass disposal also runs on failure, and then the same throwable continues.
        super.dispose(superKey);
        throw e;
      }
      super.dispose(superKey);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Throws the error for a null value at the given position.
  private static void throwError(int index) {
    try {
      // The truncated seed, combined with each decodeString id, selects the table slots used for
      // the format and its arguments.
      long seed = 56220109433878L;
      Flag[] flags = HookRegistry.flags();
      String format;
      formatChosen: {
        try {
          // Indexes 4 and 5 use one format string, and every other index uses another.
          switch (index) {
            case 4:
            case 5:
              break;
            default:
              format = decodeString(-1012515750 - -32482, -1012515750 - -(char) -17687, (int) seed);
              break formatChosen;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        format = decodeString(-1012515750 - -32483, -1012515750 - -24119, (int) seed);
      }
      int size;
      sized: {
        IllegalArgumentException e;
        try {
          size = index;
          if (flags != null) {
            break sized;
          }
          // With flags null, the argument count follows the same split: 2 for indexes 4 and 5, and
          // 3 for every other index.
          switch (size) {
            case 4:
            case 5:
              size = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException failure) {
            e = failure;
            throw passThrough(e);
          }
        }
        try {
          size = 3;
          break sized;
        } catch (IllegalArgumentException ex) {
          e = ex;
        }
        throw passThrough(e);
      }
      Object[] args;
      argFilled: {
        IllegalArgumentException e;
        caseState: {
          IllegalArgumentException ex;
          rethrowCaseThree: {
            caseThree: {
              IllegalArgumentException failure;
              rethrowCaseTwo: {
                caseTwo: {
                  IllegalArgumentException error;
                  rethrowCaseOne: {
                    caseOne: {
                      IllegalArgumentException cause;
                      rethrowDefault: {
                        try {
                          // args is sized before the switch, and the switch then chooses which
                          // decoded string fills the first slot.
                          args = new Object[size];
                          if (flags != null) {
                            break argFilled;
                          }
                          // Indexes 1, 2 and 3 each have their own first argument, 4 and 5 share
                          // one, and any other index, including the 0 passed by the constructor,
                          // uses the default.
                          switch (index) {
                            case 1:
                              break caseOne;
                            case 2:
                              break caseTwo;
                            case 3:
                              break caseThree;
                            case 4:
                            case 5:
                              break caseState;
                            default:
                              break;
                          }
                        } catch (IllegalArgumentException wrapped) {
                          try {
                            throw passThrough(wrapped);
                          } catch (IllegalArgumentException inner) {
                            cause = inner;
                            break rethrowDefault;
                          }
                        }
                        try {
                          try {
                            args[0] = decodeString(-1012515750 - -32480, 1012515750 - (char) -18370,
                                (int) seed);
                            if (flags != null) {
                              break caseOne;
                            }
                            break argFilled;
                          } catch (IllegalArgumentException wrapped) {
                            cause = wrapped;
                          }
                        } catch (IllegalArgumentException wrapped) {
                          error = wrapped;
                          break rethrowCaseOne;
                        }
                      }
                      try {
                        throw passThrough(cause);
                      } catch (IllegalArgumentException wrapped) {
                        error = wrapped;
                        break rethrowCaseOne;
                      }
                    }
                    try {
                      try {
                        args[0] = decodeString(-1012515750 - -32481, 1012515750 - (char) -19226, (int) seed);
                        if (flags != null) {
                          break caseTwo;
                        }
                        break argFilled;
                      } catch (IllegalArgumentException cause) {
                        error = cause;
                      }
                    } catch (IllegalArgumentException cause) {
                      failure = cause;
                      break rethrowCaseTwo;
                    }
                  }
                  try {
                    throw passThrough(error);
                  } catch (IllegalArgumentException cause) {
                    failure = cause;
                    break rethrowCaseTwo;
                  }
                }
                try {
                  try {
                    args[0] = decodeString(-1012515750 - -32478, -1012515750 - -26280, (int) seed);
                    if (flags != null) {
                      break caseThree;
                    }
                    break argFilled;
                  } catch (IllegalArgumentException error) {
                    failure = error;
                  }
                } catch (IllegalArgumentException error) {
                  ex = error;
                  break rethrowCaseThree;
                }
              }
              try {
                throw passThrough(failure);
              } catch (IllegalArgumentException error) {
                ex = error;
                break rethrowCaseThree;
              }
            }
            try {
              try {
                args[0] = decodeString(-1012515750 - -32479, -1012515750 - -18411, (int) seed);
                if (flags != null) {
                  break caseState;
                }
                break argFilled;
              } catch (IllegalArgumentException failure) {
                ex = failure;
              }
            } catch (IllegalArgumentException failure) {
              e = failure;
              throw passThrough(e);
            }
          }
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException failure) {
            e = failure;
            throw passThrough(e);
          }
        }
        try {
          args[0] = decodeString(-1012515750 - -32476, -1012515750 - -(char) -20911, (int) seed);
          break argFilled;
        } catch (IllegalArgumentException ex) {
          e = ex;
        }
        throw passThrough(e);
      }
      secondFilled: {
        IllegalArgumentException e;
        try {
          // The second argument has one value for indexes 4 and 5 and another for every other
          // index.
          switch (index) {
            case 4:
            case 5:
              break;
            default:
              args[1] = decodeString(-1012515750 - -32477, 1012515750 - 30403, (int) seed);
              if (flags != null) {
                break;
              }
              break secondFilled;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException failure) {
            e = failure;
            throw passThrough(e);
          }
        }
        try {
          args[1] = decodeString(-1012515750 - -32474, -1012515750 - -(char) -22893, (int) seed);
          break secondFilled;
        } catch (IllegalArgumentException ex) {
          e = ex;
        }
        throw passThrough(e);
      }
      thirdFilled: {
        IllegalArgumentException e;
        IllegalArgumentException ex;
        rethrowDetail: {
          caseThreeDetail: {
            IllegalArgumentException failure;
            rethrowDetailSwitch: {
              try {
                // A third slot is filled only for indexes other than 4 and 5: 1 and 2 share a
                // value, 3 has its own, and the rest use the default. For 4 and 5 this step is
                // skipped, since args has length 2.
                switch (index) {
                  case 1:
                  case 2:
                    break;
                  case 3:
                    break caseThreeDetail;
                  case 4:
                  case 5:
                    break thirdFilled;
                  default:
                    args[2] = decodeString(-1012515750 - -32475, -1012515750 - -(char) -27263, (int) seed);
                    if (flags != null) {
                      break;
                    }
                    break thirdFilled;
                }
              } catch (IllegalArgumentException error) {
                try {
                  throw passThrough(error);
                } catch (IllegalArgumentException cause) {
                  failure = cause;
                  break rethrowDetailSwitch;
                }
              }
              try {
                try {
                  args[2] = decodeString(-1012515750 - -32472, -1012515750 - -(char) -28429, (int) seed);
                  if (flags != null) {
                    break caseThreeDetail;
                  }
                  break thirdFilled;
                } catch (IllegalArgumentException error) {
                  failure = error;
                }
              } catch (IllegalArgumentException error) {
                e = error;
                break rethrowDetail;
              }
            }
            try {
              throw passThrough(failure);
            } catch (IllegalArgumentException error) {
              e = error;
              break rethrowDetail;
            }
          }
          try {
            try {
              args[2] = decodeString(-1012515750 - -32473, -1012515750 - -(char) -18418, (int) seed);
              break thirdFilled;
            } catch (IllegalArgumentException failure) {
              e = failure;
            }
          } catch (IllegalArgumentException failure) {
            ex = failure;
            throw passThrough(ex);
          }
        }
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException failure) {
          ex = failure;
        }
        throw passThrough(ex);
      }
      RuntimeException e;
      created: {
        String message;
        try {
          // For example, index 0 formats three arguments and produces an IllegalArgumentException,
          // while index 5 formats two and produces an IllegalStateException.
          message = String.format(format, args);
          switch (index) {
            case 4:
            case 5:
              break;
            default:
              e = new IllegalArgumentException(message);
              break created;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        e = new IllegalStateException(message);
      }
      // The method never returns normally, and callers rely on it to stop their work.
      throw e;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Identity function: throw passThrough(e) rethrows e itself, with no wrapping or change.
   */
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int id, int mask, int seed) {
    // The slot is id ^ seed ^ 0x5728, masked to 16 bits. Callers must choose id and seed so that
    // the slot falls between 0 and 13, because both tables have fourteen entries and a larger slot
    // throws ArrayIndexOutOfBoundsException.
    int index = (id ^ seed ^ 0x5728) & 0xffff;
    // A filled cache slot is returned at once, so each entry is normally decoded only on first
    // use.
    if (decodedStrings[index] == null) {
      // Decoding works on a fresh character array from toCharArray, so the encoded table entry
      // stays intact.
      char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first encoded character selects a base value from a fixed table of 256
      // cases, with every value from 255 upward handled by the default.
      int salt = switch (chars[0] & 0xff) {
        case 0 -> 196;
        case 1 -> 243;
        case 2 -> 73;
        case 3 -> 179;
        case 4 -> 22;
        case 5 -> 205;
        case 6 -> 216;
        case 7 -> 152;
        case 8 -> 110;
        case 9 -> 131;
        case 10 -> 65;
        case 11 -> 197;
        case 12 -> 169;
        case 13 -> 17;
        case 14 -> 237;
        case 15 -> 10;
        case 16 -> 160;
        case 17 -> 220;
        case 18 -> 215;
        case 19 -> 189;
        case 20 -> 95;
        case 21 -> 64;
        case 22 -> 186;
        case 23 -> 143;
        case 24 -> 103;
        case 25 -> 170;
        case 26 -> 120;
        case 27 -> 238;
        case 28 -> 8;
        case 29 -> 180;
        case 30 -> 93;
        case 31 -> 28;
        case 32 -> 4;
        case 33 -> 111;
        case 34 -> 48;
        case 35 -> 35;
        case 36 -> 81;
        case 37 -> 7;
        case 38 -> 47;
        case 39 -> 121;
        case 40 -> 75;
        case 41 -> 176;
        case 42 -> 24;
        case 43 -> 40;
        case 44 -> 23;
        case 45 -> 163;
        case 46 -> 98;
        case 47 -> 74;
        case 48 -> 233;
        case 49 -> 60;
        case 50 -> 119;
        case 51 -> 62;
        case 52 -> 203;
        case 53 -> 56;
        case 54 -> 251;
        case 55 -> 100;
        case 56 -> 20;
        case 57 -> 173;
        case 58 -> 248;
        case 59 -> 71;
        case 60 -> 178;
        case 61 -> 61;
        case 62 -> 39;
        case 63 -> 199;
        case 64 -> 193;
        case 65 -> 130;
        case 66 -> 36;
        case 67 -> 156;
        case 68 -> 16;
        case 69 -> 49;
        case 70 -> 142;
        case 71 -> 146;
        case 72 -> 174;
        case 73 -> 153;
        case 74 -> 137;
        case 75 -> 181;
        case 76 -> 194;
        case 77 -> 252;
        case 78 -> 80;
        case 79 -> 239;
        case 80 -> 171;
        case 81 -> 59;
        case 82 -> 254;
        case 83 -> 5;
        case 84 -> 161;
        case 85 -> 191;
        case 86 -> 102;
        case 87 -> 208;
        case 88 -> 198;
        case 89 -> 86;
        case 90 -> 124;
        case 91 -> 101;
        case 92 -> 242;
        case 93 -> 234;
        case 94 -> 218;
        case 95 -> 38;
        case 96 -> 89;
        case 97 -> 207;
        case 98 -> 116;
        case 99 -> 21;
        case 100 -> 222;
        case 101 -> 244;
        case 102 -> 149;
        case 103 -> 25;
        case 104 -> 232;
        case 105 -> 141;
        case 106 -> 212;
        case 107 -> 138;
        case 108 -> 77;
        case 109 -> 34;
        case 110 -> 183;
        case 111 -> 9;
        case 112 -> 202;
        case 113 -> 37;
        case 114 -> 122;
        case 115 -> 166;
        case 116 -> 12;
        case 117 -> 11;
        case 118 -> 68;
        case 119 -> 31;
        case 120 -> 217;
        case 121 -> 157;
        case 122 -> 33;
        case 123 -> 223;
        case 124 -> 214;
        case 125 -> 14;
        case 126 -> 57;
        case 127 -> 113;
        case 128 -> 154;
        case 129 -> 158;
        case 130 -> 159;
        case 131 -> 135;
        case 132 -> 229;
        case 133 -> 147;
        case 134 -> 105;
        case 135 -> 167;
        case 136 -> 90;
        case 137 -> 76;
        case 138 -> 94;
        case 139 -> 201;
        case 140 -> 117;
        case 141 -> 66;
        case 142 -> 225;
        case 143 -> 250;
        case 144 -> 125;
        case 145 -> 211;
        case 146 -> 85;
        case 147 -> 84;
        case 148 -> 227;
        case 149 -> 247;
        case 150 -> 164;
        case 151 -> 87;
        case 152 -> 182;
        case 153 -> 133;
        case 154 -> 58;
        case 155 -> 209;
        case 156 -> 145;
        case 157 -> 255;
        case 158 -> 83;
        case 159 -> 175;
        case 160 -> 69;
        case 161 -> 148;
        case 162 -> 42;
        case 163 -> 246;
        case 164 -> 104;
        case 165 -> 50;
        case 166 -> 63;
        case 167 -> 91;
        case 168 -> 253;
        case 169 -> 99;
        case 170 -> 107;
        case 171 -> 230;
        case 172 -> 224;
        case 173 -> 150;
        case 174 -> 96;
        case 175 -> 54;
        case 176 -> 151;
        case 177 -> 72;
        case 178 -> 128;
        case 179 -> 6;
        case 180 -> 132;
        case 181 -> 114;
        case 182 -> 3;
        case 183 -> 129;
        case 184 -> 228;
        case 185 -> 106;
        case 186 -> 188;
        case 187 -> 127;
        case 188 -> 134;
        case 189 -> 97;
        case 190 -> 45;
        case 191 -> 200;
        case 192 -> 221;
        case 193 -> 41;
        case 194 -> 235;
        case 195 -> 206;
        case 196 -> 231;
        case 197 -> 43;
        case 198 -> 15;
        case 199 -> 187;
        case 200 -> 249;
        case 201 -> 109;
        case 202 -> 245;
        case 203 -> 219;
        case 204 -> 165;
        case 205 -> 118;
        case 206 -> 240;
        case 207 -> 0;
        case 208 -> 32;
        case 209 -> 213;
        case 210 -> 155;
        case 211 -> 18;
        case 212 -> 192;
        case 213 -> 112;
        case 214 -> 139;
        case 215 -> 210;
        case 216 -> 88;
        case 217 -> 78;
        case 218 -> 46;
        case 219 -> 67;
        case 220 -> 184;
        case 221 -> 185;
        case 222 -> 108;
        case 223 -> 126;
        case 224 -> 204;
        case 225 -> 30;
        case 226 -> 140;
        case 227 -> 27;
        case 228 -> 52;
        case 229 -> 26;
        case 230 -> 2;
        case 231 -> 144;
        case 232 -> 13;
        case 233 -> 190;
        case 234 -> 177;
        case 235 -> 82;
        case 236 -> 92;
        case 237 -> 19;
        case 238 -> 195;
        case 239 -> 115;
        case 240 -> 162;
        case 241 -> 241;
        case 242 -> 136;
        case 243 -> 236;
        case 244 -> 70;
        case 245 -> 168;
        case 246 -> 53;
        case 247 -> 79;
        case 248 -> 226;
        case 249 -> 1;
        case 250 -> 55;
        case 251 -> 172;
        case 252 -> 51;
        case 253 -> 44;
        case 254 -> 29;
        default -> 123;
      };
      int base = salt;
      int mixed;
      // Both starting keys come from mask ^ seed, each wrapped into 0..255: the low byte minus the
      // base for even positions, and the second byte minus the base for odd positions. For
      // example, a low byte of 10 with base 196 gives 10 - 196 + 256 = 70.
      int evenKey = ((mixed = mask ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each have their own rolling key, and each key advances only on its
      // own positions.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int at = i;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // After each step, the key is rotated right by 3 within 8 bits and XORed with the
          // character just decoded. For instance, key 70 rotates to 200, and with a decoded 'a'
          // (97) the next even key becomes 200 ^ 97 = 169. A wrong character therefore changes
          // every later key of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The string is interned before caching, so repeated lookups return the identical String
      // instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable leaves unchanged. At throw
    // rethrow(x) call sites, T is inferred as RuntimeException, which lets checked exceptions
    // escape without a throws clause. The method never actually returns.
    throw (T) thrown;
  }

  /**
   * Calls SessionBase's resolve directly, bypassing the override above. Calling resolve on a
   * LicensedSession reference instead would dispatch back into the override.
   */
  private EventHandler superResolve(CacheContext context, long key, boolean refresh) {
    return super.resolve(context, key, refresh);
  }
}
