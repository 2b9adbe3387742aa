package com.jetbrains.security.certpath;

/** Thrown when a certificate chain does not pass the verifier's checks. */
public class ValidationException extends Exception {
    public ValidationException(CertPathVerifier verifier, String message) {
        super(message);
    }
}
