// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)
