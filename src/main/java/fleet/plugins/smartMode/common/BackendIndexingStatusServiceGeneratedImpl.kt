/*
 * Backs BackendIndexingStatusService with a database entity whose properties read and write
 * through RTget and RTset, using the attribute handles held in the given schema. The API methods
 * hold no logic of their own. Each one resolves an object implementing BackendIndexingStatusApi,
 * through resolve with the kernel taken from the current coroutine context and the remote API
 * descriptor, and forwards the call to it unchanged.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.kernel.getKernel
import fleet.plugins.smartMode.protocol.BackendIndexingStatusApi
import fleet.plugins.smartMode.protocol.BackendIndexingStatusApiRemoteApiDescriptorImpl
import fleet.util.UID
import kotlin.coroutines.coroutineContext

class BackendIndexingStatusServiceGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: BackendIndexingStatusServiceGeneratedSchema
) : BaseEntity(eid, BackendIndexingStatusService::class, initialized), BackendIndexingStatusService {


  /**
   * Non-null property: the stored value is cast to ServiceProviderEntity, so the attribute must
   * hold one when read.
   */
  override var provider: ServiceProviderEntity
      get() = (RTget(this, entitySchema.providerAttr) as ServiceProviderEntity)
      set(value) {
          RTset(this, entitySchema.providerAttr, value)
      }


  /**
   * Unlike provider, this attribute is nullable, so the cast also accepts an absent value.
   */
  var sourceOfTruth: ServiceEntity<*>?
      get() = (RTget(this, entitySchema.sourceOfTruthAttr) as ServiceEntity<*>?)
      set(value) {
          RTset(this, entitySchema.sourceOfTruthAttr, value)
      }


  var uid: UID
      get() = (RTget(this, entitySchema.uidAttr) as UID)
      set(value) {
          RTset(this, entitySchema.uidAttr, value)
      }

  var api: String
      get() = (RTget(this, entitySchema.apiAttr) as String)
      set(value) {
          RTset(this, entitySchema.apiAttr, value)
      }

  /**
   * resolve runs on every invocation, so the target is looked up anew from the kernel of the
   * caller's coroutine context each time instead of being cached.
   */
  override suspend fun clearIndexingStatus(projectId: ProjectRootId) = (resolve(getKernel(coroutineContext), BackendIndexingStatusApiRemoteApiDescriptorImpl) as BackendIndexingStatusApi).clearIndexingStatus(projectId)

  override suspend fun reportBatchChangeFinished(projectId: ProjectRootId) = (resolve(getKernel(coroutineContext), BackendIndexingStatusApiRemoteApiDescriptorImpl) as BackendIndexingStatusApi).reportBatchChangeFinished(projectId)

  override suspend fun reportBatchChangeStarted(projectId: ProjectRootId) = (resolve(getKernel(coroutineContext), BackendIndexingStatusApiRemoteApiDescriptorImpl) as BackendIndexingStatusApi).reportBatchChangeStarted(projectId)

  override suspend fun setIndexingStatus(projectId: ProjectRootId) = (resolve(getKernel(coroutineContext), BackendIndexingStatusApiRemoteApiDescriptorImpl) as BackendIndexingStatusApi).setIndexingStatus(projectId)

  override suspend fun subscribeForProjectsWithExplicitlySetIndexingStatus() = (resolve(getKernel(coroutineContext), BackendIndexingStatusApiRemoteApiDescriptorImpl) as BackendIndexingStatusApi).subscribeForProjectsWithExplicitlySetIndexingStatus()
}
