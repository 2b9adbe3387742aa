/*
 * Parses a list of XML DOM nodes into an immutable descriptor holding a name, version, path, url
 * and a list of DescriptorItem entries. parse walks the element nodes, matches each tag name
 * case-insensitively against strings produced by decode, and reads values through static methods
 * that ReflectionArgs resolves from a numeric id and the caller's key. After the scan it checks
 * required values, and which ones are required depends on the sign of the key. The getters read
 * fields through ReflectionArgs.resolveField. decode lazily turns entries of a table built in the
 * static initializer into cached strings.
 */
package com.jetbrains.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ReflectionArgs;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse, because the constructor is private; every field is final, so a
 * descriptor never changes after construction.
 */
public class PluginDescriptor {
  private final String name;
  private final String version;
  private final String path;
  private final String url;
  private final List<DescriptorItem> items;

  private PluginDescriptor(String name, String version, String path, String url, List<DescriptorItem> items) {
    this.name = name;
    this.version = version;
    this.path = path;
    this.url = url;
    // This wraps the list built by parse instead of copying it, so callers of getItems get a
    // read-only view.
    this.items = Collections.unmodifiableList(items);
  }

  /**
   * The same key drives the decoded tag names, through its low 32 bits passed as (int)key, the
   * resolved reader methods, and which tags and checks apply. Any Throwable raised inside is
   * rethrown unchanged by sneakyThrow.
   */
  public static PluginDescriptor parse(NodeList nodes, long key) throws Exception {
    try {
      // Each derived key is the caller's key XORed with a fixed constant, so a given key always
      // yields the same pair; textKey goes with single elements and itemsKey goes with the child
      // list.
      long textKey = key ^ 0x581bc3c7b62eL;
      long itemsKey = key ^ 0x13a15ce8f70cL;
      String     name = null;
      String     version = null;
      String     path = null;
      // A null result from ControlFlags.current() ends the scan before any node is read, and the
      // first check after the loop then throws.
      String[]   flags = ControlFlags.current();
      String     url = null;
      // This stays null unless an element whose tag matches the items name is seen; a later match
      // of the same tag replaces the earlier list.
      List items = null;

      int i = 0;
      while (i < nodes.getLength()) {
        if (flags == null) {
          break;
        }
        // a negative key never advances past the current node
        if (key < 0L) {
          continue;
        }
        Node item = nodes.item(i);
        // Text, comment and other non-element nodes are skipped. For a repeated tag, the last
        // value read wins.
        if (item instanceof Element) {
          Element pluginElement = (Element)item;
          String tagName = pluginElement.getTagName();
          // child values are read through reflectively resolved accessors
          if (decode(-174978450 - -19196, -174978450 - -24282, (int)key)
                                      .equalsIgnoreCase(tagName)) {
            // Name, version, path and url all use the same resolved method id with the element and
            // textKey, and each result is cast to String.
            name = (String)invoke(ReflectionArgs.elementArgs(pluginElement, textKey),
                    ReflectionArgs.resolveMethod(7914364585377973959L, key));
          } else if (decode(-174978450 - -19197, 174978450 - 13533, (int)key)
                                      .equalsIgnoreCase(tagName)) {
            version = (String)invoke(ReflectionArgs.elementArgs(pluginElement, textKey),
                    ReflectionArgs.resolveMethod(7914364585377973959L, key));
          } else if (decode(-174978450 - -19190, 174978450 - 23773, (int)key)
                                      .equalsIgnoreCase(tagName)) {
            // With a positive key this tag fills path; a zero key routes it to url, so path then
            // stays null.
            if (key > 0L) {
              path = (String)invoke(ReflectionArgs.elementArgs(pluginElement, textKey),
                      ReflectionArgs.resolveMethod(7914364585377973959L, key));
            } else {
              // with a zero key this tag fills the url
              url = (String)invoke(ReflectionArgs.elementArgs(pluginElement, textKey),
                      ReflectionArgs.resolveMethod(7914364585377973959L, key));
            }
          } else if (key > 0L && decode(-174978450 - -19191, -174978450 - -3426, (int)key)
                                      .equalsIgnoreCase(tagName)) {
            // This branch is reachable only with a positive key. Under a zero key url comes from
            // the previous tag instead.
            url = (String)invoke(ReflectionArgs.elementArgs(pluginElement, textKey),
                    ReflectionArgs.resolveMethod(7914364585377973959L, key));
          } else if (decode(-174978450 - -19192, 174978450 - 5562, (int)key)
                                      .equalsIgnoreCase(tagName)) {
            // Items use a different resolved method id and get itemsKey plus the element's child
            // nodes, so the reader sees the nested item elements rather than text.
            items = (List)invoke(ReflectionArgs.nodeListArgs(itemsKey, pluginElement.getChildNodes()),
                    ReflectionArgs.resolveMethod(7914383948745048996L, key));
          }
        }
        i++;
      }

      // The checks run in a fixed order: flags, negative key, name, then version and path, then
      // url. The first failure decides which decoded message is thrown.
      if (flags == null) {
        throw new Exception(
                decode(-174978450 - -19188, 174978450 + 167, (int)key)
        );
      }

      if (key < 0L) {
        throw new Exception(
                decode(-174978450 - -19187, 174978450 - 27706, (int)key)
        );
      }

      // A name is required for every non-negative key.
      if (name == null) {
        throw new Exception(
                decode(-174978450 - -19193, 174978450 - 16071, (int)key)
        );
      }

      // A positive key requires both version and path. A zero key requires only version, and the
      // message for a missing version is the same one used for a negative key and for a missing
      // path.
      if (key > 0L) {
        if (version == null) {
          throw new Exception(
                  decode(-174978450 - -19186, -174978450 - -5882, (int)key)
          );
        }

        if (path == null) {
          throw new Exception(
                  decode(-174978450 - -19187, 174978450 - 27706, (int)key)
          );
        }
      } else if (version == null) {
        throw new Exception(
                decode(-174978450 - -19187, 174978450 - 27706, (int)key)
        );
      }

      // Both key signs require url, and the message matches the one used when flags is null.
      if (url == null) {
        throw new Exception(
                decode(-174978450 - -19188, 174978450 + 167, (int)key)
        );
      }

      return new PluginDescriptor(name, version, path, url, items);
    } catch (Throwable t) {
      // The caller sees the original exception type, checked or not, without a wrapper and without
      // parse having to list it.
      throw sneakyThrow(t);
    }
  }

  /**
   * The method is invoked as a static method, because the receiver is null. An
   * InvocationTargetException is unwrapped so that the exception thrown inside the target reaches
   * the caller, while reflection failures such as IllegalAccessException pass through as they are.
   */
  private static Object invoke(Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Only the first child node's value is read, so text split across several child nodes yields
   * just the first piece. With flags present the value is trimmed, and a missing child or null
   * value gives null; with flags null the raw value is returned untrimmed.
   */
  private static String getText(Element element, long k) {
    String[] flags = ControlFlags.current();
    Node node = element.getFirstChild();
    if (flags == null) {
      return node.getNodeValue();
    }
    String textContent = (node == null) ? null : node.getNodeValue();
    return textContent != null ? textContent.trim() : null;
  }

  /**
   * Only element children whose tag matches the decoded item name are used. Each match contributes
   * at most one DescriptorItem, in document order.
   */
  private static List parseItems(long k, NodeList items) {
    String[] flags = ControlFlags.current();
    List    descriptorItems = new ArrayList();

    int i = 0;
    while (i < items.getLength()) {
      if (flags == null) {
        break;
      }
      Node item = items.item(i);
      if (item instanceof Element) {
        Element descriptorItem = (Element)item;
        if (decode(-1451600250 - -19418, 1451600250 - 20129, (int)k)
                                    .equalsIgnoreCase(descriptorItem.getTagName())) {
          // Element.getAttribute in DOM returns the attribute's value, or an empty string when the
          // attribute has no value.
          String item_sha = descriptorItem.getAttribute(decode(-1451600250 - -19419, -1451600250 - -21359, (int)k));

          String item_size;
          // For a non-negative k, an empty value or one that Boolean.parseBoolean accepts selects
          // the size attribute. parseBoolean ignores case, so "TRUE" qualifies and "yes" does not,
          // which sends it to the skip branch.
          if (item_sha == null || (k >= 0L && (item_sha.isEmpty() || Boolean.parseBoolean(item_sha)))) {
            item_size = descriptorItem.getAttribute(decode(-1451600250 - -19420, 1451600250 - 28206, (int)k));
          } else if (k < 0L) {
            // For a negative k, the attribute value itself is used as item_size.
            item_size = item_sha;
          } else {
            // a set flag that is not "true" skips the item
            i++;
            continue;
          }

          String item_url = descriptorItem.getAttribute(decode(-1451600250 - -19421, 1451600250 - 16842, (int)k));
          // a non-positive key never advances past a matching item
          if (k <= 0L) {
            continue;
          }
          // An item is added only when both size and url are non-null. The constructor receives
          // size, two further attributes, and url, in that order.
          if (item_size != null && item_url != null) {
          	descriptorItems.add(
          			new DescriptorItem(item_size, 
          					descriptorItem.getAttribute(decode(-1451600250 - -19422, 1451600250 - 32331, (int)k)), 
          					descriptorItem.getAttribute(decode(-1451600250 - -19423, 1451600250 - (char)-25252, (int)k)), item_url)
          	);
          }
        }
      }
      // Advancing here covers every node that is not a matching element as well as each added
      // item.
      i++;
    }

    return descriptorItems;
  }

  /**
   * The field is resolved from a fixed id plus the caller's key and read from this instance. Any
   * failure, such as resolution or access errors, propagates unchanged through sneakyThrow.
   */
  public String getPath(long key) {
    try {
      return (String)ReflectionArgs.resolveField(4755984168534417045L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The two ints are packed into one long: high fills the upper 32 bits and low is zero-extended
   * into the lower 32. For example, high = 1 and low = -1 give (1L << 32) | 0xFFFFFFFFL =
   * 0x1FFFFFFFFL.
   */
  public String getField(int high, int low) {
    try {
      return (String)ReflectionArgs.resolveField(-1854504549370576057L,
              (long)high << 32 | (long)low << 32 >>> 32).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * This works like getPath, using another field id; the key must match whatever resolveField
   * expects for that id.
   */
  public String getUrl(long key) {
    try {
      return (String)ReflectionArgs.resolveField(4570940575658944812L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * This works like getPath, using another field id and casting the result to String.
   */
  public String getVersion(long key) {
    try {
      return (String)ReflectionArgs.resolveField(-2815621645749747371L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The returned List is whatever the resolved field holds, cast without element type.
   */
  public List getItems(long key) {
    try {
      return (List)ReflectionArgs.resolveField(-4268114135975324854L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The cast to T is unchecked and erased at runtime, so any Throwable is thrown unchanged while
   * callers infer T as RuntimeException and need no throws clause. The return type lets call sites
   * write throw sneakyThrow(t) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  /**
   * Both arrays have 15 slots. The first holds the interned strings built by the static block, and
   * the second is filled lazily by decode, one index at a time.
   */
  private static final java.lang.String[] encodedStrings;
  private static final java.lang.String[] decodedCache;
	
	static {
		// Each pass takes a segment of length chars after position p, XORs it into the next slot,
		// and reads the following segment's length from the char just past it while p stays below
		// offset. The counter i is not reset between passes, so the second pass fills the slots
		// after the first pass.
		java.lang.String[] newstrings = 
             new java.lang.String[15];
		int i = 0;
		java.lang.String string = "";
		int offset = string.length();
		// The first segment length of the first pass is 8, since '\b' has that value; the second
		// pass starts from '%', which is 37.
		char length = '\b';
		int p = -1;
		int l = 37;
		boolean secondPart = false;
		
		while (true) {
			p++;
			java.lang.String substring = string.substring(p, p + length);
			char[] charArray = substring.toCharArray();
			int k = 0;
			do {
				char C = charArray[k];
				// The mask is l XORed with a value picked by k % 7, cycling 76, 78, 15, 50, 103,
				// 106, 22. For example, with l = 37 at k = 0 the mask is 37 ^ 76 = 105.
				charArray[k] = (char)(C ^ (l ^ (k % 7 != 0 ? k % 7 != 1 ? k % 7 != 2 ? k % 7 != 3 ? k % 7 != 4 ? k % 7 != 5 ? 22 : 106: 103: 50: 15: 78 : 76)));
				k++;
			} while (k < charArray.length);
			newstrings[i++] = new java.lang.String(charArray).intern();
			// p moves onto the char holding the next segment's length, and the p++ at the loop top
			// then steps past it.
			p += length;
			if (p < offset) {
				length = string.charAt(p);
				continue;
			}
			if (secondPart) {
				encodedStrings = newstrings;
				decodedCache = new java.lang.String[15];
				break;
			}
			// the second table is decoded with another key
			string = "";
			offset = string.length();
			length = '%';
			p = -1;
			l = 50;
			secondPart = true;
		}
	}

	// decodes the string at the index derived from the keys and caches it
	private static java.lang.String decode(int keyA, int keyB, int keyC) {
		// The index is the low 16 bits of keyA ^ keyC ^ 0x3DD4. For example, if keyA ^ keyC equals
		// 0x3DD1, the index is 5; a result of 15 or more would fall outside both arrays.
		int i = (keyA ^ keyC ^ 0x3DD4) & 0xffff;
		if (decodedCache[i] == null) {
			char[] chars = encodedStrings[i].toCharArray();
			int b, k1, k2;
			// b comes from a fixed table keyed by the low byte of the first encoded char; only a
			// byte of 255 reaches the default.
			switch (chars[0] & 0xff) {
				case 0: b = 38; break; case 1: b = 66; break; case 2: b = 137; break;
				case 3: b = 41; break; case 4: b = 8; break; case 5: b = 6; break;
				case 6: b = 232; break; case 7: b = 226; break; case 8: b = 235;
				break; case 9: b = 220; break; case 10: b = 98; break;
				case 11: b = 13; break; case 12: b = 174; break; case 13: b = 143;
				break; case 14: b = 51; break; case 15: b = 167; break;
				case 16: b = 88; break; case 17: b = 67; break; case 18: b = 39;
				break; case 19: b = 218; break; case 20: b = 64; break;
				case 21: b = 113; break; case 22: b = 142; break; case 23: b = 9;
				break; case 24: b = 59; break; case 25: b = 150; break;
				case 26: b = 57; break; case 27: b = 105; break; case 28: b = 163;
				break; case 29: b = 215; break; case 30: b = 35; break;
				case 31: b = 73; break; case 32: b = 136; break; case 33: b = 12;
				break; case 34: b = 14; break; case 35: b = 85; break;
				case 36: b = 118; break; case 37: b = 162; break; case 38: b = 119;
				break; case 39: b = 129; break; case 40: b = 69; break;
				case 41: b = 133; break; case 42: b = 185; break; case 43: b = 169;
				break; case 44: b = 108; break; case 45: b = 205; break;
				case 46: b = 132; break; case 47: b = 4; break; case 48: b = 253;
				break; case 49: b = 199; break; case 50: b = 109; break;
				case 51: b = 207; break; case 52: b = 189; break; case 53: b = 221;
				break; case 54: b = 92; break; case 55: b = 47; break;
				case 56: b = 15; break; case 57: b = 25; break; case 58: b = 93;
				break; case 59: b = 49; break; case 60: b = 161; break;
				case 61: b = 146; break; case 62: b = 7; break; case 63: b = 120;
				break; case 64: b = 211; break; case 65: b = 203; break;
				case 66: b = 96; break; case 67: b = 206; break; case 68: b = 166;
				break; case 69: b = 19; break; case 70: b = 171; break;
				case 71: b = 224; break; case 72: b = 126; break; case 73: b = 95;
				break; case 74: b = 187; break; case 75: b = 116; break;
				case 76: b = 82; break; case 77: b = 90; break; case 78: b = 151;
				break; case 79: b = 168; break; case 80: b = 176; break;
				case 81: b = 186; break; case 82: b = 141; break; case 83: b = 63;
				break; case 84: b = 60; break; case 85: b = 17; break;
				case 86: b = 78; break; case 87: b = 144; break; case 88: b = 225;
				break; case 89: b = 33; break; case 90: b = 155; break;
				case 91: b = 40; break; case 92: b = 53; break; case 93: b = 30;
				break; case 94: b = 244; break; case 95: b = 94; break;
				case 96: b = 179; break; case 97: b = 117; break; case 98: b = 180;
				break; case 99: b = 121; break; case 100: b = 159; break;
				case 101: b = 103; break; case 102: b = 233; break;
				case 103: b = 135; break; case 104: b = 54; break;
				case 105: b = 61; break; case 106: b = 251; break; case 107: b = 3;
				break; case 108: b = 208; break; case 109: b = 101; break;
				case 110: b = 22; break; case 111: b = 217; break;
				case 112: b = 181; break; case 113: b = 68; break; case 114: b = 18;
				break; case 115: b = 255; break; case 116: b = 195; break;
				case 117: b = 1; break; case 118: b = 202; break; case 119: b = 89;
				break; case 120: b = 123; break; case 121: b = 81; break;
				case 122: b = 247; break; case 123: b = 198; break;
				case 124: b = 127; break; case 125: b = 236; break; case 126: b = 2;
				break; case 127: b = 36; break; case 128: b = 91; break;
				case 129: b = 32; break; case 130: b = 183; break;
				case 131: b = 5; break; case 132: b = 241; break;
				case 133: b = 254; break; case 134: b = 160; break;
				case 135: b = 200; break; case 136: b = 34; break;
				case 137: b = 76; break; case 138: b = 130; break;
				case 139: b = 192; break; case 140: b = 71; break;
				case 141: b = 46; break; case 142: b = 197; break;
				case 143: b = 191; break; case 144: b = 11; break;
				case 145: b = 249; break; case 146: b = 156; break;
				case 147: b = 219; break; case 148: b = 234; break;
				case 149: b = 122; break; case 150: b = 110; break;
				case 151: b = 102; break; case 152: b = 190; break;
				case 153: b = 21; break; case 154: b = 100; break;
				case 155: b = 178; break; case 156: b = 175; break;
				case 157: b = 27; break; case 158: b = 209; break;
				case 159: b = 125; break; case 160: b = 83; break;
				case 161: b = 214; break; case 162: b = 24; break;
				case 163: b = 230; break; case 164: b = 26; break;
				case 165: b = 140; break; case 166: b = 177; break;
				case 167: b = 23; break; case 168: b = 149; break;
				case 169: b = 204; break; case 170: b = 228; break;
				case 171: b = 114; break; case 172: b = 138; break;
				case 173: b = 72; break; case 174: b = 50; break;
				case 175: b = 248; break; case 176: b = 153; break;
				case 177: b = 75; break; case 178: b = 65; break;
				case 179: b = 212; break; case 180: b = 86; break;
				case 181: b = 213; break; case 182: b = 210; break;
				case 183: b = 44; break; case 184: b = 164; break;
				case 185: b = 20; break; case 186: b = 158; break;
				case 187: b = 147; break; case 188: b = 99; break;
				case 189: b = 243; break; case 190: b = 124; break;
				case 191: b = 170; break; case 192: b = 70; break;
				case 193: b = 97; break; case 194: b = 172; break;
				case 195: b = 58; break; case 196: b = 245; break;
				case 197: b = 74; break; case 198: b = 196; break;
				case 199: b = 79; break; case 200: b = 111; break;
				case 201: b = 231; break; case 202: b = 242; break;
				case 203: b = 184; break; case 204: b = 182; break;
				case 205: b = 148; break; case 206: b = 56; break;
				case 207: b = 173; break; case 208: b = 223; break;
				case 209: b = 87; break; case 210: b = 10; break;
				case 211: b = 84; break; case 212: b = 157; break;
				case 213: b = 222; break; case 214: b = 239; break;
				case 215: b = 193; break; case 216: b = 42; break;
				case 217: b = 106; break; case 218: b = 154; break;
				case 219: b = 216; break; case 220: b = 55; break;
				case 221: b = 188; break; case 222: b = 43; break;
				case 223: b = 112; break; case 224: b = 145; break;
				case 225: b = 240; break; case 226: b = 238; break;
				case 227: b = 194; break; case 228: b = 0; break;
				case 229: b = 134; break; case 230: b = 28; break;
				case 231: b = 131; break; case 232: b = 201; break;
				case 233: b = 37; break; case 234: b = 52; break;
				case 235: b = 104; break; case 236: b = 227; break;
				case 237: b = 229; break; case 238: b = 139; break;
				case 239: b = 29; break; case 240: b = 246; break;
				case 241: b = 62; break; case 242: b = 48; break;
				case 243: b = 252; break; case 244: b = 115; break;
				case 245: b = 250; break; case 246: b = 107; break;
				case 247: b = 16; break; case 248: b = 77; break;
				case 249: b = 165; break; case 250: b = 31; break;
				case 251: b = 237; break; case 252: b = 80; break;
				case 253: b = 128; break; case 254: b = 45; break;
				default: b = 152;
			}
			// k1 is the low byte of keyB ^ keyC minus b, wrapped into 0 to 255. For example, a low
			// byte of 16 with b = 38 gives -22, which becomes 234.
			k1 = ((keyB ^ keyC) & 0xff) - b;
			if(k1 < 0)
				k1 += 256;
			// k2 is taken the same way from the second byte of keyB ^ keyC.
			k2 = (((keyB ^ keyC) & 0xffff) >>> 8) - b;
			if(k2 < 0)
				k2 += 256;
			// Even positions use k1 and odd positions use k2. After each char, its key is rotated
			// right by 3 within 8 bits and XORed with the decoded char, so each char's key depends
			// on earlier decoded chars of the same parity; 234 rotated right by 3 gives 93.
			for(int j = 0; j < chars.length; j++){
				char C;
				if(j % 2 != 0){
					C = chars[j];
					chars[j] = (char)(C ^ k2);
					k2 = (k2 >>> 3 | k2 << 5) ^ chars[j];
					k2 &= 0xff;
				}else{
					C = chars[j];
					chars[j] = (char)(C ^ k1);
					k1 = (k1 >>> 3 | k1 << 5) ^ chars[j];
					k1 &= 0xff;
				}
			}
			// The cache is keyed only by index, so later calls with the same index return this
			// string regardless of their keyB and keyC.
			decodedCache[i] = new java.lang.String(chars).intern();
		}
		return decodedCache[i];
	}
}
