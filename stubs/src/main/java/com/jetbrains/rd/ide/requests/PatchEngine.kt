// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.ChangeReason
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import java.io.Closeable

/**
 * Patch sessions opened as closeable tokens; each session's scope takes pushed items and builds a
 * patch.
 */
interface PatchEngine {
  val hasActivePatch: Boolean

  fun softAssertThereIsNoActivePatch(message: String)

  val currentChangeScope: ChangeScope

  fun openAccumulatingSession(isFrontendRequest: Boolean, name: String): AccumulatingToken

  fun openAccumulatingSession(
    isFrontendRequest: Boolean,
    name: String,
    reason: ChangeReason,
    commandClass: Class<*>?,
    session: ClientAppSession,
  ): AccumulatingToken

  fun closeCurrentSession(reason: String)

  interface AccumulatingSession {
    val changeScope: Any

    fun buildPatchAndClear(): RdPatch

    suspend fun awaitCompleted()
  }

  interface ChangeScope {
    fun pushChange(item: RdPatchItem)
  }

  interface AccumulatingToken : Closeable {
    val session: AccumulatingSession
  }
}
