// Stand-in for the host platform, not part of the product.
package com.intellij.modcommand;

import com.intellij.openapi.editor.Editor;

public interface ModCommandExecutor {
  interface BatchExecutionResult {
  }

  void executeInteractively(ActionContext context, ModCommand command, Editor editor);

  BatchExecutionResult executeInBatch(ActionContext context, ModCommand command);
}
