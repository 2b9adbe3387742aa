// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import java.nio.file.Path

class FingerprintJsonManager {
  fun getFingerprints(file: Path, create: Boolean): List<Fingerprint> = emptyList()

  /** Records the session's fingerprint; nothing is written here. */
  fun writeSessionFingerprint(fingerprint: ClientFingerprint) {
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}
