/*
 * Builds PromptOpeningProjectEntityGeneratedImpl instances for the database, handing each one this
 * schema so its accessors can use uidAttr and configuratorIdAttr.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class PromptOpeningProjectEntityGeneratedSchema(
  public val uidAttr: Long, 
  public val configuratorIdAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = PromptOpeningProjectEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
}
