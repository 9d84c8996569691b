/*
 * Defines the shared smart-mode problem entity, typed accessors over its open-map problem data,
 * and change-scope helpers that create, update or delete problems. Each problem is identified by a
 * pair: its problem id and the Durable.id of its project root, or null when it has none. That pair
 * is stored in the unique key attribute, and both helpers look entities up by it. The with*
 * functions return the result of assoc, so callers chain them and keep the returned map.
 */
package fleet.plugins.smartMode.common

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.Unique
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.HostId
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.Durable
import fleet.kernel.SharedChangeScope
import fleet.kernel.SharedEntity
import fleet.kernel.byUidOrNull
import fleet.util.UID
import fleet.util.openmap.SerializableKey
import fleet.util.openmap.SerializableOpenMap

import kotlinx.serialization.builtins.serializer

interface SmartModeProblemEntity : SharedEntity {
  @Indexed
  var id: SmartModeProblemId

  /**
   * With CascadeDeleteBy, deleting the referenced project root also deletes this problem.
   */
  @CascadeDeleteBy
  var sharedProjectRoot: SharedProjectRootEntity?

  var problemData: SerializableOpenMap<SmartModeProblemDomain>

  /**
   * Because the (id, root uid) pair is unique, there is at most one problem per id per root. The
   * same id may appear under different roots, since id alone is only indexed.
   */
  @Unique
  var key : Pair<SmartModeProblemId, UID?>

  var severity : SmartModeProblemSeverity
}

/**
 * These string names identify entries in the serialized map, so renaming one makes values stored
 * under the old name unreachable through these accessors.
 */
private val ProblemCategoryKey = SerializableKey<String, SmartModeProblemDomain>("smartMode.category", String.serializer())
private val ProblemTitleKey = SerializableKey<String, SmartModeProblemDomain>("smartMode.title", String.serializer())
private val ProblemExtendedTitleKey = SerializableKey<String, SmartModeProblemDomain>("smartMode.extendedTitle", String.serializer())
private val ProblemDescriptionKey = SerializableKey<String, SmartModeProblemDomain>("smartMode.description", String.serializer())
/**
 * The root is stored as a UID, not as an entity. This file exposes no with* setter for it; only
 * createOrUpdateSmartModeProblemEntity writes it, and only for new entities.
 */
private val ProblemSharedProjectRootKey = SerializableKey<UID, SmartModeProblemDomain>("smartMode.sharedProjectRoot", UID.serializer())

private val ProblemHost = SerializableKey<HostId, SmartModeProblemDomain>("smartMode.host", HostId.serializer())


private val ProblemSmartModeRestartRequiredRootTagKey = SerializableKey<String, SmartModeProblemDomain>("smartMode.restart.required.root.tag", String.serializer())
private val ProblemSmartModeStopRequestedRootTagKey = SerializableKey<String, SmartModeProblemDomain>("smartMode.stop.requested.root.tag", String.serializer())

/**
 * Starting point for building problem data, for example
 * EmptyProblemData.withCategory("build").withTitle("Failed").
 */
val EmptyProblemData: SerializableOpenMap<SmartModeProblemDomain> = SerializableOpenMap.empty()

val SerializableOpenMap<SmartModeProblemDomain>.category: String? get() = this[ProblemCategoryKey]

fun SerializableOpenMap<SmartModeProblemDomain>.withCategory(value: String): SerializableOpenMap<SmartModeProblemDomain> = assoc(ProblemCategoryKey, value)

val SerializableOpenMap<SmartModeProblemDomain>.title: String? get() = this[ProblemTitleKey]

fun SerializableOpenMap<SmartModeProblemDomain>.withTitle(value: String): SerializableOpenMap<SmartModeProblemDomain> = assoc(ProblemTitleKey, value)

val SerializableOpenMap<SmartModeProblemDomain>.extendedTitle: String? get() = this[ProblemExtendedTitleKey]

fun SerializableOpenMap<SmartModeProblemDomain>.withExtendedTitle(value: String): SerializableOpenMap<SmartModeProblemDomain> = assoc(ProblemExtendedTitleKey, value)

val SerializableOpenMap<SmartModeProblemDomain>.restartRequiredRootTag: String? get() = this[ProblemSmartModeRestartRequiredRootTagKey]

fun SerializableOpenMap<SmartModeProblemDomain>.withRestartRequiredRootTag(value: String): SerializableOpenMap<SmartModeProblemDomain> = assoc(ProblemSmartModeRestartRequiredRootTagKey, value)

val SerializableOpenMap<SmartModeProblemDomain>.stopRequestedRootTag: String? get() = this[ProblemSmartModeStopRequestedRootTagKey]

fun SerializableOpenMap<SmartModeProblemDomain>.withStopRequestedRootTag(value: String): SerializableOpenMap<SmartModeProblemDomain> = assoc(ProblemSmartModeStopRequestedRootTagKey, value)

/**
 * Despite the name, descriptor reads and writes the description key.
 */
val SerializableOpenMap<SmartModeProblemDomain>.descriptor: String? get() = this[ProblemDescriptionKey]

fun SerializableOpenMap<SmartModeProblemDomain>.withDescriptor(value: String): SerializableOpenMap<SmartModeProblemDomain> = assoc(ProblemDescriptionKey, value)

/**
 * Resolves the stored UID back to an entity. It yields null when no UID was stored or when no
 * entity with that UID can be found.
 */
val SerializableOpenMap<SmartModeProblemDomain>.sharedProjectRoot: SharedProjectRootEntity? get() = this[ProblemSharedProjectRootKey]?.let { byUidOrNull(it) }

val SerializableOpenMap<SmartModeProblemDomain>.host: HostId? get() = this[ProblemHost]

fun SerializableOpenMap<SmartModeProblemDomain>.withHost(host: HostId): SerializableOpenMap<SmartModeProblemDomain> = assoc(ProblemHost, host)


/**
 * Deletes every entity matching the (id, root uid) key; because key is unique, that is at most
 * one, and no match means nothing happens.
 */
fun SharedChangeScope.deleteSmartModeProblemEntity(id: SmartModeProblemId, sharedProjectRootEntityUid: UID?) {
  val key = id to sharedProjectRootEntityUid
  lookup(SmartModeProblemEntity::key, key).forEach {
    delete(it)
  }
}


/**
 * Updates or inserts the problem identified by problemId and the root's Durable.id, and returns
 * the resulting entity.
 */
fun SharedChangeScope.createOrUpdateSmartModeProblemEntity(problemId: SmartModeProblemId,
                                                           sharedProjectRootEntity: SharedProjectRootEntity?,
                                                           severity: SmartModeProblemSeverity,
                                                           problemData: SerializableOpenMap<SmartModeProblemDomain>): SmartModeProblemEntity {
  // A null root gives the key (problemId, null), so problems without a root share one slot per id.
  val smartModeProblemEntity = lookupOne(SmartModeProblemEntity::key, problemId to sharedProjectRootEntity?.let { it[Durable.id] })
  // On an existing entity only problemData is replaced; severity and sharedProjectRoot keep their
  // old values. The root UID is not added on this path, so the new map lacks it unless the caller
  // included it.
  return smartModeProblemEntity?.also {
    it.problemData = problemData
  } ?: new(problemId, SmartModeProblemEntity::class) {
    id = problemId
    // This pair must match the lookup pair above so that a later call finds this entity instead of
    // creating another.
    key = problemId to sharedProjectRootEntity?.let { entity -> entity[Durable.id] }
    // new entities remember their project root inside the problem data as well
    this.problemData = sharedProjectRootEntity?.let { rootEntity ->
      problemData.assoc(ProblemSharedProjectRootKey, rootEntity[Durable.id])
    } ?: problemData
    sharedProjectRoot = sharedProjectRootEntity
    this.severity = severity
  }

}
