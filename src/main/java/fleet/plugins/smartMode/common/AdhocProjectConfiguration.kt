package fleet.plugins.smartMode.common

import fleet.api.FileAddress
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity

/**
 * Links a configurator id to a backend label. The update listener is optional and defaults to
 * null.
 */
data class AdhocProjectConfiguration(
  val configuratorId: ConfiguratorId,
  val backendLabel: String,
  val updateListener: (suspend (FileAddress, SharedProjectRootEntity) -> Unit)? = null,
)
