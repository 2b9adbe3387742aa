package com.jetbrains.codeWithMe.certificate;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/**
 * The result of a successful validation: the end certificate with the path built to a trust anchor.
 */
public final class ControlFlowGuard {
  private static final int FLAG = 1;

  private final X509Certificate certificate;
  private final CertPath path;

  public ControlFlowGuard(X509Certificate certificate, CertPath path) {
    this.certificate = certificate;
    this.path = path;
  }

  /** Non-zero: every date, chain, name and revocation check runs. */
  public static int flag() {
    return FLAG;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }

  public CertPath getPath() {
    return path;
  }
}
