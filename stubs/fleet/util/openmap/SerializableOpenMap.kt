// Stands in for the host IDE's open maps: immutable maps of typed keys within a key domain D, each
// key carrying the serializer of its values.
package fleet.util.openmap

import kotlinx.serialization.KSerializer

class SerializableKey<T : Any, D>(val name: String, val serializer: KSerializer<T>)

class SerializableOpenMap<D> private constructor(private val entries: Map<String, Any>) {
  operator fun <T : Any> get(key: SerializableKey<T, D>): T? = entries[key.name] as T?

  fun <T : Any> assoc(key: SerializableKey<T, D>, value: T): SerializableOpenMap<D> = SerializableOpenMap(entries + (key.name to value))

  companion object {
    fun <D> empty(): SerializableOpenMap<D> = SerializableOpenMap(emptyMap())
  }
}
