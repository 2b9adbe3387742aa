// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId

fun VirtualFile.bind(session: ClientAppSession): RdFileId? = session.getService(FileIdBinder::class.java)?.bind(this)
