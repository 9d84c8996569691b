package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.Unique

import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.SharedEntity
import fleet.util.UID
import fleet.util.openmap.SerializableOpenMap

interface SmartModeProblemEntity : SharedEntity {
  /**
   * Indexed but not unique, so many problems may share one id.
   */
  @Indexed
  var id: SmartModeProblemId

  /**
   * Deleting the referenced project root also deletes this problem.
   */
  @CascadeDeleteBy
  var sharedProjectRoot: SharedProjectRootEntity?

  var problemData: SerializableOpenMap<SmartModeProblemDomain>

  /**
   * No two problems may hold the same id and UID pair.
   */
  @Unique
  var key : Pair<SmartModeProblemId, UID>

  var severity : SmartModeProblemSeverity
}
