package fleet.plugins.smartMode.common

/**
 * Every call is forwarded to invocationHandler by method name, with its arguments in an array. The
 * handler either returns the result at once or returns COROUTINE_SUSPENDED and resumes the
 * continuation later.
 */
class DiagnosticsServiceClientStub(invocationHandler: kotlin.jvm.functions.Function3<kotlin.String, kotlin.Array<kotlin.Any?>, kotlin.coroutines.Continuation<kotlin.Any?>, kotlin.Any?>) : DiagnosticsService {
  val invocationHandler: kotlin.jvm.functions.Function3<kotlin.String, kotlin.Array<kotlin.Any?>, kotlin.coroutines.Continuation<kotlin.Any?>, kotlin.Any?> = invocationHandler
  override suspend fun configureAdditionalLogging(configText: kotlin.String?): kotlin.Unit {
    // The cast applies to whatever value the call finally yields, so a wrongly typed handler
    // result surfaces as ClassCastException in the caller.
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("configureAdditionalLogging", arrayOf(configText), it) } as kotlin.Unit
  }

  override suspend fun getWorkspaceConnectionInfo(): fleet.api.DiagnosticsConnectionInfo {
    // Methods without parameters still pass an empty array, never null.
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("getWorkspaceConnectionInfo", arrayOf(), it) } as fleet.api.DiagnosticsConnectionInfo
  }

  override suspend fun invalidateCaches(): fleet.api.BackendRestartNeeded {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("invalidateCaches", arrayOf(), it) } as fleet.api.BackendRestartNeeded
  }

  /**
   * The Flow itself is obtained through one suspending call, before anything is collected.
   */
  override suspend fun subscribeToBackendExceptions(): kotlinx.coroutines.flow.Flow<fleet.util.ExceptionEvent> {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToBackendExceptions", arrayOf(), it) } as kotlinx.coroutines.flow.Flow<fleet.util.ExceptionEvent>
  }

  override suspend fun subscribeToCpuUsage(): kotlinx.coroutines.flow.Flow<fleet.api.CpuUsage> {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToCpuUsage", arrayOf(), it) } as kotlinx.coroutines.flow.Flow<fleet.api.CpuUsage>
  }

  override suspend fun subscribeToMemoryUsage(): kotlinx.coroutines.flow.Flow<fleet.api.MemoryUsage> {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToMemoryUsage", arrayOf(), it) } as kotlinx.coroutines.flow.Flow<fleet.api.MemoryUsage>
  }

  override suspend fun subscribeToProcessCpuUsage(): kotlinx.coroutines.flow.Flow<fleet.api.CpuUsage> {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToProcessCpuUsage", arrayOf(), it) } as kotlinx.coroutines.flow.Flow<fleet.api.CpuUsage>
  }

  override suspend fun subscribeToProcessMemoryUsage(): kotlinx.coroutines.flow.Flow<fleet.api.MemoryUsage> {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("subscribeToProcessMemoryUsage", arrayOf(), it) } as kotlinx.coroutines.flow.Flow<fleet.api.MemoryUsage>
  }

  override suspend fun threadDump(): kotlin.String {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("threadDump", arrayOf(), it) } as kotlin.String
  }

  override suspend fun throwException(): kotlin.Unit {
    return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { this.invocationHandler("throwException", arrayOf(), it) } as kotlin.Unit
  }

  /**
   * Entity state is not reachable through the stub. Reading or writing restartNeeded, or reading
   * dbEid, always throws IllegalStateException.
   */
  override var restartNeeded: kotlin.Boolean?
    get() = throw IllegalStateException()
    set(value) = throw IllegalStateException()
  override val dbEid: kotlin.Int
    get() = throw IllegalStateException()
}
