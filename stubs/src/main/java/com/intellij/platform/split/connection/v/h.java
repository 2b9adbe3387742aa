// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.v;

public final class h {
  public static final h R = new h();

  private final Current current = new Current();

  private h() {
  }

  public Current v() {
    return current;
  }

  public static final class Current {
    private volatile java.net.URI uri;
    private volatile kotlinx.coroutines.CoroutineScope session;
    private volatile boolean flagY;
    private volatile boolean flagV;

    /** The scope of the client session in use; none (null) until one is started. */
    public kotlinx.coroutines.CoroutineScope v() {
      return session;
    }

    /** Starts a client session for the host at [uri]. */
    public void v(java.net.URI uri) {
      this.uri = uri;
      session = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null));
    }

    /** Keeps a flag of the current session (the connector sets it before it connects). */
    public void Y(boolean value) {
      flagY = value;
    }

    /** Keeps another flag of the current session (the link tracker clears it when the link changes). */
    public void v(boolean value) {
      flagV = value;
    }
  }
}
