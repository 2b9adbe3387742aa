/*
 * Declares an empty class whose private constructor prevents creating instances outside it.
 */
package com.intellij.cwm.lifecycle

class Util private constructor()
