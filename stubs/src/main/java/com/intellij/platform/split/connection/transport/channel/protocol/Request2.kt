// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.transport.channel.protocol

interface Request2 : Frame
