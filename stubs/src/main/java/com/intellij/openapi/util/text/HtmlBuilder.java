// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util.text;

public class HtmlBuilder {
  private final StringBuilder content = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) {
    chunk.appendTo(content);
    return this;
  }

  /** Appends plain text, escaped. */
  public HtmlBuilder append(String text) {
    content.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    return this;
  }

  public HtmlBuilder br() {
    content.append("<br/>");
    return this;
  }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) {
    return element.child(HtmlChunk.raw(content.toString()));
  }

  @Override
  public String toString() {
    return content.toString();
  }
}
