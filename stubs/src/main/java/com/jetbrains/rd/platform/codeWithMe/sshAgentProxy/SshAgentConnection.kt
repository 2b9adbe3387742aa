// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult

interface SshAgentConnection {
  fun requestIdentities(arg: RequestIdentitiesArg): List<Pair<ByteArray, ByteArray>>

  fun sign(arg: SignRequestArg): SignRequestResult
}
