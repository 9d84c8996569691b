/*
 * Holds the six attribute ids resolved at registration and creates
 * SmartModeProblemEntityGeneratedImpl instances, passing each its entity id, initialized flag and
 * this holder.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class SmartModeProblemEntityGeneratedSchema(
  public val uidAttr: Long,
  public val idAttr: Long,
  public val keyAttr: Long,
  public val problemDataAttr: Long,
  public val severityAttr: Long,
  public val sharedProjectRootAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = SmartModeProblemEntityGeneratedImpl(eid, initialized, this)
}
