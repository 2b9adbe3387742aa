// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdCefFrame(val identifier: Long, val name: String?, val url: String?, val isMain: Boolean)
