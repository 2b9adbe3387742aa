// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.application.ApplicationManager

abstract class FileTransferSimulationApi {
  abstract fun launchTransfer(frontToBack: Boolean, fileName: String, fileSize: Long)

  companion object {
    fun getInstance(): FileTransferSimulationApi =
      ApplicationManager.getApplication().getService(FileTransferSimulationApi::class.java)
  }
}
