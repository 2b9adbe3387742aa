package com.intellij.ide.consent.proxy;

/** The bridge to the remote hooks an {@link ActiveConsentHandler} asks for settings. */
interface RemoteBridge {
}
