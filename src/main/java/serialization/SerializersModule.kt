/*
 * Defines the lookup contract for serializer modules. A module registers itself with a collector
 * and answers contextual, polymorphic-deserialization and per-value serializer queries, each with
 * a nullable result.
 */
package serialization

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

sealed class SerializersModule {
  abstract fun registerModule(collector: ModuleCollector)

  /**
   * Type-argument serializers default to an empty list.
   */
  abstract fun getContextual(
    kClass: KClass<*>,
    typeArgumentsSerializers: List<KSerializer<*>> = emptyList(),
  ): KSerializer<*>?

  abstract fun getPolymorphic(
    baseClass: KClass<*>,
    serializedClassName: String?,
  ): DeserializationStrategy<*>?

  abstract fun getSerializer(
    kClass: KClass<*>,
    value: Any,
  ): SerializationStrategy<*>?
}
