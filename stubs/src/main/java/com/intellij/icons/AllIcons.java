// Stand-in for the host platform, not part of the product.
package com.intellij.icons;

import javax.swing.Icon;

/**
 * Every icon here is null, unlike the platform's AllIcons, whose fields hold loaded icons.
 */
public final class AllIcons {
  private AllIcons() {
  }

  public static final class Actions {
    public static final Icon Preview = null;
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowProject = null;
  }

  public static final class Debugger {
    public static final Icon Console = null;
  }

  public static final class General {
    public static final Icon ArrowDown = null;
    public static final Icon ContextHelp = null;
    public static final Icon ArrowRight = null;
    public static final Icon SuccessLogin = null;
    public static final Icon NotificationWarning = null;
    public static final Icon BalloonError = null;
    public static final Icon InspectionsOK = null;
  }

  public static final class Ide {
    public static final Icon External_link_arrow = null;
  }

  public static final class Plugins {
    public static final Icon PluginLogo = null;
    public static final Icon Disabled = null;
  }
}
