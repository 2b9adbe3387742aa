/*
 * Tests BackendProjectViewDataProvider by giving it a hand-built data snapshot that holds only a
 * client project session and a project-view selection, then reading what it wrote into a recording
 * sink. The fakes are a project, virtual files, PSI directories and files, and sessions whose
 * client type is the only thing that varies. provide() builds the snapshot, runs the provider once
 * into a fresh Sink and returns it. Reading a key from the Sink forces any lazy value. The last
 * test calls BackendProjectViewDeleteElementProvider.canDeleteElement directly with hand-written
 * DataContexts.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.function.Supplier

class BackendProjectViewDataProviderTest {
  /**
   * Fake project that differs only by name. getService returns null for every class, so the
   * provider finds no project services.
   */
  private fun project(name: String) = object : Project {
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = null
    override fun getName(): String = name
    override fun isDisposed(): Boolean = false
  }

  /**
   * The project that the sessions and nodes belong to. The second test builds a selection on
   * project("other") to see that a selection of a different project yields no selected items.
   */
  private val project = project("p")

  /**
   * Virtual file with just a name, the path "/" + name (for example "/Main.kt") and validity.
   */
  private class File(private val name: String) : VirtualFile() {
    override fun getName() = name
    override fun getPath() = "/$name"
    override fun isValid() = true
  }

  private class Dir(private val file: VirtualFile) : PsiDirectory {
    override fun getContainingFile(): PsiFile? = null
    override fun getVirtualFile() = file
  }

  /**
   * The containing directory is passed in separately: Main.kt is placed in "lib", which is why the
   * IDE view in the first test lists "lib" and not a directory of its own.
   */
  private class PFile(private val file: VirtualFile, private val dir: PsiDirectory) : PsiFile {
    override fun getContainingDirectory() = dir
    override fun getContainingFile() = this
    override fun getVirtualFile() = file
    override fun isValid() = true
  }

  /**
   * The client type decides the case: OWNER in the first test expects write providers, GUEST in
   * the second expects none.
   */
  private fun session(type: ClientType) = object : ClientProjectSession {
    override val project: Project get() = this@BackendProjectViewDataProviderTest.project
    override val appSession: ClientAppSession = object : ClientAppSession {
      override val projectSessions: List<ClientProjectSession> get() = emptyList()
      override val clientId = ClientId("client")
      override val type = type
      override val name = "client"
      override fun isDisposed() = false
      // Every service request on the app session gets a new ClientPermissionManager built over
      // this app session, cast to the requested class.
      override fun <T : Any?> getService(serviceClass: Class<T>): T? = serviceClass.cast(ClientPermissionManager(this))
    }
    override val clientId = ClientId("client")
    override val type = type
    override val name = "client"
    override fun isDisposed() = false
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = null
  }

  /** Collects what the provider puts in; lazy values are computed only when a test reads them. */
  private class Sink : DataSink {
    /**
     * Keyed by key name. containsKey tells "set to null" apart from "never set", because get()
     * returns null in both cases.
     */
    val values = HashMap<String, Supplier<*>>()
    /**
     * An eager value is wrapped in a Supplier, so set and lazy entries are read the same way.
     */
    override fun <T : Any?> set(key: DataKey<T>, data: T) { values[key.name] = Supplier { data } }
    override fun <T : Any?> lazy(key: DataKey<T>, data: Supplier<out T>) { values[key.name] = data }
    operator fun <T> get(key: DataKey<T>): Any? = values[key.name]?.get()
  }

  private fun provide(session: ClientProjectSession?, selection: BackendProjectViewSelection?): Sink {
    val snapshot = object : DataSnapshot {
      @Suppress("UNCHECKED_CAST")
      override fun <T : Any?> get(key: DataKey<T>): T? = when (key) {
        BackendDataKeys.PROJECT_SESSION -> session as T?
        BackendDataKeys.PROJECT_VIEW_SELECTION -> selection as T?
        else -> null
      }
    }
    return Sink().also { BackendProjectViewDataProvider().dataSnapshot(it, snapshot) }
  }

  private val dir = Dir(File("src"))
  private val file = PFile(File("Main.kt"), Dir(File("lib")))
  /**
   * Nodes in the order src, then Main.kt. That order fixes the expected orders of the selected
   * items and the virtual files.
   */
  private val nodes = listOf(dir, file).map { object : ProjectViewNode<Any>(project, it) {} }

  @Test
  fun `a selection becomes the ide view, the selected items and files, and write providers for a writer`() {
    val sink = provide(session(ClientType.OWNER), BackendProjectViewSelection(project, nodes))
    val ideView = sink[LangDataKeys.IDE_VIEW] as com.intellij.ide.IdeView
    assertEquals(listOf("src", "lib"), ideView.directories.map { it.virtualFile.name })
    // With two directories, src and lib, orChooseDirectory gives null.
    assertNull(ideView.orChooseDirectory, "two directories: none is chosen")
    assertArrayEquals(nodes.toTypedArray(), sink[PlatformDataKeys.SELECTED_ITEMS] as Array<*>)
    // The file array holds each node's own file, the directory src and the file Main.kt, not
    // Main.kt's parent lib.
    assertEquals(listOf("src", "Main.kt"), (sink[PlatformDataKeys.VIRTUAL_FILE_ARRAY] as Array<*>).map { (it as VirtualFile).name })
    // The paste target is the directory node's PSI element itself.
    assertSame(dir, sink[LangDataKeys.PASTE_TARGET_PSI_ELEMENT])
    assertSame(BackendProjectViewDeleteElementProvider, sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER])
  }

  @Test
  fun `a guest gets no write providers, another project's selection gives nothing, no selection gives no data`() {
    val guest = provide(session(ClientType.GUEST), BackendProjectViewSelection(project, nodes))
    assertNull(guest[PlatformDataKeys.DELETE_ELEMENT_PROVIDER])
    assertNull(guest[PlatformDataKeys.CUT_PROVIDER])
    // A guest still gets an IDE view; only the delete and cut providers are withheld.
    assertTrue(guest.values.containsKey(LangDataKeys.IDE_VIEW.name))

    val other = provide(session(ClientType.OWNER), BackendProjectViewSelection(project("other"), nodes))
    assertNull(other[PlatformDataKeys.SELECTED_ITEMS])
    // For another project's selection the IDE view is still set, but it has zero directories.
    assertEquals(0, (other[LangDataKeys.IDE_VIEW] as com.intellij.ide.IdeView).directories.size)

    // Without a selection, or (next line) without a session, the provider sets no key at all.
    assertTrue(provide(session(ClientType.OWNER), null).values.isEmpty())
    assertTrue(provide(null, BackendProjectViewSelection(project, nodes)).values.isEmpty())
  }

  @Test
  fun `the selected module groups are the groups among the selected nodes`() {
    val group = ModuleGroup(listOf("libs"))
    val selected = nodes + object : ProjectViewNode<Any>(project, group) {}
    val sink = provide(session(ClientType.OWNER), BackendProjectViewSelection(project, selected))
    // Only the ModuleGroup node's value lands in the array; the directory and file nodes are
    // skipped.
    assertArrayEquals(arrayOf(group), sink[ModuleGroup.ARRAY_DATA_KEY] as Array<*>)
  }

  @Test
  fun `the delete provider needs a project and elements`() {
    // A DataContext is a lambda over the data id string: "project" is the project key, and the
    // element array is looked up by PSI_ELEMENT_ARRAY's name.
    val noElements = DataContext { if (it == "project") project else null }
    assertFalse(BackendProjectViewDeleteElementProvider.canDeleteElement(noElements))
    val noProject = DataContext { if (it == LangDataKeys.PSI_ELEMENT_ARRAY.name) arrayOf(dir) else null }
    assertFalse(BackendProjectViewDeleteElementProvider.canDeleteElement(noProject))
    // Every id other than "project" gets [dir], so the PSI element array is non-empty.
    val both = DataContext { if (it == "project") project else arrayOf(dir) }
    assertTrue(BackendProjectViewDeleteElementProvider.canDeleteElement(both))
  }
}
