// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdCefHeader(val name: String, val value: String)
