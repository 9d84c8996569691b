/*
 * Shared entity holding one configurator id, indexed for lookup by that id.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.Indexed
import fleet.common.fs.ConfiguratorId
import fleet.kernel.SharedEntity

interface PromptOpeningProjectEntity: SharedEntity {
  @Indexed
  var configuratorId: ConfiguratorId
}
