// Stands in for the host IDE's start: creates a kernel, loads the smart-mode common plug-in and
// prints what it registered.
package fleet.kernel.plugins

import fleet.kernel.Kernel
import fleet.plugins.smartMode.common.SmartModeCommonPlugin

fun main() {
  val scope = Kernel().load(SmartModeCommonPlugin())
  for (type in scope.registered) println("SmartModeCommonPlugin registered entity type ${type.namespace}")
}
