// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/**
 * Account data property, null at start, and calls for login, licenses, agreements.
 */
class JbaInfoModel {
  val jbaAuthData: Property<JbaAuthData?> = Property(null)
  val getServiceConfiguration: RdCall<Unit, RdJbaServiceConfiguration> = RdCall()
  val performLogin: RdCall<LoginParams, RdLoginResult> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, RdLicenseListResult> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, RdLicenseListResult> = RdCall()
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, RdLicenseListResult> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, RdAgreementAcceptanceResult> = RdCall()
}
