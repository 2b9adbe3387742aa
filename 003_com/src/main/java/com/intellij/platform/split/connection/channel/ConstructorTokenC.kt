/*
 * Only a private constructor exists, so code outside this class cannot instantiate it.
 */
package com.intellij.platform.split.connection.channel

class ConstructorTokenC private constructor()
