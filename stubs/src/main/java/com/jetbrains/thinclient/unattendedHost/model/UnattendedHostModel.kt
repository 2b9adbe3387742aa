// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.unattendedHost.model

import com.jetbrains.rd.util.reactive.Property

class UnattendedHostModel {
  val session: Property<LibCodeWithMeSessionStateEntity?> = Property(null)
}
