// Stand-in for the fleet library, not part of the product.
package com.jetbrains.rhizomedb

import fleet.kernel.VectorClock

class DB(val clock: VectorClock?)
