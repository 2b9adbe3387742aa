// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

data class ConfigurableInfo(val id: String, val displayName: String, val groupId: String)
