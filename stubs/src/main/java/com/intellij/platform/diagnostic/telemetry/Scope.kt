// Stand-in for the host platform, not part of the product.
package com.intellij.platform.diagnostic.telemetry

class Scope(val name: String)
