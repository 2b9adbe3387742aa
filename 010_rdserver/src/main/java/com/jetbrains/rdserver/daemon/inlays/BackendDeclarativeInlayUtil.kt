/*
 * Decides whether a recomputed list of declarative inlays must be resent, comparing lists position
 * by position, then each inlay's tooltip, tree, hint format and disabled flag, then tree nodes by
 * tag and payload.
 */
package com.jetbrains.rdserver.daemon.inlays

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.impl.ActionWithContent
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree

fun needsFrontendUpdate(old: List<InlayData>, list: List<InlayData>): Boolean {
    // Order matters: the same inlays in a different order count as a change.
    if (old.size != list.size) return true
    for (i in old.indices) {
        if (needsFrontendUpdate(old[i], list[i])) return true
    }
    return false
}

private fun needsFrontendUpdate(old: InlayData, data: InlayData): Boolean {
    if (old.tooltip != data.tooltip) return true
    if (needsFrontendUpdate(old.tree, data.tree)) return true
    if (old.hintFormat != data.hintFormat) return true
    if (old.disabled != data.disabled) return true
    return false
}

private fun needsFrontendUpdate(old: TinyTree<Any>, tree: TinyTree<Any>): Boolean {
    // Any two tags in 6..9 match each other, so switching among them alone never triggers an
    // update.
    return !old.isSameAs(tree, { b1: Byte, b2: Byte ->
        if (isCollapseStateInlayTag(b1)) {
            isCollapseStateInlayTag(b2)
        } else {
            b1 == b2
        }
    }, { a: Any?, b: Any? ->
        if (a is String) return@isSameAs a == b
        if (a is ActionWithContent) {
            if (b !is ActionWithContent) return@isSameAs false
            return@isSameAs a.content == b.content
        }
        // Action data payloads match whenever both are action data, whatever their contents.
        if (a is InlayActionData) return@isSameAs b is InlayActionData
        // any other non-null payload is treated as different
        return@isSameAs a == null && b == null
    })
}

private fun isCollapseStateInlayTag(b: Byte) = b.toInt() in 6..9
