/*
 * Persistable state holding one nullable string: the last selected target directory.
 */
package com.jetbrains.thinclient.copyPaste

import com.intellij.openapi.components.BaseState

internal class RemoteFileLoaderState : BaseState() {
  var lastSelectedTargetDirectory: String? by string()
}
