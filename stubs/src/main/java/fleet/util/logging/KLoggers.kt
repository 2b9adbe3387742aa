// Stand-in for the fleet library, not part of the product.
package fleet.util.logging

import java.util.logging.Logger
import kotlin.reflect.KClass

object KLoggers {
  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getLogger(owner.java.name))
}
