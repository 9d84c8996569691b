/*
 * Builds the restart marker schema by registering the supertypes and attaching each property to
 * any attribute already known for it. It then declares the entity's own four attributes under
 * fully qualified names. Finally it returns a schema holding the five attribute ids that the
 * generated entity implementation reads and writes through.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

object BackendRestartMarkerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
      // Supertypes go first so that the lookups below can find attributes they have already
      // declared.
      RTsuperclass(this, LegacyEntity::class)
      RTsuperclass(this, DurableEntity::class)
      RTsuperclass(this, SharedEntity::class)
      RTsuperclass(this, BackendRestartMarkerEntity::class)
      run {
        // When no attribute exists yet, the lookup gives null and nothing is attached here; this
        // attribute is declared further down.
        RTfindAttribute(this, BackendRestartMarkerEntity::backendKind)?.let { attr -> RTaddPropertyToAttribute(this, attr, BackendRestartMarkerEntity::backendKind) }
      }
      run {
        RTfindAttribute(this, BackendRestartMarkerEntity::restartNeeded)?.let { attr -> RTaddPropertyToAttribute(this, attr, BackendRestartMarkerEntity::restartNeeded) }
      }
      run {
        RTfindAttribute(this, BackendRestartMarkerEntity::restartRequested)?.let { attr -> RTaddPropertyToAttribute(this, attr, BackendRestartMarkerEntity::restartRequested) }
      }
      run {
        RTfindAttribute(this, BackendRestartMarkerEntity::hostId)?.let { attr -> RTaddPropertyToAttribute(this, attr, BackendRestartMarkerEntity::hostId) }
      }
      run {
        // uid is looked up under DurableEntity and attached to this entity's uid property; it is
        // not declared in this file, so its id must come from a supertype.
        RTfindAttribute(this, DurableEntity::uid)?.let { attr -> RTaddPropertyToAttribute(this, attr, BackendRestartMarkerEntity::uid) }
      }
      RTdeclareAttribute(this, BackendRestartMarkerEntity::backendKind, "fleet.plugins.smartMode.common.BackendRestartMarkerEntity/backendKind", RTSchemaConstructor(false, false, true, false, false, false, true, false))
      RTdeclareAttribute(this, BackendRestartMarkerEntity::hostId, "fleet.plugins.smartMode.common.BackendRestartMarkerEntity/hostId", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      RTdeclareAttribute(this, BackendRestartMarkerEntity::restartNeeded, "fleet.plugins.smartMode.common.BackendRestartMarkerEntity/restartNeeded", RTSchemaConstructor(false, false, false, false, false, false, false, false))
      RTdeclareAttribute(this, BackendRestartMarkerEntity::restartRequested, "fleet.plugins.smartMode.common.BackendRestartMarkerEntity/restartRequested", RTSchemaConstructor(false, false, false, false, false, false, false, false))
      // Each !! throws if a lookup still finds nothing, so all five attributes must exist by this
      // point for the schema to be built.
      return BackendRestartMarkerEntityGeneratedSchema(
        RTfindAttribute(this, DurableEntity::uid)!!, RTfindAttribute(this, BackendRestartMarkerEntity::backendKind)!!, RTfindAttribute(this, BackendRestartMarkerEntity::hostId)!!, RTfindAttribute(this, BackendRestartMarkerEntity::restartNeeded)!!, RTfindAttribute(this, BackendRestartMarkerEntity::restartRequested)!!
      )
  }
}
