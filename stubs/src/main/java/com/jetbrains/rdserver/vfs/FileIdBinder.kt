// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId

interface FileIdBinder {
  fun bind(file: VirtualFile): RdFileId?
}
