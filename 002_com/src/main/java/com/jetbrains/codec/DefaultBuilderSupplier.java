package com.jetbrains.codec;

import java.util.function.LongFunction;
import javax.xml.parsers.DocumentBuilder;

/** Makes the hardened document builders that the response serializer parses with. */
final class DefaultBuilderSupplier implements LongFunction<DocumentBuilder> {
  @Override
  public DocumentBuilder apply(long key) {
    return ResponseSerializer.createDocumentBuilder(key);
  }
}
