// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

class LxDrawImageCommand(val image: LxImage, val transform: LxAffineTransform, val dst: LxRect) : LxDrawCommand()
