// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util.text;

/**
 * Markup is built as plain strings; div writes its style into the attribute without escaping,
 * whereas the platform escapes attribute values, so a quote in the style ends the attribute early
 * here.
 */
public abstract class HtmlChunk {
  public static HtmlChunk raw(String html) {
    return new Raw(html);
  }

  public static Element tag(String name) {
    return new Element(name, "", new StringBuilder());
  }

  public static Element div(String style) {
    return new Element("div", " style=\"" + style + "\"", new StringBuilder());
  }

  public static Element html() {
    return tag("html");
  }

  public static Element body() {
    return tag("body");
  }

  public Element wrapWith(Element element) {
    return element.child(this);
  }

  public abstract void appendTo(StringBuilder builder);

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    appendTo(builder);
    return builder.toString();
  }

  private static final class Raw extends HtmlChunk {
    private final String html;

    Raw(String html) {
      this.html = html;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append(html);
    }
  }

  public static final class Element extends HtmlChunk {
    private final String name;
    private final String attributes;
    private final StringBuilder content;

    Element(String name, String attributes, StringBuilder content) {
      this.name = name;
      this.attributes = attributes;
      this.content = content;
    }

    public Element child(HtmlChunk chunk) {
      StringBuilder copy = new StringBuilder(content);
      chunk.appendTo(copy);
      return new Element(name, attributes, copy);
    }

    public Element addRaw(String html) {
      return child(raw(html));
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append('<').append(name).append(attributes).append('>').append(content).append("</").append(name).append('>');
    }
  }
}
