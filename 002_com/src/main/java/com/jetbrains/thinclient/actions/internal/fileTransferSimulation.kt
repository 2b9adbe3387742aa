package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

// A temporary file of the given size (sparse where the file system allows) to send to the host.
internal fun createFile(size: Long): File {
  val file = Files.createTempFile("file-transfer-simulation", ".bin").toFile()
  RandomAccessFile(file, "rw").use { it.setLength(size) }
  return file
}

// A file with the given name and size in a fresh temporary directory.
internal fun createFileFromName(name: String, size: Long): File {
  val file = Files.createTempDirectory("file-transfer-simulation").resolve(name).toFile()
  RandomAccessFile(file, "rw").use { it.setLength(size) }
  return file
}

internal suspend fun awaitFuture(future: CompletableFuture<*>) {
  future.await()
}

internal suspend fun sendFile(service: ThinClientFileTransmission, request: FileTransmissionRequest): File? =
  service.receiveFileAsync(request).await()

internal fun cleanupFile(file: File) {
  file.delete()
}
