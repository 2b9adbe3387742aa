// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

class SignRequestArg(val keyBlob: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcessInfo: String?) {
  private var process: SshRequesterProcessInfo? = null

  constructor(keyBlob: ByteArray, data: ByteArray, flags: UInt, requesterProcess: SshRequesterProcessInfo) :
    this(keyBlob, data, flags, requesterProcess.pid.toString()) {
    process = requesterProcess
  }

  val requesterProcess: SshRequesterProcessInfo
    get() = process ?: throw IllegalStateException("The request carries no requester process")
}
