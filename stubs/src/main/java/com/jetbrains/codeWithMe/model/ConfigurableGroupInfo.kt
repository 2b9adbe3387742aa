// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

data class ConfigurableGroupInfo(val id: String, val displayName: String)
