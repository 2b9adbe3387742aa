// Stand-in for the fleet library, not part of the product.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock

fun db(): DB = DbContext.current().db

// The stand-in has no replicas to wait for: every clock counts as reached.
suspend fun CompressedVectorClock.await() {}
