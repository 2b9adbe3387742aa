// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxDrawTextCommand(val text: String, val x: Float, val y: Float, val width: Float, val height: Float) : LxDrawCommand()
