package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

private class ClientSessionStarter(
  private val remoteAppSession: RemoteAppSessionImpl,
  private val protocolExtManager: PerClientProtocolExtListenerManager,
  private val projectSession: RemoteProjectSessionImpl,
  private val solution: Solution,
  private val listener: RemoteClientSessionListener,
  private val lifetime: LifetimeDefinition,
) {
  suspend fun start(scope: CoroutineScope) {
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decryptString(-1208596470 - 28990, 1208596470 + 43814, STRING_SEED))
      .startSpan()
    try {
      span.makeCurrent().use {
        withContext(Dispatchers.EDT + remoteAppSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          attachListener(listener, lifetime, projectSession)
        }
        span.addEvent(decryptString(-1208596470 - 28994, -1208596470 - 47178, STRING_SEED))
        protocolExtManager.startDeliveringMessages(projectSession, solution)
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          deliverMessages(solution)
        }
        span.addEvent(decryptString(-1208596470 - 28992, -1208596470 - 39174, STRING_SEED))
        projectSession.preloadServices(scope)
        withContext(Dispatchers.EDT + remoteAppSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          startListenerAndDeliver(listener, lifetime, projectSession, solution)
        }
      }
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw t
    } finally {
      span.end()
    }
  }

  private suspend fun attachListener(listener: RemoteClientSessionListener, lifetime: LifetimeDefinition, projectSession: RemoteProjectSessionImpl) {
    listener.attachClientProjectSession(lifetime, projectSession)
  }

  private suspend fun deliverMessages(solution: Solution) {
    PendingMessages.deliverPending(solution)
  }

  private suspend fun startListenerAndDeliver(listener: RemoteClientSessionListener, lifetime: LifetimeDefinition, projectSession: RemoteProjectSessionImpl, solution: Solution) {
    listener.beforeClientSessionOpen(lifetime, projectSession, solution)
    PendingMessages.deliverPending(solution)
    listener.afterClientSessionOpen(lifetime, projectSession)
  }
}

// Per-position XOR key for the packed string table
private val CHUNK_KEY = intArrayOf(127, 14, 71, 48, 1, 86, 72)

// Substitution table selected by the first character of an encrypted entry
private val SUBSTITUTION = intArrayOf(
  23, 74, 24, 2, 175, 251, 142, 0, 86, 182, 141, 128, 155, 144, 154, 34,
  41, 125, 121, 115, 162, 12, 33, 113, 55, 116, 119, 71, 179, 131, 210, 215,
  53, 3, 248, 134, 230, 36, 56, 109, 151, 21, 66, 99, 150, 183, 88, 92,
  231, 196, 50, 130, 76, 85, 124, 222, 187, 170, 83, 16, 42, 228, 217, 241,
  252, 97, 79, 62, 194, 20, 139, 18, 234, 143, 171, 192, 184, 185, 57, 190,
  202, 156, 39, 111, 197, 133, 98, 160, 214, 63, 17, 102, 25, 195, 249, 216,
  106, 174, 157, 149, 5, 93, 255, 94, 43, 110, 180, 200, 193, 229, 198, 19,
  28, 138, 15, 173, 29, 152, 95, 114, 250, 117, 136, 129, 237, 127, 240, 226,
  176, 242, 220, 238, 11, 8, 31, 207, 191, 48, 153, 167, 101, 178, 32, 13,
  126, 45, 247, 84, 60, 166, 233, 73, 70, 40, 205, 253, 65, 103, 163, 51,
  9, 227, 82, 211, 201, 254, 148, 54, 165, 77, 10, 181, 168, 244, 37, 118,
  212, 64, 158, 80, 90, 235, 243, 81, 145, 132, 213, 199, 72, 38, 59, 47,
  232, 78, 164, 221, 107, 89, 137, 35, 87, 189, 208, 7, 188, 69, 135, 104,
  161, 223, 61, 67, 1, 206, 6, 14, 44, 159, 120, 186, 245, 146, 105, 203,
  122, 123, 52, 236, 49, 26, 68, 219, 4, 30, 46, 224, 58, 239, 27, 225,
  100, 204, 108, 246, 75, 147, 218, 140, 96, 209, 91, 112, 177, 22, 169, 172,
)

private val STRING_SEED = 96102979597857L.toInt()

// Length-prefixed chunks, each XOR-masked, unpacked into the encrypted string table
private val encryptedStrings: Array<String?> = run {
  val table = arrayOfNulls<String>(8)
  var count = 0
  fun decodeChunks(data: String, firstChunkLength: Int, base: Int) {
    var position = -1
    var chunkLength = firstChunkLength
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (base xor CHUNK_KEY[i % 7])).toChar()
      }
      table[count++] = String(chars).intern()
      position += chunkLength
      if (position >= data.length) return
      chunkLength = data[position].code
    }
  }
  decodeChunks("", 31, 48)
  decodeChunks("", 37, 30)
  table
}

private val decodedStrings = arrayOfNulls<String>(8)

// Decodes an entry of the encrypted string table once and caches the result
private fun decryptString(index: Int, key: Int, seed: Int): String {
  val slot = (index xor seed xor 0x20ed) and 0xffff
  decodedStrings[slot]?.let { return it }
  val chars = encryptedStrings[slot]!!.toCharArray()
  val shift = SUBSTITUTION[chars[0].code and 0xff]
  val mixed = key xor seed
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    } else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  return String(chars).intern().also { decodedStrings[slot] = it }
}
