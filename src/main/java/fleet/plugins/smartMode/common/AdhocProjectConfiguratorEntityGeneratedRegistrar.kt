/*
 * Builds the database schema for AdhocProjectConfiguratorEntity and returns the schema object its
 * entities use to reach their attributes. It names the supertypes, binds any attributes already
 * known to the interface properties, and declares both attributes under their qualified names. It
 * then looks both attributes up to build AdhocProjectConfiguratorEntityGeneratedSchema.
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

object AdhocProjectConfiguratorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, AdhocProjectConfiguratorEntity::class)
    // Binding happens only when the lookup finds an attribute, and a null result is skipped.
    RTfindAttribute(this, AdhocProjectConfiguratorEntity::mediaType)?.let { RTaddPropertyToAttribute(this, it, AdhocProjectConfiguratorEntity::mediaType) }
    RTfindAttribute(this, AdhocProjectConfiguratorEntity::configurator)?.let { RTaddPropertyToAttribute(this, it, AdhocProjectConfiguratorEntity::configurator) }
    RTdeclareAttribute(this, AdhocProjectConfiguratorEntity::configurator, "fleet.plugins.smartMode.common.AdhocProjectConfiguratorEntity/configurator", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // This flag list differs from the configurator one only in its fourth entry.
    RTdeclareAttribute(this, AdhocProjectConfiguratorEntity::mediaType, "fleet.plugins.smartMode.common.AdhocProjectConfiguratorEntity/mediaType", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // The !! relies on the two declarations above, and the arguments go configurator first, then
    // mediaType.
    return AdhocProjectConfiguratorEntityGeneratedSchema(RTfindAttribute(this, AdhocProjectConfiguratorEntity::configurator)!!, RTfindAttribute(this, AdhocProjectConfiguratorEntity::mediaType)!!)
  }
}
