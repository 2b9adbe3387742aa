/*
 * Supplies a suspend preview function that ignores its lifetime and item index and always returns
 * null.
 */
package com.jetbrains.rdserver.completion

import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.rd.util.lifetime.Lifetime

private class CustomLookupModelLambda: suspend (Lifetime, Int) -> RdIntentionPreviewInfo? {
    // No custom preview is provided
    override suspend fun invoke(lifetime: Lifetime, index: Int): RdIntentionPreviewInfo? {
        return null
    }
}
