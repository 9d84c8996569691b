/*
 * Tests updateAutoImportEntity, which keeps one AutoImportEntity per root file address. The first
 * notification for an address creates the entity and later ones update it. Visibility decides
 * whether the build system id is replaced. The entity points at the service of the latest visible
 * notification, so deleting that service deletes the entity.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.AutoImportNotification
import fleet.api.FileAddress
import fleet.common.AutoImportApiService
import fleet.kernel.change
import fleet.kernel.shared
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AutoImportEntityTest {
  private val root = FileAddress("/work/app")

  @Test
  fun `notifications for a root create and then update one entity`() = onHost {
    val first = change { shared { AutoImportApiService.new {} } }
    val second = change { shared { AutoImportApiService.new {} } }
    val created = updateAutoImportEntity(AutoImportNotification(root, visible = false, buildSystemId = "maven"), first)
    val updated = updateAutoImportEntity(AutoImportNotification(root, visible = true, buildSystemId = "gradle"), second)
    // Same uid: the second notification for the same root updated the entity made by the first,
    // even though it came from a different service.
    assertEquals(created.uid, updated.uid)
    // A visible notification overwrites visibility and build system and moves the entity to the
    // sending service.
    assertEquals(listOf(true, "gradle", second), listOf(updated.visible, updated.buildSystemId, updated.autoImportService))
    // A different address gets its own entity, making two in all.
    updateAutoImportEntity(AutoImportNotification(FileAddress("/work/lib"), visible = true, buildSystemId = null), first)
    assertEquals(2, byEntityType(AutoImportEntity::class).size)
  }

  @Test
  fun `a hidden notification only fills in a missing build system`() = onHost {
    val service = change { shared { AutoImportApiService.new {} } }
    updateAutoImportEntity(AutoImportNotification(root, visible = true, buildSystemId = "maven"), service)
    // A hidden notification keeps an existing build system: maven stays and gradle is dropped.
    assertEquals("maven", updateAutoImportEntity(AutoImportNotification(root, visible = false, buildSystemId = "gradle"), service).buildSystemId)
    val other = FileAddress("/work/other")
    updateAutoImportEntity(AutoImportNotification(other, visible = true, buildSystemId = null), service)
    // Where the visible notification left the build system null, a hidden one fills it in.
    assertEquals("sbt", updateAutoImportEntity(AutoImportNotification(other, visible = false, buildSystemId = "sbt"), service).buildSystemId)
  }

  @Test
  fun `deleting the service deletes its entities`() = onHost {
    val service = change { shared { AutoImportApiService.new {} } }
    updateAutoImportEntity(AutoImportNotification(root, visible = true, buildSystemId = "maven"), service)
    change { shared { delete(service) } }
    assertTrue(byEntityType(AutoImportEntity::class).isEmpty())
  }
}
