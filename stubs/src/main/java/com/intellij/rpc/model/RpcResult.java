// Stand-in for the host platform, not part of the product.
package com.intellij.rpc.model;

/** The result of a remote call. */
public interface RpcResult {
}
