// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  fun gracefullyJoinThread(thread: Thread) {
    thread.interrupt()
    thread.join()
  }
}
