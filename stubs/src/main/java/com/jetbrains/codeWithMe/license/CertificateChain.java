// Stand-in for the host platform, not part of the product.
package com.jetbrains.codeWithMe.license;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

/** Knows no trusted roots: every chain fails verification. */
public final class CertificateChain {
  private final List<byte[]> rootCertificates;

  public CertificateChain(List<byte[]> rootCertificates) {
    this.rootCertificates = rootCertificates;
  }

  public VerificationResult verifyX509CertificateChain(byte[] intermediateCert, List<byte[]> codeSigningCertChunks, boolean checkValidity)
    throws CertificateException {
    throw new CertificateException("No trusted root certificates in this build");
  }

  public static final class VerificationResult {
    private final X509Certificate codeSigningCertificate;

    private VerificationResult(X509Certificate codeSigningCertificate) {
      this.codeSigningCertificate = codeSigningCertificate;
    }

    public X509Certificate getCodeSigningX509CertificateVerificationResult() {
      return codeSigningCertificate;
    }
  }
}
