// Stand-in for the fleet library, not part of the product.
package fleet.kernel

import fleet.util.CompressedVectorClock

class VectorClock(private val clock: Map<String, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock)
}
