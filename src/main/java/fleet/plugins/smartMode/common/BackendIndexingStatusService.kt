/*
 * Declares an RPC service entity, registered under the given ident, that is both a ServiceEntity
 * for BackendIndexingStatusApi and that API itself.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Ident
import fleet.common.topology.ServiceEntity
import fleet.plugins.smartMode.protocol.BackendIndexingStatusApi
import fleet.rpc.Rpc

@Ident("fleet.plugins.smartMode.protocol.BackendIndexingStatusApi")
@Rpc
interface BackendIndexingStatusService : ServiceEntity<BackendIndexingStatusApi>, BackendIndexingStatusApi
