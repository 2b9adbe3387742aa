// Stand-in for the fleet library, not part of the product.
package fleet.rpc.client

class RpcCausalityTimeout(message: String, cause: Throwable?) : RuntimeException(message, cause)
