// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

class Fingerprint(val fingerprint: String)
