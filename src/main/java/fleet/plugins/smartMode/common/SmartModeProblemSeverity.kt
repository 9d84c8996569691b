/*
 * The serializable severity of a smart-mode problem: info, warning or error.
 */
package fleet.plugins.smartMode.common

import kotlinx.serialization.Serializable

@Serializable
enum class SmartModeProblemSeverity {
  INFO,
  WARNING,
  ERROR,
}
