/*
 * Registers the rhizomedb schema for PromptOpeningProjectEntity and returns a factory that holds
 * the attribute ids it resolved. It first declares the four supertypes. It then attaches this
 * entity's configuratorId and uid properties to any attributes that already exist. Next it
 * declares the configuratorId attribute. Finally it looks up both attributes and passes them to
 * PromptOpeningProjectEntityGeneratedSchema.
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

object PromptOpeningProjectEntityGeneratedRegistrar : SchemaRegistrar {
          override fun SchemaBuilder.registerSchema(): EntityFactory {
            RTsuperclass(this, LegacyEntity::class)
      RTsuperclass(this, DurableEntity::class)
      RTsuperclass(this, SharedEntity::class)
      RTsuperclass(this, PromptOpeningProjectEntity::class)
      
      // When no configuratorId attribute is found yet, the let block is skipped and no property is
      // attached here.
      RTfindAttribute(this, PromptOpeningProjectEntity::configuratorId)?.let {
        RTaddPropertyToAttribute(this, it, PromptOpeningProjectEntity::configuratorId)
      }
      // uid belongs to DurableEntity, so this binds PromptOpeningProjectEntity::uid to that
      // inherited attribute.
      RTfindAttribute(this, DurableEntity::uid)?.let {
        RTaddPropertyToAttribute(this, it, PromptOpeningProjectEntity::uid)
      }
      // configuratorId is indexed, not unique, and single-valued.
      RTdeclareAttribute(this, PromptOpeningProjectEntity::configuratorId, "fleet.plugins.smartMode.common.PromptOpeningProjectEntity/configuratorId", RTSchemaConstructor(isIndexing = false, isComponent = false, isIndexed = true, isUnique = false, isRequired = false, isCardinalityMany = false, forceEncoding = true, isMulti = false))
    // Both lookups use !!, so registration throws if either attribute is missing at this point;
    // configuratorId is declared just above, which is why that declaration must come before this
    // return.
    return PromptOpeningProjectEntityGeneratedSchema(
      uidAttr = RTfindAttribute(this, DurableEntity::uid)!!,
      configuratorIdAttr = RTfindAttribute(this, PromptOpeningProjectEntity::configuratorId)!!,
      
    )
  
          }
        }
