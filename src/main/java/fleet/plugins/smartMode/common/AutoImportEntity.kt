package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Unique

import fleet.api.FileAddress
import fleet.common.AutoImportApiService
import fleet.kernel.SharedEntity

interface AutoImportEntity : SharedEntity {
  /**
   * Unique means at most one entity exists per project root address.
   */
  @Unique
  var projectRootFileAddress : FileAddress
  var visible : Boolean
  var buildSystemId : String?

  @CascadeDeleteBy
  var autoImportService : AutoImportApiService
}
