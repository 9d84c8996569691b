/*
 * Declares the shared auto-import entity, unique per project root file address, and updates it
 * from an auto-import notification inside a shared change. The entity is created the first time
 * its address is seen.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Unique

import fleet.api.AutoImportNotification
import fleet.api.FileAddress
import fleet.common.AutoImportApiService
import fleet.kernel.SharedEntity
import fleet.kernel.change
import fleet.kernel.getOrCreate
import fleet.kernel.shared

interface AutoImportEntity : SharedEntity {
  @Unique
  var projectRootFileAddress : FileAddress
  var visible : Boolean
  var buildSystemId : String?

  @CascadeDeleteBy
  var autoImportService : AutoImportApiService
}

suspend fun updateAutoImportEntity(notification: AutoImportNotification, autoImportService: AutoImportApiService): AutoImportEntity =
  change {
    shared {
      val entity = getOrCreate(AutoImportEntity::projectRootFileAddress, notification.projectRootFileAddress) {
        projectRootFileAddress = notification.projectRootFileAddress
        visible = false
        buildSystemId = notification.buildSystemId
        this.autoImportService = autoImportService
      }
      entity.visible = notification.visible
      // A hidden notification keeps a known build system id. For example, stored id a plus a
      // hidden notification carrying null leaves a, while a visible notification always overwrites
      // it.
      if (notification.visible || entity.buildSystemId == null) {
        entity.buildSystemId = notification.buildSystemId
      }
      entity.autoImportService = autoImportService
      entity
    }
  }
