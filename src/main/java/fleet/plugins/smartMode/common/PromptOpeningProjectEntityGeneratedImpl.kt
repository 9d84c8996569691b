/*
 * Backs PromptOpeningProjectEntity with the database. Each getter and setter reads or writes its
 * attribute from the supplied entitySchema through RTget/RTset for this entity, rather than
 * holding a field.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.fs.ConfiguratorId
import fleet.util.UID

class PromptOpeningProjectEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: PromptOpeningProjectEntityGeneratedSchema) : BaseEntity(eid, PromptOpeningProjectEntity::class, initialized), PromptOpeningProjectEntity {
  /**
   * The getter casts the stored value, so it assumes the attribute holds a ConfiguratorId.
   */
  override var configuratorId: ConfiguratorId
    get() = RTget(this, entitySchema.configuratorIdAttr) as ConfiguratorId
    set(value) { RTset(this, entitySchema.configuratorIdAttr, value) }

  /**
   * Inherited from DurableEntity.
   */
  override var uid: UID
    get() = RTget(this, entitySchema.uidAttr) as UID
    set(value) { RTset(this, entitySchema.uidAttr, value) }
}
