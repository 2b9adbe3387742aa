// Stand-in for the host platform, not part of the product.
package com.intellij.platform.backend.documentation;

import com.intellij.model.Pointer;
import com.intellij.platform.backend.presentation.TargetPresentation;

public interface DocumentationTarget {
  Pointer<? extends DocumentationTarget> createPointer();

  TargetPresentation computePresentation();

  default DocumentationResult computeDocumentation() {
    return null;
  }

  default String computeDocumentationHint() {
    return null;
  }
}
