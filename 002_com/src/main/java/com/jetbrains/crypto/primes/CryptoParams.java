/*
 * Provides BigInteger helpers for three jobs: drawing random values checked against a lower and an
 * upper bound, computing a result from a value and a modulus through word arrays, and returning a
 * Boolean verdict for a value against a modulus. Most arithmetic steps are reached through methods
 * and fields that ReflectionArgs resolves from a numeric id and a long key. The static initializer
 * first rebuilds an eight-entry string table, then sets the shared constants, and needs decrypt
 * for one of them. decrypt later reads that table lazily for exception messages. Public methods
 * take the key as a long or as two int halves, derive subkeys by XOR and pass them on. Every
 * method funnels any throwable, including causes unwrapped from reflective calls, through
 * sneakyThrow unchanged.
 */
package com.jetbrains.crypto.primes;

import com.intellij.ide.flags.Flag;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static members, and all the final constants are assigned inside the static
 * initializer. If that initializer throws, class initialization fails and none of the methods can
 * be used.
 */
public final class CryptoParams {
  /**
   * Public constant produced by the shared static method that is resolved by id and called with
   * the long 0.
   */
  public static final BigInteger zero;
  /**
   * Public constant from the same reflectively resolved static method, called with the long 1.
   */
  public static final BigInteger one;
  /**
   * Public constant from the same reflectively resolved static method, called with the long 2.
   */
  public static final BigInteger two;
  /**
   * Private constant from the same reflectively resolved static method, called with the long 3.
   */
  private static final BigInteger three;
  /**
   * Parsed as base-16 text from a decoded table entry during class initialization, so it cannot be
   * set before the string table is complete.
   */
  private static final BigInteger modulus;
  /**
   * Integer result of a no-argument method, resolved by a second id and invoked on the object that
   * the shared static method returns for the long 743.
   */
  private static final int bitLength;
  /**
   * Eight raw entries built chunk by chunk by the initializer; decrypt reads a slot from it and
   * never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a null slot means not yet decoded. decrypt stores an
   * interned string there, and later calls for the same slot return it without decoding again.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table, then sets up the constants through reflective calls.
  static {
    // Reads the first data string in length-prefixed chunks with seed 83 (state -1), then switches
    // to the second data string with seed 73 (state 0). The constants are built only after the
    // second string runs out, because modulus needs decrypt, and decrypt needs both
    // encryptedStrings and decryptedStrings already in place.
    try {
      // Long key handed to every ReflectionArgs lookup in this block; cast to int, its low 32 bits
      // are also the key argument for decrypt.
      long key = 27719590733445L;
      // The capacity of eight matches decryptedStrings and the slots that decrypt can address.
      // count is the next free index and grows by one for each decoded chunk, across both data
      // strings.
      String[] table = new String[8];
      int count = 0;
      String data = "";
      int dataLength = ""
          .length();
      // Length of the first chunk only; every later chunk length is read from the character just
      // before that chunk.
      char chunkLength = '#';
      // Starts at -1 because each round pre-increments offset past a length character; for the
      // very first chunk this lands on index 0.
      int offset = -1;
      decoding: while (true) {
        int seed = 83;
        offset++;
        // offset++ steps past the length character, and the chunk spans the next chunkLength
        // characters. Example: a length character at index 5 with value 3 gives offset 6 and the
        // chunk [6, 9). Adding 3 afterwards lands on index 9, the next length character.
        String chunk = data.substring(offset, offset + chunkLength);
        // -1 routes the finished chunk to the default branch below (the first data string); chunks
        // from the second string run with state 0.
        int state = -1;
        while (true) {
          int mode = state;
          int modeCopy = state;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int limit = charCount;
          char[] buffer = chars;
          // Each character is XORed with the chunk seed combined with a mask that depends on its
          // position modulo 7. The seven masks are distinct, so characters whose positions differ
          // modulo 7 are treated differently.
          int seedValue = seed;
          int pending;
          // pending switches the loop below between an end-of-chunk check (1) and decoding one
          // character (0); a chunk of one character starts directly with decoding.
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int carry = limit;
              char[] bufferCopy = buffer;
              int cursor = seedValue;
              limit = carry;
              // Once position reaches the chunk length, every character has been XORed in place,
              // and the buffer becomes the decoded entry.
              if (carry <= position) {
                // intern() returns the canonical instance for this text, so equal entries share
                // one object.
                String decoded = new String(buffer).intern();
                int snapshot = limit;
                // mode is the state captured when this chunk began: 0 for the second data string,
                // -1 for the first.
                switch (mode) {
                  case 0:
                    {
                      table[count++] = decoded;
                      // Adding chunkLength moves offset onto the next length character. If that is
                      // still inside data, it becomes the next chunk length, and the code after
                      // the switch reads another chunk with seed 73.
                      if ((offset += chunkLength) < dataLength) {
                        chunkLength = data.charAt(offset);
                        break;
                      }
                      // Reached only after the last chunk of the second data string, so the table
                      // is complete before decrypt runs for modulus below.
                      encryptedStrings = table;
                      decryptedStrings = new String[8];
                      // zero, one, two and three come from one static method resolved by the same
                      // id, each called with its own long argument. A failure inside that method
                      // arrives wrapped in InvocationTargetException and is unwrapped, so the real
                      // cause propagates.
                      Object[] zeroArgs = ReflectionArgs.pack(0L);
                      Method zeroMethod = ReflectionArgs.method(-1901015264910912285L, key);
                      BigInteger zeroValue;
                      try {
                        zeroValue = (BigInteger) zeroMethod.invoke(null, zeroArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      zero = zeroValue;
                      Object[] oneArgs = ReflectionArgs.pack(1L);
                      Method oneMethod = ReflectionArgs.method(-1901015264910912285L,
                          key);
                      BigInteger oneValue;
                      try {
                        oneValue = (BigInteger) oneMethod.invoke(null, oneArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      one = oneValue;
                      Object[] twoArgs = ReflectionArgs.pack(2L);
                      Method twoMethod = ReflectionArgs.method(-1901015264910912285L,
                          key);
                      BigInteger twoValue;
                      try {
                        twoValue = (BigInteger) twoMethod.invoke(null, twoArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      two = twoValue;
                      Object[] threeArgs = ReflectionArgs.pack(3L);
                      Method threeMethod = ReflectionArgs.method(-1901015264910912285L,
                          key);
                      BigInteger threeValue;
                      try {
                        threeValue = (BigInteger) threeMethod.invoke(null, threeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      three = threeValue;
                      // decrypt's slot and seed come from these constant sums together with the
                      // low 32 bits of key; the decoded text is read in radix 16.
                      modulus = new BigInteger(decrypt(128186460 + 5420, -128186460 - 29894, (int) key), 16);
                      // The shared static method is called once more, with 743. A no-argument
                      // method resolved by a second id is then invoked on its result, and that
                      // Integer becomes bitLength.
                      Object[] sizeArgs = ReflectionArgs.pack(743L);
                      Method sizeMethod = ReflectionArgs.method(-1901015264910912285L,
                          key);
                      Object sizeValue;
                      try {
                        sizeValue = sizeMethod.invoke(null, sizeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] lengthArgs = ReflectionArgs.empty();
                      Method lengthMethod = ReflectionArgs.method(-1878707636900889169L,
                          key);
                      int lengthValue;
                      try {
                        lengthValue = (Integer) lengthMethod.invoke(sizeValue, lengthArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      bitLength = lengthValue;
                      // Leaves the whole decoding loop. This labeled break is the only normal
                      // exit, so every final field is assigned before the initializer finishes.
                      break decoding;
                    }
                  default:
                    // Handles state -1, the first data string: chunks keep coming from it until
                    // offset passes its end.
                    table[count++] = decoded;
                    if ((offset += chunkLength) < dataLength) {
                      chunkLength = data.charAt(offset);
                      continue decoding;
                    }
                    // Switches input to the second data string with a fresh first chunk length and
                    // an offset of -1, then breaks out of the switch into the seed-73 setup below.
                    data = "";
                    dataLength = ""
                        .length();
                    chunkLength = '\u001c';
                    offset = -1;
                    break;
                }
                // Seed 73 and state 0 mark every chunk from the second data string. The break
                // restarts character decoding for the new chunk with that seed.
                seed = 73;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                state = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int carry = seedValue;
            char[] bufferCopy = buffer;
            int cursor = position;
            while (true) {
              char[] target = bufferCopy;
              int snapshot = cursor;
              int xorSeed = carry;
              char original = bufferCopy[cursor];
              int mask;
              // The mask cycles with period 7: positions 0 and 7 both use 112, and position 1 uses
              // 4. Example: with seed 83 at position 1, the character is XORed with 83 ^ 4 = 87.
              switch (position % 7) {
                case 0:
                  mask = 112;
                  break;
                case 1:
                  mask = 4;
                  break;
                case 2:
                  mask = 32;
                  break;
                case 3:
                  mask = 97;
                  break;
                case 4:
                  mask = 16;
                  break;
                case 5:
                  mask = 20;
                  break;
                default:
                  mask = 89;
                  break;
              }
              // XOR is its own inverse, so applying the same seed and mask a second time would
              // restore the stored character.
              target[snapshot] = (char) (original ^ (xorSeed ^ mask));
              position++;
              // Both seeds used here are non-zero, so after each character control returns to the
              // end-of-chunk check.
              if (seedValue != 0) {
                pending = 1;
                break;
              }
              carry = seedValue;
              bufferCopy = buffer;
              cursor = seedValue;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      // Rethrows whatever the decoding or the reflective calls raised. Thrown from a static
      // initializer, anything that is not an Error reaches callers wrapped as
      // ExceptionInInitializerError by the JVM.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Draws candidates from a reflectively resolved generator and accepts one when a resolved
   * comparison returns non-negative against lower and at most zero against upper. After 1000
   * rejected draws it falls back to a narrower draw that is combined with lower. The sign of
   * keyHigh and a Settings flag steer the labeled blocks below.
   */
  public static BigInteger randomInRange(int keyHigh, BigInteger lower, BigInteger upper, SecureRandom random, int keyLow) {
    try {
      // Joins the halves into one long: keyHigh fills the top 32 bits and keyLow is zero-extended.
      // So keyHigh 1 with keyLow -1 gives 0x00000001FFFFFFFF, not a sign-extended -1.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // XOR with zero leaves the key unchanged, so the nested call on the offset path receives
      // exactly the halves this call got.
      long recursionKey = key ^ 0L;
      int recursionHigh = (int) (recursionKey >>> 32);
      int recursionLow = (int) (recursionKey << 32 >>> 32);
      // Subkey for the candidate generator, split back into a high half and a zero-extended low
      // half so the callee can rejoin it the same way.
      long bitsKey = key ^ 0x72c0b32f2db7L;
      int bitsHigh = (int) (bitsKey >>> 32);
      int bitsLow = (int) (bitsKey << 32 >>> 32);
      // Read once. Together with the sign of keyHigh, its value decides which labeled blocks below
      // run.
      int flag = Settings.rangeGuardFlag();
      Object[] args = ReflectionArgs.pack(upper);
      // order is the Integer from a method resolved by id and called on lower with upper; only its
      // sign is tested afterwards.
      Method method = ReflectionArgs.method(7934531990760209302L, key);
      int order;
      // Reflective failures arrive as InvocationTargetException; unwrapping them lets the original
      // cause reach the outer handler.
      try {
        order = (Integer) method.invoke(lower, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      failed: {
        int lowerBits;
        int upperBits;
        sized: {
          lowerSized: {
            below: {
              IllegalArgumentException caught;
              IllegalArgumentException pending;
              invalid: {
                try {
                  lowerBits = order;
                  upperBits = flag;
                  // A negative keyHigh skips straight to the size checks. A zero flag skips
                  // measuring lower, so lowerBits stays equal to order.
                  if (keyHigh < 0) {
                    break sized;
                  }
                  if (upperBits == 0) {
                    break lowerSized;
                  }
                  // With a nonzero flag and a non-negative keyHigh: order below zero goes on to
                  // measure lower, order exactly zero returns lower itself, and order above zero
                  // throws IllegalArgumentException with a decoded message.
                  if (lowerBits < 0) {
                    break below;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException inner) {
                    caught = inner;
                    break invalid;
                  }
                }
                try {
                  try {
                    if (order <= 0) {
                      return lower;
                    }
                  } catch (IllegalArgumentException ex) {
                    caught = ex;
                    break invalid;
                  }
                  // (int) key is keyLow itself, because the low 32 bits of the joined key are
                  // keyLow.
                  throw new IllegalArgumentException(decrypt(-1954646910 - -4590,
                      1954646910 - (char) -29866, (int) key));
                } catch (IllegalArgumentException ex) {
                  pending = ex;
                  throw passThrough(pending);
                }
              }
              // This catch-and-rethrow chain hands one IllegalArgumentException along through
              // passThrough. The same object is finally thrown, and the outer handler rethrows it
              // as is.
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException ex) {
                pending = ex;
              }
              throw passThrough(pending);
            }
            // lowerBits becomes the Integer from a no-argument method resolved by the same id that
            // is later called on upper to set the candidate width.
            Object[] callArgs = ReflectionArgs.empty();
            Method callMethod = ReflectionArgs.method(7931439917726430800L, key);
            try {
              lowerBits = (Integer) callMethod.invoke(lower, callArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          }
          try {
            upperBits = flag;
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break failed;
          }
        }
        smallLower: {
          directSearch: {
            try {
              // A positive keyHigh with a nonzero flag measures upper the same way. A positive
              // keyHigh with a zero flag jumps to the search loop and keeps lowerBits as its
              // starting attempt count. Otherwise upperBits keeps the flag value.
              if (keyHigh > 0) {
                if (upperBits == 0) {
                  break smallLower;
                }
                Object[] callArgs = ReflectionArgs.empty();
                Method callMethod = ReflectionArgs.method(7931439917726430800L, key);
                try {
                  upperBits = (Integer) callMethod.invoke(upper, callArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
              // Integer halving chooses between the search loop and the offset path. lowerBits 40
              // against upperBits 64 gives 40 > 32, so the offset path runs; lowerBits 20 would go
              // to the search loop.
              if (lowerBits <= upperBits / 2) {
                break directSearch;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              break failed;
            }
            try {
              // Offset path: reads a static field resolved by id and computes a value from upper
              // and lower with a two-argument method. It then passes both values with random to a
              // static method whose parameter order matches this method, using the unchanged key
              // halves.
              Object value = ReflectionArgs.field(7636917244470646500L, key).get(null);
              Object[] callArgs = ReflectionArgs.pack(lower);
              Method callMethod = ReflectionArgs.method(7636803297025522217L, key);
              Object other;
              try {
                other = callMethod.invoke(upper, callArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] nextArgs = ReflectionArgs.pack(recursionHigh, value, other, random, recursionLow);
              Method nextMethod = ReflectionArgs.method(7636705512634126439L, key);
              Object shifted;
              try {
                shifted = nextMethod.invoke(null, nextArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] lastArgs = ReflectionArgs.pack(lower);
              // The nested result is combined with lower by another method resolved by id, and
              // that BigInteger is returned without entering the search loop.
              Method lastMethod = ReflectionArgs.method(7931645445005613147L, key);
              try {
                return (BigInteger) lastMethod.invoke(shifted, lastArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              rethrown = caught;
              throw passThrough(rethrown);
            }
          }
          // The search loop below counts attempts from zero when entered this way; the branch that
          // jumps past this line keeps lowerBits as its starting count.
          lowerBits = 0;
        }
        // attempts caps the search loop: each draw outside the accepted range adds one, and at
        // 1000 the loop stops drawing full-width candidates.
        int attempts = lowerBits;
        InvocationTargetException caught;
        search: while (true) {
          Object value = null;
          int exhausted;
          // While attempts is under the cap, upper's size is fetched again each round and becomes
          // the candidate width.
          if (attempts < 1000) {
            Object[] callArgs = ReflectionArgs.empty();
            Method callMethod = ReflectionArgs.method(7931439917726430800L, key);
            try {
              value = callMethod.invoke(upper, callArgs);
            } catch (InvocationTargetException pending) {
              caught = pending;
              break;
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          while (true) {
            int bitCount;
            compared: {
              if (exhausted == 0) {
                int upperBitCount;
                try {
                  if (false) {
                    throw (InvocationTargetException) null;
                  }
                  upperBitCount = (Integer) value;
                } catch (InvocationTargetException pending) {
                  caught = pending;
                  break;
                }
                // The candidate comes from a static method taking (width, random, high, low), the
                // same parameter order as randomBigInteger, with the subkey halves derived above.
                Object[] callArgs = ReflectionArgs.pack(upperBitCount, random, bitsHigh, bitsLow);
                Method callMethod = ReflectionArgs.method(7636870606389522967L, key);
                BigInteger candidate;
                try {
                  candidate = (BigInteger) callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException pending) {
                  throw pending.getTargetException();
                }
                int state;
                flagged: {
                  retry: {
                    IllegalArgumentException pending;
                    IllegalArgumentException ex;
                    rejected: {
                      IllegalArgumentException inner;
                      rejectedLow: {
                        IllegalArgumentException earlier;
                        rejectedEarly: {
                          try {
                            state = flag;
                            // A negative keyHigh or a zero flag skips the range test and goes to
                            // the decision at the end of this block.
                            if (keyHigh < 0) {
                              break flagged;
                            }
                            if (state == 0) {
                              break retry;
                            }
                            // Lower-bound check: the comparison method used at entry is called on
                            // the candidate with lower.
                            Object[] nextArgs = ReflectionArgs.pack(lower);
                            Method nextMethod = ReflectionArgs.method(7934531990760209302L,
                                key);
                            try {
                              bitCount = (Integer) nextMethod.invoke(candidate, nextArgs);
                            } catch (InvocationTargetException error) {
                              throw error.getTargetException();
                            }
                            if (flag == 0) {
                              break compared;
                            }
                          } catch (IllegalArgumentException error) {
                            try {
                              throw passThrough(error);
                            } catch (IllegalArgumentException nested) {
                              earlier = nested;
                              break rejectedEarly;
                            }
                          }
                          outOfRange: {
                            BigInteger result;
                            try {
                              try {
                                // A negative result rejects the draw: control falls to the attempt
                                // counter below and the loop tries again.
                                if (bitCount < 0) {
                                  break outOfRange;
                                }
                              } catch (IllegalArgumentException error) {
                                earlier = error;
                                break rejectedEarly;
                              }
                              result = candidate;
                              if (flag == 0) {
                                return result;
                              }
                            } catch (IllegalArgumentException error) {
                              inner = error;
                              break rejectedLow;
                            }
                            try {
                              try {
                                // Upper-bound check: the same comparison is repeated against
                                // upper, and a result of zero or less accepts the candidate.
                                Object[] nextArgs = ReflectionArgs.pack(upper);
                                Method nextMethod = ReflectionArgs.method(7934531990760209302L,
                                    key);
                                BigInteger resultRef = result;
                                int upperOrder;
                                try {
                                  upperOrder = (Integer) nextMethod.invoke(resultRef, nextArgs);
                                } catch (InvocationTargetException error) {
                                  throw error.getTargetException();
                                }
                                if (upperOrder <= 0) {
                                  return candidate;
                                }
                              } catch (IllegalArgumentException error) {
                                pending = error;
                                break rejected;
                              }
                            } catch (IllegalArgumentException error) {
                              ex = error;
                              throw passThrough(ex);
                            }
                          }
                          // A rejected draw increments attempts before retrying, so after 1000
                          // rejections the next round takes the fallback path.
                          attempts++;
                          break retry;
                        }
                        // Same catch-and-rethrow chain as above: whichever
                        // IllegalArgumentException was parked is finally thrown unchanged.
                        try {
                          throw passThrough(earlier);
                        } catch (IllegalArgumentException error) {
                          inner = error;
                        }
                      }
                      try {
                        throw passThrough(inner);
                      } catch (IllegalArgumentException earlier) {
                        pending = earlier;
                      }
                    }
                    try {
                      throw passThrough(pending);
                    } catch (IllegalArgumentException inner) {
                      ex = inner;
                    }
                    throw passThrough(ex);
                  }
                  state = flag;
                }
                // A zero state turns the next inner round into the fallback draw; otherwise
                // control returns to the outer loop for another attempt.
                if (state == 0) {
                  exhausted = 1;
                  continue;
                }
                continue search;
              }
              // Fallback: a value is computed from upper and lower by the two-argument method also
              // used on the offset path.
              Object[] callArgs = ReflectionArgs.pack(lower);
              Method callMethod = ReflectionArgs.method(7636803297025522217L, key);
              try {
                value = callMethod.invoke(upper, callArgs);
              } catch (InvocationTargetException pending) {
                throw pending.getTargetException();
              }
              // With a negative keyHigh, the inner loop runs again with exhausted set to 0, so the
              // value just computed is read as the candidate width.
              if (keyHigh < 0) {
                exhausted = 0;
                continue;
              }
              Object[] nextArgs = ReflectionArgs.empty();
              Method nextMethod = ReflectionArgs.method(7931439917726430800L, key);
              Object other = value;
              try {
                // The draw width is that value's size minus one; for example, a size of 5 gives a
                // width of 4.
                bitCount = ((Integer) nextMethod.invoke(other, nextArgs)).intValue() - 1;
              } catch (InvocationTargetException pending) {
                throw pending.getTargetException();
              }
            }
            // The final draw uses bitCount as its width, and its result is combined with lower by
            // the method resolved by id before being returned.
            Object[] callArgs = ReflectionArgs.pack(bitCount, random, bitsHigh, bitsLow);
            Method callMethod = ReflectionArgs.method(7636870606389522967L, key);
            Object other;
            try {
              other = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException pending) {
              throw pending.getTargetException();
            }
            Object[] nextArgs = ReflectionArgs.pack(lower);
            Method nextMethod = ReflectionArgs.method(7931645445005613147L, key);
            try {
              return (BigInteger) nextMethod.invoke(other, nextArgs);
            } catch (InvocationTargetException pending) {
              throw pending.getTargetException();
            }
          }
          break;
        }
        // Reached when the reflective size call on upper fails; the wrapped cause is rethrown.
        throw caught.getTargetException();
      }
      // Reached only after a labeled exit parked an IllegalArgumentException in failure; it is
      // rethrown unchanged.
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException caught) {
        rethrown = caught;
      }
      throw passThrough(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks mod, brings value to at most mod's size, converts both to int word arrays of the same
   * width and runs a static routine that fills a result array. A zero return from that routine
   * raises ArithmeticException; otherwise the words are rebuilt into the returned BigInteger. The
   * sign of key and a Settings flag select which of these steps run.
   */
  public static BigInteger inverseOddModulus(long key, BigInteger mod, BigInteger value) {
    try {
      Object current = value;
      // Subkeys are split from key by XOR: one for the word-array conversion, one for the core
      // routine and one for rebuilding the result. The last two are split into int halves.
      long arrayKey = key ^ 0x64ab5cbfeb0L;
      long checkKey = key ^ 0x897d0001829L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long convertKey = key ^ 0x2cdd838b792fL;
      int convertHigh = (int) (convertKey >>> 32);
      int convertLow = (int) (convertKey << 32 >>> 32);
      // Read once. A nonzero flag skips the mod checks and the reduction and jumps to conversion
      // with value's size as the width.
      int flag = Settings.guardFlag();
      int status;
      converted: {
        sizeKnown: {
          Object reduced;
          reducedReady: {
            checked: {
              IllegalArgumentException failure;
              IllegalArgumentException rethrown;
              invalid: {
                int state;
                oddChecked: {
                  signKnown: {
                    odd: {
                      IllegalArgumentException caught;
                      try {
                        // mod is first tested with a Boolean method called with 0. With a positive
                        // key and a zero flag, a false answer throws IllegalArgumentException with
                        // a decoded message.
                        Object[] args = ReflectionArgs.pack(0);
                        Method method = ReflectionArgs.method(8130035379601882925L,
                            key);
                        // Reflective failures are unwrapped from InvocationTargetException so the
                        // caller sees the original cause.
                        try {
                          status = ((Boolean) method.invoke(mod, args)).booleanValue()
                              ? 1 : 0;
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        state = flag;
                        if (key <= 0L) {
                          break oddChecked;
                        }
                        if (state != 0) {
                          break signKnown;
                        }
                        if (status != 0) {
                          break odd;
                        }
                      } catch (IllegalArgumentException ex) {
                        try {
                          throw passThrough(ex);
                        } catch (IllegalArgumentException inner) {
                          caught = inner;
                          throw passThrough(caught);
                        }
                      }
                      try {
                        throw new IllegalArgumentException(decrypt(585620760 - 17497,
                            -585620760 - -13042, (int) key));
                      } catch (IllegalArgumentException ex) {
                        caught = ex;
                      }
                      throw passThrough(caught);
                    }
                    // After passing the Boolean test, status becomes a no-argument Integer from
                    // mod, which the next block requires to be exactly 1.
                    Object[] args = ReflectionArgs.empty();
                    Method method = ReflectionArgs.method(8632070913034278188L, key);
                    try {
                      status = (Integer) method.invoke(mod, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  }
                  try {
                    if (key < 0L) {
                      break checked;
                    }
                    state = flag;
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    break invalid;
                  }
                }
                positive: {
                  try {
                    if (state != 0) {
                      break checked;
                    }
                    // Only a status of 1 passes; 0 or any other value throws ArithmeticException
                    // with a decoded message.
                    if (status == 1) {
                      break positive;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    break invalid;
                  }
                  try {
                    throw new ArithmeticException(decrypt(585620760 - 17500, -585620760 - -5883, (int) key));
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    throw passThrough(rethrown);
                  }
                }
                try {
                  // value gets the same Integer check as mod, and that result decides below
                  // whether value must be reduced first.
                  reduced = current;
                  InvocationTargetException caught;
                  if (key > 0L) {
                    if (flag != 0) {
                      break reducedReady;
                    }
                    Object[] args = ReflectionArgs.empty();
                    Method method = ReflectionArgs.method(8632070913034278188L, key);
                    Object target = reduced;
                    try {
                      reduced = method.invoke(target, args);
                    } catch (InvocationTargetException ex) {
                      caught = ex;
                      throw caught.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    status = (Integer) reduced;
                    break checked;
                  } catch (InvocationTargetException ex) {
                    caught = ex;
                  }
                  throw caught.getTargetException();
                } catch (IllegalArgumentException caught) {
                  throw passThrough(caught);
                }
              }
              try {
                throw passThrough(failure);
              } catch (IllegalArgumentException caught) {
                rethrown = caught;
              }
              throw passThrough(rethrown);
            }
            IllegalArgumentException failure;
            needsReduction: {
              IllegalArgumentException rethrown;
              sizeFailed: {
                try {
                  // A negative status sends value straight to reduction. Otherwise its size is
                  // compared with mod's: a larger value is reduced too, and one no larger is used
                  // as is.
                  if (key >= 0L) {
                    if (status < 0) {
                      break needsReduction;
                    }
                    Object target = current;
                    Object[] args = ReflectionArgs.empty();
                    Method method = ReflectionArgs.method(8132512829219989662L, key);
                    try {
                      status = (Integer) method.invoke(target, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  }
                  if (flag != 0) {
                    break converted;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                    break sizeFailed;
                  }
                }
                try {
                  try {
                    Object[] args = ReflectionArgs.empty();
                    Method method = ReflectionArgs.method(8132512829219989662L, key);
                    int modBits;
                    try {
                      modBits = (Integer) method.invoke(mod, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    // status holds value's size and modBits holds mod's size: 130 > 128 means
                    // reduction, while 128 or less keeps value unchanged.
                    if (status > modBits) {
                      break needsReduction;
                    }
                    break sizeKnown;
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
              }
              try {
                throw passThrough(rethrown);
              } catch (IllegalArgumentException caught) {
                failure = caught;
                throw passThrough(failure);
              }
            }
            // Reduction calls a two-argument method on value with mod and continues with its
            // BigInteger result as the new current value.
            try {
              Object target = current;
              Object[] args = ReflectionArgs.pack(mod);
              Method method = ReflectionArgs.method(8129857497330593471L, key);
              try {
                reduced = (BigInteger) method.invoke(target, args);
                break reducedReady;
              } catch (InvocationTargetException rethrown) {
                throw rethrown.getTargetException();
              }
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
            }
            throw passThrough(failure);
          }
          current = reduced;
        }
        // Both the reduced and the unreduced path arrive here and take mod's size as the
        // word-array width, so mod and value become arrays of equal length.
        Object[] args = ReflectionArgs.empty();
        Method method = ReflectionArgs.method(8132512829219989662L, key);
        try {
          status = (Integer) method.invoke(mod, args);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      int state = status;
      // A static converter resolved by id turns mod and then the current value into int arrays of
      // the given width, using the same array subkey for both.
      Object[] args = ReflectionArgs.pack(state, mod, arrayKey);
      Method method = ReflectionArgs.method(8632136335066097996L, key);
      int[] words;
      try {
        words = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      int[] modArray = words;
      Object[] valueArgs = ReflectionArgs.pack(state, current, arrayKey);
      Method valueMethod = ReflectionArgs.method(8632136335066097996L, key);
      int[] valueWords;
      try {
        valueWords = (int[]) valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      int[] valueArray = valueWords;
      int wordCount = modArray.length;
      // resultWords gets as many words as modArray, from a static allocator called with that
      // count.
      Object[] allocArgs = ReflectionArgs.pack(wordCount);
      Method allocMethod = ReflectionArgs.method(8589626114845205138L, key);
      int[] allocated;
      try {
        allocated = (int[]) allocMethod.invoke(null, allocArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      int[] resultWords = allocated;
      int resultLength = 0;
      int[] source = modArray;
      int sourceFlag = flag;
      IllegalArgumentException failure;
      // With a positive key and a zero flag, the core routine reads mod's words and value's words
      // and writes into resultWords. An Integer outcome of 0 aborts with ArithmeticException;
      // otherwise resultLength becomes the full word count and resultWords becomes the source for
      // rebuilding.
      if (key > 0L) {
        if (sourceFlag == 0) {
          int[] outWords = resultWords;
          int[] inWords = valueArray;
          int[] modCopy = source;
          try {
            Object[] callArgs = ReflectionArgs.pack(checkHigh, modCopy, inWords, checkLow, outWords);
            Method callMethod = ReflectionArgs.method(8589672591194109519L, key);
            int outcome;
            try {
              outcome = (Integer) callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
            if (resultLength == outcome) {
              throw new ArithmeticException(decrypt(585620760 - 17499, 585620760 + 8066, (int) key));
            }
          } catch (IllegalArgumentException rethrown) {
            throw passThrough(rethrown);
          }
          resultLength = wordCount;
          source = resultWords;
        }
        try {
          // For a positive key, the rebuild receives convertHigh through sourceFlag; otherwise
          // sourceFlag keeps the flag value.
          sourceFlag = convertHigh;
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        // Rebuilds a BigInteger from source, given resultLength, sourceFlag and the low half of
        // the conversion subkey.
        Object[] callArgs = ReflectionArgs.pack(resultLength, source, sourceFlag, convertLow);
        Method callMethod = ReflectionArgs.method(8589734551782656784L, key);
        BigInteger result;
        try {
          result = (BigInteger) callMethod.invoke(null, callArgs);
        } catch (InvocationTargetException rethrown) {
          throw rethrown.getTargetException();
        }
        // A positive key with a zero flag returns directly. Every other path first passes a new
        // int array to Flag.mark, of length 5 for a positive key and of the flag value otherwise.
        int padding = flag;
        if (key > 0L) {
          if (padding == 0) {
            return result;
          }
          padding = 5;
        }
        Flag.mark(new int[padding]);
        return result;
      } catch (IllegalArgumentException rethrown) {
        failure = rethrown;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the same mod checks and size-based reduction of value as inverseOddModulus. It then
   * answers true at once when the reduced value passes a Boolean check against a static field.
   * Otherwise it converts mod and value into word arrays of mod's width and returns the Boolean of
   * a static routine run on them.
   */
  public static boolean passesPrimalityTest(BigInteger mod, long key, BigInteger value) {
    try {
      Object current = value;
      // Subkeys: arrayKey for the word conversion, and checkKey split into halves for the final
      // routine.
      long arrayKey = key ^ 0x6268bc6c44abL;
      long checkKey = key ^ 0x48a3dc1a0130L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkLow = (int) (checkKey << 32 >>> 32);
      int flag = Settings.guardFlag();
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      failed: {
        int status;
        int state;
        stateReady: {
          compared: {
            valueReady: {
              Object reduced;
              reductionDone: {
                checked: {
                  IllegalArgumentException caught;
                  IllegalArgumentException pending;
                  invalid: {
                    int width;
                    oddChecked: {
                      signKnown: {
                        odd: {
                          IllegalArgumentException ex;
                          try {
                            // mod must pass a Boolean test called with 0 and then report an
                            // Integer status of exactly 1. Otherwise IllegalArgumentException or
                            // ArithmeticException is thrown with a decoded message.
                            Object[] args = ReflectionArgs.pack(0);
                            Method method = ReflectionArgs.method(-3834581744294525642L,
                                key);
                            // Reflective failures are unwrapped from InvocationTargetException so
                            // the caller sees the original cause.
                            try {
                              status = ((Boolean) method.invoke(mod, args))
                                  .booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException inner) {
                              throw inner.getTargetException();
                            }
                            width = flag;
                            if (key <= 0L) {
                              break oddChecked;
                            }
                            if (width != 0) {
                              break signKnown;
                            }
                            if (status != 0) {
                              break odd;
                            }
                          } catch (IllegalArgumentException inner) {
                            try {
                              throw passThrough(inner);
                            } catch (IllegalArgumentException nested) {
                              ex = nested;
                              throw passThrough(ex);
                            }
                          }
                          try {
                            throw new IllegalArgumentException(decrypt(725603520 + 19937,
                                -725603520 + -(char) -25637, (int) key));
                          } catch (IllegalArgumentException inner) {
                            ex = inner;
                          }
                          throw passThrough(ex);
                        }
                        Object[] args = ReflectionArgs.empty();
                        Method method = ReflectionArgs.method(-3616352152244162761L,
                            key);
                        try {
                          status = (Integer) method.invoke(mod, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      }
                      try {
                        if (key <= 0L) {
                          break checked;
                        }
                        width = flag;
                      } catch (IllegalArgumentException ex) {
                        caught = ex;
                        break invalid;
                      }
                    }
                    positive: {
                      try {
                        if (width != 0) {
                          break checked;
                        }
                        if (status == 1) {
                          break positive;
                        }
                      } catch (IllegalArgumentException ex) {
                        caught = ex;
                        break invalid;
                      }
                      try {
                        throw new ArithmeticException(decrypt(725603520 + 19936, -725603520 - 27458,
                            (int) key));
                      } catch (IllegalArgumentException ex) {
                        pending = ex;
                        throw passThrough(pending);
                      }
                    }
                    try {
                      // value's Integer status is read with the same method as mod's, and it
                      // decides whether value is reduced before the check.
                      reduced = current;
                      InvocationTargetException ex;
                      if (key >= 0L) {
                        if (flag != 0) {
                          break reductionDone;
                        }
                        Object[] args = ReflectionArgs.empty();
                        Method method = ReflectionArgs.method(-3616352152244162761L,
                            key);
                        Object target = reduced;
                        try {
                          reduced = method.invoke(target, args);
                        } catch (InvocationTargetException inner) {
                          ex = inner;
                          throw ex.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        status = (Integer) reduced;
                        break checked;
                      } catch (InvocationTargetException inner) {
                        ex = inner;
                      }
                      throw ex.getTargetException();
                    } catch (IllegalArgumentException ex) {
                      throw passThrough(ex);
                    }
                  }
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException ex) {
                    pending = ex;
                  }
                  throw passThrough(pending);
                }
                IllegalArgumentException caught;
                needsReduction: {
                  IllegalArgumentException pending;
                  sizeFailed: {
                    try {
                      // A negative status reduces value right away. Otherwise value's size is
                      // compared with mod's, and only a larger value is reduced.
                      if (key >= 0L) {
                        if (status < 0) {
                          break needsReduction;
                        }
                        Object target = current;
                        Object[] args = ReflectionArgs.empty();
                        Method method = ReflectionArgs.method(-3835068560849153403L,
                            key);
                        try {
                          status = (Integer) method.invoke(target, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      }
                      state = flag;
                      if (key < 0L) {
                        break stateReady;
                      }
                      if (state != 0) {
                        break compared;
                      }
                    } catch (IllegalArgumentException ex) {
                      try {
                        throw passThrough(ex);
                      } catch (IllegalArgumentException inner) {
                        pending = inner;
                        break sizeFailed;
                      }
                    }
                    try {
                      try {
                        Object[] args = ReflectionArgs.empty();
                        Method method = ReflectionArgs.method(-3835068560849153403L,
                            key);
                        int modBits;
                        try {
                          modBits = (Integer) method.invoke(mod, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        // A size of 70 against a mod size of 64 triggers reduction; 64 or less
                        // goes straight to the check.
                        if (status > modBits) {
                          break needsReduction;
                        }
                        break valueReady;
                      } catch (IllegalArgumentException ex) {
                        pending = ex;
                      }
                    } catch (IllegalArgumentException ex) {
                      caught = ex;
                      throw passThrough(caught);
                    }
                  }
                  try {
                    throw passThrough(pending);
                  } catch (IllegalArgumentException ex) {
                    caught = ex;
                    throw passThrough(caught);
                  }
                }
                // Reduction calls a two-argument method on value with mod, and its BigInteger
                // result replaces current.
                try {
                  Object target = current;
                  Object[] args = ReflectionArgs.pack(mod);
                  Method method = ReflectionArgs.method(-3834698036739042140L, key);
                  try {
                    reduced = (BigInteger) method.invoke(target, args);
                    break reductionDone;
                  } catch (InvocationTargetException pending) {
                    throw pending.getTargetException();
                  }
                } catch (IllegalArgumentException pending) {
                  caught = pending;
                }
                throw passThrough(caught);
              }
              current = reduced;
            }
            // A Boolean method on the current value, given a static field resolved by id, decides
            // the short path: true returns true without building word arrays.
            Object reduced = current;
            Object[] args = ReflectionArgs.pack(ReflectionArgs.field(-3616232658188053439L,
                key).get(null));
            Method method = ReflectionArgs.method(-3834285745581707543L, key);
            try {
              status = ((Boolean) method.invoke(reduced, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          }
          try {
            state = flag;
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break failed;
          }
        }
        trivial: {
          nonTrivial: {
            try {
              // A nonzero state skips the short path and goes to the full routine; with a zero
              // state, a false check also falls through to it.
              if (state != 0) {
                break trivial;
              }
              if (status == 0) {
                break nonTrivial;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              break failed;
            }
            try {
              return true;
            } catch (IllegalArgumentException caught) {
              rethrown = caught;
              throw passThrough(rethrown);
            }
          }
          Object[] args = ReflectionArgs.empty();
          Method method = ReflectionArgs.method(-3835068560849153403L, key);
          try {
            status = (Integer) method.invoke(mod, args);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        }
        // Both numbers are converted at mod's width with the same array subkey, so the routine
        // receives arrays of equal length.
        int width = status;
        Object[] args = ReflectionArgs.pack(width, mod, arrayKey);
        Method method = ReflectionArgs.method(-3616137196324727977L, key);
        int[] words;
        try {
          words = (int[]) method.invoke(null, args);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        int[] modArray = words;
        Object[] valueArgs = ReflectionArgs.pack(width, current, arrayKey);
        Method valueMethod = ReflectionArgs.method(-3616137196324727977L, key);
        int[] valueWords;
        try {
          valueWords = (int[]) valueMethod.invoke(null, valueArgs);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        // The final static routine receives mod's words, value's words and the two halves of
        // checkKey, and its Boolean becomes the method's answer.
        Object[] checkArgs = ReflectionArgs.pack(modArray, checkHigh, valueWords, checkLow);
        Method checkMethod = ReflectionArgs.method(-3661601735173171660L, key);
        try {
          return (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
      }
      // Reached only after a labeled exit parked an IllegalArgumentException in failure; it is
      // rethrown unchanged.
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException caught) {
        rethrown = caught;
      }
      throw passThrough(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a non-negative BigInteger from random bytes. A static byte producer resolved by id
   * receives bits, the split halves of a derived subkey and random.
   */
  public static BigInteger randomBigInteger(int bits, SecureRandom random, int keyHigh, int keyLow) {
    try {
      // Joins the halves into one long with keyHigh on top and keyLow zero-extended, so a negative
      // keyLow does not spill into the high half.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long bytesKey = key ^ 0x7a508cf909f6L;
      // The subkey is split again into a high half and a zero-extended low half, passed after bits
      // and before random, in the order randomBytes declares its parameters.
      Object[] args = ReflectionArgs.pack(bits, (int) (bytesKey >>> 32), (int) (bytesKey << 32 >>> 32), random);
      Method method = ReflectionArgs.method(4922200594949710913L, key);
      byte[] bytes;
      try {
        bytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Signum 1 reads the bytes as a big-endian magnitude, so a leading byte with its top bit set
      // still yields a positive number.
      return new BigInteger(1, bytes);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills a byte array from random through a method resolved by id and clears the surplus high
   * bits. On the zero-flag path, the bytes therefore read as an unsigned number below 2 to the
   * power bits.
   */
  private static byte[] randomBytes(int bits, int keyHigh, int keyLow, SecureRandom random) throws IllegalArgumentException {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // A nonzero flag skips validation and uses bits itself as the byte count. A zero flag
      // requires bits of at least 1 and rounds up to whole bytes.
      int flag = Settings.guardFlag();
      int numerator;
      int divisor;
      computed: {
        valid: {
          IllegalArgumentException failure;
          try {
            numerator = bits;
            divisor = 1;
            if (flag != 0) {
              break computed;
            }
            // bits of 0 or below fall through to the throw below instead of producing an empty
            // array.
            if (numerator >= divisor) {
              break valid;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw passThrough(failure);
            }
          }
          try {
            // (int) key is keyLow, because the low 32 bits of the joined key are keyLow.
            throw new IllegalArgumentException(decrypt(-1264039080 - -22239, -1264039080 - -14187, (int) key));
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        numerator = bits + 7;
        divisor = 8;
      }
      // (bits + 7) / 8 rounds up to whole bytes: 12 bits give 19 / 8 = 2 bytes, and 16 bits give
      // 23 / 8 = 2 bytes as well.
      int byteCount = numerator / divisor;
      byte[] bytes = new byte[byteCount];
      Object[] args = ReflectionArgs.pack(bytes);
      // The freshly allocated array is handed, as the only argument, to a method resolved by id
      // and invoked on random.
      Method method = ReflectionArgs.method(5581286256855575554L, key);
      try {
        method.invoke(random, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clears the surplus high bits of the first byte
      bytes[0] &= (byte) (255 >>> 8 * byteCount - bits);
      // Applying the mask above: with 12 bits the shift is 8 * 2 - 12 = 4, so the first byte keeps
      // only its low 4 bits (mask 15) and the value stays below 4096. With 16 bits the shift is 0
      // and mask 255 leaves the byte whole.
      return bytes;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the given exception unchanged.
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    // Callers write throw passThrough(e), so the very same exception object is rethrown with its
    // original stack trace; nothing is wrapped or created.
    return e;
  }

  // Decodes an entry of the string table and caches it.
  private static String decrypt(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0xffffeb0a select the slot, and the slot must fall in
    // 0 to 7 to fit both arrays. Callers pass constant index sums together with the low 32 bits of
    // their key.
    int slot = (index ^ key ^ 0xffffeb0a) & 0xffff;
    // The first use of a slot decodes the entry and caches it; later calls return the cached
    // interned string.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored character selects an offset from this table. Each byte
      // value from 0 to 254 has its own case, and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 135;
          break;
        case 1:
          shift = 141;
          break;
        case 2:
          shift = 113;
          break;
        case 3:
          shift = 111;
          break;
        case 4:
          shift = 37;
          break;
        case 5:
          shift = 98;
          break;
        case 6:
          shift = 204;
          break;
        case 7:
          shift = 103;
          break;
        case 8:
          shift = 94;
          break;
        case 9:
          shift = 156;
          break;
        case 10:
          shift = 158;
          break;
        case 11:
          shift = 12;
          break;
        case 12:
          shift = 61;
          break;
        case 13:
          shift = 172;
          break;
        case 14:
          shift = 114;
          break;
        case 15:
          shift = 252;
          break;
        case 16:
          shift = 237;
          break;
        case 17:
          shift = 79;
          break;
        case 18:
          shift = 104;
          break;
        case 19:
          shift = 165;
          break;
        case 20:
          shift = 168;
          break;
        case 21:
          shift = 70;
          break;
        case 22:
          shift = 214;
          break;
        case 23:
          shift = 9;
          break;
        case 24:
          shift = 126;
          break;
        case 25:
          shift = 173;
          break;
        case 26:
          shift = 218;
          break;
        case 27:
          shift = 55;
          break;
        case 28:
          shift = 97;
          break;
        case 29:
          shift = 139;
          break;
        case 30:
          shift = 178;
          break;
        case 31:
          shift = 155;
          break;
        case 32:
          shift = 219;
          break;
        case 33:
          shift = 246;
          break;
        case 34:
          shift = 122;
          break;
        case 35:
          shift = 112;
          break;
        case 36:
          shift = 15;
          break;
        case 37:
          shift = 120;
          break;
        case 38:
          shift = 21;
          break;
        case 39:
          shift = 233;
          break;
        case 40:
          shift = 193;
          break;
        case 41:
          shift = 39;
          break;
        case 42:
          shift = 62;
          break;
        case 43:
          shift = 132;
          break;
        case 44:
          shift = 71;
          break;
        case 45:
          shift = 34;
          break;
        case 46:
          shift = 235;
          break;
        case 47:
          shift = 118;
          break;
        case 48:
          shift = 8;
          break;
        case 49:
          shift = 24;
          break;
        case 50:
          shift = 145;
          break;
        case 51:
          shift = 92;
          break;
        case 52:
          shift = 206;
          break;
        case 53:
          shift = 162;
          break;
        case 54:
          shift = 50;
          break;
        case 55:
          shift = 54;
          break;
        case 56:
          shift = 45;
          break;
        case 57:
          shift = 127;
          break;
        case 58:
          shift = 192;
          break;
        case 59:
          shift = 194;
          break;
        case 60:
          shift = 107;
          break;
        case 61:
          shift = 224;
          break;
        case 62:
          shift = 212;
          break;
        case 63:
          shift = 236;
          break;
        case 64:
          shift = 208;
          break;
        case 65:
          shift = 89;
          break;
        case 66:
          shift = 247;
          break;
        case 67:
          shift = 23;
          break;
        case 68:
          shift = 223;
          break;
        case 69:
          shift = 209;
          break;
        case 70:
          shift = 128;
          break;
        case 71:
          shift = 211;
          break;
        case 72:
          shift = 125;
          break;
        case 73:
          shift = 10;
          break;
        case 74:
          shift = 77;
          break;
        case 75:
          shift = 142;
          break;
        case 76:
          shift = 96;
          break;
        case 77:
          shift = 228;
          break;
        case 78:
          shift = 17;
          break;
        case 79:
          shift = 140;
          break;
        case 80:
          shift = 199;
          break;
        case 81:
          shift = 59;
          break;
        case 82:
          shift = 221;
          break;
        case 83:
          shift = 1;
          break;
        case 84:
          shift = 30;
          break;
        case 85:
          shift = 33;
          break;
        case 86:
          shift = 254;
          break;
        case 87:
          shift = 146;
          break;
        case 88:
          shift = 171;
          break;
        case 89:
          shift = 19;
          break;
        case 90:
          shift = 26;
          break;
        case 91:
          shift = 226;
          break;
        case 92:
          shift = 119;
          break;
        case 93:
          shift = 56;
          break;
        case 94:
          shift = 215;
          break;
        case 95:
          shift = 43;
          break;
        case 96:
          shift = 68;
          break;
        case 97:
          shift = 159;
          break;
        case 98:
          shift = 232;
          break;
        case 99:
          shift = 241;
          break;
        case 100:
          shift = 143;
          break;
        case 101:
          shift = 48;
          break;
        case 102:
          shift = 245;
          break;
        case 103:
          shift = 116;
          break;
        case 104:
          shift = 251;
          break;
        case 105:
          shift = 175;
          break;
        case 106:
          shift = 148;
          break;
        case 107:
          shift = 133;
          break;
        case 108:
          shift = 35;
          break;
        case 109:
          shift = 170;
          break;
        case 110:
          shift = 109;
          break;
        case 111:
          shift = 174;
          break;
        case 112:
          shift = 31;
          break;
        case 113:
          shift = 57;
          break;
        case 114:
          shift = 69;
          break;
        case 115:
          shift = 239;
          break;
        case 116:
          shift = 102;
          break;
        case 117:
          shift = 177;
          break;
        case 118:
          shift = 110;
          break;
        case 119:
          shift = 249;
          break;
        case 120:
          shift = 121;
          break;
        case 121:
          shift = 151;
          break;
        case 122:
          shift = 36;
          break;
        case 123:
          shift = 179;
          break;
        case 124:
          shift = 72;
          break;
        case 125:
          shift = 28;
          break;
        case 126:
          shift = 144;
          break;
        case 127:
          shift = 163;
          break;
        case 128:
          shift = 202;
          break;
        case 129:
          shift = 117;
          break;
        case 130:
          shift = 52;
          break;
        case 131:
          shift = 14;
          break;
        case 132:
          shift = 169;
          break;
        case 133:
          shift = 6;
          break;
        case 134:
          shift = 22;
          break;
        case 135:
          shift = 152;
          break;
        case 136:
          shift = 149;
          break;
        case 137:
          shift = 87;
          break;
        case 138:
          shift = 189;
          break;
        case 139:
          shift = 93;
          break;
        case 140:
          shift = 18;
          break;
        case 141:
          shift = 137;
          break;
        case 142:
          shift = 240;
          break;
        case 143:
          shift = 65;
          break;
        case 144:
          shift = 27;
          break;
        case 145:
          shift = 242;
          break;
        case 146:
          shift = 229;
          break;
        case 147:
          shift = 200;
          break;
        case 148:
          shift = 205;
          break;
        case 149:
          shift = 95;
          break;
        case 150:
          shift = 134;
          break;
        case 151:
          shift = 108;
          break;
        case 152:
          shift = 176;
          break;
        case 153:
          shift = 217;
          break;
        case 154:
          shift = 0;
          break;
        case 155:
          shift = 195;
          break;
        case 156:
          shift = 187;
          break;
        case 157:
          shift = 100;
          break;
        case 158:
          shift = 7;
          break;
        case 159:
          shift = 67;
          break;
        case 160:
          shift = 75;
          break;
        case 161:
          shift = 186;
          break;
        case 162:
          shift = 153;
          break;
        case 163:
          shift = 20;
          break;
        case 164:
          shift = 106;
          break;
        case 165:
          shift = 243;
          break;
        case 166:
          shift = 157;
          break;
        case 167:
          shift = 230;
          break;
        case 168:
          shift = 253;
          break;
        case 169:
          shift = 210;
          break;
        case 170:
          shift = 44;
          break;
        case 171:
          shift = 124;
          break;
        case 172:
          shift = 147;
          break;
        case 173:
          shift = 32;
          break;
        case 174:
          shift = 154;
          break;
        case 175:
          shift = 129;
          break;
        case 176:
          shift = 250;
          break;
        case 177:
          shift = 29;
          break;
        case 178:
          shift = 42;
          break;
        case 179:
          shift = 198;
          break;
        case 180:
          shift = 191;
          break;
        case 181:
          shift = 182;
          break;
        case 182:
          shift = 86;
          break;
        case 183:
          shift = 138;
          break;
        case 184:
          shift = 231;
          break;
        case 185:
          shift = 234;
          break;
        case 186:
          shift = 38;
          break;
        case 187:
          shift = 150;
          break;
        case 188:
          shift = 244;
          break;
        case 189:
          shift = 207;
          break;
        case 190:
          shift = 99;
          break;
        case 191:
          shift = 53;
          break;
        case 192:
          shift = 180;
          break;
        case 193:
          shift = 88;
          break;
        case 194:
          shift = 41;
          break;
        case 195:
          shift = 82;
          break;
        case 196:
          shift = 5;
          break;
        case 197:
          shift = 90;
          break;
        case 198:
          shift = 248;
          break;
        case 199:
          shift = 64;
          break;
        case 200:
          shift = 222;
          break;
        case 201:
          shift = 25;
          break;
        case 202:
          shift = 167;
          break;
        case 203:
          shift = 58;
          break;
        case 204:
          shift = 160;
          break;
        case 205:
          shift = 83;
          break;
        case 206:
          shift = 188;
          break;
        case 207:
          shift = 91;
          break;
        case 208:
          shift = 78;
          break;
        case 209:
          shift = 2;
          break;
        case 210:
          shift = 46;
          break;
        case 211:
          shift = 203;
          break;
        case 212:
          shift = 66;
          break;
        case 213:
          shift = 166;
          break;
        case 214:
          shift = 115;
          break;
        case 215:
          shift = 74;
          break;
        case 216:
          shift = 47;
          break;
        case 217:
          shift = 40;
          break;
        case 218:
          shift = 181;
          break;
        case 219:
          shift = 105;
          break;
        case 220:
          shift = 184;
          break;
        case 221:
          shift = 60;
          break;
        case 222:
          shift = 220;
          break;
        case 223:
          shift = 16;
          break;
        case 224:
          shift = 11;
          break;
        case 225:
          shift = 85;
          break;
        case 226:
          shift = 81;
          break;
        case 227:
          shift = 197;
          break;
        case 228:
          shift = 101;
          break;
        case 229:
          shift = 161;
          break;
        case 230:
          shift = 4;
          break;
        case 231:
          shift = 131;
          break;
        case 232:
          shift = 201;
          break;
        case 233:
          shift = 255;
          break;
        case 234:
          shift = 227;
          break;
        case 235:
          shift = 3;
          break;
        case 236:
          shift = 213;
          break;
        case 237:
          shift = 185;
          break;
        case 238:
          shift = 190;
          break;
        case 239:
          shift = 13;
          break;
        case 240:
          shift = 136;
          break;
        case 241:
          shift = 130;
          break;
        case 242:
          shift = 73;
          break;
        case 243:
          shift = 164;
          break;
        case 244:
          shift = 183;
          break;
        case 245:
          shift = 49;
          break;
        case 246:
          shift = 196;
          break;
        case 247:
          shift = 216;
          break;
        case 248:
          shift = 51;
          break;
        case 249:
          shift = 76;
          break;
        case 250:
          shift = 225;
          break;
        case 251:
          shift = 84;
          break;
        case 252:
          shift = 80;
          break;
        case 253:
          shift = 123;
          break;
        case 254:
          shift = 63;
          break;
        default:
          shift = 238;
          break;
      }
      int offset = shift;
      int mixed;
      // Two running keys start from the low byte and the second byte of seed ^ key, each minus the
      // offset and wrapped into 0 to 255. Example: a byte of 10 with an offset of 30 gives 10 - 30
      // + 256 = 236.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the character just decoded. Example:
      // evenKey 0x10 rotates to 0x02, and decoding 0x41 then gives 0x43.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int at = i;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // chars[i] is already the decoded character here, because the line above has just
          // overwritten it, so each later key depends on the decoded text before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored in the slot, so a later call with the same slot skips decoding.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown as is. At call sites
    // T is inferred as RuntimeException, so callers need no throws clause. The RuntimeException
    // return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
