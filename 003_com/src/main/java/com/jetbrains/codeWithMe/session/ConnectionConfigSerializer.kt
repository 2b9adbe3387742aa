package com.jetbrains.codeWithMe.session

import kotlinx.serialization.KSerializer

/** The generated serializer of [ConnectionConfig], handed out through [SerializerHolder]. */
internal object ConnectionConfigSerializer : KSerializer<ConnectionConfig> by ConnectionConfig.serializer()
