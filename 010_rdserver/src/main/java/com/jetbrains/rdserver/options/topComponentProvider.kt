package com.jetbrains.rdserver.options

import com.intellij.openapi.options.Configurable

/** The page's top component provider, for a page that shows a component above its content. */
internal fun Configurable.asTopComponentProvider(): Configurable.TopComponentProvider? = this as? Configurable.TopComponentProvider
