package com.intellij.ide.consent.notification.model;

/** The model of the notification options shown in a settings panel. */
public interface NotificationModel {
}
