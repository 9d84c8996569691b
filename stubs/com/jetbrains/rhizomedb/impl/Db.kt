// Stands in for the host IDE's entity store (rhizomedb): one in-memory database per kernel, the
// schema registration that generated registrars call, and the base of generated entity impls.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.kernel.Durable
import fleet.kernel.DurableEntity
import fleet.util.UID
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

/** The flags of a declared attribute; the store honours isComponent (cascade delete), isIndexed, isUnique and isCardinalityMany. */
data class RTSchemaConstructor(
  val isIndexing: Boolean, val isComponent: Boolean, val isIndexed: Boolean, val isUnique: Boolean,
  val isRequired: Boolean, val isCardinalityMany: Boolean, val forceEncoding: Boolean, val isMulti: Boolean,
)

class SchemaBuilder internal constructor(internal val db: Db) {
  internal val supertypes = mutableSetOf<KClass<*>>()
}

fun RTsuperclass(builder: SchemaBuilder, type: KClass<*>) { builder.supertypes += type }
fun RTfindAttribute(builder: SchemaBuilder, property: KProperty1<*, *>): Long? = builder.db.propertyAttrs[property]
fun RTaddPropertyToAttribute(builder: SchemaBuilder, attribute: Long, property: KProperty1<*, *>) { builder.db.propertyAttrs[property] = attribute }
fun <E, V> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty1<E, V>, name: String, schema: RTSchemaConstructor) {
  builder.db.propertyAttrs[property] = builder.db.declare(name, Db.Attr(schema.isComponent, schema.isIndexed, schema.isUnique, schema.isCardinalityMany))
}
@JvmName("RTsuperclassOf") fun SchemaBuilder.RTsuperclass(type: KClass<*>) = RTsuperclass(this, type)
@JvmName("RTfindAttributeOf") fun SchemaBuilder.RTfindAttribute(property: KProperty1<*, *>) = RTfindAttribute(this, property)
@JvmName("RTaddPropertyToAttributeOf") fun SchemaBuilder.RTaddPropertyToAttribute(attribute: Long, property: KProperty1<*, *>) = RTaddPropertyToAttribute(this, attribute, property)
@JvmName("RTdeclareAttributeOf") fun <E, V> SchemaBuilder.RTdeclareAttribute(property: KProperty1<E, V>, name: String, schema: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schema)

/** Generated entity impls read and write their attributes in the database bound to the calling code. */
abstract class BaseEntity(eid: Int, val entityClass: KClass<*>, initialized: Boolean) : LegacyEntity {
  override val dbEid: Int = eid
  override fun equals(other: Any?) = other is BaseEntity && other.dbEid == dbEid
  override fun hashCode() = dbEid
  override fun toString() = "${entityClass.simpleName}#$dbEid"
}

fun RTget(entity: Entity, attribute: Long): Any? = Db.current().get(entity.eid, attribute)
fun RTset(entity: Entity, attribute: Long, value: Any?) = Db.current().set(entity.eid, attribute, value)

/**
 * Entities and their attribute values, in memory. Code reads and writes the database bound to its
 * thread: the kernel binds its own while a coroutine in its context runs, and during changes.
 */
class Db {
  internal data class Attr(val cascadeDelete: Boolean, val indexed: Boolean, val unique: Boolean, val many: Boolean = false)
  internal class Type(val supertypes: Set<KClass<*>>, val durable: Boolean, val make: (EID) -> Entity)
  private class Record(val type: Type, val values: MutableMap<Long, Any> = mutableMapOf())

  private val attrs = mutableListOf<Attr>()
  private val attrIds = mutableMapOf<String, Long>()
  internal val propertyAttrs = mutableMapOf<KProperty1<*, *>, Long>()
  private val types = mutableMapOf<KClass<*>, Type>()
  private var records = mutableMapOf<EID, Record>()
  private var nextEid = 1

  internal fun declare(name: String, attr: Attr): Long = attrIds.getOrPut(name) { attrs += attr; attrs.size - 1L }
  internal fun attrId(name: String): Long = attrIds[name] ?: error("attribute $name is not registered")
  internal fun propertyAttr(type: KClass<*>, property: KProperty1<*, *>): Long =
    propertyAttrs[property] ?: run { type(type); propertyAttrs[property] } ?: error("${property.name} is no attribute of $type")

  internal fun register(type: KClass<*>, attributes: Attributes<*>, make: (EID) -> Entity) {
    for (a in attributes.attributes) declare(a.ident, Attr(a.cascadeDelete, a.indexed, unique = false))
    types[type] = Type(setOf(type), durable = true, make)
  }

  /** A legacy entity type is registered the first time it is used, by running its generated registrar. */
  internal fun type(type: KClass<*>): Type = types[type] ?: run {
    val registrar = Class.forName(type.java.name + "GeneratedRegistrar").getField("INSTANCE").get(null) as SchemaRegistrar
    val builder = SchemaBuilder(this)
    val factory = with(registrar) { builder.registerSchema() }
    Type(builder.supertypes, DurableEntity::class in builder.supertypes) { factory.create(it, true) }.also { types[type] = it }
  }

  internal fun registeredType(type: KClass<*>): Type = types[type] ?: error("entity type ${type.qualifiedName} is not registered")

  internal fun create(type: Type): EID {
    val eid = nextEid++
    records[eid] = Record(type)
    if (type.durable) set(eid, attrId(Durable.id.ident), UID.random())
    return eid
  }

  fun exists(eid: EID) = eid in records
  fun entity(eid: EID): Entity = records.getValue(eid).type.make(eid)
  fun get(eid: EID, attribute: Long): Any? = records[eid]?.values?.get(attribute)

  fun set(eid: EID, attribute: Long, value: Any?) {
    val record = records[eid] ?: error("entity $eid does not exist")
    if (value == null) {
      record.values.remove(attribute)
      return
    }
    check(!attrs[attribute.toInt()].unique || records.none { (other, r) -> other != eid && r.values[attribute] == value }) {
      "another entity already has the unique value $value"
    }
    // A many-valued attribute holds a set: each set adds one value to it.
    record.values[attribute] = if (attrs[attribute.toInt()].many) (record.values[attribute] as? Set<*>).orEmpty() + value else value
  }

  fun find(attribute: Long, value: Any?): List<EID> {
    require(attrs[attribute.toInt()].let { it.indexed || it.unique }) { "attribute $attribute is not indexed" }
    return records.filterValues { it.values[attribute] == value }.keys.toList()
  }

  fun byType(type: KClass<*>): List<EID> = records.filterValues { r -> r.type.supertypes.any { type.java.isAssignableFrom(it.java) } }.keys.toList()

  /** Deletes the entity and, transitively, every entity that references it through a cascade-delete attribute. */
  fun delete(eid: EID) {
    records.remove(eid) ?: return
    for ((other, record) in records.entries.toList()) {
      for ((attribute, value) in record.values.entries.toList()) {
        val refs = value as? Set<*> ?: setOf(value)
        if (refs.none { (it as? Entity)?.eid == eid }) continue
        if (attrs[attribute.toInt()].cascadeDelete) delete(other)
        else if (refs.size > 1) record.values[attribute] = refs.filterNot { (it as? Entity)?.eid == eid }.toSet()
        else record.values.remove(attribute)
      }
    }
  }

  /** Runs the block with this database bound; when it throws, every entity and value is as before. */
  fun <T> transact(block: () -> T): T = synchronized(this) {
    val saved = records.mapValuesTo(mutableMapOf()) { (_, r) -> Record(r.type, r.values.toMutableMap()) }
    val savedNextEid = nextEid
    try {
      bind(block)
    } catch (e: Throwable) {
      records = saved
      nextEid = savedNextEid
      throw e
    }
  }

  fun <T> bind(block: () -> T): T {
    val previous = bound.get()
    bound.set(this)
    try {
      return block()
    } finally {
      bound.set(previous)
    }
  }

  companion object {
    internal val bound = ThreadLocal<Db?>()
    fun current(): Db = bound.get() ?: error("no database is bound: run in the kernel's coroutine context or in a change")
  }
}
