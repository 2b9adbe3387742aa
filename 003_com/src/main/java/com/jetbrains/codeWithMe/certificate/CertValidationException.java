package com.jetbrains.codeWithMe.certificate;

/**
 * A server certificate failed validation: bad dates, no path, a name mismatch, a revoked
 * certificate, or an error while parsing or building the path.
 */
public class CertValidationException extends Exception {
  public CertValidationException(String message) {
    super(message);
  }

  public CertValidationException(String message, Throwable cause) {
    super(message, cause);
  }
}
