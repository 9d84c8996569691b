package fleet.plugins.smartMode.protocol

import fleet.rpc.RemoteApiDescriptor

/**
 * Names BackendIndexingStatusApi as BackendIndexingStatusService's @Ident does, so a service entity
 * resolves to a backend's implementation of it.
 */
object BackendIndexingStatusApiRemoteApiDescriptorImpl : RemoteApiDescriptor<BackendIndexingStatusApi> {
  override val apiName: String = "fleet.plugins.smartMode.protocol.BackendIndexingStatusApi"
}
