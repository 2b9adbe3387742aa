// Stand-in for the host platform, not part of the product.
package org.jetbrains.concurrency

fun <T> resolvedPromise(): Promise<T> = Promises.resolvedPromise(null)
