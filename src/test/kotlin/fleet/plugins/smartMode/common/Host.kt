package fleet.plugins.smartMode.common

import fleet.kernel.Kernel
import fleet.kernel.plugins.load
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/** Starts the host stand-in as the example does and runs the block in the kernel's context. */
fun onHost(kernel: Kernel = Kernel().also { it.load(SmartModeCommonPlugin()) }, block: suspend CoroutineScope.() -> Unit) =
  runBlocking(kernel, block)
