// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.command;

public enum UndoConfirmationPolicy {
  DEFAULT, REQUEST_CONFIRMATION, DO_NOT_REQUEST_CONFIRMATION
}
