// Stands in for a backend of the host IDE: its diagnostics, read from the running JVM.
package fleet.backend

import com.sun.management.OperatingSystemMXBean
import fleet.api.BackendRestartNeeded
import fleet.api.CpuUsage
import fleet.api.DiagnosticsApi
import fleet.api.DiagnosticsConnectionInfo
import fleet.api.MemoryUsage
import fleet.util.ExceptionEvent
import java.lang.management.ManagementFactory
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

class DiagnosticsBackend(private val name: String, private val interval: Duration = 1.seconds) : DiagnosticsApi {
  private val connectedSinceMillis = System.currentTimeMillis()
  private val os = ManagementFactory.getOperatingSystemMXBean() as OperatingSystemMXBean
  private val exceptions = MutableSharedFlow<ExceptionEvent>()

  var additionalLogging: String? = null
    private set

  override suspend fun threadDump(): String =
    Thread.getAllStackTraces().entries.joinToString("\n\n") { (thread, stack) ->
      "\"${thread.name}\" ${thread.state}" + stack.joinToString("") { "\n\tat $it" }
    }

  private fun <T> readings(read: () -> T): Flow<T> = flow {
    while (true) {
      emit(read())
      delay(interval)
    }
  }

  override suspend fun subscribeToCpuUsage() = readings { CpuUsage(os.cpuLoad) }
  override suspend fun subscribeToProcessCpuUsage() = readings { CpuUsage(os.processCpuLoad) }
  override suspend fun subscribeToMemoryUsage() = readings { MemoryUsage(os.totalMemorySize - os.freeMemorySize, os.totalMemorySize) }
  override suspend fun subscribeToProcessMemoryUsage() = readings {
    Runtime.getRuntime().let { MemoryUsage(it.totalMemory() - it.freeMemory(), it.maxMemory()) }
  }

  override suspend fun invalidateCaches() = BackendRestartNeeded("restart backend $name to rebuild its caches")

  override suspend fun throwException() {
    val exception = IllegalStateException("exception requested from backend $name")
    exceptions.emit(ExceptionEvent(exception.javaClass.name, exception.message))
    throw exception
  }

  override suspend fun subscribeToBackendExceptions(): Flow<ExceptionEvent> = exceptions

  override suspend fun configureAdditionalLogging(configText: String?) {
    additionalLogging = configText
  }

  override suspend fun getWorkspaceConnectionInfo() = DiagnosticsConnectionInfo(name, ProcessHandle.current().pid(), connectedSinceMillis)
}
