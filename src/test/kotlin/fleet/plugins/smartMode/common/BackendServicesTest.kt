/*
 * Tests the service entities a connected backend publishes, and the diagnostics client reached
 * through the same connection. connectBackend runs inside change and returns the provider. The
 * indexing status service is found by its indexed provider attribute, and calls on it change the
 * backend's state. The diagnostics tests check answers that come from the backend, and that an
 * exception thrown there reaches both the caller and the exceptions flow.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.lookupOne
import fleet.api.ProjectRootId
import fleet.backend.DiagnosticsBackend
import fleet.backend.IndexingStatusBackend
import fleet.common.topology.client
import fleet.common.topology.connectBackend
import fleet.kernel.change
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendServicesTest {
  @Test
  fun `the published indexing status service reaches its backend`() = onHost {
    val backend = IndexingStatusBackend()
    val provider = change { connectBackend(listOf(backend), listOf(BackendIndexingStatusService::class)) }
    // lookupOne throws if more than one service has this provider; provider is indexed, so it can
    // be searched.
    val service = lookupOne(BackendIndexingStatusService::provider, provider)!!
    val (app, lib) = listOf(ProjectRootId("app"), ProjectRootId("lib"))
    service.setIndexingStatus(app)
    service.setIndexingStatus(lib)
    service.clearIndexingStatus(app)
    // app was set and then cleared while lib was set, so the first emission holds only lib.
    assertEquals(setOf(lib), service.subscribeForProjectsWithExplicitlySetIndexingStatus().first())
    service.reportBatchChangeStarted(lib)
    // Batch changes are tracked per root in the backend: starting one adds lib and finishing it
    // removes lib.
    assertEquals(setOf(lib), backend.inBatchChange.value)
    service.reportBatchChangeFinished(lib)
    assertEquals(emptySet<ProjectRootId>(), backend.inBatchChange.value)
  }

  @Test
  fun `the diagnostics client answers from the backend's JVM`() = onHost {
    val backend = DiagnosticsBackend("backend-1")
    val diagnostics = change { connectBackend(listOf(backend), emptyList()) }.client(DiagnosticsService::class)
    // The thread dump contains the quoted name of the running test thread, so it was taken in this
    // JVM.
    assertTrue(diagnostics.threadDump().contains("\"${Thread.currentThread().name}\""))
    val memory = diagnostics.subscribeToProcessMemoryUsage().first()
    // Used memory must be positive and no more than the total.
    assertTrue(memory.usedBytes in 1..memory.totalBytes)
    assertEquals("backend-1", diagnostics.getWorkspaceConnectionInfo().backendName)
    diagnostics.configureAdditionalLogging("fleet.smartMode=DEBUG")
    assertEquals("fleet.smartMode=DEBUG", backend.additionalLogging)
    // Reading restartNeeded throws IllegalStateException on this client.
    assertThrows<IllegalStateException> { diagnostics.restartNeeded }
  }

  @Test
  fun `a backend exception reaches the caller and the exceptions flow`() = onHost {
    val diagnostics = change { connectBackend(listOf(DiagnosticsBackend("backend-1")), emptyList()) }.client(DiagnosticsService::class)
    // Started UNDISPATCHED so the subscription is in place before throwException runs; a collector
    // that started later could miss the report.
    val reported = async(start = CoroutineStart.UNDISPATCHED) { diagnostics.subscribeToBackendExceptions().first() }
    val thrown = runCatching { diagnostics.throwException() }.exceptionOrNull()
    assertEquals(IllegalStateException::class.java, thrown?.javaClass)
    // The reported exception carries the same message as the one the caller got.
    assertEquals(thrown?.message, reported.await().message)
  }
}
