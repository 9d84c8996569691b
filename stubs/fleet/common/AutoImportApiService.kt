// Stands in for the host IDE's auto-import service of a backend, as an entity.
package fleet.common

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.DurableEntityType

data class AutoImportApiService(override val eid: EID) : Entity {
  companion object : DurableEntityType<AutoImportApiService>(AutoImportApiService::class, ::AutoImportApiService)
}
