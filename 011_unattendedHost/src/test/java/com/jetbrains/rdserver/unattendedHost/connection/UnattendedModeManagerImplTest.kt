/*
 * Tests that the unattended-mode manager binds once on the given address and builds a tcp link
 * from it, hands later callers that same binding, and cannot take a port another manager holds. It
 * also pins how flag text is read as a boolean.
 */
package com.jetbrains.rdserver.unattendedHost.connection

import com.jetbrains.rdserver.ports.FixedPort
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.BindException
import java.net.InetAddress

class UnattendedModeManagerImplTest {
  private val loopback = InetAddress.getByName("127.0.0.1")

  @Test
  fun `the host binds the port once on the given address and names it in its link`() {
    val manager = UnattendedModeManagerImpl()
    assertNull(manager.remoteDevDirectLink())
    // Port 0 lets the system choose a free port, which the assertions then read back from the
    // socket.
    val info = manager.initUnattendedMode(loopback, FixedPort(0))
    info.serverSocket.use { socket ->
      assertTrue(socket.localPort > 0)
      assertEquals("127.0.0.1" to socket.localPort, info.address)
      assertEquals("tcp://127.0.0.1:" + socket.localPort, manager.remoteDevDirectLink())
      // the command line handled after the start asks again and gets the same binding
      assertSame(info, manager.initUnattendedMode(null, FixedPort(0)))
      // A second manager asking for the port the first one still holds gets a BindException.
      assertThrows<BindException> { UnattendedModeManagerImpl().initUnattendedMode(loopback, FixedPort(socket.localPort)) }
    }
    // 65535 is the highest TCP port, and FixedPort rejects 65536, one past it.
    assertThrows<IllegalArgumentException> { FixedPort(65536) }
  }

  @Test
  fun `flags read as words or numbers, anything else as not given`() {
    assertEquals(true, UnattendedModeManagerImpl.toBooleanWithNumerics(" TRUE "))
    assertEquals(false, UnattendedModeManagerImpl.toBooleanWithNumerics("false"))
    // 0 gives false and 2 gives true, while a word other than true or false, or null, gives null
    // rather than false.
    assertEquals(false, UnattendedModeManagerImpl.toBooleanWithNumerics("0"))
    assertEquals(true, UnattendedModeManagerImpl.toBooleanWithNumerics("2"))
    assertNull(UnattendedModeManagerImpl.toBooleanWithNumerics("yes"))
    assertNull(UnattendedModeManagerImpl.toBooleanWithNumerics(null))
  }
}
