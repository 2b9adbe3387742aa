// Stand-in for the host platform, not part of the product.
package com.intellij.internal.statistic.eventLog.fus;

public final class MachineIdManager {
  public static final MachineIdManager INSTANCE = new MachineIdManager();

  private MachineIdManager() {
  }

  /** No machine id is available in this stand-in. */
  public String getAnonymizedMachineId(String purpose) {
    return null;
  }
}
