/*
 * Holds the configurator and media type attribute ids, and builds
 * AdhocProjectConfiguratorEntityGeneratedImpl entities that reach their attributes through this
 * schema.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class AdhocProjectConfiguratorEntityGeneratedSchema internal constructor(
  val configuratorAttr: Long,
  val mediaTypeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return AdhocProjectConfiguratorEntityGeneratedImpl(eid, initialized, this)
  }
}
