// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface ForwardedPort {
  val configuration: PortConfiguration
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val labels: Set<String>
  val presentation: PortPresentation
}
