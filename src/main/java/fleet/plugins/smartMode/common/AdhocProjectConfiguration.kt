/*
 * Registers a factory-built ad hoc project configuration for each media type and records which
 * shared project roots were configured ad hoc. adhocProjectConfigurator stores a configurator
 * entity keyed by media type, and the MediaType property finds it again with lookupOne.
 * markSharedProjectRootConfiguratorAsAdhoc links a root to a configurator id through a marker
 * entity, and isAdhocConfiguratorId checks for such a marker.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.getOptional
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileAddress
import fleet.api.workspace.document.MediaType
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.Durable
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.shared

data class AdhocProjectConfiguration(
  val configuratorId: ConfiguratorId,
  val backendLabel: String,
  val updateListener: (suspend (FileAddress, SharedProjectRootEntity) -> Unit)? = null,
)

/**
 * The factory runs once here, when the entity is created, and not on each lookup.
 */
fun ContributionScope.adhocProjectConfigurator(mediaType: MediaType, factory: () -> AdhocProjectConfiguration): Unit {
  new(AdhocProjectConfiguratorEntity::class) {
    this.mediaType = mediaType
    configurator = factory()
  }
}

/**
 * Null when no configurator entity holds this media type.
 */
val MediaType.adhocProjectConfigurator: AdhocProjectConfiguration?
  get() = lookupOne(AdhocProjectConfiguratorEntity::mediaType, this)?.configurator

/**
 * True only if some marker for this root carries the given id, so false for a root with no
 * markers.
 */
fun SharedProjectRootEntity.isAdhocConfiguratorId(configuratorId: ConfiguratorId): Boolean =
  AdhocSharedProjectRootMarkerEntity.sharedProjectRootEntityAttr.entities(this).any {
    it.configuratorId == configuratorId
  }

fun ChangeScope.markSharedProjectRootConfiguratorAsAdhoc(
  sharedProjectRootEntity: SharedProjectRootEntity,
  configuratorId: ConfiguratorId,
) {
  shared {
    when {
      // A root that no longer exists gets no marker.
      !sharedProjectRootEntity.exists() -> {}

      // A marker is created only when none with this id exists, so repeated calls keep one marker
      // per root and id.
      AdhocSharedProjectRootMarkerEntity.sharedProjectRootEntityAttr.entities(sharedProjectRootEntity).none { it.configuratorId == configuratorId } -> {
        AdhocSharedProjectRootMarkerEntity.new {
          it[AdhocSharedProjectRootMarkerEntity.configuratorIdAttr] = configuratorId
          it[AdhocSharedProjectRootMarkerEntity.sharedProjectRootEntityAttr] = sharedProjectRootEntity
          // The marker takes on the root's Durable storage key.
          it[Durable.storageKeyAttr] = sharedProjectRootEntity.getOptional(Durable.storageKeyAttr)
        }
      }
    }
  }
}
