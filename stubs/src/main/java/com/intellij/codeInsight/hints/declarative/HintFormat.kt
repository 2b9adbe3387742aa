// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.hints.declarative

class HintFormat
