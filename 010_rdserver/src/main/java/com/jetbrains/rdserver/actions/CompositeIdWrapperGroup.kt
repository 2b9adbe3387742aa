package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction

/** A group made on the fly for a list of actions the client asks about together, known by the client's [id]. */
internal class CompositeIdWrapperGroup(val id: String, val actions: List<AnAction>) : ActionGroup()
