// Stand-in for the host platform, not part of the product.
package com.intellij.ui

interface JBAccountInfoService {
  class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  class JbaServiceConfiguration(
    val accountServerUrl: String?,
    val activationPrefix: String?,
    val authPrefix: String?,
    val providers: List<JbaOAuthProvider>,
  )

  class JbaOAuthProvider(val id: String?, val name: String?, val iconUrl: String?, val filters: String?)

  abstract class LoginResult

  abstract class LicenseListResult {
    class LicenseList(val licenses: List<JbaLicense>) : LicenseListResult()
  }

  class JbaLicense(
    val key: String?,
    val value: String?,
    val kind: LicenseKind,
    val licenseeType: LicenseeType,
    val pack: LicensePack,
    val link: String?,
    val expiresOn: java.time.Instant?,
  )

  enum class LicenseKind { TRIAL, FREE, STANDARD }

  enum class LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum class LicensePack { ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT, NONE }

  interface AuthStateListener {
    fun authStateChanged(data: JBAData?)

    companion object {
      @JvmField
      val TOPIC: com.intellij.util.messages.Topic<AuthStateListener> =
        com.intellij.util.messages.Topic("account auth state", AuthStateListener::class.java)
    }
  }

  abstract class AgreementAcceptanceResult

  enum class LoginMode {
    AUTO,
    WEB,
    TOKEN,
  }
}
