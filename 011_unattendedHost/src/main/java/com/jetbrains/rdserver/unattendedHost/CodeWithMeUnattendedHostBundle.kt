/*
 * Looks up the unattended host's message texts by key and fills in their placeholders with
 * MessageFormat.
 */
package com.jetbrains.rdserver.unattendedHost

import java.text.MessageFormat
import java.util.ResourceBundle

/** The unattended host's messages, from messages/CodeWithMeUnattendedHostBundle.properties. */
object CodeWithMeUnattendedHostBundle {
  private const val BUNDLE = "messages.CodeWithMeUnattendedHostBundle"

  /**
   * A key missing from the bundle makes getString throw MissingResourceException.
   */
  @JvmStatic
  fun message(key: String, vararg params: Any): String =
    MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), *params)
}
