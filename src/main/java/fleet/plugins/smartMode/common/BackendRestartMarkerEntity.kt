/*
 * Shared database entity recording, per indexed backend kind and host, whether a backend restart
 * is needed or requested.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Indexed

import fleet.api.HostId
import fleet.kernel.SharedEntity
import fleet.plugins.smartMode.protocol.BackendKind

interface BackendRestartMarkerEntity : SharedEntity {
  @Indexed
  var backendKind: BackendKind
  var restartNeeded: Boolean?
  var restartRequested: Boolean?
  var hostId: HostId
}
