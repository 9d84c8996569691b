package fleet.plugins.smartMode.common

import kotlinx.serialization.Serializable

/**
 * Identifies a kind of smart-mode problem; with a project root's UID it keys a SmartModeProblemEntity.
 */
@Serializable
data class SmartModeProblemId(val id: String)
