package fleet.plugins.smartMode.protocol

import kotlinx.serialization.Serializable

/**
 * The kind of a backend, by name.
 */
@Serializable
data class BackendKind(val name: String)
