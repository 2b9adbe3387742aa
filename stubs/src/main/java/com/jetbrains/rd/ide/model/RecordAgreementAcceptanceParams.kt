// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)
