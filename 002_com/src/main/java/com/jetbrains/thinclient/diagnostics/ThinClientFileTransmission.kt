package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.util.concurrent.CompletableFuture

/** Moves files between the client and the host for a transmission request. */
interface ThinClientFileTransmission {
  /** Sends a local file to the host; completes when the host has it. */
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<*>

  /** Asks the host to send the request's file; completes with the local copy, or null if nothing came. */
  fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File?>
}
