// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.InlayActionData

class ActionWithContent(val actionData: InlayActionData, val content: Any)
