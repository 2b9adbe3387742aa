package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey

/**
 * Walks a sequence of highlighters in offset order; [current] is the highlighter at the cursor
 * with its range [start]..[end] and its [textAttributesKeys].
 */
interface THighlighterIterator<T> {
  val current: T
  val start: Int
  val end: Int
  val textAttributesKeys: Array<TextAttributesKey>?

  fun atEnd(): Boolean

  fun advance()

  fun dispose()
}
