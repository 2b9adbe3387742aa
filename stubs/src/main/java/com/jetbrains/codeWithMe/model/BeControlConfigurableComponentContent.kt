// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl

class BeControlConfigurableComponentContent(val control: BeControl) : ConfigurableComponentContent()
