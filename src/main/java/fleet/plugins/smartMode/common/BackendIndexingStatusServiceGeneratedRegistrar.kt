/*
 * Builds the entity schema of BackendIndexingStatusService when the database first meets that
 * type. It records the supertypes, binds each property to a database attribute and returns a
 * schema holding the resolved attribute ids. The database finds this object by the type's name
 * plus GeneratedRegistrar, runs registerSchema, and then makes every entity of the type through
 * the returned factory. Attributes must be declared before the final lookups, because those
 * lookups assert that each id is non-null.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.topology.ServiceEntity
import fleet.kernel.DurableEntity

/**
 * Registers the schema of BackendIndexingStatusService. provider, api and sourceOfTruth belong to
 * every service entity, so their attributes are named after ServiceEntity and shared by all services.
 */
object BackendIndexingStatusServiceGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The supertypes decide what byEntityType matches and whether the type is durable: with
    // DurableEntity among them, each new entity gets a random Durable.id.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DurableEntity::class)
    RTsuperclass(this, ServiceEntity::class)
    RTsuperclass(this, BackendIndexingStatusService::class)
    // When provider is already bound to an attribute, that binding is stored again; the
    // declaration below keeps the same id, because declare returns the existing id for a name it
    // already knows.
    RTfindAttribute(this, BackendIndexingStatusService::provider)?.let {
      RTaddPropertyToAttribute(this, it, BackendIndexingStatusService::provider) }
    // provider and api are indexed, so the services of a backend or of an API can be looked up.
    RTdeclareAttribute(this, BackendIndexingStatusService::provider, "fleet.common.topology.ServiceEntity/provider",
       RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = true,
               isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = true, isMulti = false))
    // api and sourceOfTruth are bound through the generated impl's properties, and the schema
    // below resolves them through the same references.
    RTdeclareAttribute(this, BackendIndexingStatusServiceGeneratedImpl::api, "fleet.common.topology.ServiceEntity/api",
       RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = true,
               isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = true, isMulti = false))
    // sourceOfTruth is neither indexed nor unique, so Db.find refuses to search by it.
    RTdeclareAttribute(this, BackendIndexingStatusServiceGeneratedImpl::sourceOfTruth, "fleet.common.topology.ServiceEntity/sourceOfTruth",
       RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = false,
               isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = false, isMulti = false))
    // Each !! makes registration fail if an attribute is unbound; uid relies on DurableEntity::uid
    // being bound already, since this registrar declares no uid attribute.
    return BackendIndexingStatusServiceGeneratedSchema(
      uidAttr = RTfindAttribute(this, DurableEntity::uid)!!,
      apiAttr = RTfindAttribute(this, BackendIndexingStatusServiceGeneratedImpl::api)!!,
      providerAttr = RTfindAttribute(this, BackendIndexingStatusService::provider)!!,
      sourceOfTruthAttr = RTfindAttribute(this, BackendIndexingStatusServiceGeneratedImpl::sourceOfTruth)!!)
  }
}
