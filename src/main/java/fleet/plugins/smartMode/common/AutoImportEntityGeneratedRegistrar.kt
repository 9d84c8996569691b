/*
 * Registers the AutoImportEntity schema with a SchemaBuilder. It names the entity's supertypes,
 * links Kotlin properties to attributes already known, and declares the four own attributes under
 * qualified names. It then returns a schema holding every attribute id. The declarations must come
 * before the final lookups, because those lookups assert with !! that each attribute exists.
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

import fleet.api.FileAddress
import fleet.common.AutoImportApiService
import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

internal object AutoImportEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DurableEntity::class)
    RTsuperclass(SharedEntity::class)
    RTsuperclass(AutoImportEntity::class)
    // Each lookup yields null when the attribute is not yet declared, and then no property is
    // attached at this step.
    RTfindAttribute(AutoImportEntity::projectRootFileAddress)?.let { attr ->
      RTaddPropertyToAttribute(attr, AutoImportEntity::projectRootFileAddress)
    }
    RTfindAttribute(AutoImportEntity::visible)?.let { attr ->
      RTaddPropertyToAttribute(attr, AutoImportEntity::visible)
    }
    RTfindAttribute(AutoImportEntity::buildSystemId)?.let { attr ->
      RTaddPropertyToAttribute(attr, AutoImportEntity::buildSystemId)
    }
    RTfindAttribute(AutoImportEntity::autoImportService)?.let { attr ->
      RTaddPropertyToAttribute(attr, AutoImportEntity::autoImportService)
    }
    // uid is not declared below, so its attribute is found through the DurableEntity property but
    // attached to AutoImportEntity::uid.
    RTfindAttribute(DurableEntity::uid)?.let { attr ->
      RTaddPropertyToAttribute(attr, AutoImportEntity::uid)
    }
    // Each name joins the interface's qualified name and the property name. The flag patterns
    // differ between attributes, so copy them with care.
    RTdeclareAttribute<AutoImportEntity, AutoImportApiService>(AutoImportEntity::autoImportService, "fleet.plugins.smartMode.common.AutoImportEntity/autoImportService", RTSchemaConstructor(false, true, false, false, false, false, true, false))
    RTdeclareAttribute<AutoImportEntity, String?>(AutoImportEntity::buildSystemId, "fleet.plugins.smartMode.common.AutoImportEntity/buildSystemId", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute<AutoImportEntity, FileAddress>(AutoImportEntity::projectRootFileAddress, "fleet.plugins.smartMode.common.AutoImportEntity/projectRootFileAddress", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute<AutoImportEntity, Boolean>(AutoImportEntity::visible, "fleet.plugins.smartMode.common.AutoImportEntity/visible", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Ids are gathered only after all declarations. The uid lookup needs an attribute registered
    // outside this method, and a failed lookup makes !! throw.
    return AutoImportEntityGeneratedSchema(uidAttr = RTfindAttribute(DurableEntity::uid)!!, autoImportServiceAttr = RTfindAttribute(
      AutoImportEntity::autoImportService)!!, buildSystemIdAttr = RTfindAttribute(AutoImportEntity::buildSystemId)!!,
                                           projectRootFileAddressAttr = RTfindAttribute(AutoImportEntity::projectRootFileAddress)!!,
                                           visibleAttr = RTfindAttribute(AutoImportEntity::visible)!!)
  }

}
