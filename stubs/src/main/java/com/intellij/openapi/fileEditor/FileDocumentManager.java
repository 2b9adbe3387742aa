// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileDocumentManager {
  private static FileDocumentManager ourInstance;

  /**
   * This is null until setInstance runs, while the platform gets an application service.
   */
  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  public static void setInstance(FileDocumentManager instance) {
    ourInstance = instance;
  }

  public abstract VirtualFile getFile(Document document);

  public abstract void saveAllDocuments();
}
