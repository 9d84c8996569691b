/*
 * Defines the project-only "toolchains" setting, a list of name/path entries that defaults to
 * empty, and the schema that validates it. The type and schema are passed lazily, so the schema is
 * built on first use and reads configurator entities from the database at that moment. Items are
 * typed objects keyed by "name". Each case, like the prebuild, requires "path" to be a relative
 * existing directory.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.ProjectConfiguratorIdKind
import fleet.common.fs.SharedConfiguratorEntity
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.schema.common.Schema
import fleet.schema.common.recursiveSchema
import fleet.schema.common.schema
import fleet.schema.protocol.RelativeExistingDirectoryPathKind
import kotlin.reflect.typeOf
import kotlinx.serialization.Serializable

/**
 * One toolchains entry: the configurator it names and a directory relative to the project.
 */
@Serializable
data class ProjectSettings(val name: ConfiguratorId, val path: String)

val toolchainsSettings: SettingsKey<List<ProjectSettings>> = SettingsKey("toolchains", emptyList<ProjectSettings>(), lazy { typeOf<List<ProjectSettings>>() }, false,
                                                                         locations = setOf(SettingsLocation.PROJECT),
                                                                         schema = lazy { buildToolchainsSchema() })

private fun buildToolchainsSchema(): Schema = schema {
  canBeArrayOf {
    recursiveSchema {
      canBeTypedObject("name") {
        prebuild = {
          property("name") {
            canBe(ConfiguratorId::class, ProjectConfiguratorIdKind)
          }
          property("path", required = true) {
            // The path is required, unlike the name.
            canBe(String::class, RelativeExistingDirectoryPathKind)
          }
        }
        // one typed case per configurator registered in the db
        byEntityType(SharedConfiguratorEntity::class).forEach {
          // Entity ids become the case keys, so a configurator that is absent from the database
          // when the schema is built gets no typed case.
          case(it.configuratorId.id) {
            property("name") {
              canBe(ConfiguratorId::class, ProjectConfiguratorIdKind)
            }
            property("path", required = true) {
              canBe(String::class, RelativeExistingDirectoryPathKind)
            }
          }
        }
      }
    }
  }
}
