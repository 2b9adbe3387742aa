package com.jetbrains.thinclient.link

// An event the link connection loop reacts to: a new link to connect to, or a disconnect
sealed interface LinkEvent
