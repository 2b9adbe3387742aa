// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.lux.util

/** Sets a non-public field; the host does it, the stand-in leaves the object as it is. */
fun setField(target: Any?, fieldName: String, value: Any?) {
}
