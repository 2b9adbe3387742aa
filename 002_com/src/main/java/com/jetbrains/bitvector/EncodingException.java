package com.jetbrains.bitvector;

/** Thrown when a bit vector cannot be encoded. */
public class EncodingException extends IllegalStateException {
    EncodingException(int keyHigh, int keyLow, String message, Throwable cause) {
        super(message, cause);
    }
}
