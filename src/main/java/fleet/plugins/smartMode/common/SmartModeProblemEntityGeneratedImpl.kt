/*
 * Backs SmartModeProblemEntity with database attributes. Each getter reads with RTget and each
 * setter writes with RTset, using an attribute id from the SmartModeProblemEntityGeneratedSchema
 * passed at construction. The object caches no values, so every read goes through RTget. Getters
 * cast the untyped result to the declared property type.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.fs.SharedProjectRootEntity
import fleet.util.UID
import fleet.util.openmap.SerializableOpenMap

public class SmartModeProblemEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: SmartModeProblemEntityGeneratedSchema
) : BaseEntity(eid = eid, entityClass = SmartModeProblemEntity::class, initialized = initialized), SmartModeProblemEntity {
  /**
   * Holds the schema whose attribute ids every accessor below uses; eid and initialized go to
   * BaseEntity.
   */
  public val entitySchema: SmartModeProblemEntityGeneratedSchema = entitySchema
  public override var uid: UID
    get() {
      return RTget(this, entitySchema.uidAttr) as UID
    }
    set(value) {
      RTset(this, entitySchema.uidAttr, value)
    }
  public override var id: SmartModeProblemId
    get() {
      return RTget(this, entitySchema.idAttr) as SmartModeProblemId
    }
    set(value) {
      RTset(this, entitySchema.idAttr, value)
    }
  /**
   * The cast to Pair is unchecked for its type arguments, so a mismatched component would only
   * fail when that component is used.
   */
  public override var key: Pair<SmartModeProblemId, UID?>
    get() {
      return RTget(this, entitySchema.keyAttr) as Pair<SmartModeProblemId, UID?>
    }
    set(value) {
      RTset(this, entitySchema.keyAttr, value)
    }
  public override var problemData: SerializableOpenMap<SmartModeProblemDomain>
    get() {
      return RTget(this, entitySchema.problemDataAttr) as SerializableOpenMap<SmartModeProblemDomain>
    }
    set(value) {
      RTset(this, entitySchema.problemDataAttr, value)
    }
  public override var severity: SmartModeProblemSeverity
    get() {
      return RTget(this, entitySchema.severityAttr) as SmartModeProblemSeverity
    }
    set(value) {
      RTset(this, entitySchema.severityAttr, value)
    }
  public override var sharedProjectRoot: SharedProjectRootEntity?
    get() {
      // The nullable cast lets a null value through, matching the optional project root.
      return RTget(this, entitySchema.sharedProjectRootAttr) as SharedProjectRootEntity?
    }
    set(value) {
      RTset(this, entitySchema.sharedProjectRootAttr, value)
    }
}
