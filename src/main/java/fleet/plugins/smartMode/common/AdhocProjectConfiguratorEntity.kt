/*
 * A database entity that pairs a media type, unique across entities, with its ad hoc
 * configuration.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.MediaType

interface AdhocProjectConfiguratorEntity : LegacyEntity {
  @Unique
  var mediaType: MediaType
  var configurator: AdhocProjectConfiguration
}
