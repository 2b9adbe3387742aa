package com.jetbrains.rdserver.ui.popup

import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.rd.ide.model.BeAbstractPopup

/** Told when a popup that keeps its original behaviour has been shown together with its frontend model. */
interface BackendBePopupReflectionHandler {
  fun reflectedPopupWasShown(popup: AbstractPopup, model: BeAbstractPopup)
}
