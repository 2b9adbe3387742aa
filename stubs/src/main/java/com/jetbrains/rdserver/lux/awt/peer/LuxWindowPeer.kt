// Stand-in for the host platform, not part of the product.
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.awt.peer

import java.awt.peer.WindowPeer

/** The peer the host's toolkit gives a window shown to a client. */
abstract class LuxWindowPeer : WindowPeer
