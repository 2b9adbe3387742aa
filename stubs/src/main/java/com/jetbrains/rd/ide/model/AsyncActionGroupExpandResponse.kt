// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

data class AsyncActionGroupExpandResponse(val presentations: List<ActionIdAndPresentationModel>, val groupChildren: List<GroupIdAndChildrenModel>, val presentationsWithChildren: List<GroupIdAndChildrenModel>)
