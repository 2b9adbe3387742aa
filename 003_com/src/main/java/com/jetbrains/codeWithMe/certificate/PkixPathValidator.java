package com.jetbrains.codeWithMe.certificate;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

/** A PKIX path validator over the given provider's SPI. */
final class PkixPathValidator extends CertPathValidator {
  PkixPathValidator(ByteChunkEncoder owner, CertPathValidatorSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}
