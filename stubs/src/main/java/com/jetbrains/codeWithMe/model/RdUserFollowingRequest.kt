// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)
