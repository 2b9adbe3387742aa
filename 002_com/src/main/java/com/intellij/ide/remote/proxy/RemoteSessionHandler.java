/*
 * Builds a remote-session action and refreshes its state by calling collaborators through
 * java.lang.reflect.Method objects obtained from ReflectionArgs with fixed numeric constants. The
 * constructor derives keys from its id by XOR with fixed constants, creates a ClientSessionProxy
 * through a reflective call on the ProjectContext, and then makes a reflective call on the new
 * instance. addLinkItems stores up to three ExternalLinkItem entries whose texts come from
 * decodeString and from LinkSource values. refresh chooses a request list, updates visibility and
 * status, and, while holding a RemoteModel monitor, issues a request whose callback stores a
 * converted response or an error description. Each reflective call unwraps
 * InvocationTargetException, and any Throwable leaves through sneakyThrow.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.connect.response.ConnectionResponse;
import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.ActionSpec;
import com.intellij.ide.remote.Flag;
import com.intellij.ide.consent.ClientContext;
import com.intellij.ide.consent2.ClientSessionProxy;
import com.intellij.ide.consent2.ConnectionHolder;
import com.intellij.ide.remote.proxy.LinkSource;
import com.intellij.ide.consent2.ProjectContext;
import com.intellij.ide.consent2.RemoteModel;
import com.jetbrains.codeWithMe.model.ReflectionArgs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Final subclass of AbstractRemoteAction that also implements ComponentHolder. It keeps three
 * collaborators fixed at construction (an Executor, a ClientSessionProxy and a Boolean consumer)
 * and reads its other collaborators through ReflectionArgs.field lookups on this at the moment
 * each call needs them. Its private helpers share one convention: every Method.invoke is wrapped
 * so that the cause, rather than an InvocationTargetException, is rethrown, and the outer catch
 * hands the Throwable to sneakyThrow.
 */
final class RemoteSessionHandler extends AbstractRemoteAction implements ComponentHolder {
    /**
     * Set from the constructor's actualExecutor parameter, not from the parameter named executor,
     * which is a ClientContext passed on to super and to the peer factory call.
     */
    @NotNull
    private final Executor executor;
    /**
     * Result of the reflective factory call made on the ProjectContext during construction; it is
     * assigned before the second reflective call on this, so that call can already read it.
     */
    @NotNull
    private final ClientSessionProxy peer;
    /**
     * Receives the raw Consumer passed as the constructor parameter named key; the unchecked
     * assignment is accepted because that parameter is declared without a type argument.
     */
    @NotNull
    private final Consumer<Boolean> connectionListener;
    /**
     * Filled once by the static initializer with 16 interned strings, in the order their chunks
     * are read; decodeString indexes it by slot and never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache of decodeString results, the same length as encodedStrings; a null entry
     * means that slot has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Builds the table of encoded strings that decodeString reads from.
    static {
        // Both source passes write into this one array through count++, so together they may yield
        // at most 16 chunks before an ArrayIndexOutOfBoundsException.
        String[] strings = new String[16];
        int count = 0;
        String source = "";
        int length = ""
                .length();
        // A char used as an int: the first chunk's length is the code point of '2', and every
        // later length is read from the source character that precedes its chunk.
        char chunkLength = '2';
        int offset = -1;
        // The labelled outer loop restarts with seed 114 each time the first pass moves to its
        // next chunk; only the second pass, with seed 25, can leave it through break chunks.
        chunks: while (true) {
            int seed = 114;
            offset++;
            // offset has already been incremented past the length character, so the chunk spans
            // the chunkLength characters that follow it.
            String chunk = source.substring(offset, offset + chunkLength);
            // pass -1 selects the default branch of the switch below, which handles the first
            // source; pass 0 is set only after the switch to the second source.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int ready;
                // ready 0 sends control straight to the per-character transform; ready 1 first
                // checks whether position has reached limit. Both settings transform character 0
                // first, so the test only decides whether the end check runs once beforehand.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // Once position reaches limit every character of the chunk has been
                        // transformed, and the buffer is turned into an interned String and
                        // stored.
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // Both branches store the chunk and advance offset by chunkLength;
                            // they differ only in what happens when the source is used up. Pass 0
                            // publishes the arrays and ends the initializer, while the default
                            // branch loads the second source.
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = decoded;
                                    // Moves to the length character of the next chunk; if that
                                    // index is still inside the source, its char value becomes the
                                    // next chunkLength.
                                    if ((offset += chunkLength) < length) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    // The completed array is published only here, after the second
                                    // source is exhausted, together with a fresh empty cache of
                                    // the same size 16.
                                    encodedStrings = strings;
                                    decodedStrings = new String[16];
                                    break chunks;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < length) {
                                        chunkLength = source.charAt(offset);
                                        continue chunks;
                                    }
                                    source = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // Every chunk of the second source is transformed with seed 25,
                            // because this path sets pass to 0 and re-enters the inner loop
                            // instead of the labelled outer one.
                            seed = 25;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] current = target;
                        int currentIndex = index;
                        int currentMask = maskValue;
                        char original = target[index];
                        int salt;
                        // The salt depends only on the character's position modulo 7 and cycles
                        // through seven values. Example: position 9 gives 9 % 7 = 2 and salt 82;
                        // with seed 114 the XOR mask is 114 ^ 82 = 32.
                        switch (position % 7) {
                            case 0:
                                salt = 10;
                                break;
                            case 1:
                                salt = 88;
                                break;
                            case 2:
                                salt = 82;
                                break;
                            case 3:
                                salt = 110;
                                break;
                            case 4:
                                salt = 86;
                                break;
                            case 5:
                                salt = 70;
                                break;
                            default:
                                salt = 57;
                                break;
                        }
                        // XOR with seed ^ salt is applied in place to buffer, which is the chunk's
                        // own char array, so the String built later holds the transformed
                        // characters.
                        current[currentIndex] = (char) (original ^ (currentMask ^ salt));
                        position++;
                        // The seed is 114 or 25 and never zero, so exactly one character is
                        // transformed before control returns to the end-of-chunk check.
                        if (mask != 0) {
                            ready = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        index = mask;
                    }
                }
            }
        }
    }

    /**
     * Order matters here: super receives keys derived from id, the fields are assigned next, and
     * only then is a reflective method called on this with linkKey. Any Throwable from these
     * steps, checked or not, escapes through sneakyThrow, so the constructor declares no
     * exceptions even though Method.invoke does.
     */
    RemoteSessionHandler(@NotNull long id, @NotNull Flag arg, @NotNull ActionSpec icon, @NotNull RemoteModel holder,
            @NotNull ClientContext executor, @NotNull Executor actualExecutor, @NotNull ProjectContext peerProvider,
            @NotNull Consumer key, @NotNull ConnectionHolder unused) {
        // Each key is id XOR a fixed constant, split into its upper and lower 32 bits. Example: if
        // the XOR gave 0x000012345678ABCDL, the high int would be 0x00001234 and the low int
        // 0x5678ABCD; the shift pair clears the upper half before the int cast.
        super(arg, (int) ((id ^ 0x358ed069b477L) >>> 32), (int) ((id ^ 0x358ed069b477L) << 32 >>> 32), icon, holder,
                executor, unused);
        // A separate XOR constant gives the peer factory its own high and low key halves,
        // independent of those passed to super.
        long peerKey = id ^ 0x5be2ee9dfbdaL;
        int peerKeyHigh = (int) (peerKey >>> 32);
        int peerKeyLow = (int) (peerKey << 32 >>> 32);
        // Passed whole, as a long, to the reflective call on this; it has the same shape as the
        // single long parameter of addLinkItems, which has no direct caller in this class.
        long linkKey = id ^ 0x7b150c475595L;
        try {
            // The final fields are assigned inside the try; this compiles because the only catch
            // rethrows, so no path can leave a field unassigned and continue.
            this.executor = actualExecutor;
            Object[] peerArgs = ReflectionArgs.args(executor, holder, peerKeyHigh, peerKeyLow, icon);
            // The Method is obtained from a fixed constant together with the constructor's id,
            // then invoked on peerProvider with the ClientContext, the RemoteModel, both peer key
            // halves and the ActionSpec.
            Method createPeer = ReflectionArgs.method(-9135388476994384807L, id);
            ClientSessionProxy createdPeer;
            try {
                // The result is cast to ClientSessionProxy; a call that returns another type fails
                // here with ClassCastException, which the outer catch passes through sneakyThrow.
                createdPeer = (ClientSessionProxy) createPeer.invoke(peerProvider, peerArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception raised inside the invoked method rather than the
                // reflective wrapper, so callers see the original failure type.
                throw e.getTargetException();
            }
            this.peer = createdPeer;
            // Assigned before the reflective call on this, so any listener lookup made during that
            // call already finds it set.
            this.connectionListener = key;
            Object[] linkArgs = ReflectionArgs.args(linkKey);
            Method addLinks = ReflectionArgs.method(-9178278321986180316L, id);
            try {
                // Runs the reflectively obtained method on the instance that is still being
                // constructed; the return that follows skips straight past the unwrapping catch.
                addLinks.invoke(this, linkArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            // Catches every Throwable, including those rethrown from getTargetException, and
            // throws it unchanged; sneakyThrow never returns, and the throw keyword only ends the
            // flow for the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Stores three item properties and two Boolean properties on this through one reflectively
     * obtained method, always called with putKey first. The first item's text is a decoded string,
     * the second joins primary texts from link sources, and the third is either left as null or
     * filled from secondary texts, depending on ControlFlags and on a reflective Boolean check.
     */
    private void addLinkItems(long key) {
        try {
            // All five keys are derived from the caller's key by XOR with distinct constants, so a
            // different key changes every derived value together.
            long messageKey = key ^ 0x7b955e892d10L;
            long itemKey = key ^ 0x7e88204be3b1L;
            long putKey = key ^ 0x353452f2afddL;
            long sourcesKey = key ^ 0x3459f92c8aacL;
            // Only the sources key is split into halves, because the source-selection call
            // receives two ints rather than a long.
            int sourcesKeyHigh = (int) (sourcesKey >>> 32);
            int sourcesKeyLow = (int) (sourcesKey << 32 >>> 32);
            long enabledKey = key ^ 0x640583beeb27L;
            // get(null) reads a static field; the value is used only as the property argument of
            // the following store call.
            Object firstItemProperty = ReflectionArgs.field(-3082685609132490023L, key).get(null);
            // The four decodeString calls in this method pass index values that differ only in
            // their low bits (15761, 15762, 15759 and 15760 below the same base). With one key,
            // slot is index XOR a fixed value, so each call reads a different table slot.
            Object[] firstTitleArgs = ReflectionArgs.args(decodeString(1178974650 - 15761, 1178974650 - (char) -30167,
                    (int) key), messageKey, new Object[0]);
            Method getFirstTitle = ReflectionArgs.method(-2901604266961744107L, key);
            String firstTitle;
            try {
                // The null target makes this a static call; its arguments are the decoded string,
                // messageKey and an empty Object array, and the result is cast to String to serve
                // as the item title.
                firstTitle = (String) getFirstTitle.invoke(null, firstTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each item is built with the same icon and itemKey; only the title and the final
            // string differ between the three items.
            Object[] firstItemArgs = ReflectionArgs.args(putKey, firstItemProperty,
                    new ExternalLinkItem(firstTitle, AllIcons.Ide.External_link_arrow, itemKey,
                    decodeString(1178974650 - 15762, -1178974650 - -(char) -22306, (int) key)));
            // This same constant is looked up for every store in this method, for items, for
            // Boolean flags and for the null clear, so one method receives all of these values.
            Method putFirstItem = ReflectionArgs.method(-3103193013788991292L, key);
            try {
                putFirstItem.invoke(this, firstItemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first Boolean property is set to false right after the first item is stored;
            // nothing later in this method changes it.
            Object[] firstFlagArgs = ReflectionArgs.args(putKey,
                    ReflectionArgs.field(-3082468392155836960L, key).get(null), Boolean.valueOf(false));
            Method putFirstFlag = ReflectionArgs.method(-3103193013788991292L, key);
            try {
                putFirstFlag.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read once and reused below: a non-null result with a positive key lets the third
            // item be added without the reflective enabled check.
            int[] flags = ControlFlags.get();
            // get(this) reads an instance field; the chain that follows calls a method on it with
            // the two sources key halves, passes that result to a static call, and then calls
            // methods on each intermediate object in turn.
            Object linkSources = ReflectionArgs.field(-3120999033457786329L, key).get(this);
            Object[] selectArgs = ReflectionArgs.args(sourcesKeyHigh, sourcesKeyLow);
            Method selectSources = ReflectionArgs.method(-3082529309103905396L, key);
            Object selectedSources;
            try {
                selectedSources = selectSources.invoke(linkSources, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionArgs.args(selectedSources);
            Method toStream = ReflectionArgs.method(-3132178716393094212L, key);
            Object sourceStream;
            try {
                sourceStream = toStream.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast fixes the method reference as Function<LinkSource, String>, so each element
            // reached by this call must be a LinkSource, and its primary text is taken.
            Object[] mapArgs = ReflectionArgs.args((Function<LinkSource, String>) LinkSource::getPrimaryText);
            Method mapSources = ReflectionArgs.method(-3132206775700860733L, key);
            Object primaryTexts;
            try {
                primaryTexts = mapSources.invoke(sourceStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last link of the chain receives an empty string and its result is cast to String
            // to become the second item's link text.
            Object[] joinArgs = ReflectionArgs.args("");
            Method join = ReflectionArgs.method(-3040914135570786164L, key);
            Object joined;
            try {
                joined = join.invoke(primaryTexts, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String primaryText = (String) joined;
            Object secondItemProperty = ReflectionArgs.field(-3082878612564142151L, key).get(null);
            Object[] secondTitleArgs = ReflectionArgs.args(decodeString(1178974650 - 15759, 1178974650 - (char) -29799,
                    (int) key), messageKey, new Object[0]);
            Method getSecondTitle = ReflectionArgs.method(-2901604266961744107L, key);
            String secondTitle;
            try {
                secondTitle = (String) getSecondTitle.invoke(null, secondTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike the first item, whose text is a decoded string, this item's text is the value
            // assembled from the link sources just above.
            Object[] secondItemArgs = ReflectionArgs.args(putKey, secondItemProperty,
                    new ExternalLinkItem(secondTitle, AllIcons.Ide.External_link_arrow, itemKey, primaryText));
            Method putSecondItem = ReflectionArgs.method(-3103193013788991292L, key);
            try {
                putSecondItem.invoke(this, secondItemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFlagArgs = ReflectionArgs.args(putKey,
                    ReflectionArgs.field(-3082988804561389610L, key).get(null), Boolean.valueOf(false));
            Method putSecondFlag = ReflectionArgs.method(-3103193013788991292L, key);
            try {
                putSecondFlag.invoke(this, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third item is first stored as null, so an early return below leaves it
            // explicitly empty rather than holding an earlier value.
            Object[] clearArgs = ReflectionArgs.args(putKey,
                    ReflectionArgs.field(-3082753057367135120L, key).get(null), null);
            Method clearThirdItem = ReflectionArgs.method(-3103193013788991292L, key);
            int[] currentFlags;
            try {
                clearThirdItem.invoke(this, clearArgs);
                currentFlags = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Decides whether the third item is added. A positive key with non-null flags jumps
            // straight to the item code and leaves the second flag false. Otherwise the Boolean
            // result is read: false returns with the third item still null, while true sets the
            // second flag to true and then adds the item.
            addSecondaryLink: {
                IllegalArgumentException failure;
                try {
                    Object enabled = currentFlags;
                    InvocationTargetException invocationFailure;
                    // For a key of zero or less the reflective check is skipped and enabled still
                    // holds the ControlFlags array when it is cast to Boolean below.
                    if (key > 0L) {
                        if (enabled != null) {
                            // Leaves the labelled block, skipping both the check and the second
                            // flag update, and continues at the third item.
                            break addSecondaryLink;
                        }
                        Object[] enabledArgs = ReflectionArgs.args(enabledKey);
                        Method isEnabled = ReflectionArgs.method(-3128261527256254295L, key);
                        try {
                            enabled = isEnabled.invoke(null, enabledArgs);
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            throw invocationFailure.getTargetException();
                        }
                    }
                    boolean enabledValue;
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        enabledValue = (Boolean) enabled;
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                    }
                    // Returning here ends the method with the second flag false and the third item
                    // null, as stored above.
                    if (!enabledValue) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    // passThrough returns its argument unchanged, so the same
                    // IllegalArgumentException is rethrown here and again in the inner catch.
                    try {
                        throw passThrough(e);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    // Only the reflective check returning true reaches this store, which switches
                    // the second Boolean property from false to true.
                    Object[] secondFlagOnArgs = ReflectionArgs.args(putKey,
                            ReflectionArgs.field(-3082988804561389610L, key).get(null),
                            Boolean.valueOf(true));
                    Method putSecondFlagOn = ReflectionArgs.method(-3103193013788991292L, key);
                    try {
                        putSecondFlagOn.invoke(this, secondFlagOnArgs);
                        // Breaks out to the third item code, which follows the labelled block; the
                        // throw after the catch runs only when an IllegalArgumentException was
                        // caught.
                        break addSecondaryLink;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            // Reads the same static property that was cleared to null above, so the store at the
            // end replaces that null.
            Object thirdItemProperty = ReflectionArgs.field(-3082753057367135120L, key).get(null);
            Object[] thirdTitleArgs = ReflectionArgs.args(decodeString(1178974650 - 15760, 1178974650 - 16275,
                    (int) key), messageKey, new Object[0]);
            Method getThirdTitle = ReflectionArgs.method(-2901604266961744107L, key);
            String thirdTitle;
            try {
                thirdTitle = (String) getThirdTitle.invoke(null, thirdTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon linkIcon = AllIcons.Ide.External_link_arrow;
            // The sources field is read again instead of reusing linkSources; the same chain then
            // runs with getSecondaryText in place of getPrimaryText.
            Object allSources = ReflectionArgs.field(-3120999033457786329L, key).get(this);
            Object[] reselectArgs = ReflectionArgs.args(sourcesKeyHigh, sourcesKeyLow);
            Method reselectSources = ReflectionArgs.method(-3082529309103905396L, key);
            Object reselected;
            try {
                reselected = reselectSources.invoke(allSources, reselectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] restreamArgs = ReflectionArgs.args(reselected);
            Method restream = ReflectionArgs.method(-3132178716393094212L, key);
            Object secondaryStream;
            try {
                secondaryStream = restream.invoke(null, restreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same cast as for the primary text, so the elements here must also be LinkSource
            // instances.
            Object[] secondaryMapArgs = ReflectionArgs.args((Function<LinkSource, String>) LinkSource::getSecondaryText);
            Method mapSecondary = ReflectionArgs.method(-3132206775700860733L, key);
            Object secondaryTexts;
            try {
                secondaryTexts = mapSecondary.invoke(secondaryStream, secondaryMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondaryJoinArgs = ReflectionArgs.args("");
            Method joinSecondary = ReflectionArgs.method(-3040914135570786164L, key);
            Object secondaryJoined;
            try {
                secondaryJoined = joinSecondary.invoke(secondaryTexts, secondaryJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The joined secondary text is cast to String when the item is built; the return
            // inside the try skips the catch that unwraps reflective failures.
            Object[] thirdItemArgs = ReflectionArgs.args(putKey, thirdItemProperty,
                    new ExternalLinkItem(thirdTitle, linkIcon, itemKey, (String) secondaryJoined));
            Method putThirdItem = ReflectionArgs.method(-3103193013788991292L, key);
            try {
                putThirdItem.invoke(this, thirdItemArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs in a fixed order: choose the request list from a flag, set visibility from a second
     * flag check, store a freshly created status, then, under the RemoteModel monitor, issue the
     * request and register its completion callback. It returns once the callback is registered;
     * the response is handled later inside the callback.
     */
    @Override
    public void refresh() {
        try {
            // Unlike the constructor and addLinkItems, this method starts from a fixed key, so
            // every key derived below is the same on every call.
            long key = 85682295565975L;
            long flagKey = key ^ 0x3c4b3633a658L;
            long putKey = key ^ 0x1b749d821795L;
            long requestKey = key ^ 0x3eb29a0f31beL;
            // Split the same way as in the constructor: upper 32 bits and lower 32 bits of
            // requestKey, passed as two ints to the request call.
            int requestKeyHigh = (int) (requestKey >>> 32);
            int requestKeyLow = (int) (requestKey << 32 >>> 32);
            List entries;
            // entries is definitely assigned on both exits: the break after the one-element call,
            // or the fall-through to the no-argument call below.
            resolved: {
                try {
                    Object[] checkArgs = ReflectionArgs.args(ReflectionArgs.field(7886068019911079336L,
                            key).get(null), flagKey);
                    Method isFlagSet = ReflectionArgs.method(7843119981408830581L, key);
                    Object flagSet;
                    try {
                        flagSet = isFlagSet.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The flag result is unboxed with a Boolean cast; a true result builds the
                    // list from one decoded string, any other result falls through to the
                    // empty-argument factory.
                    if ((Boolean) flagSet) {
                        // With the fixed key, the slot this call reads never changes, so after the
                        // first refresh the string comes from the decodedStrings cache.
                        Object[] singleArgs = ReflectionArgs.args(decodeString(-1992919350 + -(char) -19867,
                                1992919350 + (char) -21562, (int) key));
                        Method createSingleList = ReflectionArgs.method(7841560236383968695L, key);
                        try {
                            entries = (List) createSingleList.invoke(null, singleArgs);
                            break resolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                // ReflectionArgs.noArgs supplies the argument array for the zero-argument factory
                // call used when the flag is false.
                Object[] emptyArgs = ReflectionArgs.noArgs();
                Method createEmptyList = ReflectionArgs.method(8013040455655203133L, key);
                try {
                    entries = (List) createEmptyList.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Copied into a separate local so the synchronized block below refers to one value,
            // whichever branch produced it.
            List requestedEntries = entries;
            // The visibility target is an instance field read at call time; it receives the
            // Boolean result of the same check method called with a different static property.
            Object visibilityTarget = ReflectionArgs.field(7890231494290460956L, key).get(this);
            Object[] visibleCheckArgs = ReflectionArgs.args(ReflectionArgs.field(7890069347097120670L, key)
                    .get(null), flagKey);
            Method isVisibleFlagSet = ReflectionArgs.method(7843119981408830581L, key);
            Object visible;
            try {
                visible = isVisibleFlagSet.invoke(this, visibleCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Boolean cast makes a non-Boolean result from the check fail here, before
            // setVisible is invoked.
            Object[] setVisibleArgs = ReflectionArgs.args((Boolean) visible);
            Method setVisible = ReflectionArgs.method(8062401889417045772L, key);
            try {
                setVisible.invoke(visibilityTarget, setVisibleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A new status object is created on every refresh, by a static call with no arguments,
            // and stored on this with putKey.
            Object statusProperty = ReflectionArgs.field(7852244806123585923L, key).get(null);
            Object[] statusArgs = ReflectionArgs.noArgs();
            Method createStatus = ReflectionArgs.method(7849492856526063847L, key);
            Object status;
            try {
                status = createStatus.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putStatusArgs = ReflectionArgs.args(putKey, statusProperty, status);
            Method putStatus = ReflectionArgs.method(7829244232481282188L, key);
            try {
                putStatus.invoke(this, putStatusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The monitor object is read from a field of this on each call; both the request and
            // the callback registration happen while it is held, so they are not interleaved with
            // other code that locks the same object.
            synchronized ((RemoteModel) ReflectionArgs.field(7847475806083873391L, key)
                    .get(this)) {
                Object requester = ReflectionArgs.field(7889843937592764087L, key).get(this);
                // Sends the chosen list together with both halves of requestKey; the returned
                // object is the target of the callback registration below.
                Object[] requestArgs = ReflectionArgs.args(requestedEntries, requestKeyHigh, requestKeyLow);
                Method request = ReflectionArgs.method(7889795552581638383L, key);
                Object pendingResult;
                try {
                    pendingResult = request.invoke(requester, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback receives a ConnectionResponse and a Throwable. Non-null
                // ControlFlags go straight to the error store; otherwise a non-null error first
                // replaces the result property with a converted null and then stores an error
                // description. With neither, it runs a reset call, updates state, stores the
                // converted response, clears the error property and sets a done flag to true.
                Object[] completionArgs = ReflectionArgs.args((BiConsumer<ConnectionResponse, Throwable>) (response, error) -> {
                    try {
                        long callbackKey = 65225625752935L;
                        long resetKey = callbackKey ^ 0x3b8f60fbccb6L;
                        long stateKey = callbackKey ^ 0x49524d58831bL;
                        long valueKey = callbackKey ^ 0x6dcb6d08ac65L;
                        long clearKey = callbackKey ^ 0x75d3c88e10a2L;
                        long errorKey = callbackKey ^ 0x7466d6a70400L;
                        int errorKeyHigh = (int) (errorKey >>> 32);
                        int errorKeyLow = (int) (errorKey << 32 >>> 32);
                        // Read on each invocation of the callback, not at registration, so the
                        // branch taken depends on the flags when the response arrives.
                        int[] callbackFlags = ControlFlags.get();
                        showError: {
                            IllegalArgumentException outerFailure;
                            clearResult: {
                                IllegalArgumentException innerFailure;
                                rethrowFailure: {
                                    try {
                                        // This test comes before the error test, so non-null flags
                                        // send even a successful response to the error store,
                                        // passing whatever error value was received.
                                        if (callbackFlags != null) {
                                            break showError;
                                        }
                                        // Breaking out of clearResult lands on the code that
                                        // stores a converted null as the result before the error
                                        // description is stored.
                                        if (error != null) {
                                            break clearResult;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw passThrough(ex);
                                        } catch (IllegalArgumentException rethrown) {
                                            innerFailure = rethrown;
                                            break rethrowFailure;
                                        }
                                    }
                                    try {
                                        try {
                                            // The success path starts with a static call keyed by
                                            // resetKey, before any property on this is changed.
                                            Object[] resetArgs = ReflectionArgs.args(resetKey);
                                            Method reset = ReflectionArgs.method(-2986171272334825933L,
                                                    callbackKey);
                                            try {
                                                reset.invoke(null, resetArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // The state update passes stateKey and a static
                                            // property value, and is invoked on this.
                                            Object[] stateArgs = ReflectionArgs.args(stateKey,
                                                    ReflectionArgs.field(-2946748069310852346L, callbackKey)
                                                    .get(null));
                                            Method updateState = ReflectionArgs.method(-2946088815371843095L,
                                                    callbackKey);
                                            try {
                                                updateState.invoke(this, stateArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object resultProperty = ReflectionArgs.field(-2951914170583500173L,
                                                    callbackKey).get(null);
                                            // The response object itself is converted by a static
                                            // call; the converted value, not the raw response, is
                                            // stored as the result.
                                            Object[] convertArgs = ReflectionArgs.args(response);
                                            Method convert = ReflectionArgs.method(-2947635335881422758L,
                                                    callbackKey);
                                            Object converted;
                                            try {
                                                converted = convert.invoke(null, convertArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] putResultArgs = ReflectionArgs.args(valueKey, resultProperty,
                                                    converted);
                                            Method putResult = ReflectionArgs.method(-2929760220830227588L,
                                                    callbackKey);
                                            try {
                                                putResult.invoke(this, putResultArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // This call uses a different Method from the store
                                            // calls and takes the property before the key, then
                                            // null, in that argument order.
                                            Object[] clearErrorArgs = ReflectionArgs.args(ReflectionArgs.field(
                                                    -2949316149771056743L, callbackKey).get(null), clearKey, null);
                                            Method clearError = ReflectionArgs.method(-2945922237828955581L,
                                                    callbackKey);
                                            try {
                                                clearError.invoke(this, clearErrorArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // The done flag is stored last, after the result and
                                            // the error clear, so it is set only once all earlier
                                            // steps succeeded.
                                            Object[] doneArgs = ReflectionArgs.args(valueKey,
                                                    ReflectionArgs.field(-2947499462662907240L, callbackKey)
                                                    .get(null), Boolean.valueOf(true));
                                            Method putDone = ReflectionArgs.method(-2929760220830227588L,
                                                    callbackKey);
                                            try {
                                                putDone.invoke(this, doneArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            if (callbackFlags != null) {
                                                break clearResult;
                                            }
                                            // Normal end of the success path; the test just above
                                            // is reached only with callbackFlags null, so the
                                            // break it guards is not taken from here.
                                            return;
                                        } catch (IllegalArgumentException ex) {
                                            innerFailure = ex;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        outerFailure = ex;
                                        throw passThrough(outerFailure);
                                    }
                                }
                                try {
                                    // Reached only when an IllegalArgumentException was caught in
                                    // the flag checks; the same exception is rethrown through
                                    // passThrough twice.
                                    throw passThrough(innerFailure);
                                } catch (IllegalArgumentException ex) {
                                    outerFailure = ex;
                                    throw passThrough(outerFailure);
                                }
                            }
                            // Error path with flags null: a converted null replaces any earlier
                            // result before the error description is stored below.
                            try {
                                Object resultProperty = ReflectionArgs.field(-2951914170583500173L, callbackKey)
                                        .get(null);
                                // The single argument is a null, so the same conversion used for
                                // responses runs on null here.
                                Object[] convertArgs = ReflectionArgs.args(null);
                                Method convert = ReflectionArgs.method(-2947635335881422758L, callbackKey);
                                Object converted;
                                try {
                                    converted = convert.invoke(null, convertArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] putResultArgs = ReflectionArgs.args(valueKey, resultProperty, converted);
                                Method putResult = ReflectionArgs.method(-2929760220830227588L, callbackKey);
                                try {
                                    putResult.invoke(this, putResultArgs);
                                    // After the cleared result is stored, control moves to the
                                    // error store that follows the showError block.
                                    break showError;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                outerFailure = ex;
                            }
                            throw passThrough(outerFailure);
                        }
                        // Shared end of both error paths: the error property is looked up and
                        // receives a description built from the Throwable.
                        Object errorProperty = ReflectionArgs.field(-2949316149771056743L, callbackKey).get(null);
                        // The Throwable is passed between the two halves of errorKey, low half
                        // last, and the result of the static call is stored as-is.
                        Object[] describeArgs = ReflectionArgs.args(errorKeyHigh, error, errorKeyLow);
                        Method describeError = ReflectionArgs.method(-2946052466697458544L, callbackKey);
                        Object description;
                        try {
                            description = describeError.invoke(null, describeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] putErrorArgs = ReflectionArgs.args(valueKey, errorProperty, description);
                        Method putError = ReflectionArgs.method(-2929760220830227588L, callbackKey);
                        try {
                            putError.invoke(this, putErrorArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }, ReflectionArgs.field(7889962604742866824L, key).get(this));
                // Registers the callback on the object returned by the request call; the second
                // argument is an instance field of this read when refresh builds completionArgs.
                Method whenComplete = ReflectionArgs.method(7849672023693596692L, key);
                try {
                    whenComplete.invoke(pendingResult, completionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns its argument unchanged; callers write throw passThrough(e), so the same
     * IllegalArgumentException instance propagates.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes one entry of the encoded string table and caches the result.
    private static String decodeString(int index, int seed, int key) {
        // The mask keeps only the low 16 bits, but both arrays hold 16 entries, so an index and
        // key pair must produce a slot from 0 to 15 or the array access throws.
        int slot = (index ^ key ^ 0xffffaaf6) & 0xffff;
        // Decoding runs once per slot; later calls with the same slot return the cached interned
        // string without reading encodedStrings again.
        if (decodedStrings[slot] == null) {
            // toCharArray gives a fresh copy, so the in-place decoding below leaves the
            // encodedStrings entry unchanged; an empty entry would throw
            // ArrayIndexOutOfBoundsException at chars[0].
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The encoded first character, read before any decoding, selects a base value through
            // its low byte; the default branch covers 255, so every byte value maps to one base.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 60;
                    break;
                case 1:
                    shift = 193;
                    break;
                case 2:
                    shift = 25;
                    break;
                case 3:
                    shift = 172;
                    break;
                case 4:
                    shift = 120;
                    break;
                case 5:
                    shift = 158;
                    break;
                case 6:
                    shift = 32;
                    break;
                case 7:
                    shift = 252;
                    break;
                case 8:
                    shift = 37;
                    break;
                case 9:
                    shift = 156;
                    break;
                case 10:
                    shift = 171;
                    break;
                case 11:
                    shift = 234;
                    break;
                case 12:
                    shift = 7;
                    break;
                case 13:
                    shift = 253;
                    break;
                case 14:
                    shift = 170;
                    break;
                case 15:
                    shift = 43;
                    break;
                case 16:
                    shift = 52;
                    break;
                case 17:
                    shift = 219;
                    break;
                case 18:
                    shift = 20;
                    break;
                case 19:
                    shift = 244;
                    break;
                case 20:
                    shift = 166;
                    break;
                case 21:
                    shift = 114;
                    break;
                case 22:
                    shift = 182;
                    break;
                case 23:
                    shift = 230;
                    break;
                case 24:
                    shift = 80;
                    break;
                case 25:
                    shift = 56;
                    break;
                case 26:
                    shift = 248;
                    break;
                case 27:
                    shift = 107;
                    break;
                case 28:
                    shift = 228;
                    break;
                case 29:
                    shift = 42;
                    break;
                case 30:
                    shift = 235;
                    break;
                case 31:
                    shift = 155;
                    break;
                case 32:
                    shift = 178;
                    break;
                case 33:
                    shift = 4;
                    break;
                case 34:
                    shift = 99;
                    break;
                case 35:
                    shift = 151;
                    break;
                case 36:
                    shift = 161;
                    break;
                case 37:
                    shift = 71;
                    break;
                case 38:
                    shift = 91;
                    break;
                case 39:
                    shift = 149;
                    break;
                case 40:
                    shift = 239;
                    break;
                case 41:
                    shift = 137;
                    break;
                case 42:
                    shift = 35;
                    break;
                case 43:
                    shift = 41;
                    break;
                case 44:
                    shift = 157;
                    break;
                case 45:
                    shift = 147;
                    break;
                case 46:
                    shift = 51;
                    break;
                case 47:
                    shift = 58;
                    break;
                case 48:
                    shift = 250;
                    break;
                case 49:
                    shift = 75;
                    break;
                case 50:
                    shift = 53;
                    break;
                case 51:
                    shift = 152;
                    break;
                case 52:
                    shift = 33;
                    break;
                case 53:
                    shift = 106;
                    break;
                case 54:
                    shift = 196;
                    break;
                case 55:
                    shift = 108;
                    break;
                case 56:
                    shift = 94;
                    break;
                case 57:
                    shift = 59;
                    break;
                case 58:
                    shift = 31;
                    break;
                case 59:
                    shift = 68;
                    break;
                case 60:
                    shift = 109;
                    break;
                case 61:
                    shift = 19;
                    break;
                case 62:
                    shift = 38;
                    break;
                case 63:
                    shift = 97;
                    break;
                case 64:
                    shift = 76;
                    break;
                case 65:
                    shift = 175;
                    break;
                case 66:
                    shift = 215;
                    break;
                case 67:
                    shift = 23;
                    break;
                case 68:
                    shift = 245;
                    break;
                case 69:
                    shift = 200;
                    break;
                case 70:
                    shift = 164;
                    break;
                case 71:
                    shift = 229;
                    break;
                case 72:
                    shift = 146;
                    break;
                case 73:
                    shift = 144;
                    break;
                case 74:
                    shift = 134;
                    break;
                case 75:
                    shift = 188;
                    break;
                case 76:
                    shift = 132;
                    break;
                case 77:
                    shift = 141;
                    break;
                case 78:
                    shift = 174;
                    break;
                case 79:
                    shift = 216;
                    break;
                case 80:
                    shift = 131;
                    break;
                case 81:
                    shift = 179;
                    break;
                case 82:
                    shift = 128;
                    break;
                case 83:
                    shift = 241;
                    break;
                case 84:
                    shift = 9;
                    break;
                case 85:
                    shift = 181;
                    break;
                case 86:
                    shift = 213;
                    break;
                case 87:
                    shift = 208;
                    break;
                case 88:
                    shift = 90;
                    break;
                case 89:
                    shift = 105;
                    break;
                case 90:
                    shift = 225;
                    break;
                case 91:
                    shift = 49;
                    break;
                case 92:
                    shift = 113;
                    break;
                case 93:
                    shift = 138;
                    break;
                case 94:
                    shift = 57;
                    break;
                case 95:
                    shift = 118;
                    break;
                case 96:
                    shift = 238;
                    break;
                case 97:
                    shift = 201;
                    break;
                case 98:
                    shift = 39;
                    break;
                case 99:
                    shift = 46;
                    break;
                case 100:
                    shift = 34;
                    break;
                case 101:
                    shift = 186;
                    break;
                case 102:
                    shift = 176;
                    break;
                case 103:
                    shift = 40;
                    break;
                case 104:
                    shift = 233;
                    break;
                case 105:
                    shift = 44;
                    break;
                case 106:
                    shift = 67;
                    break;
                case 107:
                    shift = 15;
                    break;
                case 108:
                    shift = 255;
                    break;
                case 109:
                    shift = 130;
                    break;
                case 110:
                    shift = 180;
                    break;
                case 111:
                    shift = 104;
                    break;
                case 112:
                    shift = 121;
                    break;
                case 113:
                    shift = 14;
                    break;
                case 114:
                    shift = 211;
                    break;
                case 115:
                    shift = 0;
                    break;
                case 116:
                    shift = 28;
                    break;
                case 117:
                    shift = 27;
                    break;
                case 118:
                    shift = 11;
                    break;
                case 119:
                    shift = 251;
                    break;
                case 120:
                    shift = 54;
                    break;
                case 121:
                    shift = 167;
                    break;
                case 122:
                    shift = 96;
                    break;
                case 123:
                    shift = 1;
                    break;
                case 124:
                    shift = 210;
                    break;
                case 125:
                    shift = 101;
                    break;
                case 126:
                    shift = 221;
                    break;
                case 127:
                    shift = 143;
                    break;
                case 128:
                    shift = 226;
                    break;
                case 129:
                    shift = 162;
                    break;
                case 130:
                    shift = 82;
                    break;
                case 131:
                    shift = 163;
                    break;
                case 132:
                    shift = 177;
                    break;
                case 133:
                    shift = 173;
                    break;
                case 134:
                    shift = 242;
                    break;
                case 135:
                    shift = 102;
                    break;
                case 136:
                    shift = 87;
                    break;
                case 137:
                    shift = 236;
                    break;
                case 138:
                    shift = 61;
                    break;
                case 139:
                    shift = 12;
                    break;
                case 140:
                    shift = 95;
                    break;
                case 141:
                    shift = 224;
                    break;
                case 142:
                    shift = 249;
                    break;
                case 143:
                    shift = 117;
                    break;
                case 144:
                    shift = 122;
                    break;
                case 145:
                    shift = 47;
                    break;
                case 146:
                    shift = 192;
                    break;
                case 147:
                    shift = 217;
                    break;
                case 148:
                    shift = 126;
                    break;
                case 149:
                    shift = 115;
                    break;
                case 150:
                    shift = 165;
                    break;
                case 151:
                    shift = 214;
                    break;
                case 152:
                    shift = 69;
                    break;
                case 153:
                    shift = 220;
                    break;
                case 154:
                    shift = 8;
                    break;
                case 155:
                    shift = 123;
                    break;
                case 156:
                    shift = 223;
                    break;
                case 157:
                    shift = 148;
                    break;
                case 158:
                    shift = 232;
                    break;
                case 159:
                    shift = 36;
                    break;
                case 160:
                    shift = 88;
                    break;
                case 161:
                    shift = 50;
                    break;
                case 162:
                    shift = 3;
                    break;
                case 163:
                    shift = 153;
                    break;
                case 164:
                    shift = 92;
                    break;
                case 165:
                    shift = 203;
                    break;
                case 166:
                    shift = 29;
                    break;
                case 167:
                    shift = 212;
                    break;
                case 168:
                    shift = 62;
                    break;
                case 169:
                    shift = 112;
                    break;
                case 170:
                    shift = 110;
                    break;
                case 171:
                    shift = 78;
                    break;
                case 172:
                    shift = 98;
                    break;
                case 173:
                    shift = 74;
                    break;
                case 174:
                    shift = 93;
                    break;
                case 175:
                    shift = 77;
                    break;
                case 176:
                    shift = 70;
                    break;
                case 177:
                    shift = 189;
                    break;
                case 178:
                    shift = 168;
                    break;
                case 179:
                    shift = 18;
                    break;
                case 180:
                    shift = 124;
                    break;
                case 181:
                    shift = 127;
                    break;
                case 182:
                    shift = 119;
                    break;
                case 183:
                    shift = 254;
                    break;
                case 184:
                    shift = 89;
                    break;
                case 185:
                    shift = 26;
                    break;
                case 186:
                    shift = 187;
                    break;
                case 187:
                    shift = 205;
                    break;
                case 188:
                    shift = 125;
                    break;
                case 189:
                    shift = 199;
                    break;
                case 190:
                    shift = 55;
                    break;
                case 191:
                    shift = 48;
                    break;
                case 192:
                    shift = 185;
                    break;
                case 193:
                    shift = 207;
                    break;
                case 194:
                    shift = 209;
                    break;
                case 195:
                    shift = 5;
                    break;
                case 196:
                    shift = 154;
                    break;
                case 197:
                    shift = 184;
                    break;
                case 198:
                    shift = 2;
                    break;
                case 199:
                    shift = 136;
                    break;
                case 200:
                    shift = 243;
                    break;
                case 201:
                    shift = 237;
                    break;
                case 202:
                    shift = 116;
                    break;
                case 203:
                    shift = 142;
                    break;
                case 204:
                    shift = 83;
                    break;
                case 205:
                    shift = 159;
                    break;
                case 206:
                    shift = 17;
                    break;
                case 207:
                    shift = 204;
                    break;
                case 208:
                    shift = 150;
                    break;
                case 209:
                    shift = 247;
                    break;
                case 210:
                    shift = 240;
                    break;
                case 211:
                    shift = 63;
                    break;
                case 212:
                    shift = 103;
                    break;
                case 213:
                    shift = 65;
                    break;
                case 214:
                    shift = 111;
                    break;
                case 215:
                    shift = 169;
                    break;
                case 216:
                    shift = 133;
                    break;
                case 217:
                    shift = 16;
                    break;
                case 218:
                    shift = 139;
                    break;
                case 219:
                    shift = 79;
                    break;
                case 220:
                    shift = 222;
                    break;
                case 221:
                    shift = 206;
                    break;
                case 222:
                    shift = 198;
                    break;
                case 223:
                    shift = 64;
                    break;
                case 224:
                    shift = 145;
                    break;
                case 225:
                    shift = 72;
                    break;
                case 226:
                    shift = 190;
                    break;
                case 227:
                    shift = 194;
                    break;
                case 228:
                    shift = 21;
                    break;
                case 229:
                    shift = 160;
                    break;
                case 230:
                    shift = 81;
                    break;
                case 231:
                    shift = 197;
                    break;
                case 232:
                    shift = 10;
                    break;
                case 233:
                    shift = 24;
                    break;
                case 234:
                    shift = 84;
                    break;
                case 235:
                    shift = 66;
                    break;
                case 236:
                    shift = 73;
                    break;
                case 237:
                    shift = 231;
                    break;
                case 238:
                    shift = 100;
                    break;
                case 239:
                    shift = 13;
                    break;
                case 240:
                    shift = 140;
                    break;
                case 241:
                    shift = 30;
                    break;
                case 242:
                    shift = 6;
                    break;
                case 243:
                    shift = 246;
                    break;
                case 244:
                    shift = 227;
                    break;
                case 245:
                    shift = 45;
                    break;
                case 246:
                    shift = 22;
                    break;
                case 247:
                    shift = 86;
                    break;
                case 248:
                    shift = 195;
                    break;
                case 249:
                    shift = 183;
                    break;
                case 250:
                    shift = 202;
                    break;
                case 251:
                    shift = 129;
                    break;
                case 252:
                    shift = 218;
                    break;
                case 253:
                    shift = 135;
                    break;
                case 254:
                    shift = 85;
                    break;
                default:
                    shift = 191;
                    break;
            }
            // The same base is subtracted from two bytes of seed ^ key to form separate starting
            // keys for characters at even and at odd positions.
            int base = shift;
            int mixed;
            // Subtraction with wrap into 0 to 255. Example: if the low byte of seed ^ key is 16
            // and base is 60, then 16 - 60 = -44, and adding 256 gives an even key of 212.
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Takes bits 8 to 15 of the mix. Example: if that byte is 58 and base is 60, then 58 -
            // 60 = -2, which wraps to an odd key of 254.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters must be decoded in order, because each position's key depends on the
            // character decoded before it at the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3, XORs in the character just decoded, then
                    // masks to 8 bits. Example: key 1 rotates to 32, and a decoded 'A' (65) gives
                    // 32 ^ 65 = 97.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning lets later calls for this slot, and equal strings elsewhere, share one
            // instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        // Returns the cached value whether it was decoded now or on an earlier call.
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no check and the Throwable is thrown as-is; the
        // compiler infers an unchecked T at the call sites, and callers write throw sneakyThrow(x)
        // so the statement also ends the flow.
        throw (T) thrown;
    }
}
