// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, projectId: RdProjectId) : RdPatchCmdDescriptor(projectId)
