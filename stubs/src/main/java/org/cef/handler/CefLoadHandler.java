// Stand-in for JCEF, not part of the product.
package org.cef.handler;

public interface CefLoadHandler {
  enum ErrorCode {
    ERR_NONE(0),
    ERR_FAILED(-2);

    private final int code;

    ErrorCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    /**
     * JCEF's other codes give null here.
     */
    public static ErrorCode findByCode(int code) {
      for (ErrorCode value : values()) {
        if (value.code == code) return value;
      }
      return null;
    }
  }
}
