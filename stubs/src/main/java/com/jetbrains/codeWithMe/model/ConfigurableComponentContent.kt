// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

abstract class ConfigurableComponentContent
