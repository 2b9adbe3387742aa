/*
 * Returns ConnectionConfigSerializer as the KSerializer for ConnectionConfig, through a singleton
 * object.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.KSerializer

object SerializerHolder {
    fun serializer(): KSerializer<ConnectionConfig> = ConnectionConfigSerializer
}
