/*
 * Client-side BackendIndexingStatusService that turns every API call into one call of the supplied
 * invocation handler. Each call passes the method name as a string and its arguments as an array;
 * the four reporting methods discard the handler's result.
 */
package fleet.plugins.smartMode.common

import fleet.api.ProjectRootId
import kotlinx.coroutines.flow.Flow

class BackendIndexingStatusServiceClientStub(
  val invocationHandler: suspend (String, Array<Any?>) -> Any?,
) : BackendIndexingStatusService {
  override suspend fun clearIndexingStatus(projectId: ProjectRootId) {
    invocationHandler("clearIndexingStatus", arrayOf<Any?>(projectId))
  }

  override suspend fun reportBatchChangeFinished(projectId: ProjectRootId) {
    invocationHandler("reportBatchChangeFinished", arrayOf<Any?>(projectId))
  }

  override suspend fun reportBatchChangeStarted(projectId: ProjectRootId) {
    invocationHandler("reportBatchChangeStarted", arrayOf<Any?>(projectId))
  }

  override suspend fun setIndexingStatus(projectId: ProjectRootId) {
    invocationHandler("setIndexingStatus", arrayOf<Any?>(projectId))
  }

  @Suppress("UNCHECKED_CAST")
  override suspend fun subscribeForProjectsWithExplicitlySetIndexingStatus(): Flow<Set<ProjectRootId>> {
    // Only the Flow type is checked at runtime; the Set element type is erased, so a mismatched
    // payload surfaces only when values are collected.
    return invocationHandler("subscribeForProjectsWithExplicitlySetIndexingStatus", arrayOf<Any?>()) as Flow<Set<ProjectRootId>>
  }
}
