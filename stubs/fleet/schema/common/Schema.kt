// Stands in for the host IDE's settings schema DSL: builds a tree of alternatives, objects and
// properties that can be inspected; it validates nothing.
package fleet.schema.common

import fleet.schema.protocol.SchemaKind
import kotlin.reflect.KClass

class Schema {
  val values = mutableListOf<Pair<KClass<*>, SchemaKind>>()
  val arraysOf = mutableListOf<Schema>()
  val typedObjects = mutableListOf<TypedObjectSchema>()

  fun canBe(type: KClass<*>, kind: SchemaKind) {
    values += type to kind
  }

  fun canBeArrayOf(items: () -> Schema) {
    arraysOf += items()
  }

  fun canBeTypedObject(typeProperty: String, build: TypedObjectSchema.() -> Unit) {
    typedObjects += TypedObjectSchema(typeProperty).apply(build)
  }
}

class ObjectSchema {
  class Property(val required: Boolean, val schema: Schema)

  val properties = mutableMapOf<String, Property>()

  fun property(name: String, required: Boolean = false, build: Schema.() -> Unit) {
    properties[name] = Property(required, Schema().apply(build))
  }
}

/** An object whose typeProperty selects one of its cases; prebuild runs on every case before the case's own build. */
class TypedObjectSchema(val typeProperty: String) {
  var prebuild: ObjectSchema.() -> Unit = {}
  val cases = mutableMapOf<String, ObjectSchema>()

  fun case(type: String, build: ObjectSchema.() -> Unit) {
    cases[type] = ObjectSchema().apply(prebuild).apply(build)
  }
}

fun schema(build: Schema.() -> Unit): Schema = Schema().apply(build)

/** The builder gets the schema itself, so a property can refer back to it. */
fun recursiveSchema(build: Schema.(self: Schema) -> Unit): Schema = Schema().apply { build(this) }
