package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.RefFlags

import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.DurableEntityType

/**
 * A marker entity for identification of an _adhoc_ shared project root.
 *
 * @property sharedProjectRootEntity shared project root entity that this [AdhocSharedProjectRootMarkerEntity] marks.
 * @property configuratorId identification of the configurator.
 */
data class AdhocSharedProjectRootMarkerEntity(override val eid: EID) : Entity {
  var configuratorId : ConfiguratorId by configuratorIdAttr
  var sharedProjectRootEntity: SharedProjectRootEntity by sharedProjectRootEntityAttr

  companion object : DurableEntityType<AdhocSharedProjectRootMarkerEntity>(AdhocSharedProjectRootMarkerEntity::class, ::AdhocSharedProjectRootMarkerEntity) {
    /**
     * Every marker must carry a configurator id, which is stored through
     * ConfiguratorId.serializer().
     */
    val configuratorIdAttr: Attributes<AdhocSharedProjectRootMarkerEntity>.Required<ConfiguratorId> =
      requiredValue("configuratorId", ConfiguratorId.serializer())
    /**
     * Cascade delete: removing the referenced shared project root also removes this marker.
     */
    val sharedProjectRootEntityAttr: Attributes<AdhocSharedProjectRootMarkerEntity>.Required<SharedProjectRootEntity> =
      requiredRef("sharedProjectRootEntity", RefFlags.CASCADE_DELETE_BY)
  }
}
