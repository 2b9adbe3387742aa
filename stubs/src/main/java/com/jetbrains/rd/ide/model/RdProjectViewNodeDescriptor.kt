// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdProjectViewNodeDescriptor(val id: Int, val name: String, val isLeaf: Boolean, val dndTargetType: RdDndTargetType?)
