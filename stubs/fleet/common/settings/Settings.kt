// Stands in for the host IDE's settings: a key with its default, type, locations and schema, read
// from a settings JSON document.
package fleet.common.settings

import fleet.schema.common.Schema
import kotlin.reflect.KType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

enum class SettingsLocation { PROJECT }

class SettingsKey<T>(
  val key: String,
  val default: T,
  val type: Lazy<KType>,
  val hidden: Boolean,
  val locations: Set<SettingsLocation>,
  val schema: Lazy<Schema>,
)

/** Reads the key's value from a settings JSON object through the key's type; the default when it is absent. */
fun <T> SettingsKey<T>.read(settingsJson: String): T =
  Json.parseToJsonElement(settingsJson).jsonObject[key]?.let { Json.decodeFromJsonElement(serializer(type.value), it) as T } ?: default
