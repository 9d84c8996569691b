/*
 * Holds the five attribute ids from the registrar and acts as factory, creating one entity
 * implementation per entity id, each sharing these ids.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class BackendRestartMarkerEntityGeneratedSchema(val uidAttr: Long, val backendKindAttr: Long, val hostIdAttr: Long, val restartNeededAttr: Long, val restartRequestedAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = BackendRestartMarkerEntityGeneratedImpl(eid, initialized, this)
}
