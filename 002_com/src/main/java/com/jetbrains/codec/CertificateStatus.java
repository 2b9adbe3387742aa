package com.jetbrains.codec;

/** The outcome of a certificate chain check, as the verifier's status step hands it back. */
public final class CertificateStatus {
  private CertificateStatus() {
  }
}
