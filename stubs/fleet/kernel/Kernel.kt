// Stands in for the host IDE's kernel: the coroutine-context element that owns a database, its
// changes and shared change scopes, and durable entities with their UIDs.
package fleet.kernel

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityBuilder
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.Db
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.AutoImportApiService
import fleet.common.fs.SharedConfiguratorEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.rpc.RemoteApiDescriptor
import fleet.util.UID
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

/**
 * Owns one database. While a coroutine with the kernel in its context runs, that database is bound
 * to the coroutine's thread, so reads need no receiver.
 */
class Kernel : AbstractCoroutineContextElement(Kernel), ThreadContextElement<Db?> {
  companion object Key : CoroutineContext.Key<Kernel>

  val db = Db()

  init {
    db.declare(Durable.id.ident, Db.Attr(cascadeDelete = false, indexed = true, unique = true))
    db.declare(Durable.storageKeyAttr.ident, Db.Attr(cascadeDelete = false, indexed = false, unique = false))
    db.propertyAttrs[DurableEntity::uid] = db.attrId(Durable.id.ident)
    for (type in listOf(SharedProjectRootEntity, SharedConfiguratorEntity, AutoImportApiService, ServiceProviderEntity)) register(type)
  }

  fun register(type: DurableEntityType<*>) = db.register(type.type, type, type.constructor)

  fun <T> read(block: () -> T): T = db.bind(block)

  override fun updateThreadContext(context: CoroutineContext): Db? = Db.bound.get().also { Db.bound.set(db) }
  override fun restoreThreadContext(context: CoroutineContext, oldState: Db?) = Db.bound.set(oldState)
}

fun getKernel(context: CoroutineContext): Kernel = context[Kernel] ?: error("no kernel in the coroutine context")

/** Runs the block as one change of the kernel's database: when it throws, nothing of it stays. */
suspend fun <T> change(block: ChangeScope.() -> T): T = getKernel(coroutineContext).db.let { db -> db.transact { ChangeScope(db).block() } }

fun <T> ChangeScope.shared(block: SharedChangeScope.() -> T): T = SharedChangeScope(db).block()

/** The attributes of every durable entity. */
object Durable : Attributes<Entity>("fleet.kernel.Durable") {
  val id: Required<UID> = requiredValue("id", UID.serializer())
  val storageKeyAttr: Optional<String> = optionalValue("storageKey", String.serializer())
}

interface DurableEntity : LegacyEntity {
  val uid: UID
}

interface SharedEntity : DurableEntity

/** An entity type of the newer form: a data class of its eid whose companion declares its attributes. */
abstract class DurableEntityType<E : Entity>(internal val type: KClass<E>, internal val constructor: (EID) -> E) : Attributes<E>(type.java.name)

class SharedChangeScope internal constructor(db: Db) : ChangeScope(db) {
  fun <E : Any> new(type: KClass<E>, init: E.() -> Unit): E = type.java.cast(db.entity(db.create(db.type(type)))).apply(init)

  /** The seed is not used here: every entity gets a fresh UID. */
  fun <E : Any> new(seed: Any?, type: KClass<E>, init: E.() -> Unit): E = new(type, init)

  fun <E : Entity> DurableEntityType<E>.new(build: (EntityBuilder<E>) -> Unit): E {
    val eid = db.create(db.registeredType(type))
    build(EntityBuilder(eid))
    for (attribute in attributes) check(attribute !is Attributes<*>.Required<*> || db.get(eid, db.attrId(attribute.ident)) != null) {
      "${attribute.ident} is required"
    }
    return constructor(eid)
  }

  fun delete(entity: Entity) = db.delete(entity.eid)
}

inline fun <reified E : Any, V> SharedChangeScope.getOrCreate(property: KProperty1<E, V>, value: V, noinline init: E.() -> Unit): E =
  lookupOne(property, value) ?: new(E::class, init)

inline fun <reified E : Entity> byUidOrNull(uid: UID): E? = Durable.id.entities(uid).singleOrNull() as? E

/** An entity that stands for an API served elsewhere, resolved to a client of it through a kernel. */
interface ResolvableApiEntity {
  fun resolve(kernel: Kernel, descriptor: RemoteApiDescriptor<*>): Any
}
