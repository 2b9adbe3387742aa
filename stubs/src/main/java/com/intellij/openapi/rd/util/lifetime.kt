// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.Application
import com.jetbrains.rd.util.lifetime.Lifetime

/** The application's lifetime: it lasts as long as the process here. */
val Application.lifetime: Lifetime
  get() = Lifetime.Eternal
