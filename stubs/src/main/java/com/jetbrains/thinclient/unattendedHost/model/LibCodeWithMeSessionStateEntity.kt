// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.unattendedHost.model

class LibCodeWithMeSessionStateEntity
