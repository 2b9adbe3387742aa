// Stand-in for the host platform, not part of the product.
package com.intellij.ide.licensing.task;

import com.intellij.openapi.application.Application;

public interface TicketTask {
  void fetchLicenseTicket(Application application);

  void refreshTicket(long transactionID);
}
