/*
 * Has only a private constructor, so no outside code can create an instance.
 */
package com.intellij.platform.split.connection.channel

class ConstructorTokenA private constructor()
