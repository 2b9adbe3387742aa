// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.rd.util

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.launch

/** Answers each call by running [handler] in a coroutine of the call's lifetime. */
fun <TReq, TRes> RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  set { lifetime, request ->
    RdTask<TRes>().also { task ->
      lifetime.coroutineScope.launch {
        try {
          task.set(handler(lifetime, request))
        }
        catch (e: Throwable) {
          task.fault(e)
        }
      }
    }
  }
}
