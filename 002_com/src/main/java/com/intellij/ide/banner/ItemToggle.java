package com.intellij.ide.banner;

/** Switches an item of the consent panel between its loading and loaded look. */
interface ItemToggle {
}
