/*
 * Holds the attribute ids found by the registrar, and creates AutoImportEntityGeneratedImpl
 * objects that share this schema to reach their attributes by id.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * @see [AutoImportEntity]
 */
class AutoImportEntityGeneratedSchema internal constructor(
  val uidAttr: Long,
  val autoImportServiceAttr: Long,
  val buildSystemIdAttr: Long,
  val projectRootFileAddressAttr: Long,
  val visibleAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return AutoImportEntityGeneratedImpl(eid, initialized, this)
  }
}
