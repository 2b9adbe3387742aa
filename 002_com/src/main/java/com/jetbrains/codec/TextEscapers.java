/*
 * Fixed translators turn text into XML entities and back through plain string replacements applied
 * in table order.
 */
package com.jetbrains.codec;

/** Escapes text for the XML the serializer writes, and reverses it. */
final class TextEscapers {
  /**
   * Ampersand goes first, so "<" ends up "&lt;" rather than "&amp;lt;".
   */
  static final Translator ESCAPER = new Translator(new String[][]{
      {"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\"", "&quot;"}, {"'", "&apos;"}});
  /**
   * Ampersand goes last, so "&amp;lt;" ends up "&lt;" rather than "<".
   */
  static final Translator UNESCAPER = new Translator(new String[][]{
      {"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&apos;", "'"}, {"&amp;", "&"}});

  private TextEscapers() {
  }

  static final class Translator {
    private final String[][] replacements;

    private Translator(String[][] replacements) {
      this.replacements = replacements;
    }

    String translate(long key, String text) {
      String result = text;
      for (String[] replacement : replacements) {
        result = result.replace(replacement[0], replacement[1]);
      }
      return result;
    }
  }
}
