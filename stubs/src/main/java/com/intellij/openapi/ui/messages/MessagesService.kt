// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.project.Project
import com.intellij.util.application
import javax.swing.Icon

interface MessagesService {
  fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>, icon: Icon?,
                        doNotAskOption: Any?): Int

  companion object {
    @JvmStatic
    fun getInstance(): MessagesService = application.getService(MessagesService::class.java)
  }
}
