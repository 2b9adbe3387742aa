/*
 * Reads launch settings through a reflectively resolved method, registers a lobby port when one is
 * given and, when a lock file path is given, writes a URI obtained from the lobby registry into
 * that file. All literal text comes from a lookup table that is decoded on demand by the companion
 * object and cached per slot. The companion's string tables must be set up before any decoded
 * constant is read. The shared AtomicBoolean makes the setup run at most once per class loader,
 * however many projects open.
 */
package com.intellij.cwm.lifecycle

import com.intellij.cwm.license.LobbyRegistry
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

@Suppress("UnstableApiUsage")
class CodeWithMeStartupActivity : ProjectActivity {
  /**
   * Runs for each opened project, but only the first call that finds the feature available does
   * the work; later calls return after the flag check.
   */
  override suspend fun execute(project: Project) {
    val seed = 48016766233278L
    val stringKey = seed.toInt()
    try {
      // The availability check comes before the flag, so an unavailable run leaves the flag unset
      // and a later project can still perform the setup.
      if (!CodeWithMeAvailabilityService.isAvailable()) return

      // Only the first call performs the setup
      if (!initialized.getAndSet(true)) {
        // The logger factory is pushed before anything logs through the rd framework.
        Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
        InplaceRefactoring.setShowBalloonInHeadlessMode(true)

        // A missing or non-numeric value becomes a null port, because toIntOrNull yields null for
        // text such as "abc".
        val port = invokeResolved(decrypt(968142157, -968147777, stringKey), seed)?.toIntOrNull()
        val host = invokeResolved(decrypt(968142156, -968149500, stringKey), seed)
        val lockFile = invokeResolved(decrypt(968142159, 968162705, stringKey), seed)?.let { Path.of(it).toAbsolutePath() }

        // A port and a lock file must not be given together
        if (port != null && lockFile != null) error(decrypt(968142158, 968161388, stringKey))

        if (port != null) {
          LOG.info(decrypt(968142153, -968142161, stringKey) + port + decrypt(968142152, 968161817, stringKey) + host)
          // A null host falls back to a decoded default before registration.
          LobbyRegistry.getInstance(project).register(host ?: decrypt(968142155, -968138525, stringKey), port)
        }

        // With no lock file the setup ends here, after any port registration above.
        if (lockFile == null) return
        LOG.info(decrypt(968142154, 968135577, stringKey) + lockFile)

        // An existing file is moved away to a temporary file and deleted there
        if (lockFile.exists()) {
          LOG.info(lockFile.toString() + decrypt(968142149, -968158267, stringKey))
          // The temporary file is created in the lock file's own directory, so the move stays
          // within one directory.
          val tempFile = Files.createTempFile(lockFile.parent, "", decrypt(968142148, -968150598, stringKey)).toAbsolutePath()
          Files.move(lockFile, tempFile)
          LOG.info(decrypt(968142145, -968135484, stringKey) + lockFile + decrypt(968142144, 968152369, stringKey) + tempFile)
          Files.delete(tempFile)
          LOG.info(decrypt(968142147, -968156431, stringKey) + tempFile)
        }

        // Suspends until the settings flow emits a value other than Loading, so the when below
        // sees a resolved configuration.
        val serverConfiguration = service<CodeWithMeSystemSettings>().currentConfig.first { it != LobbyServerConfiguration.Loading }
        when (serverConfiguration) {
          LobbyServerConfiguration.Disabled -> {
            error(decrypt(968142175, 968134568, stringKey))
          }
          is LobbyServerConfiguration.Enterprise -> {
            error(decrypt(968142174, 968148902, stringKey))
          }
          is LobbyServerConfiguration.Public -> {
            // Only an editable URL that still equals the default is replaced; a user-set or fixed
            // URL is left as is.
            if (serverConfiguration.url.isEditable && serverConfiguration.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
              LOG.error(decrypt(968142169, -968156022, stringKey))

              service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL(decrypt(968142165, 968160355, stringKey)))
            }

            LOG.info(decrypt(968142167, -968161690, stringKey) + serverConfiguration.url.serverURL)
            // Blocks for at most one minute; a timeout or failure of the future throws and is
            // handled by the outer catch.
            val uri = LobbyRegistry.getInstance(project).requestUri().toCompletableFuture().get(1, TimeUnit.MINUTES)
            LOG.info(decrypt(968142166, 968140794, stringKey) + uri + decrypt(968142161, 968132111, stringKey) + lockFile)
            // writeText creates the file or replaces its content, which holds the URI text alone.
            lockFile.writeText(uri.toString())
            LOG.info(decrypt(968142163, -968138958, stringKey) + uri + decrypt(968142162, -968149220, stringKey) + lockFile)
          }
          LobbyServerConfiguration.Loading -> {
            error(decrypt(968142164, -968137507, stringKey))
          }
        }
      } // !initialized
    } catch (t: Throwable) {
      // Every failure, including the error calls above, is logged and swallowed; the flag stays
      // set, so the setup is not retried.
      Logger.getInstance(javaClass).error(decrypt(968142189, 968146070, stringKey) + t.message, t)
    }
  }

  companion object {
    /**
     * Applied per character with position modulo 7, so the mask pattern repeats every seven
     * characters.
     */
    private val STRING_MASKS = intArrayOf(65, 58, 106, 77, 90, 122, 56)

    /**
     * Indexed by the low byte of an entry's first character to give the shift used by decrypt; the
     * 256 entries cover every byte value.
     */
    private val KEY_PERMUTATION = intArrayOf(
      126, 111, 179, 99, 233, 162, 255, 123, 151, 36,
      211, 191, 228, 245, 217, 55, 238, 112, 71, 161,
      244, 201, 227, 64, 203, 74, 157, 131, 231, 14,
      195, 5, 89, 28, 235, 59, 76, 254, 156, 96,
      51, 172, 188, 12, 182, 242, 15, 213, 2, 39,
      24, 106, 84, 197, 226, 48, 150, 167, 33, 4,
      223, 177, 63, 164, 170, 22, 52, 248, 69, 163,
      105, 234, 175, 20, 19, 190, 88, 38, 174, 68,
      212, 135, 83, 9, 185, 16, 57, 251, 252, 119,
      209, 132, 183, 121, 218, 130, 240, 159, 225, 97,
      152, 17, 128, 153, 8, 41, 101, 50, 100, 222,
      108, 85, 75, 114, 155, 137, 31, 192, 113, 237,
      21, 61, 224, 220, 149, 246, 104, 215, 230, 169,
      136, 98, 87, 208, 10, 25, 194, 81, 124, 193,
      49, 127, 73, 11, 82, 206, 86, 198, 44, 232,
      18, 0, 6, 35, 204, 34, 160, 42, 120, 142,
      79, 241, 1, 43, 125, 202, 56, 134, 138, 250,
      139, 117, 30, 214, 216, 181, 66, 109, 148, 219,
      67, 146, 78, 168, 249, 116, 23, 45, 133, 178,
      65, 118, 236, 207, 205, 145, 80, 70, 122, 92,
      13, 90, 173, 40, 143, 7, 180, 247, 47, 62,
      176, 37, 154, 171, 27, 253, 239, 29, 46, 158,
      3, 60, 103, 144, 221, 187, 140, 199, 165, 77,
      107, 200, 93, 95, 184, 58, 189, 147, 91, 115,
      186, 141, 26, 54, 110, 94, 102, 243, 166, 129,
      229, 196, 32, 72, 210, 53
    )

    /**
     * Companion properties initialise in textual order, so both tables must be declared before the
     * constants below that call decrypt.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * One cache cell per table entry; a null cell means that slot has not been decoded yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(38)

    @JvmField
    val EXPORTED_VALUE: String = decrypt(749003724, -749009600, 58887547593756L.toInt())

    @JvmField
    val ALTERNATE_EXPORTED_VALUE: String = decrypt(749003723, 748992531, 58887547593756L.toInt())

    private val INTERNAL_VALUE: String = decrypt(749003722, 749007394, 58887547593756L.toInt())

    private val LOG = Logger.getInstance(CodeWithMeStartupActivity::class.java)
    private val initialized = AtomicBoolean()

    // Invokes the reflectively resolved static method with a single argument
    private fun invokeResolved(argument: String, seed: Long): String? {
      val arguments = ReflectionHelper.packArguments(argument)
      val method = ReflectionHelper.resolveMethod(7743675304125684185L, seed)
      return try {
        method.invoke(null, *arguments) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    /**
     * The second blob is written starting at the index returned for the first, so both fill one
     * table.
     */
    private fun unpackStrings(): Array<String?> {
      val entries = arrayOfNulls<String>(38)
      val count = unpackBlob("", 43, 13, entries, 0)
      unpackBlob("", 28, 45, entries, count)
      return entries
    }

    // Splits a length-prefixed blob into entries, each masked with the given key
    private fun unpackBlob(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        var position = 0
        do {
          chars[position] = (chars[position].code xor (key xor STRING_MASKS[position % 7])).toChar()
          position++
        } while (position < chars.size)
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return index
        length = blob[offset].code
        offset++
      }
    }

    // Decodes an entry of the string table and caches the result
    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits select the slot, and a cached value is returned without decoding
      // again.
      val slot = (id xor seed xor 0xffffc7f3.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = KEY_PERMUTATION[chars[0].code and 0xff]
      val mixed = key xor seed
      // Both keys are kept in 0 to 255; for a low byte of 10 and a shift of 30, the result of -20
      // becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys, and each key is updated from the character it
      // just decoded. The update rotates the 8-bit key right by three, so a key of 1 becomes 32
      // before the xor with that character.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val value = String(chars).intern()
      decryptedStrings[slot] = value
      return value
    }
  }
}
