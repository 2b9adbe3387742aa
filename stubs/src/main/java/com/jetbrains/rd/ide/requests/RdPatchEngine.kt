// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ide.requests

interface RdPatchEngine : PatchEngine {
  val currentSession: PatchEngine.AccumulatingSession?
}
