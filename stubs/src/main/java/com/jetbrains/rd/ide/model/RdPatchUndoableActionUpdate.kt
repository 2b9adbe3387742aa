// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdPatchUndoableActionUpdate(val type: String, val affectedDocuments: List<RdFileId>?, val isGlobal: Boolean, projectId: RdProjectId) : RdPatchCmdDescriptor(projectId)
