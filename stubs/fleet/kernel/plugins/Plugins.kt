// Stands in for the host IDE's plug-in loading: a plug-in's load runs in a ContributionScope that
// writes into the kernel's database and records the entity types the plug-in registers.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import fleet.kernel.DurableEntityType
import fleet.kernel.Kernel
import fleet.kernel.shared
import kotlin.reflect.KClass

interface Plugin<T> {
  interface Key<T>

  val key: Key<T>

  fun ContributionScope.load(pluginScope: PluginScope)
}

class PluginScope

class ContributionScope(val kernel: Kernel) {
  val registered = mutableListOf<DurableEntityType<*>>()

  fun register(type: DurableEntityType<*>) {
    kernel.register(type)
    registered += type
  }

  fun <E : Any> new(type: KClass<E>, init: E.() -> Unit): E = kernel.db.transact { ChangeScope(kernel.db).shared { new(type, init) } }
}

/** Loads the plug-in as the host does: its load runs in a new ContributionScope of the kernel. */
fun Kernel.load(plugin: Plugin<*>): ContributionScope = ContributionScope(this).also { with(plugin) { it.load(PluginScope()) } }
