// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession

abstract class RemoteAppSessionImpl : ClientAppSession
