// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.codeWithMe.model

class SshRequesterProcessInfo(val pid: Int, val executable: String, val fullCommandLine: String, val processTree: String?)
