// Stands in for the host IDE's RPC to backends, in process: a client of a service is the module's
// generated <Service>ClientStub, whose invocation handler calls the implementation by method name.
package fleet.rpc

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass

annotation class Rpc

/** Names an API by the qualified name of its interface. */
interface RemoteApiDescriptor<A : Any> {
  val apiName: String
}

fun <S : Any> rpcClient(service: KClass<S>, implementation: Any): S {
  val handler: suspend (String, Array<Any?>) -> Any? = { name, arguments -> call(implementation, name, arguments) }
  return service.java.cast(Class.forName(service.java.name + "ClientStub").getConstructor(Function3::class.java).newInstance(handler))
}

private suspend fun call(implementation: Any, name: String, arguments: Array<Any?>): Any? {
  val method = implementation.javaClass.methods.first { it.name == name && it.parameterCount in arguments.size..arguments.size + 1 }
  val suspending = method.parameterCount > arguments.size && method.parameterTypes.last() == Continuation::class.java
  try {
    return if (suspending) suspendCoroutineUninterceptedOrReturn { method.invoke(implementation, *arguments, it) } else method.invoke(implementation, *arguments)
  } catch (e: InvocationTargetException) {
    throw e.targetException
  }
}
