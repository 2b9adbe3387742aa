// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

/** A path: segment types as in java.awt.geom.PathIterator and their coordinates. */
class LxShape(val windingRule: Int, val segmentTypes: IntArray, val coords: DoubleArray)
