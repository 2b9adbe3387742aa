// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.RdAgreementAcceptanceResult
import com.jetbrains.rd.ide.model.RdJbaServiceConfiguration
import com.jetbrains.rd.ide.model.RdJbaUser
import com.jetbrains.rd.ide.model.RdLicenseListResult
import com.jetbrains.rd.ide.model.RdLoginMode
import com.jetbrains.rd.ide.model.RdLoginResult

// The account service is not available here: user data reads as absent and every answer is a refusal.

fun RdJbaUser.fromModel(): JBAccountInfoService.JBAData? = null

fun RdJbaServiceConfiguration.fromModel(): JBAccountInfoService.JbaServiceConfiguration =
  throw IllegalStateException("The account service is not available")

fun RdLoginResult.fromModel(): JBAccountInfoService.LoginResult =
  throw IllegalStateException("The account service is not available")

fun RdLicenseListResult.fromModel(): JBAccountInfoService.LicenseListResult =
  throw IllegalStateException("The account service is not available")

fun RdAgreementAcceptanceResult.fromModel(): JBAccountInfoService.AgreementAcceptanceResult =
  throw IllegalStateException("The account service is not available")

fun JBAccountInfoService.LoginMode.toModel(): RdLoginMode = RdLoginMode.valueOf(name)
