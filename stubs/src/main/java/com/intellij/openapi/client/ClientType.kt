// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.client

enum class ClientType {
  LOCAL,
  CONTROLLER,
  GUEST,
  OWNER;

  val isLocal: Boolean get() = this == LOCAL
  val isController: Boolean get() = this == CONTROLLER
  val isGuest: Boolean get() = this == GUEST
  val isOwner: Boolean get() = this == OWNER || this == LOCAL
  val isRemote: Boolean get() = this == CONTROLLER || this == GUEST

  fun matches(kind: ClientKind): Boolean = when (kind) {
    ClientKind.LOCAL -> isLocal
    ClientKind.CONTROLLER -> isController
    ClientKind.GUEST -> isGuest
    ClientKind.OWNER -> isOwner
    ClientKind.REMOTE -> isRemote
    ClientKind.ALL -> true
  }
}
