package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.connect.ConnectionInfo
import com.jetbrains.thinclient.connect2.SessionConnector
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// The scheme of the link the current session was connected through; null when it was not started from a link
@Volatile
var remDevLinkFlowType: String? = null

// Follows the links the client is given: connects to each new one, and drops the connection on a disconnect
class LinkConnectionLoop(val userName: String, private val events: Flow<LinkEvent>) {
  class ConnectionProcess(val job: Job, val urlFlow: MutableStateFlow<ConnectionInfo>)

  class NewConnection(val url: URI) : LinkEvent

  object Disconnect : LinkEvent

  @Volatile
  private var loopJob: Job? = null

  fun start(scope: CoroutineScope): Job {
    val job = scope.launch {
      val lastConnection = Ref.ObjectRef<ConnectionProcess?>()
      val lastLink = Ref.ObjectRef<URI?>()
      events.collect(ConnectionTrackerCollector(lastConnection, lastLink, this@LinkConnectionLoop, this))
    }
    loopJob = job
    return job
  }

  // Ends the loop: no more links are followed
  fun terminate() {
    loopJob?.cancel()
  }

  // Runs the session that the connector starts, following the link's changes, until it is cancelled
  suspend fun connectionTrackerBlock(urlFlow: StateFlow<ConnectionInfo>, connector: SessionConnector) {
    remDevLinkFlowType = urlFlow.value.link.scheme
    connector.start()
    connector.connect(urlFlow, userName)
  }

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}
