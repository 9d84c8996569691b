// Stands in for a backend of the host IDE: its indexing status of project roots, in memory.
package fleet.backend

import fleet.api.ProjectRootId
import fleet.plugins.smartMode.protocol.BackendIndexingStatusApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class IndexingStatusBackend : BackendIndexingStatusApi {
  private val explicitlySet = MutableStateFlow(emptySet<ProjectRootId>())

  /** The project roots between reportBatchChangeStarted and reportBatchChangeFinished. */
  val inBatchChange = MutableStateFlow(emptySet<ProjectRootId>())

  override suspend fun setIndexingStatus(projectId: ProjectRootId) = explicitlySet.update { it + projectId }
  override suspend fun clearIndexingStatus(projectId: ProjectRootId) = explicitlySet.update { it - projectId }
  override suspend fun reportBatchChangeStarted(projectId: ProjectRootId) = inBatchChange.update { it + projectId }
  override suspend fun reportBatchChangeFinished(projectId: ProjectRootId) = inBatchChange.update { it - projectId }
  override suspend fun subscribeForProjectsWithExplicitlySetIndexingStatus(): Flow<Set<ProjectRootId>> = explicitlySet
}
