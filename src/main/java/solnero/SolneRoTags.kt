package solnero

import androidx.customview.poolingcontainer.R

// View tag ids used by the pooling container.
object SolneRoTags {
    /**
     * JvmField exposes each id to Java as a plain static field.
     */
    @JvmField
    val listenerHolderTag = R.id.pooling_container_listener_holder_tag

    @JvmField
    val isSolneRoTag = R.id.is_pooling_container_tag
}
