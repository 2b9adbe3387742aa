package com.jetbrains.thinclient.connect

// Describes the client's system for the session fingerprint
object ClientInfo {
  fun describe(): String =
    listOf(System.getProperty("os.name"), System.getProperty("os.version"), System.getProperty("os.arch"),
           Runtime.version().toString()).joinToString(" ")
}
