// Stand-in for the host platform, not part of the product.
package com.intellij.platform.backend.documentation;

import com.intellij.psi.PsiFile;
import java.util.List;

public interface DocumentationTargetProvider {
  com.intellij.openapi.extensions.ExtensionPointName<DocumentationTargetProvider> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.platform.backend.documentation.targetProvider");

  List<? extends DocumentationTarget> documentationTargets(PsiFile file, int offset);
}
