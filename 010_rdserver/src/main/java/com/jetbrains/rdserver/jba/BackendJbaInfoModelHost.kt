/*
 * Lets backend code reach JetBrains Account data and actions for one client session through that
 * session's protocol model. Account and token values are read-only reactive views derived from the
 * model's shared auth data property. Each suspend method wraps its arguments in a model parameter
 * object, starts the matching model call and converts the reply with fromModel.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.intellij.ui.JBAccountInfoService.AgreementAcceptanceResult
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LoginMode
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {

    /**
     * A getter, so session.protocol is looked up again on every use rather than stored once.
     */
    private val jbaInfoModel
        get() = session.protocol.jbaInfoModel

    /**
     * Follows every change of jbaAuthData; yields null when there is no auth data or it has no
     * user.
     */
    val userData: IPropertyView<JBAccountInfoService.JBAData?> = jbaInfoModel.jbaAuthData.map { jbaAuthData ->
        jbaAuthData?.jbaUser?.fromModel()
    }

    /**
     * Shares the same source property as userData, so the token and user views change together.
     */
    val idToken: IPropertyView<String?> = jbaInfoModel.jbaAuthData.map { jbaAuthData ->
        jbaAuthData?.idToken
    }

    suspend fun getServiceConfiguration(): JbaServiceConfiguration {
        return jbaInfoModel.getServiceConfiguration.startSuspending(Unit).fromModel()
    }

    suspend fun performLogin(loginMode: LoginMode, authProviderId: String?): LoginResult {
        return jbaInfoModel.performLogin.startSuspending(LoginParams(loginMode.toModel(), authProviderId)).fromModel()
    }

    suspend fun getAvailableLicenses(productCode: String): LicenseListResult {
        return jbaInfoModel.getAvailableLicenses.startSuspending(GetLicensesParams(productCode)).fromModel()
    }

    suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): LicenseListResult {
        // The parameter object takes consentOptions before productCode, the reverse of this
        // method's argument order.
        return jbaInfoModel.issueTrialLicense.startSuspending(IssueTrialLicenseParams(consentOptions, productCode)).fromModel()
    }

    /**
     * Sends only the product code, reusing GetLicensesParams, with no consent options.
     */
    suspend fun dryRunIssueTrialLicense(productCode: String): LicenseListResult {
        return jbaInfoModel.issueTrialLicenseDryRun.startSuspending(GetLicensesParams(productCode)).fromModel()
    }

    /**
     * The accepted version crosses the protocol as its string form.
     */
    suspend fun recordAgreementAcceptance(productCode: String, documentName: String, acceptedVersion: Version): AgreementAcceptanceResult {
        return jbaInfoModel.recordAgreementAcceptance.startSuspending(
            RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString())
        ).fromModel()
    }

    companion object {
        /**
         * Resolved as a service of the given session, so each session gets its own host bound to
         * its protocol.
         */
        fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service()
    }
}
