package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.MediaType

/** Entity backed by BaseEntity; reads and writes its attributes through the attribute ids held by AdhocProjectConfiguratorEntityGeneratedSchema */
class AdhocProjectConfiguratorEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: AdhocProjectConfiguratorEntityGeneratedSchema) : BaseEntity(eid, AdhocProjectConfiguratorEntity::class, initialized), AdhocProjectConfiguratorEntity {
  /** Attribute ids of this entity */
  val entitySchema: AdhocProjectConfiguratorEntityGeneratedSchema = entitySchema

  /**
   * Reads cast the stored value without a check, so this attribute must always hold an
   * AdhocProjectConfiguration.
   */
  override var configurator: AdhocProjectConfiguration
    get() = RTget(this, entitySchema.configuratorAttr) as AdhocProjectConfiguration
    set(value) = RTset(this, entitySchema.configuratorAttr, value)

  /**
   * The same unchecked cast applies here: the stored value must be a MediaType.
   */
  override var mediaType: MediaType
    get() = RTget(this, entitySchema.mediaTypeAttr) as MediaType
    set(value) = RTset(this, entitySchema.mediaTypeAttr, value)
}
