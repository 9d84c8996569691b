// Stands in for the host IDE's API types: file addresses, hosts, project roots, auto-import
// notifications and the diagnostics API of a backend with the types its methods return.
package fleet.api

import fleet.util.ExceptionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

data class FileAddress(val path: String)

@Serializable
data class HostId(val id: String)

@Serializable
data class ProjectRootId(val id: String)

data class AutoImportNotification(val projectRootFileAddress: FileAddress, val visible: Boolean, val buildSystemId: String?)

data class DiagnosticsConnectionInfo(val backendName: String, val processId: Long, val connectedSinceMillis: Long)

data class BackendRestartNeeded(val reason: String)

/** A share of CPU time from 0.0 to 1.0. */
data class CpuUsage(val load: Double)

data class MemoryUsage(val usedBytes: Long, val totalBytes: Long)

interface DiagnosticsApi {
  suspend fun threadDump(): String
  suspend fun subscribeToCpuUsage(): Flow<CpuUsage>
  suspend fun subscribeToMemoryUsage(): Flow<MemoryUsage>
  suspend fun subscribeToProcessCpuUsage(): Flow<CpuUsage>
  suspend fun subscribeToProcessMemoryUsage(): Flow<MemoryUsage>
  suspend fun invalidateCaches(): BackendRestartNeeded
  suspend fun throwException()
  suspend fun subscribeToBackendExceptions(): Flow<ExceptionEvent>
  suspend fun configureAdditionalLogging(configText: String?)
  suspend fun getWorkspaceConnectionInfo(): DiagnosticsConnectionInfo
}
