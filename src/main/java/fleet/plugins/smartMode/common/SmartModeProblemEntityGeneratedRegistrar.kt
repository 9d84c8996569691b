/*
 * Builds the database schema for SmartModeProblemEntity and returns a factory holding its
 * attribute ids. The steps run in a fixed order. Four superclasses are registered first. Then any
 * attributes that already exist are bound to the entity's properties. Next the entity's own five
 * attributes are declared. Last, every attribute is looked up again and passed to
 * SmartModeProblemEntityGeneratedSchema, which creates entity instances from those ids.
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

import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

object SmartModeProblemEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Runs with a SchemaBuilder receiver, and every RT helper takes that builder as its first
   * argument, so all steps act on the same schema under construction.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DurableEntity::class)
    RTsuperclass(this, SharedEntity::class)
    RTsuperclass(this, SmartModeProblemEntity::class)

    // Each find-then-add pair binds a property only when its attribute is already found. A null
    // lookup skips the binding rather than failing, unlike the non-null assertions in the return
    // below.
    RTfindAttribute(this, SmartModeProblemEntity::id)?.let {
      RTaddPropertyToAttribute(this, it, SmartModeProblemEntity::id) }
    RTfindAttribute(this, SmartModeProblemEntity::sharedProjectRoot)?.let {
      RTaddPropertyToAttribute(this, it, SmartModeProblemEntity::sharedProjectRoot) }
    RTfindAttribute(this, SmartModeProblemEntity::problemData)?.let {
      RTaddPropertyToAttribute(this, it, SmartModeProblemEntity::problemData) }
    RTfindAttribute(this, SmartModeProblemEntity::key)?.let {
      RTaddPropertyToAttribute(this, it, SmartModeProblemEntity::key) }
    RTfindAttribute(this, SmartModeProblemEntity::severity)?.let {
      RTaddPropertyToAttribute(this, it, SmartModeProblemEntity::severity) }
    // The uid attribute is looked up through DurableEntity but bound to SmartModeProblemEntity's
    // own uid property.
    RTfindAttribute(this, DurableEntity::uid)?.let {
      RTaddPropertyToAttribute(this, it, SmartModeProblemEntity::uid) }

    // id is the only one of the five declared attributes with isIndexed set.
    RTdeclareAttribute(this, SmartModeProblemEntity::id,
                       "fleet.plugins.smartMode.common.SmartModeProblemEntity/id",
       RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = true,
               isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = true, isMulti = false))
    // key is the only declared attribute with isUnique set.
    RTdeclareAttribute(this, SmartModeProblemEntity::key,
                       "fleet.plugins.smartMode.common.SmartModeProblemEntity/key",
       RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = false,
               isUnique = true, isRequired = false, isCardinalityMany = false, forceEncoding = true, isMulti = false))
    RTdeclareAttribute(this, SmartModeProblemEntity::problemData,
                       "fleet.plugins.smartMode.common.SmartModeProblemEntity/problemData",
       RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = false,
               isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = true, isMulti = false))
    RTdeclareAttribute(this, SmartModeProblemEntity::severity,
                       "fleet.plugins.smartMode.common.SmartModeProblemEntity/severity",
       RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = false,
               isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = true, isMulti = false))
    // sharedProjectRoot is the only component attribute, and the only one without forced encoding.
    RTdeclareAttribute(this, SmartModeProblemEntity::sharedProjectRoot,
                       "fleet.plugins.smartMode.common.SmartModeProblemEntity/sharedProjectRoot",
       RTSchemaConstructor(isIndexing = false, isComponent = true, isIndexed = false,
               isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = false, isMulti = false))
    // Every lookup here is asserted non-null, so a missing attribute throws. The argument order
    // uid, id, key, problemData, severity, sharedProjectRoot must match the schema constructor's
    // parameters.
    return SmartModeProblemEntityGeneratedSchema(
      RTfindAttribute(this, DurableEntity::uid)!!,
      RTfindAttribute(this, SmartModeProblemEntity::id)!!,
      RTfindAttribute(this, SmartModeProblemEntity::key)!!,
      RTfindAttribute(this, SmartModeProblemEntity::problemData)!!,
      RTfindAttribute(this, SmartModeProblemEntity::severity)!!,
      RTfindAttribute(this, SmartModeProblemEntity::sharedProjectRoot)!!)
  }
}
