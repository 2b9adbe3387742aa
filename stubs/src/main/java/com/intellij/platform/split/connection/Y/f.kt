// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

/** The answer a wire gets to its request to join. */
enum class f {
  DECLINED,
  USER_DECLINED,
  GUEST_LIMIT_REACHED,
  ACCEPTED,
  PASSWORD_REQUIRED,
}
