/*
 * RPC service entity exposing the diagnostics API, plus an indexed nullable flag telling whether a
 * backend restart is needed.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Ident
import com.jetbrains.rhizomedb.Indexed

import fleet.api.DiagnosticsApi
import fleet.common.topology.ServiceEntity
import fleet.rpc.Rpc

@Rpc
@Ident("fleet.api.DiagnosticsApi")
interface DiagnosticsService : ServiceEntity<DiagnosticsApi>, DiagnosticsApi {
  @Indexed
  var restartNeeded: Boolean?
}
