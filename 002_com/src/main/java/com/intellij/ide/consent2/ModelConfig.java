package com.intellij.ide.consent2;

/** The configuration a licensed-action request is created with; read by its implementations only. */
public interface ModelConfig {
}
