// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.client

enum class ClientKind {
  LOCAL,
  CONTROLLER,
  GUEST,
  OWNER,
  REMOTE,
  ALL,
}
