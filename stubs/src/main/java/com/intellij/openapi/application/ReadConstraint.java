// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;

public interface ReadConstraint {
  static ReadConstraint withDocumentsCommitted(Project project) {
    return new ReadConstraint() {
    };
  }
}
