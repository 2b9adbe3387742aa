// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

class EmptyConfigurableComponentContent : ConfigurableComponentContent()
