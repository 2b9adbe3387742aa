// Stand-in for the host platform, not part of the product.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.markup.TextAttributes;
import java.util.Collections;
import java.util.List;

public interface Filter {
  Filter[] EMPTY_ARRAY = new Filter[0];

  Result applyFilter(String line, int entireLength);

  class ResultItem {
    private final int highlightStartOffset;
    private final int highlightEndOffset;
    private final HyperlinkInfo hyperlinkInfo;
    private final TextAttributes highlightAttributes;
    private final TextAttributes followedHyperlinkAttributes;

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      this(highlightStartOffset, highlightEndOffset, hyperlinkInfo, null, null);
    }

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo,
                      TextAttributes highlightAttributes, TextAttributes followedHyperlinkAttributes) {
      this.highlightStartOffset = highlightStartOffset;
      this.highlightEndOffset = highlightEndOffset;
      this.hyperlinkInfo = hyperlinkInfo;
      this.highlightAttributes = highlightAttributes;
      this.followedHyperlinkAttributes = followedHyperlinkAttributes;
    }

    public int getHighlightStartOffset() {
      return highlightStartOffset;
    }

    public int getHighlightEndOffset() {
      return highlightEndOffset;
    }

    public HyperlinkInfo getHyperlinkInfo() {
      return hyperlinkInfo;
    }

    public TextAttributes getHighlightAttributes() {
      return highlightAttributes;
    }

    public TextAttributes getFollowedHyperlinkAttributes() {
      return followedHyperlinkAttributes;
    }
  }

  class Result extends ResultItem {
    private final List<ResultItem> resultItems;

    public Result(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      super(highlightStartOffset, highlightEndOffset, hyperlinkInfo);
      resultItems = Collections.singletonList(this);
    }

    public Result(List<ResultItem> resultItems) {
      super(0, 0, null);
      this.resultItems = resultItems;
    }

    public List<ResultItem> getResultItems() {
      return resultItems;
    }
  }
}
