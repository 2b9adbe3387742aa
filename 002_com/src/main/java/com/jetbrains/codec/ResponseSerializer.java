/*
 * Converts between XML text and Java objects by reflection, in both directions. On the way in,
 * deserializeXml leases a DocumentBuilder from a shared lazy pool, parses the text, and hands the
 * root element to deserializeElement, which picks a class from each element's name and fills the
 * new object through property write methods, recursing into nested objects and collections. On the
 * way out, stringifyValue and buildValueString walk the same property descriptors through their
 * read methods and build the text, letting a FormatContext drop properties. findStringFieldValue
 * and findResponseCode pull a single tag's text straight out of a raw response string, without a
 * full parse. Every method takes a long key, sometimes split into two ints, which it XORs with
 * constants and passes to its callees; messages, tag names and parser feature names come from a
 * static table that decodeString decrypts on first use and caches.
 */
package com.jetbrains.codec;

import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ResponseSerializer {
  /**
   * Shared pool of parsers, built lazily by DefaultBuilderSupplier; deserializeXml leases one for
   * each parse and returns it right afterwards, so one pool serves every call.
   */
  private static final LazyValue<DocumentBuilder> documentBuilders;

  /**
   * Keys are Class.getSimpleName values, so the element name "Integer" resolves to Integer.class
   * and "int" to int.class. isSimpleType also checks the values of this map to decide which types
   * are written and read as plain text.
   */
  static final private Map<String, Class<?>> simpleTypes;

  /**
   * Thirteen encrypted entries filled in by the static initializer; decodeString indexes it by a
   * derived id.
   */
  private static final String[] encodedStrings;

  /**
   * Decrypted counterparts of encodedStrings, same length, each null until decodeString first asks
   * for it.
   */
  private static final String[] decodedStrings;

  static {
    // This key is passed only to the LazyValue below.
    long key = 0x2e3b36ffb677L ^ 0x5ad2a1869eddL;
    // Unpacks the string table: every segment is preceded by its length and masked per position.
    String[] strings = new String[13];
    // Next free slot in strings; it advances by one for each segment unpacked.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first segment. After that, each segment's length is read from the character
    // just before it, and position++ at the top of the loop steps past that length character
    // before the substring is taken.
    char segmentLength = '\u001a';
    int position = -1;
    int xorBase = 87;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so character 7 gets the same mask as character
        // 0; each mask is XORed with the block's xorBase before it is applied.
        switch (index % 7) {
          case 0: mask = 116; break;
          case 1: mask = 100; break;
          case 2: mask = 113; break;
          case 3: mask = 52; break;
          case 4: mask = 12; break;
          case 5: mask = 12; break;
          default: mask = 55; break;
        }
        chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After this step position points at the next segment's length character. When that lies
      // inside the packed text, it is read and the loop goes on with the same block.
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // Two blocks are unpacked in turn. The first one's end switches to the second block, with
      // its own first length and xorBase, and sets lastBlock; the end of the second block leaves
      // the loop.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '4';
      position = -1;
      xorBase = 16;
      lastBlock = true;
    }
    // The tables are assigned before the pool is created, so any decodeString call made while the
    // pool is being built finds both arrays in place.
    encodedStrings = strings;
    decodedStrings = new String[13];
    documentBuilders = new LazyValue<>(key, 1, new DefaultBuilderSupplier());
    // Collectors.toMap throws on duplicate keys. The sixteen classes here have sixteen distinct
    // simple names (long and Long differ in case), so the map builds without a clash.
    simpleTypes = Stream.of(new Class<?>[] {
        String.class,
        long.class, Long.class,
        int.class, Integer.class,
        short.class, Short.class,
        float.class, Float.class,
        double.class, Double.class,
        byte.class, Byte.class,
        boolean.class, Boolean.class,
        Date.class
        }).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Convenience entry point. It derives the inner key and takes the package name for class lookup
   * from the string table; the long coming first in the argument list tells it apart from the
   * overload below.
   */
  public static Object deserializeXml(String xmlResponse, long key) {
    return deserializeXml(key ^ 0x2d4325818d1eL, xmlResponse, decodeString(-29228610 - 4987, 29228610 + 29153, (int) key));
  }

  /**
   * Each sub-step gets its own key, derived by XOR from the caller's key.
   */
  public static Object deserializeXml(long key, String xmlResponse, String packageName) {
    long leaseKey = key ^ 0x726aeeb29331L;
    long builderKey = key ^ 0x5a8240558209L;
    long releaseKey = key ^ 0x709021c091L;
    long elementKey = key ^ 0x13e370092b8L;
    try
    {
      // The lease is taken outside the inner try. The finally below then releases only a lease
      // that was really obtained, and releases it even if parse throws.
      Lease lease = documentBuilders.getValue(leaseKey);
      Document document;
      try {
        DocumentBuilder documentBuilder = (DocumentBuilder) lease.get(builderKey);
        document = documentBuilder.parse(new InputSource(new StringReader(xmlResponse)));
      }
      finally {
        // The builder goes back to the pool as soon as parsing ends. The DOM tree walked below no
        // longer needs it.
        lease.release(releaseKey);
      }
      return deserializeElement(document.getDocumentElement(), elementKey, packageName);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The element's name picks the type. For example, <Integer>5</Integer> hits simpleTypes, counts
   * as a simple type and comes back as Integer 5 from deserializeValue. Any other name is joined
   * to packageName and loaded as a class. That class is created with its no-argument constructor,
   * and each property is filled from the first child whose name equals the property name.
   */
  private static Object deserializeElement(Element e, long key, String packageName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    long simpleTypeKey = key ^ 0x3ba27018bebeL;
    long unescapeKey = key ^ 0x1e96f381428fL;
    long valueKey = key ^ 0x6751faf8787dL;
    // A long key is split into two ints for callees that take it that way: the high half is the
    // top 32 bits, and the low half is the bottom 32 bits, zero-extended. For 0x12345678_9ABCDEF0
    // the halves are 0x12345678 and 0x9ABCDEF0.
    int valueKeyHigh = (int) (valueKey >>> 32);
    int valueKeyLow = (int) (valueKey << 32 >>> 32);
    long propertiesKey = key ^ 0x33767a170abeL;
    int propertiesKeyHigh = (int) (propertiesKey >>> 32);
    int propertiesKeyLow = (int) (propertiesKey << 32 >>> 32);
    long nameKey = key ^ 0x56f85bf25a94L;
    long collectionKey = key ^ 0x5968919b769bL;
    // XOR with 0 leaves the key unchanged, so each level of recursion derives the same sub-keys as
    // its parent.
    long elementKey = key ^ 0L;
    long typeKey = key ^ 0x3d19147f5c05L;
    long writerKey = key ^ 0x40efb5e0b5faL;
    int writerKeyHigh = (int) (writerKey >>> 32);
    int writerKeyLow = (int) (writerKey << 32 >>> 32);

    String typeName = e.getNodeName();
    Class<?> type;
    if (simpleTypes.containsKey(typeName)) {
      type = simpleTypes.get(typeName);
    }
    else {
      // Class.forName throws ClassNotFoundException for a name that matches no class in the
      // package; deserializeXml wraps that exception.
      type = Class.forName(prefixed(typeName, packageName));
    }
    // Enums count as simple here, so an enum element's text becomes a constant through
    // Enum.valueOf.
    if (isSimpleType(simpleTypeKey, type)) {
      return deserializeValue(unescapeString(e.getTextContent(), unescapeKey), valueKeyHigh, valueKeyLow, type);
    }

    // This needs an accessible no-argument constructor. Without one, the reflective exceptions
    // declared on this method are thrown.
    Object o = type.newInstance();
    List<PropertyDescriptor2> properties = PropertyDescriptors.allPropertiesOf(propertiesKeyHigh, type, propertiesKeyLow);
    for (PropertyDescriptor2 p : properties) {
      // Children are searched in document order and only the first one with a matching name is
      // used. A property with no matching child is skipped and keeps whatever value the
      // constructor gave it.
      Node propertyElement = e.getFirstChild();
      while (propertyElement != null && !propertyElement.getNodeName().equals(p.getName(nameKey)))
      {
        propertyElement = propertyElement.getNextSibling();
      }
      if (propertyElement == null) {
        continue;
      }

      Object value;
      // Every element child of the property element becomes one list item, decoded by recursion,
      // while text and whitespace nodes are skipped. The result is always an ArrayList, so the
      // property's setter has to accept a List.
      if (isCollectionProperty(collectionKey, p))
      {
        List<Object> parsedData = new ArrayList<>();

        for (Node propertyArrayElement = propertyElement.getFirstChild(); propertyArrayElement != null; propertyArrayElement = propertyArrayElement.getNextSibling()) {
          if (propertyArrayElement instanceof Element)
          {
            Object deserializedObject = deserializeElement((Element)propertyArrayElement, elementKey, packageName);
            parsedData.add(deserializedObject);
          }
        }
        value = parsedData;
      }
      else if (isSimpleType(simpleTypeKey, p.getPropertyType(typeKey)))
      {
        // A simple property is parsed by its declared property type, not by the element's name,
        // after its escapes have been undone.
        String text = unescapeString(propertyElement.getTextContent(), unescapeKey);
        value = deserializeValue(text, valueKeyHigh, valueKeyLow, p.getPropertyType(typeKey));
      }
      else
      {
        // A nested object is read from the first child node of the property element. An empty
        // property element raises an error that ends with that node.
        if (propertyElement.getChildNodes().item(0) == null) {
          throw new RuntimeException(decodeString(-322956480 - -(char) -8540, 322956480 - (char) -26646, (int) key) + propertyElement);
        }
        // The cast assumes the first child is an element. A text node in that position would throw
        // ClassCastException.
        value = deserializeElement((Element)propertyElement.getChildNodes().item(0), elementKey, packageName);
      }
      // Method.invoke unboxes wrapper values, so an Integer from deserializeValue can be passed to
      // a setter that takes int.
      p.getWriteMethod(writerKeyHigh, writerKeyLow).invoke(o, new Object[]{value});
    }
    return o;
  }


  /**
   * Uses FormatContext.DEFAULT, so only that context's property filter applies.
   */
  public static String stringifyValue(Object o, long key) {
    return stringifyValue(key ^ 0x5f78d1d787c4L, o, FormatContext.DEFAULT);
  }
  public static String stringifyValue(long key, Object o, FormatContext context) {
    long valueKey = key ^ 0xeb312479c86L;
    // The derived key crosses into buildValueString as two ints, with the high half first and the
    // low half last.
    return buildValueString(o, (int) (valueKey >>> 32), context, (int) (valueKey << 32 >>> 32));
  }

  private static String buildValueString(Object o, int keyHigh, FormatContext context, int keyLow) {
    // Rebuilds the long from its two halves. The low int is zero-extended by the shift pair, so a
    // negative low half cannot set the upper bits: keyHigh 1 and keyLow -1 give 0x1_FFFFFFFF.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long simpleTypeKey = key ^ 0x4053e23c3f0dL;
    long textKey = key ^ 0x6df92167c186L;
    int textKeyHigh = (int) (textKey >>> 32);
    int textKeyLow = (int) (textKey << 32 >>> 32);
    long escapeKey = key ^ 0x3b575ccd23a1L;
    long propertiesKey = key ^ 0x4887e8338b0dL;
    int propertiesKeyHigh = (int) (propertiesKey >>> 32);
    int propertiesKeyLow = (int) (propertiesKey << 32 >>> 32);
    long readerKey = key ^ 0x307491a261cfL;
    long nameKey = key ^ 0x2d09c9d6db27L;
    long collectionKey = key ^ 0x229903bff728L;
    long valueKey = key ^ 0L;
    int valueKeyHigh = (int) (valueKey >>> 32);
    int valueKeyLow = (int) (valueKey << 32 >>> 32);
    long typeKey = key ^ 0x46e8865bddb6L;
    try {
      StringBuilder sb = new StringBuilder();
      // A null o throws NullPointerException here, which the catch below wraps. Null values nested
      // in properties never reach this line because they are skipped first.
      Class<?> type = o.getClass();
      // The object's element name comes from its class name. deserializeElement later resolves
      // that name, through simpleTypes or the package prefix.
      String simpleName = simpleNameOf(type.getName());
      sb.append("").append(simpleName).append("");
      // Enums and the mapped types are written as escaped text only, which matches how
      // deserializeElement reads them back.
      if (isSimpleType(simpleTypeKey, o.getClass())) {
        sb.append(escapeString(toSimpleText(o, textKeyHigh, textKeyLow), escapeKey));
      }
      else {
        List<PropertyDescriptor2> properties = PropertyDescriptors.allPropertiesOf(propertiesKeyHigh, type, propertiesKeyLow);
        for (PropertyDescriptor2 p : properties) {
          // The context can leave out any property. A property left out is then absent in the
          // output, and when read back it keeps its constructor default.
          if (!context.doWriteProperty(p)) {
            continue;
          }

          Object value = p.getReadMethod(readerKey).invoke(o, new Object[0]);
          // Null values and Class objects produce no element at all, so the reader leaves those
          // properties untouched.
          if (value == null || value instanceof Class) {
            continue;
          }

          sb.append("").
              append(p.getName(nameKey))
              .append("");

          // Each item is written as its own element, named after the item's class. The reader
          // turns every element child back into one list item.
          if (isCollectionProperty(collectionKey, p)) {
            for (Object item : (Collection<?>)value) {
              sb.append(buildValueString(item, valueKeyHigh, context, valueKeyLow));
            }
          }
          else if (isSimpleType(simpleTypeKey, p.getPropertyType(typeKey))) {
            // Dates go through the shared DateFormats format, and everything else goes through
            // toString. deserializeValue reads enums back with Enum.valueOf, so an enum's toString
            // must return its name for the value to round-trip.
            sb.append(escapeString(toSimpleText(value, textKeyHigh, textKeyLow), escapeKey));
          }
          else {
            sb.append(buildValueString(value, valueKeyHigh, context, valueKeyLow));
          }
          // Closes the property element, using text from the table followed by the property name.
          sb.append(decodeString(2128838940 + (char) -4296, 2128838940 + (char) -3802, (int) key)).
              append(p.getName(nameKey)).
              append("");
        }
      }
      // Closes the object's element, using text from the table followed by the simple name that
      // opened it.
      sb.append(decodeString(2128838940 + (char) -4295, 2128838940 + (char) -31950, (int) key)).append(simpleName).append("");
      return sb.toString();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Any Collection subtype counts, including List and Set. The property type comes from the
   * descriptor, not from the runtime value.
   */
  private static boolean isCollectionProperty(long key, PropertyDescriptor2 p) {
    return Collection.class.isAssignableFrom(p.getPropertyType(key ^ 0x647185e42a9eL));
  }

  private static String simpleNameOf(String propertyName) {
    return propertyName.substring(propertyName.lastIndexOf("") + 1);
  }

  private static String prefixed(String propType, String packageName) {
    return packageName + "" + propType;
  }

  /**
   * Enums are always simple. Any other class is simple only when it is one of the values in
   * simpleTypes, so subclasses of Date, for example, are not.
   */
  private static boolean isSimpleType(long key, Class<?> type) {
    if (type.isEnum()) { return true; }
    return simpleTypes.containsValue(type);
  }

  /**
   * Dates use the same shared format that deserializeValue parses with, so a Date written here can
   * be read back.
   */
  private static String toSimpleText(@NotNull Object value, int keyHigh, int keyLow) {
    if (value instanceof Date) {
      return DateFormats.dateFormat().format(value);
    }
    return value.toString();
  }

  /**
   * The branches run in order and return at the first type that matches. Parse failures come out
   * unchanged: "12a" as an int throws NumberFormatException, "200" as a byte is out of range and
   * throws, and an unknown enum name throws IllegalArgumentException. For booleans, any text other
   * than "true" (in any case) yields false without an error.
   */
  public static Object deserializeValue(String value, int keyHigh, int keyLow, Class<?> targetType) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    // Strings are returned as given; unescaping has already happened in the caller.
    if (String.class.equals(targetType)) { return value; }
    if (targetType.isEnum()) { return Enum.valueOf((Class)targetType, value); }
    if (long.class.equals(targetType)) { return Long.parseLong(value); }
    if (Long.class.equals(targetType)) { return Long.parseLong(value); }
    if (int.class.equals(targetType)) { return Integer.parseInt(value); }
    if (Integer.class.equals(targetType)) { return Integer.parseInt(value); }
    if (short.class.equals(targetType)) { return Short.parseShort(value); }
    if (Short.class.equals(targetType)) { return Short.parseShort(value); }
    if (float.class.equals(targetType)) { return Float.parseFloat(value); }
    if (Float.class.equals(targetType)) { return Float.parseFloat(value); }
    if (double.class.equals(targetType)) { return Double.parseDouble(value); }
    if (Double.class.equals(targetType)) { return Double.parseDouble(value); }

    if (byte.class.equals(targetType)) { return Byte.parseByte(value); }
    if (Byte.class.equals(targetType)) { return Byte.parseByte(value); }

    if (boolean.class.equals(targetType)) { return Boolean.parseBoolean(value); }
    if (Boolean.class.equals(targetType)) { return Boolean.parseBoolean(value); }

    if (Date.class.equals(targetType)) {
      try {
        return DateFormats.dateFormat().parse(value);
      }
      catch (ParseException e) {
        // A date that fails to parse is reported with the offending text appended.
        throw new RuntimeException(decodeString(372763080 + (char) -24620, 372763080 + (char) -3077, (int) key) + value + "");
      }
    }

    // Reached for any type outside the simple set; the message names the type and the text.
    throw new RuntimeException(decodeString(372763080 + (char) -24619, -372894150 - -(char) -4758, (int) key)
        + targetType.getName() + decodeString(372763080 + (char) -24618, -372763080 + -(char) -26877, (int) key) + value);
  }

  private static String escapeString(String value, long key) {
    // A null value passes through as null and the escaper is not called.
    return value == null ? null : TextEscapers.ESCAPER.translate(key ^ 0x7ff112d5d430L, value);
  }

  public static String unescapeString(String value, long key) {
    // The same null rule as escapeString, applied with the unescaper and its own derived key.
    return value == null ? null : TextEscapers.UNESCAPER.translate(key ^ 0x5a021db4211eL, value);
  }

  /**
   * First looks for a tag whose name comes from the table. If that tag is missing, it falls back
   * to the one String field declared directly on AbstractResponse; inherited fields are not
   * searched. It returns null when no such field exists, when there is more than one, or when the
   * tag is not found.
   */
  public static String findStringFieldValue(String response, long key) {
    long tagKey = key ^ 0x566e6c13e133L;
    String value = extractBetween(response, tagKey, decodeString(1307554320 - 25674, -1307554320 - -19584, (int) key));
    if (value != null) return value;
    String fieldName = null;
    Field[] propertyDescriptors = AbstractResponse.class.getDeclaredFields();
    for (Field property : propertyDescriptors) {
      if (String.class.equals(property.getType())) {
        // more than one String field leaves the tag ambiguous
        if (fieldName != null) return null;
        fieldName = property.getName();
      }
    }
    if (fieldName == null) return null;
    return extractBetween(response, tagKey, fieldName);
  }

  /**
   * Only the first ResponseCode field declared on AbstractResponse is used, because the loop
   * returns on it. A missing tag, a missing field, or text that names no constant, where valueOf
   * throws, all give null, since every Throwable is caught.
   */
  public static ResponseCode findResponseCode(String response, int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long tagKey = key ^ 0x4fe620834223L;
    try {
      Field[] propertyDescriptors = AbstractResponse.class.getDeclaredFields();
      for (Field property : propertyDescriptors) {
        if (!ResponseCode.class.equals(property.getType())) continue;

        String serializedId = extractBetween(response, tagKey, property.getName());
        if (serializedId == null) return null;

        return ResponseCode.valueOf(serializedId);
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  /**
   * Comments are dropped while parsing, XInclude is off and entity references are not expanded.
   * The five feature names come from the string table. A parser that rejects a feature throws
   * ParserConfigurationException, which is rethrown as IllegalStateException.
   */
  static DocumentBuilder createDocumentBuilder(long key) {
    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newDefaultInstance();
    builderFactory.setIgnoringComments(true);
    builderFactory.setIgnoringElementContentWhitespace(true);
    try {
      builderFactory.setFeature(decodeString(2103411360 - 29536, -2103411360 - -5064, (int) key), true);
      builderFactory.setFeature(decodeString(2103411360 - 29535, 2103411360 - 5778, (int) key), false);
      builderFactory.setFeature(decodeString(2103411360 - 29534, 2103411360 - 24250, (int) key), false);
      builderFactory.setFeature(decodeString(2103411360 - 29533, -2103411360 - -25598, (int) key), true);
      builderFactory.setFeature(decodeString(2103411360 - 29532, 2103411360 - 29181, (int) key), false);

      builderFactory.setXIncludeAware(false);
      builderFactory.setExpandEntityReferences(false);

      return builderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  // Returns the text between the opening and the closing tag of the given name.
  private static String extractBetween(String x, long key, String tagName)
  {
    String actionStart = "" + tagName + "";
    // Only the first opening tag counts. With nested tags of the same name, the text ends at the
    // first closing tag after it.
    int ind = x.indexOf(actionStart);
    if (ind >= 0)
    {
      // The search for the closing tag starts just past the opening tag, so the opening tag can
      // never be matched as its own end.
      int indEnd = x.indexOf(decodeString(570154500 + (char) -12563, 570154500 + (char) -1306, (int) key) + tagName + "",
          ind + actionStart.length());
      // indexOf returns -1 when there is no closing tag, which fails this test, so the method
      // returns null instead of throwing.
      if (indEnd > ind)
      {
        return x.substring(ind + actionStart.length(), indEnd);
      }
    }
    return null;
  }

  // Decrypts the table entry chosen by the ids and caches the result.
  private static String decodeString(int currentId, int nextId, int baseId) {
    // The id becomes an index into the tables by XOR and keeping the low 16 bits. For the table
    // lookup to succeed, the result must fall between 0 and 12.
    int jointId = (currentId ^ baseId ^ 0x78cb) & 0xffff;

    // Each entry is decrypted at most once and later calls return the cached string. The baseId of
    // the first request is the one that shapes the cached result.
    if (decodedStrings[jointId] == null) {
      char[] chars = encodedStrings[jointId].toCharArray();

      int rotationFactor;
      // The low byte of the entry's first character picks a value from a fixed 256-entry
      // substitution table.
      switch (chars[0] & 0xff) {
        case 0: rotationFactor = 241; break;
        case 1: rotationFactor = 229; break;
        case 2: rotationFactor = 156; break;
        case 3: rotationFactor = 79; break;
        case 4: rotationFactor = 52; break;
        case 5: rotationFactor = 42; break;
        case 6: rotationFactor = 114; break;
        case 7: rotationFactor = 63; break;
        case 8: rotationFactor = 154; break;
        case 9: rotationFactor = 22; break;
        case 10: rotationFactor = 136; break;
        case 11: rotationFactor = 222; break;
        case 12: rotationFactor = 162; break;
        case 13: rotationFactor = 174; break;
        case 14: rotationFactor = 225; break;
        case 15: rotationFactor = 228; break;
        case 16: rotationFactor = 131; break;
        case 17: rotationFactor = 129; break;
        case 18: rotationFactor = 33; break;
        case 19: rotationFactor = 37; break;
        case 20: rotationFactor = 87; break;
        case 21: rotationFactor = 130; break;
        case 22: rotationFactor = 224; break;
        case 23: rotationFactor = 45; break;
        case 24: rotationFactor = 181; break;
        case 25: rotationFactor = 39; break;
        case 26: rotationFactor = 16; break;
        case 27: rotationFactor = 188; break;
        case 28: rotationFactor = 76; break;
        case 29: rotationFactor = 13; break;
        case 30: rotationFactor = 21; break;
        case 31: rotationFactor = 186; break;
        case 32: rotationFactor = 159; break;
        case 33: rotationFactor = 155; break;
        case 34: rotationFactor = 212; break;
        case 35: rotationFactor = 170; break;
        case 36: rotationFactor = 25; break;
        case 37: rotationFactor = 252; break;
        case 38: rotationFactor = 118; break;
        case 39: rotationFactor = 50; break;
        case 40: rotationFactor = 149; break;
        case 41: rotationFactor = 32; break;
        case 42: rotationFactor = 55; break;
        case 43: rotationFactor = 74; break;
        case 44: rotationFactor = 251; break;
        case 45: rotationFactor = 226; break;
        case 46: rotationFactor = 173; break;
        case 47: rotationFactor = 189; break;
        case 48: rotationFactor = 139; break;
        case 49: rotationFactor = 78; break;
        case 50: rotationFactor = 35; break;
        case 51: rotationFactor = 99; break;
        case 52: rotationFactor = 61; break;
        case 53: rotationFactor = 197; break;
        case 54: rotationFactor = 205; break;
        case 55: rotationFactor = 96; break;
        case 56: rotationFactor = 220; break;
        case 57: rotationFactor = 177; break;
        case 58: rotationFactor = 237; break;
        case 59: rotationFactor = 138; break;
        case 60: rotationFactor = 60; break;
        case 61: rotationFactor = 153; break;
        case 62: rotationFactor = 77; break;
        case 63: rotationFactor = 57; break;
        case 64: rotationFactor = 72; break;
        case 65: rotationFactor = 75; break;
        case 66: rotationFactor = 235; break;
        case 67: rotationFactor = 36; break;
        case 68: rotationFactor = 73; break;
        case 69: rotationFactor = 141; break;
        case 70: rotationFactor = 40; break;
        case 71: rotationFactor = 249; break;
        case 72: rotationFactor = 246; break;
        case 73: rotationFactor = 94; break;
        case 74: rotationFactor = 122; break;
        case 75: rotationFactor = 160; break;
        case 76: rotationFactor = 216; break;
        case 77: rotationFactor = 112; break;
        case 78: rotationFactor = 164; break;
        case 79: rotationFactor = 234; break;
        case 80: rotationFactor = 146; break;
        case 81: rotationFactor = 240; break;
        case 82: rotationFactor = 243; break;
        case 83: rotationFactor = 214; break;
        case 84: rotationFactor = 51; break;
        case 85: rotationFactor = 31; break;
        case 86: rotationFactor = 223; break;
        case 87: rotationFactor = 85; break;
        case 88: rotationFactor = 165; break;
        case 89: rotationFactor = 106; break;
        case 90: rotationFactor = 166; break;
        case 91: rotationFactor = 104; break;
        case 92: rotationFactor = 178; break;
        case 93: rotationFactor = 213; break;
        case 94: rotationFactor = 132; break;
        case 95: rotationFactor = 108; break;
        case 96: rotationFactor = 43; break;
        case 97: rotationFactor = 93; break;
        case 98: rotationFactor = 207; break;
        case 99: rotationFactor = 253; break;
        case 100: rotationFactor = 218; break;
        case 101: rotationFactor = 105; break;
        case 102: rotationFactor = 211; break;
        case 103: rotationFactor = 82; break;
        case 104: rotationFactor = 101; break;
        case 105: rotationFactor = 201; break;
        case 106: rotationFactor = 27; break;
        case 107: rotationFactor = 59; break;
        case 108: rotationFactor = 10; break;
        case 109: rotationFactor = 80; break;
        case 110: rotationFactor = 191; break;
        case 111: rotationFactor = 23; break;
        case 112: rotationFactor = 215; break;
        case 113: rotationFactor = 171; break;
        case 114: rotationFactor = 103; break;
        case 115: rotationFactor = 168; break;
        case 116: rotationFactor = 182; break;
        case 117: rotationFactor = 128; break;
        case 118: rotationFactor = 247; break;
        case 119: rotationFactor = 88; break;
        case 120: rotationFactor = 123; break;
        case 121: rotationFactor = 20; break;
        case 122: rotationFactor = 48; break;
        case 123: rotationFactor = 193; break;
        case 124: rotationFactor = 209; break;
        case 125: rotationFactor = 194; break;
        case 126: rotationFactor = 150; break;
        case 127: rotationFactor = 140; break;
        case 128: rotationFactor = 180; break;
        case 129: rotationFactor = 231; break;
        case 130: rotationFactor = 248; break;
        case 131: rotationFactor = 113; break;
        case 132: rotationFactor = 109; break;
        case 133: rotationFactor = 119; break;
        case 134: rotationFactor = 196; break;
        case 135: rotationFactor = 199; break;
        case 136: rotationFactor = 83; break;
        case 137: rotationFactor = 133; break;
        case 138: rotationFactor = 221; break;
        case 139: rotationFactor = 192; break;
        case 140: rotationFactor = 84; break;
        case 141: rotationFactor = 11; break;
        case 142: rotationFactor = 148; break;
        case 143: rotationFactor = 8; break;
        case 144: rotationFactor = 3; break;
        case 145: rotationFactor = 71; break;
        case 146: rotationFactor = 121; break;
        case 147: rotationFactor = 100; break;
        case 148: rotationFactor = 163; break;
        case 149: rotationFactor = 198; break;
        case 150: rotationFactor = 219; break;
        case 151: rotationFactor = 227; break;
        case 152: rotationFactor = 176; break;
        case 153: rotationFactor = 97; break;
        case 154: rotationFactor = 47; break;
        case 155: rotationFactor = 26; break;
        case 156: rotationFactor = 254; break;
        case 157: rotationFactor = 185; break;
        case 158: rotationFactor = 144; break;
        case 159: rotationFactor = 233; break;
        case 160: rotationFactor = 98; break;
        case 161: rotationFactor = 92; break;
        case 162: rotationFactor = 19; break;
        case 163: rotationFactor = 202; break;
        case 164: rotationFactor = 134; break;
        case 165: rotationFactor = 111; break;
        case 166: rotationFactor = 126; break;
        case 167: rotationFactor = 14; break;
        case 168: rotationFactor = 158; break;
        case 169: rotationFactor = 239; break;
        case 170: rotationFactor = 142; break;
        case 171: rotationFactor = 232; break;
        case 172: rotationFactor = 67; break;
        case 173: rotationFactor = 203; break;
        case 174: rotationFactor = 183; break;
        case 175: rotationFactor = 230; break;
        case 176: rotationFactor = 5; break;
        case 177: rotationFactor = 86; break;
        case 178: rotationFactor = 110; break;
        case 179: rotationFactor = 238; break;
        case 180: rotationFactor = 115; break;
        case 181: rotationFactor = 244; break;
        case 182: rotationFactor = 89; break;
        case 183: rotationFactor = 4; break;
        case 184: rotationFactor = 152; break;
        case 185: rotationFactor = 41; break;
        case 186: rotationFactor = 58; break;
        case 187: rotationFactor = 143; break;
        case 188: rotationFactor = 38; break;
        case 189: rotationFactor = 95; break;
        case 190: rotationFactor = 15; break;
        case 191: rotationFactor = 12; break;
        case 192: rotationFactor = 53; break;
        case 193: rotationFactor = 81; break;
        case 194: rotationFactor = 49; break;
        case 195: rotationFactor = 195; break;
        case 196: rotationFactor = 46; break;
        case 197: rotationFactor = 147; break;
        case 198: rotationFactor = 179; break;
        case 199: rotationFactor = 34; break;
        case 200: rotationFactor = 187; break;
        case 201: rotationFactor = 107; break;
        case 202: rotationFactor = 151; break;
        case 203: rotationFactor = 210; break;
        case 204: rotationFactor = 206; break;
        case 205: rotationFactor = 200; break;
        case 206: rotationFactor = 245; break;
        case 207: rotationFactor = 120; break;
        case 208: rotationFactor = 204; break;
        case 209: rotationFactor = 116; break;
        case 210: rotationFactor = 208; break;
        case 211: rotationFactor = 236; break;
        case 212: rotationFactor = 255; break;
        case 213: rotationFactor = 44; break;
        case 214: rotationFactor = 54; break;
        case 215: rotationFactor = 172; break;
        case 216: rotationFactor = 2; break;
        case 217: rotationFactor = 167; break;
        case 218: rotationFactor = 18; break;
        case 219: rotationFactor = 70; break;
        case 220: rotationFactor = 65; break;
        case 221: rotationFactor = 125; break;
        case 222: rotationFactor = 56; break;
        case 223: rotationFactor = 250; break;
        case 224: rotationFactor = 91; break;
        case 225: rotationFactor = 184; break;
        case 226: rotationFactor = 7; break;
        case 227: rotationFactor = 145; break;
        case 228: rotationFactor = 66; break;
        case 229: rotationFactor = 69; break;
        case 230: rotationFactor = 175; break;
        case 231: rotationFactor = 90; break;
        case 232: rotationFactor = 64; break;
        case 233: rotationFactor = 217; break;
        case 234: rotationFactor = 242; break;
        case 235: rotationFactor = 157; break;
        case 236: rotationFactor = 127; break;
        case 237: rotationFactor = 6; break;
        case 238: rotationFactor = 62; break;
        case 239: rotationFactor = 161; break;
        case 240: rotationFactor = 135; break;
        case 241: rotationFactor = 124; break;
        case 242: rotationFactor = 17; break;
        case 243: rotationFactor = 169; break;
        case 244: rotationFactor = 24; break;
        case 245: rotationFactor = 28; break;
        case 246: rotationFactor = 117; break;
        case 247: rotationFactor = 102; break;
        case 248: rotationFactor = 137; break;
        case 249: rotationFactor = 9; break;
        case 250: rotationFactor = 68; break;
        case 251: rotationFactor = 0; break;
        case 252: rotationFactor = 1; break;
        case 253: rotationFactor = 30; break;
        case 254: rotationFactor = 190; break;
        default: rotationFactor = 29; break;
      }

      int propInd0 = rotationFactor;
      // Two running keys start from the low byte and the second byte of nextId XOR baseId, each
      // reduced by rotationFactor modulo 256. For a low byte of 16 and a factor of 20, 16 - 20 =
      // -4 becomes 252.
      int seed = nextId ^ baseId;
      int initSeed0 = (seed & 0xFF) - propInd0;
      if (initSeed0 < 0) initSeed0 += 256;
      int propInd1 = ((seed & 0xFFFF) >>> 8) - propInd0;
      if (propInd1 < 0) propInd1 += 256;

      // Characters at even positions use the first key and those at odd positions use the second.
      // After each character, its key is rotated right by 3 within eight bits (1 becomes 32) and
      // XORed with the character just decrypted, so each result depends on the earlier characters
      // of the same parity.
      for (int i = 0; i < chars.length; i++) {
        int fun = i % 2;
        if (fun == 0) {
          chars[i] = (char)(chars[i] ^ initSeed0);
          initSeed0 = ((initSeed0 >>> 3 | initSeed0 << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ propInd1);
          propInd1 = ((propInd1 >>> 3 | propInd1 << 5) ^ chars[i]) & 0xFF;
        }
      }

      // Interned and cached, so every later call with the same id returns this same instance.
      decodedStrings[jointId] = new String(chars).intern();
    }

    return decodedStrings[jointId];
  }

}
