/*
 * Tests lookups of marker entities by their indexed attributes: restart markers by backend kind
 * and prompt-opening markers by configurator id. Each test creates entities in a shared change and
 * reads them back outside it.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.lookup
import fleet.api.HostId
import fleet.common.fs.ConfiguratorId
import fleet.kernel.change
import fleet.kernel.shared
import fleet.plugins.smartMode.protocol.BackendKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test

class MarkersTest {
  @Test
  fun `restart markers are found by backend kind and an unset flag reads null`() = onHost {
    val jvm = BackendKind("jvm")
    // The value of change is the jvm marker, the last expression of the block.
    val marker = change {
      shared {
        // A marker of another backend kind, which the jvm lookup must leave out.
        new(BackendRestartMarkerEntity::class) { backendKind = BackendKind("python"); hostId = HostId("h2"); restartNeeded = false }
        new(BackendRestartMarkerEntity::class) { backendKind = jvm; hostId = HostId("h1"); restartNeeded = true }
      }
    }
    val found = lookup(BackendRestartMarkerEntity::backendKind, jvm).single()
    // restartRequested was never set, so it reads null.
    assertEquals(listOf(marker.uid, HostId("h1"), true, null), listOf(found.uid, found.hostId, found.restartNeeded, found.restartRequested))
  }

  @Test
  fun `prompt-opening markers are found by configurator id, two of one id included`() = onHost {
    val maven = ConfiguratorId("maven")
    val markers = change { shared { List(2) { new(PromptOpeningProjectEntity::class) { configuratorId = maven } } } }
    change { shared { new(PromptOpeningProjectEntity::class) { configuratorId = ConfiguratorId("gradle") } } }
    assertEquals(markers.toSet(), lookup(PromptOpeningProjectEntity::configuratorId, maven).toSet())
    // Two markers with one configurator id are distinct entities; the id is not unique.
    assertNotEquals(markers[0].uid, markers[1].uid)
  }
}
