// Stand-in for the host platform, not part of the product.
package com.intellij.modcommand;

import java.util.List;

public record ModCompositeCommand(List<ModCommand> commands) implements ModCommand {
}
