// Stand-in for the host platform, not part of the product.
package com.intellij.modcommand;

public sealed interface ModCommand permits ModCompositeCommand, ModChooseAction, ModCopyToClipboard, ModCreateFile, ModDeleteFile, ModDisplayMessage, ModEditOptions, ModHighlight, ModMoveFile, ModNavigate, ModNothing, ModOpenUrl, ModShowConflicts, ModStartRename, ModStartTemplate, ModUpdateFileText, ModUpdateReferences, ModUpdateSystemOptions {
  static ModCommand error(String message) {
    return new ModDisplayMessage(message);
  }
}
