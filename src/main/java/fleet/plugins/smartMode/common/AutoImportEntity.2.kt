package fleet.plugins.smartMode.common

import fleet.api.AutoImportNotification
import fleet.common.AutoImportApiService
import fleet.kernel.change
import fleet.kernel.getOrCreate
import fleet.kernel.shared

/**
 * The entity is looked up or created by projectRootFileAddress, so repeated notifications for one
 * project root update a single entity.
 */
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
      // A hidden notification keeps the build system already recorded. It only fills it in when
      // none is set yet.
      if (notification.visible || entity.buildSystemId == null) {
        entity.buildSystemId = notification.buildSystemId
      }
      entity.autoImportService = autoImportService
      entity
    }
  }
