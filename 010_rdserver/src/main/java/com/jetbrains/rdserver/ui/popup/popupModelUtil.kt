/*
 * Bridges platform popup types to the frontend model: anchors map one to one onto
 * BeComponentAnchor, and a reactive map can trigger work when one key leaves it.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.ui.popup.PopupAnchor
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableMap

/**
 * The when has no else branch, so a new PopupAnchor constant fails compilation until it is mapped.
 */
internal fun PopupAnchor.toBeComponentAnchor(): BeComponentAnchor =
  when (this) {
    PopupAnchor.TopLeft -> BeComponentAnchor.TOP_LEFT
    PopupAnchor.TopCenter -> BeComponentAnchor.TOP_CENTER
    PopupAnchor.TopRight -> BeComponentAnchor.TOP_RIGHT
    PopupAnchor.CenterLeft -> BeComponentAnchor.CENTER_LEFT
    PopupAnchor.Center -> BeComponentAnchor.CENTER
    PopupAnchor.CenterRight -> BeComponentAnchor.CENTER_RIGHT
    PopupAnchor.BottomLeft -> BeComponentAnchor.BOTTOM_LEFT
    PopupAnchor.BottomCenter -> BeComponentAnchor.BOTTOM_CENTER
    PopupAnchor.BottomRight -> BeComponentAnchor.BOTTOM_RIGHT
  }

/** Runs [action] under [modality] once [key] is removed from the map, while [lifetime] lasts. */
internal fun <K : Any, V : Any> ViewableMap<K, V>.adviseRemoveItem(
  lifetime: Lifetime,
  key: K,
  modality: ModalityState,
  action: () -> Unit,
) {
  adviseRemove(lifetime) { removedKey, _ ->
    if (removedKey == key) {
      // The handler sees every removal and filters by equality; the action is queued on the EDT
      // under modality rather than run inline, and it repeats if the key is re-added and removed
      // again.
      ApplicationManager.getApplication().invokeLater(action, modality)
    }
  }
}
