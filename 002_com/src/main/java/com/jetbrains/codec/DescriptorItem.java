package com.jetbrains.codec;

/** One item of a plug-in descriptor: its size, checksum, name and download address. */
public final class DescriptorItem {
  private final String size;
  private final String checksum;
  private final String name;
  private final String url;

  DescriptorItem(String size, String checksum, String name, String url) {
    this.size = size;
    this.checksum = checksum;
    this.name = name;
    this.url = url;
  }
}
