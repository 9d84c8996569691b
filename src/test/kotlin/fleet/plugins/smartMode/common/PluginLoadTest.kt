/*
 * Checks that loading SmartModeCommonPlugin registers exactly one entity type, the ad hoc root
 * marker, and that marking a root and reading it back works on that kernel.
 */
package fleet.plugins.smartMode.common

import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.Kernel
import fleet.kernel.change
import fleet.kernel.plugins.load
import fleet.kernel.shared
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PluginLoadTest {
  @Test
  fun `the host loads the plug-in and its marker type can be used`() {
    val kernel = Kernel()
    // The list is compared whole, so any extra registered type fails the test.
    assertEquals(listOf(AdhocSharedProjectRootMarkerEntity), kernel.load(SmartModeCommonPlugin()).registered)
    onHost(kernel) {
      val root = change { shared { SharedProjectRootEntity.new {} } }
      change { markSharedProjectRootConfiguratorAsAdhoc(root, ConfiguratorId("maven")) }
      assertTrue(root.isAdhocConfiguratorId(ConfiguratorId("maven")))
    }
  }
}
