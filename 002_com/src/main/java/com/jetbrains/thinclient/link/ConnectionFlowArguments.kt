package com.jetbrains.thinclient.link

import java.net.URI

// What the connection flow needs to follow a link
data class ConnectionFlowArguments(val userName: String, val link: URI)
