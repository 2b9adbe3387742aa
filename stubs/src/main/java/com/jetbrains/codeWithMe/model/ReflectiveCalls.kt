// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

object ReflectiveCalls {
  fun emptyArguments(): Array<Any?> = arrayOf()

  fun findMethod(id: Long, key: Long): Method =
    throw NoSuchMethodException("No method is known for id $id in this build")
}
