/*
 * Fetches a license ticket, turns the outcome into user-facing error text and notifications, and
 * stores ticket data back on a handler object. Nearly every field read and method call goes
 * through ReflectionArgs handles chosen by a numeric id and a key, so the real targets show only
 * as handles. fetchLicenseTicket runs in one of two modes depending on whether
 * LicenseNotifier.flags() returns null, and that choice steers almost every branch. refreshTicket
 * reuses a ticket already held in a Ref and repeats the final store step. decodeString lazily
 * decodes and caches strings that the static initializer unpacks, and rethrow lets any Throwable
 * escape undeclared.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.licensing.Flag;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.licensing.task.TicketTask;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.codec.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds its state in final fields set once by the constructor, so a task instance cannot be
 * re-pointed at other collaborators after creation.
 */
class TicketRequestTask implements TicketTask {
  /**
   * None of these five fields is read by name anywhere in this class; the methods reach instance
   * state through ReflectionArgs field handles applied to this.
   */
  final ActionHandler actionHandler;
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  /**
   * Filled by the static initializer with three entries; decodeString reads from it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a slot stays null until decodeString first decodes it, then
   * holds the interned result.
   */
  private static final String[] decodedStrings;

  /**
   * Stores every argument as given, with no null checks, so a null Ref or handler only fails later
   * when a method dereferences it.
   */
  TicketRequestTask(
          ActionHandler actionHandler,
          Ref errorRef,
          boolean allowOldTicketReuse,
          String serverUrl,
          Ref newLicenseRef
  ) {
    this.actionHandler = actionHandler;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  // Fields and methods are reached through key-based handles from ReflectionArgs.
  @Override
  public void fetchLicenseTicket(Application application) {
    // The whole body sits in one try so that any Throwable, checked or not, leaves through rethrow
    // rather than being declared.
    try {
      // Every derived value below is this seed XORed with a fixed constant; the split pairs keep
      // the upper and lower 32 bits separately, e.g. a long 0x0000000100000002 gives High 1 and
      // Low 2, since shifting left then unsigned right by 32 clears the top half.
      long key = 139522603187792L;
      long key1 = key ^ 0x2a8a3afe741L;
      long key2 = key ^ 0x3e4c7ce7290L;
      int key2High = (int) (key2 >>> 32);
      int key2Low = (int) (key2 << 32 >>> 32);
      long key3 = key ^ 0x66ddc400859fL;
      long key4 = key ^ 0x5c2269646b91L;
      long key5 = key ^ 0x4259371cf292L;
      long key6 = key ^ 0x5f971d7481c9L;
      long key7 = key ^ 0x31e07689da27L;
      int key7High = (int) (key7 >>> 32);
      int key7Low = (int) (key7 << 32 >>> 32);
      long key8 = key ^ 0x5382f0719386L;
      int key8High = (int) (key8 >>> 32);
      int key8Low = (int) (key8 << 32 >>> 32);
      long key9 = key ^ 0x197904d38055L;
      long key10 = key ^ 0x38c69fdf4d81L;
      long key11 = key ^ 0x5b2377d3b02fL;
      long key12 = key ^ 0x5a91f2ab403dL;
      int key12High = (int) (key12 >>> 32);
      int key12Low = (int) (key12 << 32 >>> 32);
      long key13 = key ^ 0x3ef57a132b1bL;
      long key14 = key ^ 0x728687f7b38bL;
      long key15 = key ^ 0x79045200c8f9L;
      int key15High = (int) (key15 >>> 32);
      int key15Low = (int) (key15 << 32 >>> 32);
      long key16 = key ^ 0x2a49d3c99fa6L;
      long key17 = key ^ 0x71f09842df72L;
      // Whether flags is null decides the mode for the whole method: with null, the ticket request
      // is limited to some states and a ticket is applied and shown; with non-null, the error text
      // path and the notifier path are taken instead.
      Flag[] flags = LicenseNotifier.flags();
      Object handler = ReflectionArgs.field(9045749010876626850L, key).get(this);
      Object handlerPart = ReflectionArgs.field(9204419592908752767L, key).get(handler);
      // Sets a value on an object held by the handler to false before any request or state check,
      // so it is reset even when no ticket is requested.
      Object[] setArgs = ReflectionArgs.args(false);
      Method setMethod = ReflectionArgs.method(9210474616929088757L, key);
      try {
        setMethod.invoke(handlerPart, setArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper lets the callee's own exception propagate, which is
        // what allows the LicenseException and NetworkException catches further down to match at
        // all.
        throw e.getTargetException();
      }
      // Reads the current license state out of a Ref; it may be null, which the later instanceof
      // tests treat as matching no state type.
      LicenseState state = (LicenseState) ((Ref) ReflectionArgs.field(9045668899137621227L, key).get(this)).get();
      String errorText = null;
      // The request decision starts from a boolean held on this; in null-flags mode it is narrowed
      // further below.
      boolean requestTicket = ReflectionArgs.field(9045880746417596607L, key).getBoolean(this);
      if (flags == null && requestTicket) {
        // With no flags, a request is made only for ActiveLicense or ExpiredLicense, so Fallback,
        // Grace or null states never contact the requester.
        requestTicket = state instanceof ActiveLicense || state instanceof ExpiredLicense;
      }
      if (requestTicket) {
        LicenseTicket requestedTicket = null;
        String errorMessage = null;
        // Only LicenseException and NetworkException are turned into an error message; any other
        // failure from the request escapes the method through rethrow.
        try {
          Object requester = ReflectionArgs.field(9045749010876626850L, key).get(this);
          Object[] requestArgs = ReflectionArgs.args(ReflectionArgs.field(9045807786974061394L, key).get(this), key1);
          Method requestMethod = ReflectionArgs.method(9196960928972394186L, key);
          try {
            requestedTicket = (LicenseTicket) requestMethod.invoke(requester, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseException e) {
          // The message for a LicenseException comes from a reflected no-argument method on the
          // exception rather than from getMessage.
          Object[] messageArgs = ReflectionArgs.noArgs();
          Method messageMethod = ReflectionArgs.method(9046008939834815059L, key);
          try {
            errorMessage = (String) messageMethod.invoke(e, messageArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (NetworkException e) {
          errorMessage = e.getMessage();
        }
        ((Ref) ReflectionArgs.field(9045966045460182807L, key).get(this)).set(requestedTicket);
        // A missing ticket produces error text only when flags are present or the state is active;
        // an expired state with a failed request leaves errorText null here and is handled in the
        // state branches below.
        if (requestedTicket == null && (flags != null || state instanceof ActiveLicense)) {
          // The format call is static (invoked on null) and receives the split key pair, the state
          // and the error message, which is null when the request returned no ticket without
          // throwing.
          Object[] formatArgs = ReflectionArgs.args(key2High, key2Low, state, errorMessage);
          Method formatMethod = ReflectionArgs.method(9197164592172714417L, key);
          try {
            errorText = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object ticketObject;
      // In flags mode errorText becomes the ticket object and the per-state text building is
      // skipped entirely.
      if (flags != null) {
        ticketObject = errorText;
      } else {
        // State-specific text is built only when the request step produced none, so a request
        // error message always takes priority over these defaults.
        if (errorText == null) {
          if (state instanceof ActiveLicense) {
            // For an active license with no prior error, the format call receives a null message
            // instead of a request error.
            Object[] formatArgs = ReflectionArgs.args(key2High, key2Low, state, null);
            Method formatMethod = ReflectionArgs.method(9197164592172714417L, key);
            try {
              errorText = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state instanceof FallbackLicense) {
            // Fallback and Grace states first look up a text through a static method keyed by a
            // decoded string, then pass that text to the same format call used for request errors.
            Object[] textArgs = ReflectionArgs.args(decodeString(590601420 - (char) -31824,
                    590601420 - (char) -17315, (int) key), key3, new Object[0]);
            Method textMethod = ReflectionArgs.method(9166077596154554266L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = ReflectionArgs.args(key2High, key2Low, state, text);
            Method formatMethod = ReflectionArgs.method(9197164592172714417L, key);
            try {
              errorText = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state instanceof GraceLicense) {
            Object[] textArgs = ReflectionArgs.args(decodeString(590601420 - (char) -31825,
                    590601420 - (char) -20553, (int) key), key3, new Object[0]);
            Method textMethod = ReflectionArgs.method(9166077596154554266L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = ReflectionArgs.args(key2High, key2Low, state, text);
            Method formatMethod = ReflectionArgs.method(9197164592172714417L, key);
            try {
              errorText = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state instanceof ExpiredLicense) {
            // Expired text is the result of a static join of the state's own message, a key value
            // and a detail obtained from the expired state, not the shared format call.
            ExpiredLicense expired = (ExpiredLicense) state;
            String message = expired.getMessage();
            Object[] detailArgs = ReflectionArgs.args(key4);
            Method detailMethod = ReflectionArgs.method(9196638865163920369L, key);
            Object detail;
            try {
              detail = detailMethod.invoke(expired, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] joinArgs = ReflectionArgs.args(message, key5, detail);
            Method joinMethod = ReflectionArgs.method(9046138205646675863L, key);
            try {
              errorText = (String) joinMethod.invoke(null, joinArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Uses the same handle as the write after the request, so this reads back the ticket just
        // stored, or null if no request ran or it failed.
        ticketObject = ((Ref) ReflectionArgs.field(9045966045460182807L, key).get(this)).get();
      }
      LicenseTicket ticket = (LicenseTicket) ticketObject;
      ActionHandler owner = (ActionHandler) ReflectionArgs.field(9045749010876626850L, key).get(this);
      boolean showResult = true;
      // In null-flags mode a reflected boolean check on the owner gates both applying the ticket
      // and showing any result; when it is false, all notifications are skipped and only the final
      // store step can still run.
      if (flags == null) {
        Object[] checkArgs = ReflectionArgs.args(key6);
        Method checkMethod = ReflectionArgs.method(9046090160315823458L, key);
        ActionHandler checkedOwner = owner;
        boolean enabled;
        try {
          enabled = (Boolean) checkMethod.invoke(checkedOwner, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (enabled) {
          Object target = ReflectionArgs.field(9045749010876626850L, key).get(this);
          Object[] applyArgs = ReflectionArgs.args(key7High, key7Low, ticket);
          Method applyMethod = ReflectionArgs.method(9220026852233564918L, key);
          try {
            // Applies the ticket, possibly null, to the handler, after which owner is re-read so
            // the status step below sees the handler's value after the apply.
            applyMethod.invoke(target, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          owner = (ActionHandler) ReflectionArgs.field(9045749010876626850L, key).get(this);
        } else {
          showResult = false;
        }
      }
      if (showResult) {
        // Reads a notifier from the owner and calls a status method on it with a split key pair
        // before any notification is shown.
        Object statusNotifier = ReflectionArgs.field(9203987773783458292L, key).get(owner);
        Object[] statusArgs = ReflectionArgs.args(key8High, key8Low);
        Method statusMethod = ReflectionArgs.method(9221386527956889327L, key);
        try {
          statusMethod.invoke(statusNotifier, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The notification title is looked up through the same static text method as the Fallback
        // and Grace texts, keyed by another decoded string.
        Object[] titleArgs = ReflectionArgs.args(decodeString(590601420 - (char) -31826,
                -590601420 - -(char) -19782, (int) key), key3, new Object[0]);
        Method titleMethod = ReflectionArgs.method(9166077596154554266L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This block runs when flags are present or a ticket exists; the next block runs when
        // flags are present or no ticket exists, so with flags both run, and without flags exactly
        // one does.
        if (flags != null || ticket != null) {
          // Only without flags is the ticket handed to the handler again, here with a different
          // key and method than the earlier apply.
          if (flags == null) {
            Object target = ReflectionArgs.field(9045749010876626850L, key).get(this);
            Object[] ticketArgs = ReflectionArgs.args(key9, ticket);
            Method ticketMethod = ReflectionArgs.method(9198056528750586188L, key);
            try {
              ticketMethod.invoke(target, ticketArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          NotificationType type = NotificationType.ERROR;
          // An ERROR notification is posted only in null-flags mode, with text present and a state
          // other than expired; expired text is left to the later notifier path.
          if (errorText != null && flags == null && !(state instanceof ExpiredLicense)) {
            Object[] notifyArgs = ReflectionArgs.args(title, errorText, key10, type);
            Method notifyMethod = ReflectionArgs.method(8976477672184700155L, key);
            try {
              notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state == null) {
            Object[] expireArgs = ReflectionArgs.args(key11,
                    (Predicate<Notification>) notification -> isMatchingNotification(type, title, notification));
            Method expireMethod = ReflectionArgs.method(8968059397495063712L, key);
            try {
              expireMethod.invoke(null, expireArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (flags != null || ticket == null) {
          ActionHandler sourceOwner = (ActionHandler) ReflectionArgs.field(9045749010876626850L, key).get(this);
          boolean handled = false;
          if (flags == null) {
            // Without flags, a LicenseSource held by the handler may take over the result; its
            // boolean answer decides whether the generic notifier path below is skipped.
            if (ReflectionArgs.field(9204081094882923513L, key).get(sourceOwner) instanceof LicenseSource) {
              sourceOwner = (ActionHandler) ReflectionArgs.field(9045749010876626850L, key).get(this);
              LicenseSource source = (LicenseSource) ReflectionArgs.field(9204081094882923513L, key).get(sourceOwner);
              Object[] sourceArgs = ReflectionArgs.args(key12High, key12Low);
              Method sourceMethod = ReflectionArgs.method(9046306378113247870L, key);
              try {
                handled = (Boolean) sourceMethod.invoke(source, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!handled) {
              sourceOwner = (ActionHandler) ReflectionArgs.field(9045749010876626850L, key).get(this);
            }
          }
          if (!handled) {
            // The notifier comes from sourceOwner, which is re-read from this in every mode, while
            // the action is asked of the source currently held by the handler.
            LicenseNotifier licenseNotifier = (LicenseNotifier) ReflectionArgs.field(9203987773783458292L, key)
                    .get(sourceOwner);
            Object currentHandler = ReflectionArgs.field(9045749010876626850L, key).get(this);
            Object currentSource = ReflectionArgs.field(9204081094882923513L, key).get(currentHandler);
            Object[] actionArgs = ReflectionArgs.args(key13);
            Method actionMethod = ReflectionArgs.method(9161864320932323110L, key);
            ActionSpec action;
            try {
              action = (ActionSpec) actionMethod.invoke(currentSource, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A Message is attached only when error text exists, so the notifier receives a null
            // message for a silent show.
            Message message = errorText != null ? new Message<>(title, errorText) : null;
            Object[] showArgs = ReflectionArgs.args(application, key14, action, message);
            Method showMethod = ReflectionArgs.method(9187707658920393032L, key);
            try {
              showMethod.invoke(licenseNotifier, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Without flags, returning here means the final store step runs only in flags mode or when
        // the owner check disabled showing results.
        if (flags == null) {
          return;
        }
      }
      // Without a ticket there is nothing to store, so the method ends.
      if (ticket == null) {
        return;
      }
      // Two values are read from the ticket, each through a reflected method with its own key
      // arguments, and passed together to a store method on the handler.
      Object target = ReflectionArgs.field(9045749010876626850L, key).get(this);
      Object[] infoArgs = ReflectionArgs.args(key15High, key15Low);
      Method infoMethod = ReflectionArgs.method(9197219049469217511L, key);
      Object info;
      try {
        info = infoMethod.invoke(ticket, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = ReflectionArgs.args(key16);
      Method tokenMethod = ReflectionArgs.method(9197475510013000271L, key);
      Object token;
      try {
        token = tokenMethod.invoke(ticket, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = ReflectionArgs.args(info, key17, token);
      Method storeMethod = ReflectionArgs.method(9198776656877841461L, key);
      try {
        storeMethod.invoke(target, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refreshTicket(long transactionID) {
    try {
      long key1 = transactionID ^ 0x35a007f3e3d7L;
      int key1High = (int) (key1 >>> 32);
      int key1Low = (int) (key1 << 32 >>> 32);
      long key2 = transactionID ^ 0x66ed863ab488L;
      long key3 = transactionID ^ 0x3d54cdb1f45cL;
      Object handler = ReflectionArgs.field(6243880693925371020L, transactionID).get(this);
      Object handlerPart = ReflectionArgs.field(6094186674945518673L, transactionID).get(handler);
      Object[] setArgs = ReflectionArgs.args(false);
      Method setMethod = ReflectionArgs.method(6123876766696890331L, transactionID);
      try {
        setMethod.invoke(handlerPart, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseTicket ticket = (LicenseTicket) ((Ref) ReflectionArgs.field(6244230526036941881L, transactionID).get(this)).get();
      Object target = ticket;
      // For a non-negative id, a null ticket ends the call early and the store target becomes a
      // field of this; for a negative id, no null check happens and the store target stays the
      // ticket itself.
      if (transactionID >= 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionArgs.field(6243880693925371020L, transactionID).get(this);
      }
      // Both values are read from the ticket regardless of which target was chosen, so the ticket
      // must be non-null when the call reaches this step.
      Object[] infoArgs = ReflectionArgs.args(key1High, key1Low);
      Method infoMethod = ReflectionArgs.method(6092624119501857225L, transactionID);
      Object info;
      try {
        info = infoMethod.invoke(ticket, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = ReflectionArgs.args(key2);
      Method tokenMethod = ReflectionArgs.method(6092723347750048097L, transactionID);
      Object token;
      try {
        token = tokenMethod.invoke(ticket, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = ReflectionArgs.args(info, key3, token);
      Method storeMethod = ReflectionArgs.method(6090786467341715227L, transactionID);
      try {
        storeMethod.invoke(target, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Used as the predicate when expiring notifications: types are compared by reference, which
   * suffices for an enum, and only on a type match is the title comparison delegated to a
   * reflected static two-argument method whose Boolean result is returned.
   */
  private static boolean isMatchingNotification(NotificationType expectedType, String expectedTitle, Notification notification) {
    try {
      long key = 3604027532181L;
      if (expectedType != notification.getType()) {
        return false;
      }
      Object[] compareArgs = ReflectionArgs.args(expectedTitle, notification.getTitle());
      Method compareMethod = ReflectionArgs.method(-2152296891499769447L, key);
      boolean result;
      try {
        result = (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the string for a slot, decoding it once and serving every later call from the cache;
   * index and key together select the slot, while mask and key together seed the decoding.
   */
  private static String decodeString(int index, int mask, int key) {
    // The slot is the low 16 bits of index, key and a fixed constant XORed together, so different
    // index and key pairs can select the same slot.
    int slot = (index ^ key ^ 0x274c) & 0xffff;
    // A non-null entry means the slot was already decoded, so the cached interned string is
    // returned without redoing the work.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift value from this table, with every
      // byte value 255 falling to the default case.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 76;
          break;
        case 1:
          shift = 211;
          break;
        case 2:
          shift = 105;
          break;
        case 3:
          shift = 250;
          break;
        case 4:
          shift = 73;
          break;
        case 5:
          shift = 173;
          break;
        case 6:
          shift = 239;
          break;
        case 7:
          shift = 240;
          break;
        case 8:
          shift = 88;
          break;
        case 9:
          shift = 209;
          break;
        case 10:
          shift = 192;
          break;
        case 11:
          shift = 82;
          break;
        case 12:
          shift = 77;
          break;
        case 13:
          shift = 64;
          break;
        case 14:
          shift = 78;
          break;
        case 15:
          shift = 168;
          break;
        case 16:
          shift = 50;
          break;
        case 17:
          shift = 221;
          break;
        case 18:
          shift = 83;
          break;
        case 19:
          shift = 200;
          break;
        case 20:
          shift = 235;
          break;
        case 21:
          shift = 46;
          break;
        case 22:
          shift = 39;
          break;
        case 23:
          shift = 2;
          break;
        case 24:
          shift = 137;
          break;
        case 25:
          shift = 13;
          break;
        case 26:
          shift = 111;
          break;
        case 27:
          shift = 204;
          break;
        case 28:
          shift = 23;
          break;
        case 29:
          shift = 68;
          break;
        case 30:
          shift = 119;
          break;
        case 31:
          shift = 232;
          break;
        case 32:
          shift = 226;
          break;
        case 33:
          shift = 177;
          break;
        case 34:
          shift = 6;
          break;
        case 35:
          shift = 171;
          break;
        case 36:
          shift = 199;
          break;
        case 37:
          shift = 89;
          break;
        case 38:
          shift = 96;
          break;
        case 39:
          shift = 67;
          break;
        case 40:
          shift = 90;
          break;
        case 41:
          shift = 198;
          break;
        case 42:
          shift = 165;
          break;
        case 43:
          shift = 233;
          break;
        case 44:
          shift = 141;
          break;
        case 45:
          shift = 74;
          break;
        case 46:
          shift = 56;
          break;
        case 47:
          shift = 195;
          break;
        case 48:
          shift = 183;
          break;
        case 49:
          shift = 207;
          break;
        case 50:
          shift = 161;
          break;
        case 51:
          shift = 19;
          break;
        case 52:
          shift = 121;
          break;
        case 53:
          shift = 236;
          break;
        case 54:
          shift = 53;
          break;
        case 55:
          shift = 31;
          break;
        case 56:
          shift = 95;
          break;
        case 57:
          shift = 109;
          break;
        case 58:
          shift = 245;
          break;
        case 59:
          shift = 129;
          break;
        case 60:
          shift = 101;
          break;
        case 61:
          shift = 79;
          break;
        case 62:
          shift = 34;
          break;
        case 63:
          shift = 85;
          break;
        case 64:
          shift = 244;
          break;
        case 65:
          shift = 99;
          break;
        case 66:
          shift = 158;
          break;
        case 67:
          shift = 193;
          break;
        case 68:
          shift = 143;
          break;
        case 69:
          shift = 253;
          break;
        case 70:
          shift = 223;
          break;
        case 71:
          shift = 108;
          break;
        case 72:
          shift = 60;
          break;
        case 73:
          shift = 169;
          break;
        case 74:
          shift = 27;
          break;
        case 75:
          shift = 157;
          break;
        case 76:
          shift = 15;
          break;
        case 77:
          shift = 182;
          break;
        case 78:
          shift = 20;
          break;
        case 79:
          shift = 116;
          break;
        case 80:
          shift = 11;
          break;
        case 81:
          shift = 124;
          break;
        case 82:
          shift = 175;
          break;
        case 83:
          shift = 9;
          break;
        case 84:
          shift = 91;
          break;
        case 85:
          shift = 179;
          break;
        case 86:
          shift = 59;
          break;
        case 87:
          shift = 228;
          break;
        case 88:
          shift = 63;
          break;
        case 89:
          shift = 123;
          break;
        case 90:
          shift = 113;
          break;
        case 91:
          shift = 136;
          break;
        case 92:
          shift = 130;
          break;
        case 93:
          shift = 187;
          break;
        case 94:
          shift = 222;
          break;
        case 95:
          shift = 242;
          break;
        case 96:
          shift = 146;
          break;
        case 97:
          shift = 49;
          break;
        case 98:
          shift = 202;
          break;
        case 99:
          shift = 65;
          break;
        case 100:
          shift = 66;
          break;
        case 101:
          shift = 181;
          break;
        case 102:
          shift = 125;
          break;
        case 103:
          shift = 212;
          break;
        case 104:
          shift = 163;
          break;
        case 105:
          shift = 43;
          break;
        case 106:
          shift = 118;
          break;
        case 107:
          shift = 254;
          break;
        case 108:
          shift = 191;
          break;
        case 109:
          shift = 230;
          break;
        case 110:
          shift = 188;
          break;
        case 111:
          shift = 134;
          break;
        case 112:
          shift = 26;
          break;
        case 113:
          shift = 231;
          break;
        case 114:
          shift = 156;
          break;
        case 115:
          shift = 184;
          break;
        case 116:
          shift = 48;
          break;
        case 117:
          shift = 3;
          break;
        case 118:
          shift = 87;
          break;
        case 119:
          shift = 117;
          break;
        case 120:
          shift = 58;
          break;
        case 121:
          shift = 71;
          break;
        case 122:
          shift = 103;
          break;
        case 123:
          shift = 94;
          break;
        case 124:
          shift = 205;
          break;
        case 125:
          shift = 170;
          break;
        case 126:
          shift = 22;
          break;
        case 127:
          shift = 25;
          break;
        case 128:
          shift = 16;
          break;
        case 129:
          shift = 128;
          break;
        case 130:
          shift = 145;
          break;
        case 131:
          shift = 213;
          break;
        case 132:
          shift = 35;
          break;
        case 133:
          shift = 217;
          break;
        case 134:
          shift = 10;
          break;
        case 135:
          shift = 81;
          break;
        case 136:
          shift = 152;
          break;
        case 137:
          shift = 174;
          break;
        case 138:
          shift = 122;
          break;
        case 139:
          shift = 249;
          break;
        case 140:
          shift = 18;
          break;
        case 141:
          shift = 218;
          break;
        case 142:
          shift = 75;
          break;
        case 143:
          shift = 36;
          break;
        case 144:
          shift = 241;
          break;
        case 145:
          shift = 180;
          break;
        case 146:
          shift = 243;
          break;
        case 147:
          shift = 144;
          break;
        case 148:
          shift = 54;
          break;
        case 149:
          shift = 106;
          break;
        case 150:
          shift = 12;
          break;
        case 151:
          shift = 70;
          break;
        case 152:
          shift = 234;
          break;
        case 153:
          shift = 30;
          break;
        case 154:
          shift = 37;
          break;
        case 155:
          shift = 167;
          break;
        case 156:
          shift = 216;
          break;
        case 157:
          shift = 150;
          break;
        case 158:
          shift = 185;
          break;
        case 159:
          shift = 219;
          break;
        case 160:
          shift = 151;
          break;
        case 161:
          shift = 47;
          break;
        case 162:
          shift = 197;
          break;
        case 163:
          shift = 24;
          break;
        case 164:
          shift = 115;
          break;
        case 165:
          shift = 132;
          break;
        case 166:
          shift = 190;
          break;
        case 167:
          shift = 189;
          break;
        case 168:
          shift = 247;
          break;
        case 169:
          shift = 92;
          break;
        case 170:
          shift = 166;
          break;
        case 171:
          shift = 5;
          break;
        case 172:
          shift = 61;
          break;
        case 173:
          shift = 93;
          break;
        case 174:
          shift = 178;
          break;
        case 175:
          shift = 7;
          break;
        case 176:
          shift = 114;
          break;
        case 177:
          shift = 51;
          break;
        case 178:
          shift = 40;
          break;
        case 179:
          shift = 69;
          break;
        case 180:
          shift = 44;
          break;
        case 181:
          shift = 140;
          break;
        case 182:
          shift = 102;
          break;
        case 183:
          shift = 72;
          break;
        case 184:
          shift = 14;
          break;
        case 185:
          shift = 147;
          break;
        case 186:
          shift = 1;
          break;
        case 187:
          shift = 164;
          break;
        case 188:
          shift = 138;
          break;
        case 189:
          shift = 159;
          break;
        case 190:
          shift = 28;
          break;
        case 191:
          shift = 112;
          break;
        case 192:
          shift = 203;
          break;
        case 193:
          shift = 227;
          break;
        case 194:
          shift = 153;
          break;
        case 195:
          shift = 104;
          break;
        case 196:
          shift = 251;
          break;
        case 197:
          shift = 252;
          break;
        case 198:
          shift = 41;
          break;
        case 199:
          shift = 21;
          break;
        case 200:
          shift = 224;
          break;
        case 201:
          shift = 86;
          break;
        case 202:
          shift = 196;
          break;
        case 203:
          shift = 52;
          break;
        case 204:
          shift = 110;
          break;
        case 205:
          shift = 248;
          break;
        case 206:
          shift = 255;
          break;
        case 207:
          shift = 162;
          break;
        case 208:
          shift = 0;
          break;
        case 209:
          shift = 208;
          break;
        case 210:
          shift = 97;
          break;
        case 211:
          shift = 131;
          break;
        case 212:
          shift = 148;
          break;
        case 213:
          shift = 29;
          break;
        case 214:
          shift = 107;
          break;
        case 215:
          shift = 33;
          break;
        case 216:
          shift = 84;
          break;
        case 217:
          shift = 238;
          break;
        case 218:
          shift = 133;
          break;
        case 219:
          shift = 4;
          break;
        case 220:
          shift = 62;
          break;
        case 221:
          shift = 155;
          break;
        case 222:
          shift = 32;
          break;
        case 223:
          shift = 160;
          break;
        case 224:
          shift = 194;
          break;
        case 225:
          shift = 229;
          break;
        case 226:
          shift = 135;
          break;
        case 227:
          shift = 57;
          break;
        case 228:
          shift = 17;
          break;
        case 229:
          shift = 100;
          break;
        case 230:
          shift = 80;
          break;
        case 231:
          shift = 55;
          break;
        case 232:
          shift = 126;
          break;
        case 233:
          shift = 220;
          break;
        case 234:
          shift = 215;
          break;
        case 235:
          shift = 201;
          break;
        case 236:
          shift = 149;
          break;
        case 237:
          shift = 8;
          break;
        case 238:
          shift = 210;
          break;
        case 239:
          shift = 206;
          break;
        case 240:
          shift = 237;
          break;
        case 241:
          shift = 172;
          break;
        case 242:
          shift = 142;
          break;
        case 243:
          shift = 176;
          break;
        case 244:
          shift = 45;
          break;
        case 245:
          shift = 139;
          break;
        case 246:
          shift = 38;
          break;
        case 247:
          shift = 154;
          break;
        case 248:
          shift = 214;
          break;
        case 249:
          shift = 246;
          break;
        case 250:
          shift = 127;
          break;
        case 251:
          shift = 98;
          break;
        case 252:
          shift = 225;
          break;
        case 253:
          shift = 120;
          break;
        case 254:
          shift = 186;
          break;
        default:
          shift = 42;
          break;
      }
      // The low and high bytes of mask XOR key each have the shift subtracted, wrapped into
      // 0..255; e.g. a low byte of 52 with a shift of 60 gives -8, which becomes 248.
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use one running key and odd positions the other; after each XOR that key is
      // rotated right by 3 within eight bits and mixed with the freshly decoded char, so every
      // char depends on all earlier chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes repeated lookups of the same slot return one shared instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to the generic type lets a checked Throwable pass without a throws clause;
   * it never returns, and the RuntimeException return type only lets callers write throw
   * rethrow(t) so the compiler sees every path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Unpacks the packed text into up to three strings; each chunk after the first is preceded by
    // one char giving its length, while the first chunk's length comes from the literal below.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = 'P';
    // Starting at -1 means the first increment lands on position 0; after each chunk, offset sits
    // on the next length char, and the increment at the top of the loop steps past it, e.g. a
    // first chunk of 80 chars leaves offset at 80, the length char is read there, and the next
    // chunk starts at 81.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask repeats every seven chars within a chunk and is XORed with 77 before being
        // applied, so the pattern restarts at the beginning of each chunk.
        switch (position % 7) {
          case 0:
            mask = 89;
            break;
          case 1:
            mask = 31;
            break;
          case 2:
            mask = 1;
            break;
          case 3:
            mask = 16;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 29;
            break;
          default:
            mask = 97;
            break;
        }
        chars[position] = (char) (chars[position] ^ (77 ^ mask));
        position++;
      } while (position < chars.length);
      // Entries are filled in order, so the array positions match the order of chunks in the
      // packed text.
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    // The decoded cache is created empty with the same length as the encoded array, so every slot
    // is decoded on first use.
    encodedStrings = strings;
    decodedStrings = new String[3];
  }
}
