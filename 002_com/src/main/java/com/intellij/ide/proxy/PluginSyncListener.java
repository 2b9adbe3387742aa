/*
 * Reacts to dynamic plugin load and unload events by passing the affected plugin's id down a chain
 * of steps. Each step is a method or field looked up through ReflectionArgs from a constant and a
 * long key. Each step derives the key it hands on by XOR from its own key, and splits it into two
 * ints where the callee takes it that way. Plugin ids are added to a pending collection, and a
 * scheduled snapshotPlugins copies and clears that collection under its lock, then passes the copy
 * to a further step. Every failure, checked or not, is rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.hooks.Flag;
import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class PluginSyncListener implements DynamicPluginListener {
	private final AtomicBoolean loaded = new AtomicBoolean(false);
	private final AtomicBoolean unloaded = new AtomicBoolean(false);
	final HookRegistry registry;
	/**
	 * Assigned once, in the constructor, to whatever the resolved static method returns when given
	 * a fresh empty HashSet.
	 */
	private final Set<PluginId> loadedPluginIds;

	/**
	 * Stores the registry, then builds the plugin-id set by calling a static method resolved with
	 * the caller's key.
	 */
	protected PluginSyncListener(long key, HookRegistry registry) {
		try {
			this.registry = registry;
			Object[] createArgs = ReflectionArgs.args(new HashSet<PluginId>());
			Method create = ReflectionArgs.method(-1177660161294357207L, key);
			Set set;
			try {
				set = (Set) create.invoke(null, createArgs);
			} catch (InvocationTargetException e) {
				// Rethrowing the target exception makes a failure inside the invoked method
				// surface as itself rather than wrapped in InvocationTargetException; every
				// reflective call below follows the same pattern.
				throw e.getTargetException();
			}
			this.loadedPluginIds = set;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
		try {
			long key = 15399940200170L;
			// The key for the next step is derived here and split into two ints, because the
			// invoked method takes it as a high half and a low half.
			long nextKey = key ^ 0x606ed8e77368L;
			int keyHigh = (int) (nextKey >>> 32);
			// Shifting left then unsigned-right by 32 keeps only the low 32 bits; for example
			// 0x0000000100000002 gives a high half of 1 and a low half of 2.
			int keyLow = (int) (nextKey << 32 >>> 32);
			Object[] idArgs = ReflectionArgs.args(descriptor.getPluginId());
			Method toSet = ReflectionArgs.method(1506467278455416981L, key);
			Object pluginIds;
			try {
				// The static method is given the plugin id alone, and its result is passed on as
				// the first argument of the next call.
				pluginIds = toSet.invoke(null, idArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] sendArgs = ReflectionArgs.args(pluginIds, keyHigh, keyLow);
			Method send = ReflectionArgs.method(1453997383960148242L, key);
			try {
				// Invoked on this, with the id result and the two key halves.
				send.invoke(this, sendArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Runs the same path as pluginLoaded, with its own constants. The isUpdate argument is not
	 * used.
	 */
	public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
		try {
			long key = 84215888408747L;
			long nextKey = key ^ 0x22f7410c9529L;
			int keyHigh = (int) (nextKey >>> 32);
			int keyLow = (int) (nextKey << 32 >>> 32);
			Object[] idArgs = ReflectionArgs.args(descriptor.getPluginId());
			Method toSet = ReflectionArgs.method(-961150615424184620L, key);
			Object pluginIds;
			try {
				pluginIds = toSet.invoke(null, idArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] sendArgs = ReflectionArgs.args(pluginIds, keyHigh, keyLow);
			Method send = ReflectionArgs.method(-978160232932745389L, key);
			try {
				send.invoke(this, sendArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	void sendLoadedPlugins(Set<PluginId> plugins, int keyHigh, int keyLow) {
		try {
			// the two halves of the key are joined back into one long
			long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
			// XOR with a fixed mask derives the key passed to the next call, while the joined key
			// itself is used for lookups here.
			long nextKey = key ^ 0x3a32dc2423cfL;
			Object target = ReflectionArgs.field(7441547866468064865L, key).get(this);
			Object[] delayArgs = ReflectionArgs.args(plugins);
			Method computeDelay = ReflectionArgs.method(7443302748799224463L, key);
			long delay;
			try {
				// The result is unboxed from Long, so a null return would fail here with a
				// NullPointerException.
				delay = (Long) computeDelay.invoke(target, delayArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] updateArgs = ReflectionArgs.args(plugins, delay, nextKey);
			Method update = ReflectionArgs.method(7458014620595255316L, key);
			try {
				update.invoke(this, updateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Adds the plugins to a pending object read from a field, and may schedule snapshotPlugins to
	 * run after the given delay.
	 */
	void updateSession(Set<PluginId> plugins, long delay, long key) {
		try {
			long snapshotKey = key ^ 0x208cefbc0b5cL;
			Flag[] flags = HookRegistry.flags();
			boolean result;
			try {
				Object pending = ReflectionArgs.field(4939261540852278542L, key).get(this);
				Object[] addArgs = ReflectionArgs.args(plugins);
				Method add = ReflectionArgs.method(4939215178464202183L, key);
				try {
					// The Boolean from this call on the pending object decides what happens next.
					result = (Boolean) add.invoke(pending, addArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// With no flags, a false result ends the method. Otherwise a getAndSet-style call
				// sets a flag to true and returns its previous value, so scheduling happens only
				// when that flag was false. Later calls skip scheduling until something sets the
				// flag back to false.
				if (flags == null) {
					if (!result) {
						return;
					}
					Object scheduled = ReflectionArgs.field(4938848071707595208L, key).get(this);
					Object[] setArgs = ReflectionArgs.args(true);
					Method getAndSet = ReflectionArgs.method(5127345357044005839L, key);
					try {
						result = (Boolean) getAndSet.invoke(scheduled, setArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				// unwrap returns its argument unchanged, so the same exception is rethrown and
				// then passed on by the outer catch.
				throw unwrap(e);
			}
			// When flags are present, the result of the pending call alone decides whether to
			// schedule.
			if (!result) {
				Object[] scheduleArgs = ReflectionArgs.args(delay, snapshotKey, (Runnable) this::snapshotPlugins);
				Method schedule = ReflectionArgs.method(4929285119307160663L, key);
				try {
					schedule.invoke(null, scheduleArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sends a batch of plugins to the registry while a running flag guards against overlapping
	 * sends. It retries when the batch could not be sent and the key is positive.
	 */
	private void syncPlugins(Set<PluginId> plugins, long key) {
		try {
			long readyKey = key ^ 0x660c53e979L;
			long sendKey = key ^ 0x4dfdd9a79d2fL;
			long retryKey = key ^ 0x53d1a414ae54L;
			int retryHigh = (int) (retryKey >>> 32);
			int retryLow = (int) (retryKey << 32 >>> 32);
			Flag[] flags = HookRegistry.flags();
			boolean empty;
			try {
				Object[] noArgs = ReflectionArgs.noArgs();
				Method isEmpty = ReflectionArgs.method(-3843768022832347790L, key);
				try {
					empty = (Boolean) isEmpty.invoke(plugins, noArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// Without flags, an empty batch returns before the running flag is touched. With
				// flags, the emptiness result becomes the starting value of resend.
				if (flags == null) {
					if (empty) {
						return;
					}
					empty = false;
				}
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
			boolean resend = empty;
			try {
				Object running = ReflectionArgs.field(-3954654659776037017L, key).get(this);
				Object[] setArgs = ReflectionArgs.args(true);
				Method getAndSet = ReflectionArgs.method(-3838029449930230188L, key);
				boolean busy;
				try {
					// The getAndSet returns the flag's previous value, so true means a send was
					// already under way.
					busy = (Boolean) getAndSet.invoke(running, setArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (flags != null) {
					resend = busy;
				} else if (busy) {
					resend = true;
				} else {
					// the running flag is cleared afterwards, except after a send with a negative key
					boolean release = true;
					try {
						Object[] readyArgs = ReflectionArgs.args(readyKey);
						Method isReady = ReflectionArgs.method(-3958291830308822872L, key);
						boolean ready;
						try {
							ready = (Boolean) isReady.invoke(null, readyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						boolean send = ready;
						HookRegistry target = null;
						Object[] sendArgs = flags;
						if (ready) {
							target = (HookRegistry) ReflectionArgs.field(-3958132415033921483L, key).get(this);
							// For a positive key, a send also needs the owner's state to equal a
							// RegistryState read from a static field. A mismatch turns the attempt
							// into a retry.
							if (key > 0L) {
								Object owner = ReflectionArgs.field(-3882774602708616726L, key).get(target);
								Object[] stateArgs = ReflectionArgs.noArgs();
								Method getState = ReflectionArgs.method(-3837654058158241626L, key);
								Object state;
								try {
									state = getState.invoke(owner, stateArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								if (state != (RegistryState) ReflectionArgs.field(-3882830336885816872L, key).get(null)) {
									send = false;
								} else {
									target = (HookRegistry) ReflectionArgs.field(-3958132415033921483L, key).get(this);
									sendArgs = ReflectionArgs.args(plugins, sendKey);
								}
							}
						}
						if (!send) {
							resend = true;
						} else {
							Method sendMethod = ReflectionArgs.method(-3954591486732190896L, key);
							try {
								sendMethod.invoke(target, sendArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							// A negative key leaves the running flag set after a successful send.
							if (key < 0L) {
								release = false;
							}
						}
					} catch (Throwable e) {
						// Any failure while the flag is held clears it before rethrowing, so a
						// later call can still claim it.
						Object flag = ReflectionArgs.field(-3954654659776037017L, key).get(this);
						Object[] clearArgs = ReflectionArgs.args(false);
						Method set = ReflectionArgs.method(-3867344655398420109L, key);
						try {
							set.invoke(flag, clearArgs);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						throw e;
					}
					if (release) {
						Object flag = ReflectionArgs.field(-3954654659776037017L, key).get(this);
						Object[] clearArgs = ReflectionArgs.args(false);
						Method set = ReflectionArgs.method(-3867344655398420109L, key);
						try {
							set.invoke(flag, clearArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				}
			} catch (Throwable e) {
				// A failed attempt still queues the retry when one was due, and then the original
				// error is rethrown.
				if (key > 0L && resend) {
					Object[] retryArgs = ReflectionArgs.args(plugins, retryHigh, retryLow);
					Method retry = ReflectionArgs.method(-3958222800074218450L, key);
					try {
						retry.invoke(this, retryArgs);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
				}
				throw e;
			}
			if (key > 0L && resend) {
				// Retries pass the plugins with the retry key split into halves, the same shape as
				// the calls made from pluginLoaded.
				Object[] retryArgs = ReflectionArgs.args(plugins, retryHigh, retryLow);
				Method retry = ReflectionArgs.method(-3958222800074218450L, key);
				try {
					retry.invoke(this, retryArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void snapshotPlugins() {
		try {
			long key = 76206405760086L;
			long syncKey = key ^ 0x78f1c0ba7f80L;
			// The scheduled flag is cleared before the copy is taken. An addition that arrives
			// after this point can then schedule another run instead of relying on this one.
			Object scheduled = ReflectionArgs.field(-5291376387917356077L, key).get(this);
			Object[] clearArgs = ReflectionArgs.args(false);
			Method set = ReflectionArgs.method(-5344622155709366541L, key);
			try {
				set.invoke(scheduled, clearArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			HashSet snapshot;
			// Copying and clearing under the set's own lock means no addition made under that lock
			// can fall between the copy and the clear.
			synchronized ((Set) ReflectionArgs.field(-5291490826340968683L, key).get(this)) {
				snapshot = new HashSet<>((Set) ReflectionArgs.field(-5291490826340968683L, key).get(this));
				Object pending = ReflectionArgs.field(-5291490826340968683L, key).get(this);
				Object[] noArgs = ReflectionArgs.noArgs();
				Method clear = ReflectionArgs.method(-5287539374471003914L, key);
				try {
					clear.invoke(pending, noArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// The copy is sent outside the lock, so slow work here does not block new additions.
			Object[] syncArgs = ReflectionArgs.args(snapshot, syncKey);
			Method sync = ReflectionArgs.method(-5287643239718598743L, key);
			try {
				sync.invoke(this, syncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns the exception as is.
	 */
	private static IllegalArgumentException unwrap(IllegalArgumentException e) {
		return e;
	}

	/**
	 * The cast to T is unchecked, so any Throwable, checked ones included, is thrown without being
	 * declared. The RuntimeException return type lets callers write throw sneakyThrow(t), so the
	 * statement ends the path.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
