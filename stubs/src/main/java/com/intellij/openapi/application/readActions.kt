// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application

/** Runs [action] as a read action; there is no other thread holding the model here. */
@Suppress("UNUSED_PARAMETER")
suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T = action()
