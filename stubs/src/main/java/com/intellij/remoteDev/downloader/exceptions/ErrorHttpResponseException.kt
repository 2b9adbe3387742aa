// Stand-in for the host platform, not part of the product.
package com.intellij.remoteDev.downloader.exceptions

import java.io.IOException

open class ErrorHttpResponseException(val responseCode: Int, val presentableMessage: String) : IOException(presentableMessage)
