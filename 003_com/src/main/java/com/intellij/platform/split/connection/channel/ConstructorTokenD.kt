/*
 * With its sole constructor private, no instance can be made from outside.
 */
package com.intellij.platform.split.connection.channel

class ConstructorTokenD private constructor()
