/*
 * Decides whether the installation holds a usable license by walking the configured entry names,
 * getting each one's confirmation stamp from LicensingFacade, and accepting the first stamp that
 * passes one of three checks chosen by its prefix. A key is read with LicenseKeyReader, a signed
 * stamp is verified with CertificateChain and Signature, and an evaluation expiry is accepted only
 * on EAP builds. Prefixes, root certificates and the validity period come from methods resolved by
 * id through invokeHidden with one shared lookupKey. The registry name is unpacked in init into
 * encodedStrings, and decodeString decodes it on first use and caches the result.
 */
package com.intellij.cwm.license

import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.license.CertificateChain
import com.jetbrains.codeWithMe.license.LicenseKeyReader
import com.jetbrains.codeWithMe.model.ReflectionHelper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.util.Base64
import java.util.Date

object LicenseChecker {

  // Per-position masks applied while unpacking the encrypted string table
  private val BLOB_MASKS = intArrayOf(16, 2, 18, 36, 91, 34, 110)

  // Substitution table selected by the first character of an encrypted string
  private val SHIFT_TABLE = intArrayOf(
    58, 234, 30, 205, 254, 195, 54, 148, 227, 135, 167, 219, 24, 36, 72, 145,
    113, 6, 98, 242, 85, 200, 132, 233, 111, 13, 154, 137, 198, 120, 55, 26,
    56, 161, 48, 146, 243, 192, 4, 110, 237, 175, 128, 136, 210, 177, 202, 168,
    209, 63, 179, 59, 130, 142, 211, 213, 183, 0, 70, 81, 129, 191, 29, 49,
    40, 199, 220, 60, 18, 67, 89, 17, 77, 84, 50, 116, 114, 232, 214, 64,
    170, 27, 31, 176, 201, 226, 118, 252, 122, 203, 193, 112, 69, 204, 45, 240,
    143, 119, 244, 7, 87, 224, 235, 158, 185, 182, 101, 82, 108, 33, 92, 44,
    186, 218, 83, 160, 76, 41, 61, 229, 162, 169, 165, 43, 181, 121, 251, 164,
    75, 147, 144, 141, 5, 212, 115, 230, 65, 16, 178, 52, 149, 131, 14, 180,
    166, 117, 103, 189, 71, 11, 20, 134, 42, 196, 3, 153, 228, 22, 171, 39,
    53, 222, 97, 47, 94, 150, 74, 37, 66, 90, 28, 208, 255, 173, 247, 109,
    123, 163, 140, 51, 236, 9, 8, 194, 2, 139, 106, 96, 253, 246, 78, 105,
    19, 217, 221, 95, 184, 88, 93, 80, 152, 250, 104, 190, 157, 34, 241, 10,
    25, 127, 206, 12, 107, 124, 172, 100, 138, 238, 225, 239, 38, 86, 91, 249,
    155, 245, 125, 207, 32, 174, 248, 231, 216, 46, 79, 102, 159, 68, 23, 57,
    133, 197, 151, 215, 62, 73, 21, 187, 1, 223, 99, 35, 15, 156, 188, 126
  )

  /**
   * Filled by init in unpacking order; decodeString reads it by slot number.
   */
  private val encodedStrings: Array<String?> = arrayOfNulls(9)
  /**
   * Holds null for a slot until decodeString has decoded it once.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(9)

  init {
    // Each blob holds length-prefixed entries; the first entry's length is given separately
    var count = 0
    // count carries across both blobs, so the second blob's entries take the slots after the first
    // blob's entries.
    for ((blob, firstLength, blobKey) in listOf(Triple("", 24, 102), Triple("", 11, 84))) {
      var length = firstLength
      var start = 0
      while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          // j restarts at zero for each entry, so the mask cycle restarts too. For example, with
          // blobKey 102 the character at j = 8 is xored with 102 xor BLOB_MASKS[1] = 100.
          chars[j] = (chars[j].code xor (blobKey xor BLOB_MASKS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        start += length
        if (start >= blob.length) break
        // The character right after an entry gives the next entry's length as its code and is then
        // skipped. For example, if the first entry spans 0..23 and the character at 24 has code
        // 11, the next entry spans 25..35.
        length = blob[start].code
        start++
      }
    }
  }

  fun isRegistryEnabled(): Boolean {
    // True only when Registry reports the decoded key as enabled.
    return Registry.`is`(decodeString(-1738846851, -1738838606, 93967033346203L.toInt()))
  }

  fun getLicenseEntries(): List<String> {
    return LicenseConfig.getEntryNames()
  }

  fun hasLicenseEntry(): Boolean {
    for (licenseCode in getLicenseEntries()) {
      // A null facade or a null stamp moves on to the next entry rather than failing.
      val licenseFacade = LicensingFacade.getInstance() ?: continue
      licenseFacade.getConfirmationStamp(licenseCode) ?: continue
      // Only a non-null stamp is needed here; unlike isLicenseValid, its content is not checked.
      return true
    }

    // This is also the result when there are no entries.
    return false
  }

  fun isLicenseValid(): Boolean {
    // Every hidden-method argument below is derived from this one value, and the same value is
    // passed to ReflectionHelper for each lookup.
    val lookupKey = 20775499619211L
    val keyPrefixArgument = lookupKey xor 0x1fa7ab62e3L
    val stampPrefixArgument = lookupKey xor 0x5c420140131aL
    val firstRootCertArgument = lookupKey xor 0x146b8b1107aaL
    val secondRootCertArgument = lookupKey xor 0x31bdb3b83536L
    val validityPeriodArgument = lookupKey xor 0x6d830fea377dL
    val evaluationPrefixArguments = lookupKey xor 0x75cd61046477L
    // Splits the 64-bit value for a method that takes two ints. For example, 0x0000000100000002
    // gives high 1 and low 2, because shl 32 then ushr 32 keeps only the low word.
    val evaluationPrefixHigh = (evaluationPrefixArguments ushr 32).toInt()
    val evaluationPrefixLow = (evaluationPrefixArguments shl 32 ushr 32).toInt()

    for (licenseCode in getLicenseEntries()) {
      // Any exception in the labelled block makes this entry count as invalid, and the loop goes
      // on to the next entry.
      val isValid = runCatching check@{
        val licenseFacade = LicensingFacade.getInstance() ?: return@check false
        val signature = licenseFacade.getConfirmationStamp(licenseCode) ?: return@check false

        // The prefixes are tried in a fixed order: key, then stamp, then evaluation. A signature
        // that matches an earlier prefix returns without reaching the later checks.
        val keyPrefix = invokeHidden(6432808364602409905L, lookupKey, keyPrefixArgument) as String
        if (signature.startsWith(keyPrefix)) {
          val key = signature.substring(keyPrefix.length)
          // The inner runCatching lets a LicenseKeyReader failure yield false for this entry.
          return@check runCatching { !LicenseKeyReader(key).isInvalidFor(licenseCode) }.getOrElse { false }
        }

        val stampPrefix = invokeHidden(6432395269035712465L, lookupKey, stampPrefixArgument) as String
        if (signature.startsWith(stampPrefix)) {
          val cert = signature.substring(stampPrefix.length)
          return@check runCatching {
            // Parts are addressed by the fixed indices below, and every part from index 6 onward
            // is treated as a chunk.
            val parts = cert.split("")
            val decoder = Base64.getDecoder()

            @Suppress("PrivatePropertyName")
            val IS_DEMO_PART_INDEX: Int = 0
            @Suppress("PrivatePropertyName")
            val EXPIRATION_PART_INDEX: Int = 1
            @Suppress("PrivatePropertyName")
            val SIGNING_CONFIGURATION_INFORMATION_SIGNATURE_PART_INDEX: Int = 2
            @Suppress("PrivatePropertyName")
            val CERT_SIGNATURE_PART_INDEX: Int = 3
            @Suppress("PrivatePropertyName")
            val ROOT_CERT_PART_INDEX: Int = 4
            @Suppress("PrivatePropertyName")
            val INTERMEDIATE_CERT_PART_INDEX: Int = 5
            @Suppress("PrivatePropertyName")
            val CHUNKS_OF_CODE_SIGNING_CERT_IN_CONFIGURATION_INFORMATION_PART_INDEX: Int = 6

            // Step 1: Check that the stamp data is signed by a certificate that chains to the known roots
            val isDemoSubstring = parts[IS_DEMO_PART_INDEX]
            // A non-numeric value throws here and ends as false.
            val expirationTime = parts[EXPIRATION_PART_INDEX].toLong()
            val signingConfigurationInformationSignatureSubstring = parts[SIGNING_CONFIGURATION_INFORMATION_SIGNATURE_PART_INDEX]
            val certSignatureSubstring = parts[CERT_SIGNATURE_PART_INDEX]
            val rootCertSubstring = parts[ROOT_CERT_PART_INDEX]
            val rootCertBytes = decoder.decode(rootCertSubstring.toByteArray(StandardCharsets.UTF_8))
            val intermediateCertSubstring = parts[INTERMEDIATE_CERT_PART_INDEX]
            val intermediateCertBytes = decoder.decode(intermediateCertSubstring.toByteArray(StandardCharsets.UTF_8))
            val chunksOfCodeSigningCertInConfigurationInformation = mutableListOf<ByteArray>()
            // If the stamp has only six parts, the chunk list stays empty.
            for (i in CHUNKS_OF_CODE_SIGNING_CERT_IN_CONFIGURATION_INFORMATION_PART_INDEX until parts.size) {
              val certChunk = decoder.decode(parts[i].toByteArray(StandardCharsets.UTF_8))
              chunksOfCodeSigningCertInConfigurationInformation.add(certChunk)
            }

            // The algorithm name comes from the stamp itself, and an unknown name throws.
            val certSignature = Signature.getInstance(certSignatureSubstring)

            val certificateChain = CertificateChain(
              listOf(
                (invokeHidden(6438799176714015186L, lookupKey, firstRootCertArgument) as String).toByteArray(StandardCharsets.UTF_8),
                (invokeHidden(6438844012676538734L, lookupKey, secondRootCertArgument) as String).toByteArray(StandardCharsets.UTF_8)
              )
            )
            // The chain is checked against the two root certificates returned by the hidden
            // methods above.
            val chainResult = certificateChain.verifyX509CertificateChain(
              intermediateCertBytes,
              chunksOfCodeSigningCertInConfigurationInformation,
              true
            )
            val codeSigningX509Certificate = chainResult.getCodeSigningX509CertificateVerificationResult()
            // Verification uses the public key of the code-signing certificate that the chain
            // check returned.
            certSignature.initVerify(codeSigningX509Certificate)
            val signingConfigurationInformation = expirationTime.toString() + "" + signingConfigurationInformationSignatureSubstring
            certSignature.update(signingConfigurationInformation.toByteArray(StandardCharsets.UTF_8))
            // The bytes decoded from part 4 are the signature tested here.
            val signingConfigurationInformationSignatureIsCorrect = certSignature.verify(rootCertBytes)

            // Step 2: Both ids must match and the stamp time must lie within the allowed period
            signingConfigurationInformationSignatureIsCorrect &&
              isDemoSubstring == signingConfigurationInformationSignatureSubstring &&
              Math.abs(System.currentTimeMillis() - expirationTime) <
              (invokeHidden(6438729107908223661L, lookupKey, validityPeriodArgument) as Long)
          }.getOrElse { false }
        }

        // The evaluation prefix is the only lookup that receives its argument as two ints.
        val evaluationPrefix = invokeHidden(6438212575507259413L, lookupKey, evaluationPrefixHigh, evaluationPrefixLow) as String
        // Both conditions must hold: the matching prefix and an EAP build.
        if (!signature.startsWith(evaluationPrefix) || !ApplicationInfoImpl.getShadowInstance().isEAP()) {
          return@check false
        }
        val expiration = signature.substring(evaluationPrefix.length)
        // Valid only while the expiry, read as epoch milliseconds, is still in the future; text
        // that does not parse gives false.
        runCatching { Date().before(Date(expiration.toLong())) }.getOrElse { false }
      }.getOrElse { false }

      // Stops at the first valid entry, so later entries are never examined.
      if (isValid) {
        return true
      }
    }
    return false
  }

  // Resolves a method hidden behind the reflection helper and calls it statically
  private fun invokeHidden(methodId: Long, lookupKey: Long, vararg args: Any?): Any? {
    val method: Method = ReflectionHelper.resolveMethod(methodId, lookupKey)
    try {
      // The null receiver means the resolved method is called as a static method.
      return method.invoke(null, *args)
    } catch (e: InvocationTargetException) {
      // Rethrows the underlying exception, so callers' runCatching blocks see it instead of the
      // reflection wrapper.
      throw e.targetException
    }
  }

  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // Keeps 16 bits; the result must fall in 0..8 to index the arrays.
    val slot = (index xor key xor 0xffffe5e6.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }
    // Throws if init never filled this slot.
    val chars = encodedStrings[slot]!!.toCharArray()
    // The low byte of the first encoded character selects the offset subtracted from both keys.
    val offset = SHIFT_TABLE[chars[0].code and 0xff]
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - offset
    // Wraps into 0..255. For example, a low byte of 10 with an offset of 30 gives -20, which
    // becomes 236.
    if (evenKey < 0) {
      evenKey += 256
    }
    // oddKey is built from the second byte of mixed.
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions each use their own rolling key. After each character, its key is
    // rotated right by 3 within 8 bits and xored with the decoded character, so each output
    // depends on the earlier ones of the same parity. For example, evenKey 8 with decoded 65
    // becomes 1 xor 65 = 64.
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      } else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    // Later calls for this slot return the cached string without decoding it again.
    decodedStrings[slot] = decoded
    return decoded
  }
}
