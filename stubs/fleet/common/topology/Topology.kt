// Stands in for the host IDE's workspace topology: connecting an in-process backend publishes a
// provider entity and a service entity for each API the backend serves, which resolve to clients.
package fleet.common.topology

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Ident
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.BaseEntity
import fleet.kernel.Durable
import fleet.kernel.DurableEntityType
import fleet.kernel.Kernel
import fleet.kernel.ResolvableApiEntity
import fleet.kernel.shared
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.rpcClient
import fleet.util.UID
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

data class ServiceProviderEntity(override val eid: EID) : Entity {
  companion object : DurableEntityType<ServiceProviderEntity>(ServiceProviderEntity::class, ::ServiceProviderEntity)
}

interface ServiceEntity<Api : Any> : LegacyEntity, ResolvableApiEntity {
  var provider: ServiceProviderEntity
    get() = throw IllegalStateException("not an entity of the database")
    set(value) = throw IllegalStateException("not an entity of the database")

  /** A client of the provider's implementation of the descriptor's API, through this entity's service interface. */
  override fun resolve(kernel: Kernel, descriptor: RemoteApiDescriptor<*>): Any =
    kernel.read { provider.client((this as BaseEntity).entityClass, descriptor.apiName) }
}

private val backends = ConcurrentHashMap<UID, List<Any>>()

/** A client of the service, through the provider's backend's implementation of the API that the service's @Ident names. */
fun <S : Any> ServiceProviderEntity.client(service: KClass<S>, apiName: String = service.java.getAnnotation(Ident::class.java).value): S =
  rpcClient(service, backends.getValue(this[Durable.id]).first { Class.forName(apiName).isInstance(it) })

/**
 * Connects a backend made of the given API implementations: creates its provider and, for each of
 * the service interfaces whose @Ident names an API that the backend implements, a service entity.
 */
fun ChangeScope.connectBackend(implementations: List<Any>, services: List<KClass<out ServiceEntity<*>>>): ServiceProviderEntity = shared {
  val provider = ServiceProviderEntity.new {}
  backends[provider[Durable.id]] = implementations
  for (service in services) {
    val api = service.java.getAnnotation(Ident::class.java).value
    if (implementations.none { Class.forName(api).isInstance(it) }) continue
    val entity = new(service) { this.provider = provider }
    db.set(entity.eid, db.attrId("fleet.common.topology.ServiceEntity/api"), api)
  }
  provider
}
