package com.jetbrains.rdserver.projectView

import com.intellij.ide.IdeView
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem

/** The IDE view of a client's project view selection: [items] are read each time, so it follows the selection. */
class BackendIdeView(private val items: () -> List<PsiFileSystemItem>?) : IdeView {
  /** The selected directories, and the directories of selected files. */
  override fun getDirectories(): Array<PsiDirectory> =
    items().orEmpty().mapNotNull { it as? PsiDirectory ?: (it as? PsiFile)?.containingDirectory }.distinct().toTypedArray()

  /** The one directory of the selection; null when there is none or more than one, as no one can be asked to choose. */
  override fun getOrChooseDirectory(): PsiDirectory? = directories.singleOrNull()
}
