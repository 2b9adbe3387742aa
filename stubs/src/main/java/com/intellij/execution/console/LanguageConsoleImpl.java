// Stand-in for the host platform, not part of the product.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.editor.Editor;

public abstract class LanguageConsoleImpl extends ConsoleViewImpl {
  public abstract Editor getConsoleEditor();
}
