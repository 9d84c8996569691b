/*
 * Implements AutoImportEntity by keeping each property in the entity database. Every getter and
 * setter passes the matching attribute id from the shared schema to RTget or RTset, so the schema
 * must come from the registrar that declared those attributes.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.FileAddress
import fleet.common.AutoImportApiService
import fleet.util.UID

/**
 * @see [AutoImportEntity]
 */
class AutoImportEntityGeneratedImpl internal constructor(
  eid: Int,
  initialized: Boolean,
  val entitySchema: AutoImportEntityGeneratedSchema,
) : BaseEntity(eid, AutoImportEntity::class, initialized), AutoImportEntity {
  override var uid: UID
    get() = RTget(this, entitySchema.uidAttr) as UID
    set(it) = RTset(this, entitySchema.uidAttr, it)

  override var autoImportService: AutoImportApiService
    get() = RTget(this, entitySchema.autoImportServiceAttr) as AutoImportApiService
    set(it) = RTset(this, entitySchema.autoImportServiceAttr, it)

  /**
   * This is the only nullable cast here. The other getters cast to non-null types, so they throw
   * if their attribute holds no value.
   */
  override var buildSystemId: String?
    get() = RTget(this, entitySchema.buildSystemIdAttr) as String?
    set(it) = RTset(this, entitySchema.buildSystemIdAttr, it)

  override var projectRootFileAddress: FileAddress
    get() = RTget(this, entitySchema.projectRootFileAddressAttr) as FileAddress
    set(it) = RTset(this, entitySchema.projectRootFileAddressAttr, it)

  override var visible: Boolean
    get() = RTget(this, entitySchema.visibleAttr) as Boolean
    set(it) = RTset(this, entitySchema.visibleAttr, it)
}
