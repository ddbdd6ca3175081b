package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.draganddrop.DragAndDropEvent
import com.renvozo.picchi.business.main.lora.LoraItem

// Several lambdas merged into one class; a selects the body, b is the captured value.
class n1_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        val result: Boolean = when (a) {
            0 -> TextFieldDragAndDropNode_androidKt.a(b as Function0<*>, value as DragAndDropEvent)
            else -> {
                // A null taskId matches only items whose taskId is also null, because == compares
                // nulls without throwing.
                val taskId = b as String?
                (value as LoraItem).taskId == taskId
            }
        }
        return result
    }
}
