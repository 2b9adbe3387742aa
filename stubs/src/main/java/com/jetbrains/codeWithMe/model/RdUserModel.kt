// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)
