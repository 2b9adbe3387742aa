package com.jetbrains.rdserver.unattendedHost

/** A value read from the command line or worked out in its place, with the message telling why it had to be worked out. */
data class OptionWithError(val value: String, val error: String? = null)
