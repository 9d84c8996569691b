/*
 * Tests smart-mode problem entities, which are keyed by a problem id together with an optional
 * shared project root. createOrUpdateSmartModeProblemEntity makes an entity for a new key and
 * updates the existing one otherwise. deleteSmartModeProblemEntity removes the entity for a key.
 * The data tests check the optional fields and the data's reference to the root, which reads null
 * once the root is deleted.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import fleet.api.HostId
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.Durable
import fleet.kernel.change
import fleet.kernel.shared
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SmartModeProblemEntityTest {
  private val sdkMissing = SmartModeProblemId("sdk-missing")

  @Test
  fun `a problem is created, updated and deleted`() = onHost {
    val root = change { shared { SharedProjectRootEntity.new {} } }
    val created = change { shared { createOrUpdateSmartModeProblemEntity(sdkMissing, root, SmartModeProblemSeverity.ERROR, EmptyProblemData.withTitle("No SDK")) } }
    val updated = change { shared { createOrUpdateSmartModeProblemEntity(sdkMissing, root, SmartModeProblemSeverity.ERROR, EmptyProblemData.withTitle("SDK gone")) } }
    // Same id and root: the second call updated the first entity and replaced its data.
    assertEquals(created.uid, updated.uid)
    assertEquals("SDK gone", updated.problemData.title)
    // Deletion takes the root's Durable.id, not the root entity.
    change { shared { deleteSmartModeProblemEntity(sdkMissing, root[Durable.id]) } }
    assertTrue(lookup(SmartModeProblemEntity::id, sdkMissing).isEmpty())
  }

  @Test
  fun `one id keeps an entity per root and one without a root`() = onHost {
    val (a, b) = change { shared { List(2) { SharedProjectRootEntity.new {} } } }
    change {
      shared {
        // Roots a and b plus no root give three keys, so there are three entities with one id.
        for (root in listOf(a, b, null)) createOrUpdateSmartModeProblemEntity(sdkMissing, root, SmartModeProblemSeverity.WARNING, EmptyProblemData)
      }
    }
    assertEquals(3, lookup(SmartModeProblemEntity::id, sdkMissing).size)
    // Deleting with a null root removes only the rootless entity.
    change { shared { deleteSmartModeProblemEntity(sdkMissing, null) } }
    assertEquals(setOf(a, b), lookup(SmartModeProblemEntity::id, sdkMissing).map { it.sharedProjectRoot }.toSet())
    // Deleting an id that has no entity removes nothing and does not throw.
    change { shared { deleteSmartModeProblemEntity(SmartModeProblemId("other"), a[Durable.id]) } }
    assertEquals(2, byEntityType(SmartModeProblemEntity::class).size)
  }

  @Test
  fun `an update leaves the severity and new data keep the root until it is deleted`() = onHost {
    val root = change { shared { SharedProjectRootEntity.new {} } }
    change { shared { createOrUpdateSmartModeProblemEntity(sdkMissing, root, SmartModeProblemSeverity.ERROR, EmptyProblemData) } }
    val problem = change { shared { createOrUpdateSmartModeProblemEntity(sdkMissing, root, SmartModeProblemSeverity.INFO, EmptyProblemData.withTitle("t")) } }
    // An update keeps the severity set at creation: INFO is ignored and ERROR stays.
    assertEquals(SmartModeProblemSeverity.ERROR, problem.severity)
    val data = problem.problemData
    // Data stored by an update has no root; data stored when the entity is created refers to the
    // root, as checked below.
    assertNull(data.sharedProjectRoot)
    val created = change { shared { createOrUpdateSmartModeProblemEntity(SmartModeProblemId("other"), root, SmartModeProblemSeverity.INFO, EmptyProblemData) } }
    val createdData = created.problemData
    assertEquals(root, createdData.sharedProjectRoot)
    change { shared { delete(root) } }
    // Data read before the deletion now reads null for the root, and every problem of that root
    // was deleted with it.
    assertNull(createdData.sharedProjectRoot)
    assertTrue(byEntityType(SmartModeProblemEntity::class).isEmpty())
  }

  @Test
  fun `problem data reads back what was set and null for the rest`() {
    // Each with call returns data with that field set and leaves its receiver unchanged, as the
    // check of EmptyProblemData below shows.
    val data = EmptyProblemData.withCategory("sdk").withTitle("No SDK").withExtendedTitle("No SDK configured").withDescriptor("sdk.missing")
      .withRestartRequiredRootTag("restart").withStopRequestedRootTag("stop").withHost(HostId("backend-1"))
    assertEquals(
      listOf("sdk", "No SDK", "No SDK configured", "sdk.missing", "restart", "stop", HostId("backend-1")),
      listOf(data.category, data.title, data.extendedTitle, data.descriptor, data.restartRequiredRootTag, data.stopRequestedRootTag, data.host),
    )
    assertEquals(listOf(null, null), listOf(EmptyProblemData.title, EmptyProblemData.host))
  }
}
