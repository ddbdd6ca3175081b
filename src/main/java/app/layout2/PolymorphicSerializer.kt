package app.layout2

import app.lanvebex.AbstractPolymorphicSerializer
import descriptors.SerialDescriptor
import kotlin.reflect.KClass

/**
 * Polymorphic serializer for values whose type is a subclass of [baseClass].
 */
class PolymorphicSerializer<T : Any> (
    override val baseClass: KClass<T> // base polymorphic class
) : AbstractPolymorphicSerializer<T>() {
    /**
     * Always empty here. DescriptorBuilderLambda kind 0 copies it onto the descriptor.
     */
    @JvmField
    val annotations: List<Annotation> = emptyList()

    /**
     * PUBLICATION lets concurrent first readers each run the builder without locking. Only the
     * first result is kept and returned from then on.
     */
    @JvmField
    val descriptorLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, PolymorphicDescriptorLambda(this, 0))

    /**
     * Returns the cached [SerialDescriptor] for polymorphic serialization.
     *
     * The descriptor includes two elements:
     * - `type`: a [String] element
     * - `value`: a contextual placeholder descriptor
     *
     * The descriptor is created lazily on first access.
     */
    override val descriptor: SerialDescriptor
        get() = descriptorLazy.value as SerialDescriptor

    /**
     * Returns a debug-friendly string representation of this serializer.
     *
     * The format is:
     * `"kotlinx.serialization.PolymorphicSerializer(baseClass: <baseClass>)"`
     */
    override fun toString(): String {
        // The text depends only on baseClass, so two serializers for the same base class print the
        // same.
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
    }
}
