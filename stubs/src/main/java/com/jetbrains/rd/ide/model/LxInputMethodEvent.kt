// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

open class LxInputMethodEvent(val selectPreviousCharacter: Boolean) : LxEvent()
