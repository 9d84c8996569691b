package fleet.plugins.smartMode.protocol

import fleet.api.ProjectRootId
import kotlinx.coroutines.flow.Flow

/**
 * A backend's indexing status of its project roots, as a frontend reaches it over RPC.
 */
interface BackendIndexingStatusApi {
  suspend fun setIndexingStatus(projectId: ProjectRootId)

  suspend fun clearIndexingStatus(projectId: ProjectRootId)

  suspend fun reportBatchChangeStarted(projectId: ProjectRootId)

  suspend fun reportBatchChangeFinished(projectId: ProjectRootId)

  /**
   * Emits the set of project roots whose indexing status is set, and again on every change.
   */
  suspend fun subscribeForProjectsWithExplicitlySetIndexingStatus(): Flow<Set<ProjectRootId>>
}
