// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

val Solution.filterProviderModel: FilterProviderModel
  get() = getOrCreateExtension(FilterProviderModel::class.java) { FilterProviderModel() }
