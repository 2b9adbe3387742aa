/*
 * Its one constructor is private, so nothing outside the class can create instances.
 */
package com.intellij.platform.split.connection.channel

class ConstructorTokenX private constructor()
