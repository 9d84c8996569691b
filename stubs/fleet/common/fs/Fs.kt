// Stands in for the host IDE's project model: configurator ids, shared project roots and shared
// configurators, as entities.
package fleet.common.fs

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.DurableEntityType
import fleet.schema.protocol.SchemaKind
import kotlinx.serialization.Serializable

/** Written in JSON as its plain id string. */
@Serializable
@JvmInline
value class ConfiguratorId(val id: String)

/** A settings value that names a configurator. */
object ProjectConfiguratorIdKind : SchemaKind

data class SharedProjectRootEntity(override val eid: EID) : Entity {
  companion object : DurableEntityType<SharedProjectRootEntity>(SharedProjectRootEntity::class, ::SharedProjectRootEntity)
}

data class SharedConfiguratorEntity(override val eid: EID) : Entity {
  val configuratorId: ConfiguratorId by configuratorIdAttr

  companion object : DurableEntityType<SharedConfiguratorEntity>(SharedConfiguratorEntity::class, ::SharedConfiguratorEntity) {
    val configuratorIdAttr: Attributes<SharedConfiguratorEntity>.Required<ConfiguratorId> = requiredValue("configuratorId", ConfiguratorId.serializer())
  }
}
