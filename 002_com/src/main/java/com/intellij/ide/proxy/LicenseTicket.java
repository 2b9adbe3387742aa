package com.intellij.ide.proxy;

/** A ticket handed out by the licence server. */
interface LicenseTicket {
}
