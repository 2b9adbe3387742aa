// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
