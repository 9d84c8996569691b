/*
 * Client-side DiagnosticsService that turns every API call into a call on a supplied invocation
 * handler, passing the method name, the arguments and the caller's continuation. The handler
 * either returns a result directly or returns the suspension marker and later resumes the
 * continuation. In both cases the value is then cast to the method's declared type. The entity
 * properties have no backing state here and throw IllegalStateException.
 */
package fleet.plugins.smartMode.common

import fleet.api.BackendRestartNeeded
import fleet.api.CpuUsage
import fleet.api.DiagnosticsConnectionInfo
import fleet.api.MemoryUsage
import fleet.util.ExceptionEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

/**
 * The method name string is the only thing the handler receives to tell calls apart, and each one
 * matches the overriding method's name.
 */
class DiagnosticsServiceClientStub(val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : DiagnosticsService {
  override suspend fun configureAdditionalLogging(configText: String?): Unit {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("configureAdditionalLogging", arrayOf(configText), it) } as Unit
  }

  override suspend fun getWorkspaceConnectionInfo(): DiagnosticsConnectionInfo {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("getWorkspaceConnectionInfo", arrayOf(), it) } as DiagnosticsConnectionInfo
  }

  override suspend fun invalidateCaches(): BackendRestartNeeded {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("invalidateCaches", arrayOf(), it) } as BackendRestartNeeded
  }

  /**
   * The Flow casts are unchecked: the element type is not verified, so a wrong element type
   * surfaces only when items are collected.
   */
  override suspend fun subscribeToBackendExceptions(): Flow<ExceptionEvent> {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToBackendExceptions", arrayOf(), it) } as Flow<ExceptionEvent>
  }

  override suspend fun subscribeToCpuUsage(): Flow<CpuUsage> {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToCpuUsage", arrayOf(), it) } as Flow<CpuUsage>
  }

  override suspend fun subscribeToMemoryUsage(): Flow<MemoryUsage> {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToMemoryUsage", arrayOf(), it) } as Flow<MemoryUsage>
  }

  override suspend fun subscribeToProcessCpuUsage(): Flow<CpuUsage> {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToProcessCpuUsage", arrayOf(), it) } as Flow<CpuUsage>
  }

  override suspend fun subscribeToProcessMemoryUsage(): Flow<MemoryUsage> {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToProcessMemoryUsage", arrayOf(), it) } as Flow<MemoryUsage>
  }

  override suspend fun threadDump(): String {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("threadDump", arrayOf(), it) } as String
  }

  override suspend fun throwException(): Unit {
    return suspendCoroutineUninterceptedOrReturn { this.invocationHandler("throwException", arrayOf(), it) } as Unit
  }

  /**
   * Reading or writing this flag on the stub always throws; only the suspend calls are usable.
   */
  override var restartNeeded: Boolean?
    get() = throw IllegalStateException()
    set(value) = throw IllegalStateException()
  override val dbEid: Int
    get() = throw IllegalStateException()
}
