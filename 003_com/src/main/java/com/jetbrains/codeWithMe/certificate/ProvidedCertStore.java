package com.jetbrains.codeWithMe.certificate;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

/** A cert store over a given SPI, so the PKIX builder finds the supplied intermediates. */
final class ProvidedCertStore extends CertStore {
  ProvidedCertStore(ByteChunkEncoder owner, CertStoreSpi spi, Provider provider, String type, CertStoreParameters params) {
    super(spi, provider, type, params);
  }
}
