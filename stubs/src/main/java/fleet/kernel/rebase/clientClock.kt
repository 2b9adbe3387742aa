// Stand-in for the fleet library, not part of the product.
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DB
import fleet.kernel.VectorClock

val DB.clientClock: VectorClock? get() = clock
