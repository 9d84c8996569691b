/*
 * Tests ad hoc project configuration: a plug-in contributes a configurator for a media type, and
 * shared project roots are marked as configured ad hoc by a configurator id. Each test runs its
 * checks on a kernel through onHost, writing in change blocks and reading back afterwards in the
 * kernel's context. The marker tests check three things: marking is idempotent per configurator
 * id, a marker takes the root's storage key only when the root has one, and markers go away with
 * their root.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.getOptional
import fleet.api.workspace.document.MediaType
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.Durable
import fleet.kernel.Kernel
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.load
import fleet.kernel.shared
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class AdhocProjectConfigurationTest {
  private val maven = ConfiguratorId("maven")
  private val gradle = ConfiguratorId("gradle")
  private val pom = MediaType("text/x-maven-pom")

  /**
   * Wraps one configurator contribution as a plug-in so a test can load it into a kernel; the
   * factory lambda lets a test count its calls.
   */
  private class ConfiguratorPlugin(val mediaType: MediaType, val factory: () -> AdhocProjectConfiguration) : Plugin<Unit> {
    // Each instance gets a fresh anonymous key, so two ConfiguratorPlugins never share a key.
    override val key = object : Plugin.Key<Unit> {}
    override fun ContributionScope.load(pluginScope: PluginScope) = adhocProjectConfigurator(mediaType, factory)
  }

  @Test
  fun `a plug-in's configurator is found by its media type`() {
    val kernel = Kernel()
    var calls = 0
    kernel.load(ConfiguratorPlugin(pom) { calls++; AdhocProjectConfiguration(maven, "Maven") })
    onHost(kernel) {
      assertEquals(AdhocProjectConfiguration(maven, "Maven"), pom.adhocProjectConfigurator)
      // A media type with no configurator reads null.
      assertNull(MediaType("text/plain").adhocProjectConfigurator)
    }
    // Only the pom lookup ran the factory; the lookup of text/plain made no call.
    assertEquals(1, calls)
  }

  @Test
  fun `a second configurator for a media type is refused and the first stays`() {
    val kernel = Kernel()
    kernel.load(ConfiguratorPlugin(pom) { AdhocProjectConfiguration(maven, "Maven") })
    // A second load for the same media type throws IllegalStateException; the checks below confirm
    // the store still holds exactly one configurator entity, and it is the first plug-in's.
    assertThrows<IllegalStateException> { kernel.load(ConfiguratorPlugin(pom) { AdhocProjectConfiguration(gradle, "Gradle") }) }
    onHost(kernel) {
      assertEquals(maven, pom.adhocProjectConfigurator?.configuratorId)
      assertEquals(1, byEntityType(AdhocProjectConfiguratorEntity::class).size)
    }
  }

  @Test
  fun `a marked root knows its adhoc configurator ids`() = onHost {
    // The root gets a storage key so that the marker's copy of it can be checked at the end.
    val root = change { shared { SharedProjectRootEntity.new { it[Durable.storageKeyAttr] = "root-key" } } }
    val other = change { shared { SharedProjectRootEntity.new {} } }
    // Marking writes to the database, so it runs inside change.
    change { markSharedProjectRootConfiguratorAsAdhoc(root, maven) }
    assertTrue(root.isAdhocConfiguratorId(maven))
    assertFalse(root.isAdhocConfiguratorId(gradle))
    // A marker belongs to one root: other has none for maven.
    assertFalse(other.isAdhocConfiguratorId(maven))
    assertEquals("root-key", AdhocSharedProjectRootMarkerEntity.sharedProjectRootEntityAttr.entities(root).single().getOptional(Durable.storageKeyAttr))
  }

  @Test
  fun `marking again adds no marker and an absent storage key stays absent`() = onHost {
    val root = change { shared { SharedProjectRootEntity.new {} } }
    // Marking the same root with the same id twice leaves one marker; the gradle marking adds a
    // second, so there are two in all.
    repeat(2) { change { markSharedProjectRootConfiguratorAsAdhoc(root, maven) } }
    change { markSharedProjectRootConfiguratorAsAdhoc(root, gradle) }
    val markers = AdhocSharedProjectRootMarkerEntity.sharedProjectRootEntityAttr.entities(root)
    assertEquals(setOf(maven, gradle), markers.map { it.configuratorId }.toSet())
    assertEquals(2, markers.size)
    // The root has no storage key, so the marker has none either.
    assertNull(markers.first().getOptional(Durable.storageKeyAttr))
  }

  @Test
  fun `a deleted root gets no marker and deleting a root deletes its markers`() = onHost {
    val gone = change { shared { SharedProjectRootEntity.new {} } }
    change { shared { delete(gone) } }
    // Marking a root deleted in an earlier change neither throws nor creates a marker.
    change { markSharedProjectRootConfiguratorAsAdhoc(gone, maven) }
    assertTrue(byEntityType(AdhocSharedProjectRootMarkerEntity::class).isEmpty())

    val root = change { shared { SharedProjectRootEntity.new {} } }
    change { markSharedProjectRootConfiguratorAsAdhoc(root, maven) }
    // The marker is deleted along with its root.
    change { shared { delete(root) } }
    assertTrue(byEntityType(AdhocSharedProjectRootMarkerEntity::class).isEmpty())
  }
}
