// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.hints.declarative.impl.util

class TinyTree<T>(rootBytePayload: Byte, rootDataPayload: T) {
  private val parents = ArrayList<Byte>()
  private val bytePayloads = ArrayList<Byte>()
  private val dataPayloads = ArrayList<T>()

  init {
    parents.add(-1)
    bytePayloads.add(rootBytePayload)
    dataPayloads.add(rootDataPayload)
  }

  val size: Int get() = bytePayloads.size

  fun add(parentIndex: Byte, bytePayload: Byte, dataPayload: T): Byte {
    parents.add(parentIndex)
    bytePayloads.add(bytePayload)
    dataPayloads.add(dataPayload)
    return (size - 1).toByte()
  }

  fun isSameAs(other: TinyTree<T>, byteEq: (Byte, Byte) -> Boolean, dataEq: (T?, T?) -> Boolean): Boolean {
    if (size != other.size) return false
    for (i in 0 until size) {
      if (parents[i] != other.parents[i]) return false
      if (!byteEq(bytePayloads[i], other.bytePayloads[i])) return false
      if (!dataEq(dataPayloads[i], other.dataPayloads[i])) return false
    }
    return true
  }
}
