package com.jetbrains.security.certpath;

/** Thrown when a certificate of the chain is listed as revoked. */
public class RevokedCertificateException extends ValidationException {
    public RevokedCertificateException(CertPathVerifier verifier, String message) {
        super(verifier, message);
    }
}
