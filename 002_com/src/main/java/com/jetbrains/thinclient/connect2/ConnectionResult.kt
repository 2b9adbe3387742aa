package com.jetbrains.thinclient.connect2

import java.net.URI

// What the connection flow found for a link
sealed interface ConnectionResult

// The client is connected to the host already
object ConnectionEstablished : ConnectionResult

// The link leads to no host the client can connect to
class ConnectionFailure(val link: URI) : ConnectionResult

// The host's build and the client's do not match
class VersionMismatch(val serverBuild: String, val clientBuild: String) : ConnectionResult
