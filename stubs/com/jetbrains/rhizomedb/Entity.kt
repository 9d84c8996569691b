// Stands in for the host IDE's entity store (rhizomedb): entities, attributes and the reads of the
// database that the calling code is bound to. The database itself is impl.Db.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.Db
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1
import kotlinx.serialization.KSerializer

typealias EID = Int

interface Entity {
  val eid: EID

  operator fun <V> get(attribute: Attributes<*>.Required<V>): V =
    Db.current().get(eid, attribute.id()) as V? ?: error("$this has no ${attribute.ident}")
}

/** An entity whose type is an interface with a generated registrar, schema and impl. */
interface LegacyEntity : Entity {
  val dbEid: Int get() = throw IllegalStateException("not an entity of the database")
  override val eid: EID get() = dbEid
}

annotation class Ident(val value: String)
annotation class Unique
annotation class Indexed
annotation class CascadeDeleteBy

enum class RefFlags { CASCADE_DELETE_BY }

/** The attributes of an entity type of the newer form, named "namespace/name". */
abstract class Attributes<E : Entity>(val namespace: String) {
  internal val attributes = mutableListOf<Attribute<*>>()

  abstract inner class Attribute<V>(name: String, internal val indexed: Boolean, internal val cascadeDelete: Boolean) {
    val ident = "$namespace/$name"

    init {
      attributes += this
    }

    internal fun id(): Long = Db.current().attrId(ident)
  }

  inner class Required<V>(name: String, indexed: Boolean, cascadeDelete: Boolean) : Attribute<V>(name, indexed, cascadeDelete) {
    operator fun getValue(thisRef: Entity, property: KProperty<*>): V = thisRef[this]
    operator fun setValue(thisRef: Entity, property: KProperty<*>, value: V) = Db.current().set(thisRef.eid, id(), value)
  }

  inner class Optional<V : Any>(name: String) : Attribute<V>(name, false, false)

  /** The serializer is not used: this stand-in keeps values in memory as they are. */
  protected fun <V> requiredValue(name: String, serializer: KSerializer<V>): Required<V> = Required(name, false, false)
  protected fun <V : Any> optionalValue(name: String, serializer: KSerializer<V>): Optional<V> = Optional(name)
  /** References are indexed, so the entities that point at one can be found. */
  protected fun <V : Entity> requiredRef(name: String, vararg flags: RefFlags): Required<V> =
    Required(name, true, RefFlags.CASCADE_DELETE_BY in flags)
}

/** Sets attribute values of an entity of the newer form while it is created. */
class EntityBuilder<E : Entity> internal constructor(private val eid: EID) {
  operator fun <V> set(attribute: Attributes<*>.Attribute<V>, value: V?) = Db.current().set(eid, attribute.id(), value)
}

/** Writes to the database happen in a change; see fleet.kernel.change. */
open class ChangeScope internal constructor(internal val db: Db)

fun Entity.exists(): Boolean = Db.current().exists(eid)

fun <V : Any> Entity.getOptional(attribute: Attributes<*>.Attribute<V>): V? = Db.current().get(eid, attribute.id()) as V?

fun <E : Entity, V> Attributes<E>.Required<V>.entities(value: V): List<E> =
  Db.current().let { db -> db.find(id(), value).map { db.entity(it) as E } }

inline fun <reified E : Any, V> lookup(property: KProperty1<E, V>, value: V): List<E> = lookup(E::class, property, value)

fun <E : Any, V> lookup(type: KClass<E>, property: KProperty1<E, V>, value: V): List<E> =
  Db.current().let { db -> db.find(db.propertyAttr(type, property), value).map { type.java.cast(db.entity(it)) } }

inline fun <reified E : Any, V> lookupOne(property: KProperty1<E, V>, value: V): E? =
  lookup(property, value).also { check(it.size < 2) { "more than one entity has ${property.name} = $value" } }.firstOrNull()

fun <E : Any> byEntityType(type: KClass<E>): List<E> = Db.current().let { db -> db.byType(type).map { type.java.cast(db.entity(it)) } }
