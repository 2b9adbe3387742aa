// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.controlCenterTab.property

class ConnectionConfigIntProperty(name: String, val suffix: String) : ConnectionConfigProperty<Int>(name)
