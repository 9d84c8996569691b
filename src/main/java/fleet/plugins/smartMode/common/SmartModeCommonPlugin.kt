/*
 * A plugin whose loading registers AdhocSharedProjectRootMarkerEntity in the contribution scope;
 * its companion object serves as the plugin's key.
 */
package fleet.plugins.smartMode.common

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

class SmartModeCommonPlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>
  override val key: Plugin.Key<Unit> = SmartModeCommonPlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    register(AdhocSharedProjectRootMarkerEntity)
  }
}
