// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

class RequestIdentitiesArg(val requesterProcessInfo: String?) {
  private var process: SshRequesterProcessInfo? = null

  constructor(requesterProcess: SshRequesterProcessInfo) : this(requesterProcess.pid.toString()) {
    process = requesterProcess
  }

  val requesterProcess: SshRequesterProcessInfo
    get() = process ?: throw IllegalStateException("The request carries no requester process")
}
