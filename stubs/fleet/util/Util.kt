// Stands in for the host IDE's utilities: unique ids and reported exceptions.
package fleet.util

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class UID(val id: String) {
  companion object {
    fun random(): UID = UID(UUID.randomUUID().toString())
  }
}

data class ExceptionEvent(val className: String, val message: String?)
