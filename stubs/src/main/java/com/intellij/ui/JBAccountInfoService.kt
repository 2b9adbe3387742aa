// Stand-in for the host platform, not part of the product.
package com.intellij.ui

interface JBAccountInfoService {
  class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  abstract class JbaServiceConfiguration

  abstract class LoginResult

  abstract class LicenseListResult

  abstract class AgreementAcceptanceResult

  enum class LoginMode {
    AUTO,
    WEB,
    TOKEN,
  }
}
