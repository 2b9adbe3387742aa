// Stand-in for the fleet library, not part of the product.
package fleet.util

import kotlinx.serialization.Serializable

@Serializable
class CompressedVectorClock(val clock: Map<String, Long>)
