// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdProjectId

/** A settings session of the whole application (no project) or of one project. */
data class RemoteSettingsSessionKey(val projectId: RdProjectId?)
