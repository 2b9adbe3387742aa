// Stand-in for the fleet library, not part of the product.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger

class KLogger(private val delegate: Logger) {
  val isTraceEnabled: Boolean get() = delegate.isLoggable(Level.FINEST)
  val isWarnEnabled: Boolean get() = delegate.isLoggable(Level.WARNING)

  fun trace(message: String) {
    delegate.finest(message)
  }

  fun warn(error: Throwable, message: String) {
    delegate.log(Level.WARNING, message, error)
  }
}
