// Stand-in for the host platform, not part of the product.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Unlike the platform class, this never runs its filters' heavy pass.
 */
public class CompositeFilter implements Filter {
  private final List<Filter> myFilters;

  public CompositeFilter(Project project, List<? extends Filter> filters) {
    myFilters = new ArrayList<>(filters);
  }

  @Override
  public Result applyFilter(String line, int entireLength) {
    List<ResultItem> items = new ArrayList<>();
    for (Filter filter : myFilters) {
      Result result = filter.applyFilter(line, entireLength);
      if (result != null) items.addAll(result.getResultItems());
    }
    return items.isEmpty() ? null : new Result(items);
  }

  public boolean shouldRunHeavy() {
    return false;
  }

  public void applyHeavyFilter(Document copiedFragment, int startOffset, int startLineNumber, Consumer<? super Result> consumer) {
  }
}
