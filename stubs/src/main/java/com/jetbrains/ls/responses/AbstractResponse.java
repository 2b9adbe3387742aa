// Stand-in for the host platform, not part of the product.
package com.jetbrains.ls.responses;

public abstract class AbstractResponse {
}
