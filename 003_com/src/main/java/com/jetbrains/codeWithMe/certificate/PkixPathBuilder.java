package com.jetbrains.codeWithMe.certificate;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

/** A PKIX path builder over the given provider's SPI. */
final class PkixPathBuilder extends CertPathBuilder {
  PkixPathBuilder(ByteChunkEncoder owner, CertPathBuilderSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}
