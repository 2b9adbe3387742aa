// Stand-in for the fleet library, not part of the product.
package fleet.kernel

class TimedOutWaitingForClockException(message: String) : RuntimeException(message)
