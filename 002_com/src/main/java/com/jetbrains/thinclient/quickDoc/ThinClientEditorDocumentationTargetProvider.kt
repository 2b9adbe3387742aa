package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

// Hands each new quick documentation session a lifetime that ends when the next session starts
class ThinClientEditorDocumentationTargetProvider(val project: Project) {
  private val sessionLifetimes = SequentialLifetimes(Lifetime.Eternal)

  val nextLifetime: Lifetime
    get() = sessionLifetimes.next()
}
