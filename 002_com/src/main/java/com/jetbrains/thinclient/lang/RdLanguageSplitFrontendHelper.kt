/*
 * Merges a plugin's backend module report, fetched over RPC, with the report collected locally for
 * its frontend into one ModulesInfo. A module name found on both sides becomes COMMON, and any
 * other name keeps the side it came from. Each extension's runtime permission is then recomputed
 * from that merged type. Missing mandatory extensions from both sides are joined, except that a
 * COMMON one is kept only when both sides lack it. A small packed string table, decoded on first
 * use and cached, supplies the text of the error raised for a module that fits no side.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // per-position XOR keys applied to each chunk of the packed string data
  private val CHUNK_KEYS = intArrayOf(45, 94, 99, 36, 28, 43, 125)

  // maps the low byte of a packed string's first char to its decoding seed
  private val SEED_TABLE = intArrayOf(
    234, 217, 17, 171, 139, 186, 167, 201, 55, 49, 10, 57, 170, 97, 99, 68,
    249, 128, 73, 87, 101, 20, 238, 208, 69, 67, 188, 148, 232, 56, 115, 131,
    226, 145, 246, 146, 252, 197, 120, 45, 158, 218, 181, 75, 255, 169, 83, 237,
    213, 22, 78, 211, 142, 200, 54, 7, 76, 36, 82, 130, 80, 53, 233, 96,
    29, 107, 199, 14, 140, 48, 21, 178, 33, 43, 40, 110, 242, 71, 127, 222,
    241, 38, 149, 92, 134, 183, 42, 240, 23, 122, 108, 251, 104, 15, 28, 126,
    32, 245, 79, 62, 94, 231, 89, 58, 151, 163, 174, 124, 119, 248, 103, 239,
    60, 25, 3, 34, 185, 102, 202, 105, 150, 30, 165, 221, 152, 46, 192, 191,
    147, 206, 11, 244, 47, 8, 153, 209, 118, 253, 187, 4, 88, 65, 204, 156,
    121, 216, 2, 224, 141, 5, 85, 111, 196, 113, 160, 198, 138, 31, 162, 215,
    27, 109, 175, 212, 229, 63, 207, 173, 77, 236, 50, 6, 86, 179, 84, 93,
    51, 132, 59, 81, 1, 182, 13, 16, 220, 144, 157, 52, 154, 135, 214, 12,
    117, 98, 219, 37, 66, 155, 176, 129, 61, 228, 0, 18, 24, 90, 112, 44,
    143, 243, 225, 189, 74, 64, 193, 41, 39, 184, 177, 254, 106, 70, 235, 210,
    223, 114, 136, 133, 159, 168, 205, 190, 125, 95, 172, 247, 166, 195, 100, 227,
    194, 72, 19, 35, 203, 116, 9, 230, 250, 137, 164, 26, 161, 123, 91, 180
  )

  // the packed data holds length-prefixed chunks; the first chunk is 8 chars long
  private val encryptedStrings: Array<String?> = run {
    val data = ""
    // Holds exactly three entries, so the index that decryptString derives must fall in 0..2.
    val result = arrayOfNulls<String>(3)
    var count = 0
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      for (i in chars.indices) {
        // Each char is XORed with 8 combined with the key for its position inside the chunk, and
        // the keys repeat every seven chars.
        chars[i] = (chars[i].code xor (8 xor CHUNK_KEYS[i % 7])).toChar()
      }
      result[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= data.length) break
      // The char just after a chunk gives the next chunk's length, and the offset++ at the top of
      // the loop skips over it.
      chunkLength = data[offset].code
    }
    result
  }

  /**
   * Kept parallel to encryptedStrings; a null slot means that entry has not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(3)

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val resultModules = run {
      val resultModules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
      // If one side lists a name twice, associateBy keeps the last module for it but leaves the
      // key where the name first appeared.
      val backendModules = backendModulesInfo.modules.associateBy { it.moduleName }
      val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }

      // Backend names are visited first, then frontend-only names, and each name only once.
      for (moduleName in (backendModules.keys + frontendModules.keys)) {
        val type = when {
          moduleName in backendModules && moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
          moduleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
          moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
          else -> error(decryptString(585312292, -585309881, 80389488213312L.toInt()) + moduleName
                        + decryptString(585312293, -585321536, 80389488213312L.toInt()))
        }

        // For a COMMON module the backend entry wins, so only its extension list is used.
        val moduleInfo = backendModules[moduleName] ?: frontendModules[moduleName]
        // The non-null assertion holds because every name comes from one of the two maps.
        val extensions = moduleInfo!!.extensions.map {
          // The permission is checked against the merged type, so a module present on both sides
          // is tested as COMMON rather than BE.
          RdLanguageSplitHelper.Companion.ExtensionInfo(
            epName = it.epName,
            whereItRuns = it.whereItRuns,
            allowedInCurrentRuntime = type in it.whereItRuns.allowedTypes,
            severity = it.severity,
            implementationList = it.implementationList
          )
        }

        resultModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(
          moduleName = moduleInfo.moduleName,
          type = type,
          extensions = extensions
        ))
      }
      resultModules
    }

    val missingExtensions = run {
      val resultMissingExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
      // Extensions are merged by extension point name in the same way as modules, and the backend
      // entry is preferred.
      val backendMissingExtensions = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
      val frontendMissingExtensions = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }

      for (epName in (backendMissingExtensions.keys + frontendMissingExtensions.keys)) {
        val extensionInfo = backendMissingExtensions[epName] ?: frontendMissingExtensions[epName]
        extensionInfo!!
        // a `COMMON` extension counts as missing only when both sides miss it
        if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON
            || (epName in backendMissingExtensions && epName in frontendMissingExtensions)) {
          resultMissingExtensions.add(extensionInfo)
        }
      }
      resultMissingExtensions
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(
      modules = resultModules,
      missingMandatoryExtensions = missingExtensions
    )
  }

  // decodes and caches one entry of the packed string table
  private fun decryptString(id: Int, mask: Int, key: Int): String {
    // The id and key are combined with a fixed constant and cut to 16 bits to pick the table slot.
    val index = (id xor key xor 0x5564) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first char picks the seed, so one mask and key pair yields different
    // starting keys for different entries.
    val seed = SEED_TABLE[chars[0].code and 0xff]
    val mixed = mask xor key
    // The low byte of mask xor key starts the even-position key and the next byte starts the odd
    // one. Each has the seed subtracted and is wrapped into 0..255; for example, byte 10 with seed
    // 30 gives 236.
    var evenKey = (mixed and 0xff) - seed
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - seed
    if (oddKey < 0) oddKey += 256
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // After each char the key is rotated right by three bits within a byte and mixed with the
        // decoded char, so each char depends on every earlier char of the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    // The interned result is cached, so later calls for the same index return it without decoding
    // again.
    decryptedStrings[index] = decrypted
    return decrypted
  }
}
