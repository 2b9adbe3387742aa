/*
 * Checks, through the launcher's own lookup, which starter classes answer to the two
 * unattended-host command words and that an unknown word gets none. It then creates the universal
 * starter and expects its premain to end in a LinkageError.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.idea.Main
import com.intellij.openapi.application.ModernApplicationStarter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class UnattendedStartTest {
  @Test
  fun `the launcher finds the starters under their command words in the plugin descriptor`() {
    // The map's values are compared with class names as strings, so a renamed or moved starter
    // class fails here.
    val starters = Main.registeredStarters()
    assertEquals(UnattendedHostStarter::class.java.name, starters["unattendedHost"])
    assertEquals(UnattendedHostUniversalStarter::class.java.name, starters["unattendedHostUniversal"])
    assertNull(Main.createStarter("noSuchCommand"))
  }

  @Test
  fun `the universal starter is created and its premain stops at the emptied string table`() {
    val starter = Main.createStarter("unattendedHostUniversal")
    assertTrue(starter is ModernApplicationStarter)
    assertThrows<LinkageError> { starter!!.premain(listOf("unattendedHostUniversal", "unattendedHost")) }
  }
}
