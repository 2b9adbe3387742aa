// Stand-in for the host platform, not part of the product.
package com.intellij.ide.licensing.descriptor;

import com.intellij.ide.license.Descriptor;

import java.io.File;

public class DescriptorSource {
  private final Descriptor descriptor;
  private final String name;
  private final File file;
  private final long key;

  public DescriptorSource(Descriptor descriptor, String name, File file, long key) {
    this.descriptor = descriptor;
    this.name = name;
    this.file = file;
    this.key = key;
  }
}
