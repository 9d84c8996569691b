/*
 * Implements the restart marker entity by routing every property read and write through RTget and
 * RTset, keyed by attribute ids held in the schema object it receives.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.HostId
import fleet.plugins.smartMode.protocol.BackendKind
import fleet.util.UID

internal class BackendRestartMarkerEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: BackendRestartMarkerEntityGeneratedSchema) : BaseEntity(eid, BackendRestartMarkerEntity::class, initialized), BackendRestartMarkerEntity {
  override var uid: UID
    get() = RTget(this, entitySchema.uidAttr) as UID
    set(value) = RTset(this, entitySchema.uidAttr, value)
  /**
   * Non-null casts like this one fail on read if the stored value is null, unlike the two Boolean?
   * properties below, which yield null.
   */
  override var backendKind: BackendKind
    get() = RTget(this, entitySchema.backendKindAttr) as BackendKind
    set(v) = RTset(this, entitySchema.backendKindAttr, v)
  override var hostId: HostId
    get() = RTget(this, entitySchema.hostIdAttr) as HostId
    set(v) = RTset(this, entitySchema.hostIdAttr, v)
  override var restartNeeded: Boolean?
    get() = RTget(this, entitySchema.restartNeededAttr) as Boolean?
    set(v) = RTset(this, entitySchema.restartNeededAttr, v)
  override var restartRequested: Boolean?
    get() = RTget(this, entitySchema.restartRequestedAttr) as Boolean?
    set(v) = RTset(this, entitySchema.restartRequestedAttr, v)
}
