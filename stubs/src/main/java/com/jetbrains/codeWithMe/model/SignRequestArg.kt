// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

class SignRequestArg(val keyBlob: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcessInfo: String?)
