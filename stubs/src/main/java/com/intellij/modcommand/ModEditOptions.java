// Stand-in for the host platform, not part of the product.
package com.intellij.modcommand;

public record ModEditOptions() implements ModCommand {
}
