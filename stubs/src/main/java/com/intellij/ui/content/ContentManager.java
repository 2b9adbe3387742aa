// Stand-in for the host platform, not part of the product.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import javax.swing.JComponent;

public interface ContentManager extends Disposable {
  JComponent getComponent();

  void addContent(Content content);

  boolean removeContent(Content content, boolean dispose);

  Content[] getContents();

  Content getSelectedContent();

  void setSelectedContent(Content content);

  void addContentManagerListener(ContentManagerListener listener);

  void removeContentManagerListener(ContentManagerListener listener);
}
