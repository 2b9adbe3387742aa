/*
 * Keeps one value and one consumer list per v2 key, and pushes each newly set value to the
 * consumers registered for that key. The instance methods, other than the constructor, reach their
 * data through reflection: field objects from x.c are read with get, Method objects from x.d are
 * invoked with argument arrays from x.a, and each InvocationTargetException is unwrapped and
 * rethrown through rethrow$. The setter stores the new v4 holder before it notifies anyone.
 * Derived subscriptions, which map one key onto another or pair and combine two keys, therefore
 * read current values and write their results back through that same setter. Static helpers build
 * exception messages from strings that c decodes from a table filled by the static initializer.
 */
package com.intellij.ide.Y.t.Y;

import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Each subscribing method returns a vU handle, a no-argument lambda that undoes what that
 * subscription registered.
 */
public class f implements x {
  /**
   * Session given to the constructor. The constructor refuses null, so the field holds a non-null
   * session once construction finishes.
   */
  @NotNull private final com.intellij.ide.Y.t.m h;

  /**
   * Maps each key to a list of consumers. The type allows any element type per key, so the
   * consumers are passed raw values without compile-time checks.
   */
  private final Map<v2<?>, List<Consumer<?>>> v = new HashMap<>();
  /**
   * Maps each key to a v4 holder. A key is absent until the first set, and a present holder can
   * still wrap a null value, which is how "never set" stays distinct from "set to null".
   */
  private final Map<v2<?>, v4<?>> Y = new HashMap<>();

  /**
   * G never returns normally, so a null session ends construction with an IllegalArgumentException
   * before the field assignment runs.
   */
  public f(@NotNull long sessionId, @NotNull com.intellij.ide.Y.t.m session) {
    if (session == null) {
      G(0);
    }
    this.h = session;
  }

  @Override
  @NotNull
  public com.intellij.ide.Y.t.m v(long sessionId) {
    try {
      // Reads a field of this instance through the field object that x.c resolves from the
      // constant and the session id, then casts the result to the session type.
      com.intellij.ide.Y.t.m session = (com.intellij.ide.Y.t.m) com.jetbrains.codeWithMe.model.x.c(860038494625966103L, sessionId).get(this);
      // The session id has to be non-negative for the null check to act. A negative id returns
      // whatever was read, null included, without the extra call.
      if (sessionId >= 0L && session == null) {
        // The single argument 1 is the same kind code that G treats as a null result. The static
        // method resolved below gets it in an array built by x.a.
        Object[] args = com.jetbrains.codeWithMe.model.x.a(1);
        Method method = com.jetbrains.codeWithMe.model.x.d(860103006543831330L, sessionId);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          // The reflective call wraps anything the target throws. Unwrapping restores the original
          // exception, so callers see the same type a direct call would throw.
          throw ex.getTargetException();
        }
      }
      return session;
    } catch (Throwable thrown) {
      // rethrow$ throws the caught Throwable unchanged, checked exceptions included, without
      // declaring them. The throw keyword in front only satisfies the compiler's flow analysis.
      throw rethrow$(thrown);
    }
  }

  /**
   * Registers a consumer for guard. It gets or creates the key's list, appends the consumer, and
   * then, if a holder already exists, hands the consumer the stored value at once. A late
   * subscriber therefore starts from the current state.
   */
  @Override
  public vU v(v2 guard, Consumer consumer, long sessionId) {
    try {
      Object listeners = com.jetbrains.codeWithMe.model.x.c(6805403574357785148L, sessionId).get(this);
      // The factory ignores its key and returns a fresh CopyOnWriteArrayList. Iterating such a
      // list walks a snapshot, so a consumer can unsubscribe while notification is in progress
      // without disturbing the loop.
      Object[] listArgs = com.jetbrains.codeWithMe.model.x.a(guard, (Function<v2, List>) guardKey -> new CopyOnWriteArrayList<>());
      Method listMethod = com.jetbrains.codeWithMe.model.x.d(6805082189961590279L, sessionId);
      Object listResult;
      try {
        listResult = listMethod.invoke(listeners, listArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // This list is captured by the returned handle, so removal later acts on the same list
      // instance the consumer was added to.
      List list = (List) listResult;
      Object[] addArgs = com.jetbrains.codeWithMe.model.x.a(consumer);
      Method addMethod = com.jetbrains.codeWithMe.model.x.d(6686794955681859225L, sessionId);
      try {
        addMethod.invoke(list, addArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Reads a second field of this instance and invokes a resolved method on it with guard,
      // taking the result as the key's current v4 holder, or null.
      Object values = com.jetbrains.codeWithMe.model.x.c(6805455159311613110L, sessionId).get(this);
      Object[] getArgs = com.jetbrains.codeWithMe.model.x.a(guard);
      Method getMethod = com.jetbrains.codeWithMe.model.x.d(6629314666848142811L, sessionId);
      Object getResult;
      try {
        getResult = getMethod.invoke(values, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      v4 currentValue = (v4) getResult;
      // The immediate call needs a non-negative session id and a non-null holder. Passing the
      // holder's content, not the holder, matches what the setter sends to consumers later.
      if (sessionId >= 0L && currentValue != null) {
        Object[] acceptArgs = com.jetbrains.codeWithMe.model.x.a(com.jetbrains.codeWithMe.model.x.c(6804996083008794785L, sessionId).get(currentValue));
        Method acceptMethod = com.jetbrains.codeWithMe.model.x.d(6635792806303962360L, sessionId);
        try {
          acceptMethod.invoke(consumer, acceptArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The handle removes this exact consumer from the captured list. It uses a fixed constant
      // key instead of the session id, which the lambda does not capture.
      return () -> {
        try {
          long lambdaKey = 12626287804474L;
          Object[] removeArgs = com.jetbrains.codeWithMe.model.x.a(consumer);
          Method removeMethod = com.jetbrains.codeWithMe.model.x.d(4769591937733362794L, lambdaKey);
          try {
            removeMethod.invoke(list, removeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Subscribes consumer to the pair of guard and otherGuard. Whichever key changes, the consumer
   * receives a Pair whose first element belongs to guard and whose second belongs to otherGuard.
   */
  @Override
  public vU v(v2 guard, v2 otherGuard, Consumer consumer, long sessionId) {
    try {
      // Key for the two inner subscription calls, derived from the session id by XOR with a
      // constant, so it differs from the id this method received.
      long subscribeKey = sessionId ^ 0x3abd959ac481L;
      // Runs when guard changes. The new value arrives as the argument, and otherGuard's current
      // value is read back from this instance through a resolved method called with the key and a
      // derived long.
      Consumer left = value -> {
        try {
          long lambdaKey = 76549379968749L;
          Object[] readArgs = com.jetbrains.codeWithMe.model.x.a(otherGuard, lambdaKey ^ 0x34394a600622L);
          Method readMethod = com.jetbrains.codeWithMe.model.x.d(-3701303155356081137L, lambdaKey);
          Object other;
          try {
            other = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // guard's value goes first and the value read for otherGuard goes second, keeping the
          // pair's order fixed.
          Object[] pairArgs = com.jetbrains.codeWithMe.model.x.a(new Pair(value, other));
          Method pairMethod = com.jetbrains.codeWithMe.model.x.d(-3487633569428830346L, lambdaKey);
          try {
            pairMethod.invoke(consumer, pairArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };
      // Mirror of the left consumer for changes to otherGuard. It reads guard's current value
      // instead and places it first.
      Consumer right = value -> {
        try {
          long lambdaKey = 33434530073302L;
          Object[] readArgs = com.jetbrains.codeWithMe.model.x.a(guard, lambdaKey ^ 0x6fced5b00219L);
          Method readMethod = com.jetbrains.codeWithMe.model.x.d(-3992142464660545484L, lambdaKey);
          Object other;
          try {
            other = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The order is swapped relative to the lambda's argument so guard still comes first. For
          // example, if guard holds 1 and otherGuard is set to 2, the consumer gets Pair(1, 2).
          Object[] pairArgs = com.jetbrains.codeWithMe.model.x.a(new Pair(other, value));
          Method pairMethod = com.jetbrains.codeWithMe.model.x.d(-3773396051044105395L, lambdaKey);
          try {
            pairMethod.invoke(consumer, pairArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };

      // Registers the left consumer on guard before the right one on otherGuard, both through the
      // same resolved method on this. The first registration is finished before the second starts.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(guard, left, subscribeKey);
      Method firstMethod = com.jetbrains.codeWithMe.model.x.d(-7229757276395954734L, sessionId);
      vU first;
      try {
        first = (vU) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      vU chain1 = first;
      Object[] secondArgs = com.jetbrains.codeWithMe.model.x.a(otherGuard, right, subscribeKey);
      Method secondMethod = com.jetbrains.codeWithMe.model.x.d(-7229757276395954734L, sessionId);
      vU chain2;
      try {
        chain2 = (vU) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Disposes the first subscription and then the second. If disposing the first throws, the
      // exception leaves the lambda through rethrow$ and the second stays registered.
      return () -> {
        try {
          long lambdaKey = 6477256854668L;
          Object[] firstDisposeArgs = com.jetbrains.codeWithMe.model.x.d();
          Method firstDispose = com.jetbrains.codeWithMe.model.x.d(1123867240480559525L, lambdaKey);
          try {
            firstDispose.invoke(chain1, firstDisposeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] secondDisposeArgs = com.jetbrains.codeWithMe.model.x.d();
          Method secondDispose = com.jetbrains.codeWithMe.model.x.d(1123867240480559525L, lambdaKey);
          try {
            secondDispose.invoke(chain2, secondDisposeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Sets guard's value. It stores a new holder, compares the previous content with the new value,
   * and, unless the two are judged the same, calls every consumer registered for guard with the
   * new value.
   */
  @Override
  public void v(long sessionId, v2 guard, Object newValue) {
    try {
      // The flags array from v2 decides which branch the labeled block below takes.
      int[] flags = v2.v();
      Object values = com.jetbrains.codeWithMe.model.x.c(8795736466739108055L, sessionId).get(this);
      // The new value is wrapped in a fresh v4 and stored before any comparison or notification. A
      // consumer that reads this key during notification sees the new value, and the holder is
      // replaced even when the value turns out to be unchanged.
      Object[] putArgs = com.jetbrains.codeWithMe.model.x.a(guard, new v4(newValue));
      Method putMethod = com.jetbrains.codeWithMe.model.x.d(8670787070398283741L, sessionId);
      Object putResult;
      try {
        putResult = putMethod.invoke(values, putArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The previous holder returned by the store call, or null when the key had none.
      v4 oldValue = (v4) putResult;

      Object current;
      // The block exists so breaking out of it skips the comparison and the listener lookup,
      // leaving current as set so far.
      lookup:
      {
        current = oldValue;
        if (flags != null) {
          break lookup;
        }
        // A null previous holder means this is the key's first set. The comparison is skipped, so
        // a first set always reaches the notification step.
        if (current != null) {
          current = com.jetbrains.codeWithMe.model.x.c(8795914068064523456L, sessionId).get(oldValue);
          if (flags != null) {
            break lookup;
          }
          // The previous content and the new value go to a static method whose Boolean result
          // decides whether anyone is notified. null inputs reach that method unchanged.
          Object[] equalsArgs = com.jetbrains.codeWithMe.model.x.a(current, newValue);
          Method equalsMethod = com.jetbrains.codeWithMe.model.x.d(8698373649825336078L, sessionId);
          boolean same;
          try {
            same = (Boolean) equalsMethod.invoke(null, equalsArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // unchanged value: nobody is notified
          if (same) {
            return;
          }
        }
        // Fetches the key's consumer list from the listener field, passing guard and the result of
        // a static no-argument call. The result becomes current, which the forEach below treats as
        // the list to notify.
        Object listeners = com.jetbrains.codeWithMe.model.x.c(8795750667793063517L, sessionId).get(this);
        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.x.d();
        Method fallbackMethod = com.jetbrains.codeWithMe.model.x.d(8692249244803511976L, sessionId);
        Object fallback;
        try {
          fallback = fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] listenerArgs = com.jetbrains.codeWithMe.model.x.a(guard, fallback);
        Method listenerMethod = com.jetbrains.codeWithMe.model.x.d(8795815685416330307L, sessionId);
        try {
          current = listenerMethod.invoke(listeners, listenerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      ((List) current).forEach((Consumer<Consumer>) consumer -> {
        try {
          // Each consumer gets the raw new value, not its holder. It is called through a resolved
          // method with a fixed key, and an exception from one consumer stops the remaining ones.
          long lambdaKey = 115977594207993L;
          Object[] acceptArgs = com.jetbrains.codeWithMe.model.x.a(newValue);
          Method acceptMethod = com.jetbrains.codeWithMe.model.x.d(-32295563753703582L, lambdaKey);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns guard's current content. It reads the holder from the value field, passes it to a
   * static wrapper, maps it with v4::v to extract the content, and then makes a final call with
   * null as its argument.
   */
  @Override
  public Object v(v2 guard, long sessionId) {
    try {
      Object values = com.jetbrains.codeWithMe.model.x.c(-3756674400349411046L, sessionId).get(this);
      Object[] getArgs = com.jetbrains.codeWithMe.model.x.a(guard);
      Method getMethod = com.jetbrains.codeWithMe.model.x.d(-3914675427145822089L, sessionId);
      Object valueHolder;
      try {
        valueHolder = getMethod.invoke(values, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The holder may be null here when the key was never set. It is handed to the wrapper as is,
      // without a check in this method.
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.x.a((v4) valueHolder);
      Method wrapMethod = com.jetbrains.codeWithMe.model.x.d(-3848231295316730452L, sessionId);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // v4::v is the extraction step, so the value returned comes from the holder's v method and
      // is not the holder itself.
      Object[] mapArgs = com.jetbrains.codeWithMe.model.x.a((Function<v4<Object>, Object>) v4::v);
      Method mapMethod = com.jetbrains.codeWithMe.model.x.d(-3848263743578026285L, sessionId);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The argument array contains a single null, which is the last of the resolved calls on the
      // mapped result.
      Object[] orElseArgs = com.jetbrains.codeWithMe.model.x.a(null);
      Method orElseMethod = com.jetbrains.codeWithMe.model.x.d(-3756966637990459748L, sessionId);
      try {
        return orElseMethod.invoke(mapped, orElseArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Makes guard follow sourceGuard through mapping. Each value published for sourceGuard is mapped
   * and then set on guard, which in turn notifies guard's own consumers.
   */
  @Override
  public vU v(v2 guard, v2 sourceGuard, Function mapping, long sessionId) {
    try {
      Object[] subscribeArgs = com.jetbrains.codeWithMe.model.x.a(sourceGuard, (Consumer<Object>) value -> {
        try {
          long lambdaKey = 14849924550895L;
          // Derived key passed as the first argument of the setter-shaped call, which matches the
          // order (long, v2, Object) of this class's setter.
          long setKey = lambdaKey ^ 0x5b186f3229edL;
          Object[] applyArgs = com.jetbrains.codeWithMe.model.x.a(value);
          Method applyMethod = com.jetbrains.codeWithMe.model.x.d(5862631890592647003L, lambdaKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(mapping, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The mapped value is written back through this instance, so the comparison and
          // notification rules of the setter also apply to derived keys. A mapping that keeps
          // producing the same result can stop notification there.
          Object[] setArgs = com.jetbrains.codeWithMe.model.x.a(setKey, guard, mapped);
          Method setMethod = com.jetbrains.codeWithMe.model.x.d(5971579905553639156L, lambdaKey);
          try {
            setMethod.invoke(this, setArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, sessionId ^ 0x3ae3d454367aL);
      Method subscribeMethod = com.jetbrains.codeWithMe.model.x.d(7589056104912482089L, sessionId);
      try {
        return (vU) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Makes resultGuard follow mapping(first, second) over firstGuard and secondGuard. A change to
   * either input reads the other input's current value, applies mapping and sets the result on
   * resultGuard.
   */
  @Override
  public vU v(v2 resultGuard, v2 firstGuard, long sessionId, v2 secondGuard, BiFunction mapping) {
    try {
      // Shared key for both inner subscriptions, derived from the session id by XOR with a
      // constant.
      long subscribeKey = sessionId ^ 0x6a5e8c764c01L;
      // Runs when firstGuard changes. It reads secondGuard's current value, which may be null if
      // that key was never set, and applies mapping to the pair.
      Consumer left = value -> {
        try {
          long lambdaKey = 3088052000311L;
          long readKey = lambdaKey ^ 0x7368bec7def8L;
          long setKey = lambdaKey ^ 0x545715766f35L;
          Object[] readArgs = com.jetbrains.codeWithMe.model.x.a(secondGuard, readKey);
          Method readMethod = com.jetbrains.codeWithMe.model.x.d(1474949983673269461L, lambdaKey);
          Object second;
          try {
            second = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The new first value goes first and the second value read goes second, the same order
          // the right consumer uses.
          Object[] applyArgs = com.jetbrains.codeWithMe.model.x.a(value, second);
          Method applyMethod = com.jetbrains.codeWithMe.model.x.d(1523074690611543544L, lambdaKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(mapping, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Stores the combined result on resultGuard through the setter-shaped call with a
          // derived key.
          Object[] setArgs = com.jetbrains.codeWithMe.model.x.a(setKey, resultGuard, mapped);
          Method setMethod = com.jetbrains.codeWithMe.model.x.d(1443226686851571756L, lambdaKey);
          try {
            setMethod.invoke(this, setArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };
      // Mirror of the left consumer for changes to secondGuard. It reads firstGuard's current
      // value instead.
      Consumer right = value -> {
        try {
          long lambdaKey = 22595005643726L;
          long readKey = lambdaKey ^ 0x652a8fb13301L;
          long setKey = lambdaKey ^ 0x4215240082ccL;
          Object[] readArgs = com.jetbrains.codeWithMe.model.x.a(firstGuard, readKey);
          Method readMethod = com.jetbrains.codeWithMe.model.x.d(-468086906615836372L, lambdaKey);
          Object first;
          try {
            first = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The argument order is swapped relative to the lambda parameter so mapping always
          // receives (first, second). For example, if firstGuard holds 3 and secondGuard becomes
          // 4, mapping gets (3, 4).
          Object[] applyArgs = com.jetbrains.codeWithMe.model.x.a(first, value);
          Method applyMethod = com.jetbrains.codeWithMe.model.x.d(-515070488054132735L, lambdaKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(mapping, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] setArgs = com.jetbrains.codeWithMe.model.x.a(setKey, resultGuard, mapped);
          Method setMethod = com.jetbrains.codeWithMe.model.x.d(-432827956678619691L, lambdaKey);
          try {
            setMethod.invoke(this, setArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };

      // firstGuard is subscribed before secondGuard, both through the same resolved method.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.x.a(firstGuard, left, subscribeKey);
      Method firstMethod = com.jetbrains.codeWithMe.model.x.d(1381178937315628370L, sessionId);
      vU first;
      try {
        first = (vU) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      vU chain1 = first;
      Object[] secondArgs = com.jetbrains.codeWithMe.model.x.a(secondGuard, right, subscribeKey);
      Method secondMethod = com.jetbrains.codeWithMe.model.x.d(1381178937315628370L, sessionId);
      vU chain2;
      try {
        chain2 = (vU) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Removes both subscriptions, the first and then the second. An exception while removing the
      // first skips the second.
      return () -> {
        try {
          long lambdaKey = 85662756712157L;
          Object[] firstDisposeArgs = com.jetbrains.codeWithMe.model.x.d();
          Method firstDispose = com.jetbrains.codeWithMe.model.x.d(3299325707254887412L, lambdaKey);
          try {
            firstDispose.invoke(chain1, firstDisposeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] secondDisposeArgs = com.jetbrains.codeWithMe.model.x.d();
          Method secondDispose = com.jetbrains.codeWithMe.model.x.d(3299325707254887412L, lambdaKey);
          try {
            secondDispose.invoke(chain2, secondDisposeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // builds and throws the report for a null argument (kind 0) or a null result (kind 1)
  private static void G(int kind) {
    // Always ends by throwing. Kind 1 selects a different format and argument layout and ends in
    // IllegalStateException, and any other kind ends in IllegalArgumentException. The long is
    // narrowed to int before it reaches c.
    long key = 81890491294441L;
    // The flags array from v2 changes how many arguments are allocated and which slots are filled.
    int[] flags = v2.v();
    String format;
    if (kind == 1) {
      format = c(-1650171300 - -24897, 1650171300 - (char) -30897, (int) key);
    } else {
      format = c(-1650171300 - -24896, 1650171300 - 13072, (int) key);
    }
    int size;
    // With flags null, kind 1 allocates two message arguments and any other kind allocates three.
    if (flags != null) {
      size = kind;
    } else if (kind == 1) {
      size = 2;
    } else {
      size = 3;
    }
    // With flags null, kind 0 fills all three slots: 0 and 1 here and 2 further down. Kind 1 fills
    // slots 0 and 1, with slot 1 set from the branch after the kind test.
    Object[] args = new Object[size];
    if (flags == null) {
      if (kind == 1) {
        args[0] = c(-1650171300 - -24899, 1650171300 - 25960, (int) key);
      } else {
        args[0] = c(-1650171300 - -24898, -1650171300 - -(char) -31769, (int) key);
      }
    }
    if (kind != 1) {
      args[1] = c(-1650171300 - -24892, -1650171300 - -31147, (int) key);
    }
    if (kind == 1 || flags != null) {
      args[1] = c(-1650171300 - -24893, 1650171300 - (char) -28128, (int) key);
    }
    if (kind != 1) {
      args[2] = c(-1650171300 - -24894, -1650171300 - -(char) -31639, (int) key);
    }
    // The decoded format string and decoded arguments are combined with String.format, so the
    // message text depends on the strings c returns.
    String message = String.format(format, args);
    RuntimeException exception;
    // A null result and a null argument map to the two standard runtime exception types, so
    // callers can tell them apart by class.
    if (kind == 1) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  /**
   * Sets the static flag. The static initializer calls this with true before it fills the string
   * table.
   */
  public static void v(boolean ready) {
    G = ready;
  }

  /**
   * Plain reader of the static flag, which keeps its value until another call to v(boolean).
   */
  public static boolean G_3() {
    return G;
  }

  /**
   * Returns the negation of the flag, so it is false straight after class initialization and true
   * only after v(false).
   */
  public static boolean Y() {
    boolean ready = G_3();
    try {
      return !ready;
    }
    catch (IllegalArgumentException illegalArgumentException) {
      throw f(illegalArgumentException);
    }
  }

  /**
   * Returns its argument unchanged. Y uses it as the value it throws from its catch branch.
   */
  private static IllegalArgumentException f(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // decodes the string constant selected by id and caches it
  private static String c(int id, int salt, int key) {
    // Maps the id to a table slot through XOR with the narrowed key and a constant, masked to 16
    // bits. Callers must pass ids that land inside the seven-entry tables.
    int index = (id ^ key ^ 0x2175) & 0xffff;
    // Decoded strings are cached in g, so each slot is decoded at most once per successful pass
    // and later calls return the interned copy.
    if (g[index] == null) {
      // Decoding works on a copy of the characters. The encoded string in e stays untouched, so a
      // later decode of the same slot starts from the same input.
      char[] chars = e[index].toCharArray();
      int base;
      // The low byte of the first encoded character picks a base offset from a fixed table. The
      // 255 cases 0 to 254 are listed, and the default covers the remaining value, 255.
      switch (chars[0] & 255) {
        case 0: {
          base = 139;
          break;
        }
        case 1: {
          base = 202;
          break;
        }
        case 2: {
          base = 8;
          break;
        }
        case 3: {
          base = 205;
          break;
        }
        case 4: {
          base = 188;
          break;
        }
        case 5: {
          base = 185;
          break;
        }
        case 6: {
          base = 250;
          break;
        }
        case 7: {
          base = 57;
          break;
        }
        case 8: {
          base = 135;
          break;
        }
        case 9: {
          base = 45;
          break;
        }
        case 10: {
          base = 237;
          break;
        }
        case 11: {
          base = 21;
          break;
        }
        case 12: {
          base = 30;
          break;
        }
        case 13: {
          base = 244;
          break;
        }
        case 14: {
          base = 209;
          break;
        }
        case 15: {
          base = 76;
          break;
        }
        case 16: {
          base = 221;
          break;
        }
        case 17: {
          base = 102;
          break;
        }
        case 18: {
          base = 115;
          break;
        }
        case 19: {
          base = 35;
          break;
        }
        case 20: {
          base = 18;
          break;
        }
        case 21: {
          base = 73;
          break;
        }
        case 22: {
          base = 116;
          break;
        }
        case 23: {
          base = 162;
          break;
        }
        case 24: {
          base = 148;
          break;
        }
        case 25: {
          base = 109;
          break;
        }
        case 26: {
          base = 151;
          break;
        }
        case 27: {
          base = 92;
          break;
        }
        case 28: {
          base = 227;
          break;
        }
        case 29: {
          base = 55;
          break;
        }
        case 30: {
          base = 138;
          break;
        }
        case 31: {
          base = 4;
          break;
        }
        case 32: {
          base = 226;
          break;
        }
        case 33: {
          base = 121;
          break;
        }
        case 34: {
          base = 25;
          break;
        }
        case 35: {
          base = 51;
          break;
        }
        case 36: {
          base = 253;
          break;
        }
        case 37: {
          base = 37;
          break;
        }
        case 38: {
          base = 243;
          break;
        }
        case 39: {
          base = 56;
          break;
        }
        case 40: {
          base = 181;
          break;
        }
        case 41: {
          base = 166;
          break;
        }
        case 42: {
          base = 88;
          break;
        }
        case 43: {
          base = 72;
          break;
        }
        case 44: {
          base = 15;
          break;
        }
        case 45: {
          base = 29;
          break;
        }
        case 46: {
          base = 136;
          break;
        }
        case 47: {
          base = 149;
          break;
        }
        case 48: {
          base = 171;
          break;
        }
        case 49: {
          base = 46;
          break;
        }
        case 50: {
          base = 211;
          break;
        }
        case 51: {
          base = 12;
          break;
        }
        case 52: {
          base = 47;
          break;
        }
        case 53: {
          base = 120;
          break;
        }
        case 54: {
          base = 156;
          break;
        }
        case 55: {
          base = 39;
          break;
        }
        case 56: {
          base = 223;
          break;
        }
        case 57: {
          base = 160;
          break;
        }
        case 58: {
          base = 240;
          break;
        }
        case 59: {
          base = 128;
          break;
        }
        case 60: {
          base = 247;
          break;
        }
        case 61: {
          base = 41;
          break;
        }
        case 62: {
          base = 13;
          break;
        }
        case 63: {
          base = 176;
          break;
        }
        case 64: {
          base = 44;
          break;
        }
        case 65: {
          base = 242;
          break;
        }
        case 66: {
          base = 145;
          break;
        }
        case 67: {
          base = 173;
          break;
        }
        case 68: {
          base = 0;
          break;
        }
        case 69: {
          base = 231;
          break;
        }
        case 70: {
          base = 110;
          break;
        }
        case 71: {
          base = 153;
          break;
        }
        case 72: {
          base = 245;
          break;
        }
        case 73: {
          base = 219;
          break;
        }
        case 74: {
          base = 163;
          break;
        }
        case 75: {
          base = 167;
          break;
        }
        case 76: {
          base = 137;
          break;
        }
        case 77: {
          base = 182;
          break;
        }
        case 78: {
          base = 218;
          break;
        }
        case 79: {
          base = 49;
          break;
        }
        case 80: {
          base = 140;
          break;
        }
        case 81: {
          base = 169;
          break;
        }
        case 82: {
          base = 170;
          break;
        }
        case 83: {
          base = 65;
          break;
        }
        case 84: {
          base = 24;
          break;
        }
        case 85: {
          base = 133;
          break;
        }
        case 86: {
          base = 66;
          break;
        }
        case 87: {
          base = 230;
          break;
        }
        case 88: {
          base = 52;
          break;
        }
        case 89: {
          base = 255;
          break;
        }
        case 90: {
          base = 251;
          break;
        }
        case 91: {
          base = 17;
          break;
        }
        case 92: {
          base = 53;
          break;
        }
        case 93: {
          base = 199;
          break;
        }
        case 94: {
          base = 74;
          break;
        }
        case 95: {
          base = 194;
          break;
        }
        case 96: {
          base = 175;
          break;
        }
        case 97: {
          base = 2;
          break;
        }
        case 98: {
          base = 90;
          break;
        }
        case 99: {
          base = 174;
          break;
        }
        case 100: {
          base = 130;
          break;
        }
        case 101: {
          base = 82;
          break;
        }
        case 102: {
          base = 144;
          break;
        }
        case 103: {
          base = 26;
          break;
        }
        case 104: {
          base = 228;
          break;
        }
        case 105: {
          base = 215;
          break;
        }
        case 106: {
          base = 124;
          break;
        }
        case 107: {
          base = 22;
          break;
        }
        case 108: {
          base = 70;
          break;
        }
        case 109: {
          base = 104;
          break;
        }
        case 110: {
          base = 177;
          break;
        }
        case 111: {
          base = 246;
          break;
        }
        case 112: {
          base = 127;
          break;
        }
        case 113: {
          base = 195;
          break;
        }
        case 114: {
          base = 210;
          break;
        }
        case 115: {
          base = 60;
          break;
        }
        case 116: {
          base = 84;
          break;
        }
        case 117: {
          base = 126;
          break;
        }
        case 118: {
          base = 232;
          break;
        }
        case 119: {
          base = 212;
          break;
        }
        case 120: {
          base = 79;
          break;
        }
        case 121: {
          base = 31;
          break;
        }
        case 122: {
          base = 81;
          break;
        }
        case 123: {
          base = 187;
          break;
        }
        case 124: {
          base = 114;
          break;
        }
        case 125: {
          base = 154;
          break;
        }
        case 126: {
          base = 38;
          break;
        }
        case 127: {
          base = 86;
          break;
        }
        case 128: {
          base = 117;
          break;
        }
        case 129: {
          base = 217;
          break;
        }
        case 130: {
          base = 20;
          break;
        }
        case 131: {
          base = 23;
          break;
        }
        case 132: {
          base = 83;
          break;
        }
        case 133: {
          base = 27;
          break;
        }
        case 134: {
          base = 236;
          break;
        }
        case 135: {
          base = 186;
          break;
        }
        case 136: {
          base = 161;
          break;
        }
        case 137: {
          base = 48;
          break;
        }
        case 138: {
          base = 190;
          break;
        }
        case 139: {
          base = 32;
          break;
        }
        case 140: {
          base = 85;
          break;
        }
        case 141: {
          base = 207;
          break;
        }
        case 142: {
          base = 111;
          break;
        }
        case 143: {
          base = 134;
          break;
        }
        case 144: {
          base = 196;
          break;
        }
        case 145: {
          base = 93;
          break;
        }
        case 146: {
          base = 213;
          break;
        }
        case 147: {
          base = 254;
          break;
        }
        case 148: {
          base = 40;
          break;
        }
        case 149: {
          base = 7;
          break;
        }
        case 150: {
          base = 96;
          break;
        }
        case 151: {
          base = 28;
          break;
        }
        case 152: {
          base = 150;
          break;
        }
        case 153: {
          base = 50;
          break;
        }
        case 154: {
          base = 122;
          break;
        }
        case 155: {
          base = 42;
          break;
        }
        case 156: {
          base = 36;
          break;
        }
        case 157: {
          base = 63;
          break;
        }
        case 158: {
          base = 192;
          break;
        }
        case 159: {
          base = 155;
          break;
        }
        case 160: {
          base = 222;
          break;
        }
        case 161: {
          base = 201;
          break;
        }
        case 162: {
          base = 112;
          break;
        }
        case 163: {
          base = 103;
          break;
        }
        case 164: {
          base = 183;
          break;
        }
        case 165: {
          base = 184;
          break;
        }
        case 166: {
          base = 159;
          break;
        }
        case 167: {
          base = 3;
          break;
        }
        case 168: {
          base = 179;
          break;
        }
        case 169: {
          base = 69;
          break;
        }
        case 170: {
          base = 225;
          break;
        }
        case 171: {
          base = 180;
          break;
        }
        case 172: {
          base = 168;
          break;
        }
        case 173: {
          base = 118;
          break;
        }
        case 174: {
          base = 78;
          break;
        }
        case 175: {
          base = 89;
          break;
        }
        case 176: {
          base = 164;
          break;
        }
        case 177: {
          base = 19;
          break;
        }
        case 178: {
          base = 191;
          break;
        }
        case 179: {
          base = 241;
          break;
        }
        case 180: {
          base = 239;
          break;
        }
        case 181: {
          base = 98;
          break;
        }
        case 182: {
          base = 16;
          break;
        }
        case 183: {
          base = 97;
          break;
        }
        case 184: {
          base = 59;
          break;
        }
        case 185: {
          base = 105;
          break;
        }
        case 186: {
          base = 9;
          break;
        }
        case 187: {
          base = 129;
          break;
        }
        case 188: {
          base = 146;
          break;
        }
        case 189: {
          base = 77;
          break;
        }
        case 190: {
          base = 234;
          break;
        }
        case 191: {
          base = 100;
          break;
        }
        case 192: {
          base = 249;
          break;
        }
        case 193: {
          base = 94;
          break;
        }
        case 194: {
          base = 197;
          break;
        }
        case 195: {
          base = 14;
          break;
        }
        case 196: {
          base = 61;
          break;
        }
        case 197: {
          base = 229;
          break;
        }
        case 198: {
          base = 99;
          break;
        }
        case 199: {
          base = 123;
          break;
        }
        case 200: {
          base = 43;
          break;
        }
        case 201: {
          base = 80;
          break;
        }
        case 202: {
          base = 141;
          break;
        }
        case 203: {
          base = 233;
          break;
        }
        case 204: {
          base = 106;
          break;
        }
        case 205: {
          base = 34;
          break;
        }
        case 206: {
          base = 220;
          break;
        }
        case 207: {
          base = 193;
          break;
        }
        case 208: {
          base = 67;
          break;
        }
        case 209: {
          base = 91;
          break;
        }
        case 210: {
          base = 58;
          break;
        }
        case 211: {
          base = 132;
          break;
        }
        case 212: {
          base = 119;
          break;
        }
        case 213: {
          base = 252;
          break;
        }
        case 214: {
          base = 238;
          break;
        }
        case 215: {
          base = 107;
          break;
        }
        case 216: {
          base = 200;
          break;
        }
        case 217: {
          base = 152;
          break;
        }
        case 218: {
          base = 165;
          break;
        }
        case 219: {
          base = 108;
          break;
        }
        case 220: {
          base = 158;
          break;
        }
        case 221: {
          base = 101;
          break;
        }
        case 222: {
          base = 54;
          break;
        }
        case 223: {
          base = 178;
          break;
        }
        case 224: {
          base = 143;
          break;
        }
        case 225: {
          base = 157;
          break;
        }
        case 226: {
          base = 10;
          break;
        }
        case 227: {
          base = 1;
          break;
        }
        case 228: {
          base = 68;
          break;
        }
        case 229: {
          base = 206;
          break;
        }
        case 230: {
          base = 71;
          break;
        }
        case 231: {
          base = 142;
          break;
        }
        case 232: {
          base = 131;
          break;
        }
        case 233: {
          base = 5;
          break;
        }
        case 234: {
          base = 125;
          break;
        }
        case 235: {
          base = 204;
          break;
        }
        case 236: {
          base = 6;
          break;
        }
        case 237: {
          base = 11;
          break;
        }
        case 238: {
          base = 113;
          break;
        }
        case 239: {
          base = 75;
          break;
        }
        case 240: {
          base = 248;
          break;
        }
        case 241: {
          base = 147;
          break;
        }
        case 242: {
          base = 64;
          break;
        }
        case 243: {
          base = 95;
          break;
        }
        case 244: {
          base = 87;
          break;
        }
        case 245: {
          base = 214;
          break;
        }
        case 246: {
          base = 189;
          break;
        }
        case 247: {
          base = 62;
          break;
        }
        case 248: {
          base = 172;
          break;
        }
        case 249: {
          base = 33;
          break;
        }
        case 250: {
          base = 235;
          break;
        }
        case 251: {
          base = 203;
          break;
        }
        case 252: {
          base = 224;
          break;
        }
        case 253: {
          base = 208;
          break;
        }
        case 254: {
          base = 216;
          break;
        }
        // Only a low byte of 255 reaches this branch, because the switch operand is masked to 0 to
        // 255.
        default: {
          base = 198;
        }
      }
      // The salt and key are mixed once. The low byte of the result seeds the key for even
      // positions and the next byte seeds the key for odd positions.
      int mixed = salt ^ key;
      // Each seed minus the base is wrapped back into 0 to 255. For a low byte of 10 and a base of
      // 20, 10 - 20 = -10 becomes 246.
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of the mixed value are shifted down to form the odd-position seed, which gets
      // the same wrap into 0 to 255.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own rolling key, so two neighbouring characters
      // never share key state.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded character. For a key of 1, the rotation gives 0 | 32 = 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned before caching, so equal decoded strings share one instance.
      g[index] = new String(chars).intern();
    }
    return g[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, which lets any Throwable be thrown
   * without a throws clause. The declared RuntimeException return type is never produced.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Static flag read and written by v(boolean), G_3 and Y. It shares the name G with the static
   * method, which Java allows because fields and methods live in separate namespaces.
   */
  private static boolean G;
  /**
   * Encoded strings, filled by the static initializer and decoded on demand by c.
   */
  private static final String[] e;
  /**
   * Cache of decoded strings, with the same length as e. The initializer creates it empty when it
   * publishes e.
   */
  private static final String[] g;

  // fills the encoded string table read by c()
  static {
    // Collects up to seven decoded entries in the order they are read. A further entry would
    // exceed the array.
    String[] table = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Each chunk's length is held as a char. After a chunk, the character at the new offset
    // supplies the next chunk's length.
    char chunkLength = '>';
    int offset = -1;
    // Sets the static flag before any string is decoded, so it already reads true by the time c
    // can run.
    v(true);
    outer:
    while (true) {
      int seed = 36;
      offset++;
      // The offset is moved past the length character before the chunk is taken, so the chunk
      // starts right after its length.
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        // The inner loop alternates between decoding one character and checking whether all
        // characters are done. A chunk longer than one character starts with a check that finds
        // nothing done yet.
        boolean checkDone = length > 1;
        while (true) {
          // Once every character is decoded, the chunk is interned, stored, and the offset
          // advanced by the chunk length to find what follows.
          if (checkDone) {
            if (length <= index) {
              String value = new String(chars).intern();
              table[count++] = value;
              // Mode 0 is the second data string. Running past its end publishes the tables and
              // leaves the initializer, and otherwise the next chunk length is read and decoding
              // continues with seed 67.
              if (mode == 0) {
                if ((offset += chunkLength) >= dataLength) {
                  // e and g are assigned only here, at the end of the second pass, so both are set
                  // together.
                  e = table;
                  g = new String[7];
                  break outer;
                }
                chunkLength = data.charAt(offset);
              } else {
                // In the first pass, a remaining chunk restarts the outer loop, which resets the
                // seed to 36 for it.
                if ((offset += chunkLength) < dataLength) {
                  chunkLength = data.charAt(offset);
                  continue outer;
                }
                // After the first data string is used up, decoding switches to the second one with
                // its own first chunk length and resets the offset so the next increment lands on
                // index 0.
                data = "";
                dataLength = "".length();
                chunkLength = '\t';
                offset = -1;
              }
              // Shared step before decoding the next chunk: seed 67, skip the length character,
              // take the chunk, and mark mode 0.
              seed = 67;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int mask;
          // The mask cycles through seven values by character index. For example, indexes 0 and 7
          // both use 83.
          switch (index % 7) {
            case 0: {
              mask = 83;
              break;
            }
            case 1: {
              mask = 88;
              break;
            }
            case 2: {
              mask = 48;
              break;
            }
            case 3: {
              mask = 100;
              break;
            }
            case 4: {
              mask = 97;
              break;
            }
            case 5: {
              mask = 57;
              break;
            }
            default: {
              mask = 109;
            }
          }
          // Each character is XORed with the pass seed combined with the position mask. With seed
          // 36, index 0 uses 36 ^ 83.
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
          checkDone = true;
        }
      }
    }
  }

}
