package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Holds the attribute ids resolved at registration; every entity created here reads them.
 */
class BackendIndexingStatusServiceGeneratedSchema internal constructor(
  val uidAttr: Long,
  val apiAttr: Long,
  val providerAttr: Long,
  val sourceOfTruthAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = BackendIndexingStatusServiceGeneratedImpl(eid, initialized, this)
}
