package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData
import java.util.Arrays

/**
 * Walks both highlighter sequences in offset order. Returns the old highlighters that have no
 * identical counterpart (same range and same text attributes keys) in the new sequence, and the
 * new highlighters that have none in the old one.
 */
fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, iterator: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
    val removed = ArrayList<TOld>()
    val added = ArrayList<TNew>()
    while (!old.atEnd() || !iterator.atEnd()) {
        while (!old.atEnd() && (iterator.atEnd() || old.start < iterator.start)) {
            removed.add(old.current)
            old.advance()
        }
        while (!iterator.atEnd() && (old.atEnd() || old.end > iterator.end)) {
            added.add(iterator.current)
            iterator.advance()
        }
        if (old.atEnd() || iterator.atEnd()) continue

        if (old.start != iterator.start || old.end != iterator.end ||
            !Arrays.equals(old.textAttributesKeys, iterator.textAttributesKeys)) {
            removed.add(old.current)
            added.add(iterator.current)
        }
        iterator.advance()
        old.advance()
    }
    assert(old.atEnd() && iterator.atEnd())
    return Pair(removed, added)
}

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <T> THighlighterIterator<T>.toList(): List<T> {
    val result = ArrayList<T>()
    try {
        while (!atEnd()) {
            result.add(current)
            advance()
        }
    }
    finally {
        dispose()
    }
    return result
}
