/*
 * Collects three small adapters for the portrait screens. PortraitBitmapDisposeEffect reads the
 * bitmap state when DisposableEffect runs and wraps that value in its dispose result, so later
 * changes to the state do not reach that result. PortraitActionHandler forwards a bubble tap to
 * the home view model as a BubbleClicked action. HomeSceneRowMapper reads twelve values by
 * position from its argument and passes them to the cell updater in the same order.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import O0.c_2
import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item
import com.renvozo.picchi.foundation.db.HomeSceneItemCellUpdater
import homeaction.HomeAction

/**
 * DisposableEffect 处理器：以当前位图生成释放结果。
 */
class PortraitBitmapDisposeEffect(
    private val bitmapState: MutableState<Bitmap?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val bitmap = bitmapState.value
        return PortraitBitmapDisposableResult(bitmap)
    }
}

/**
 * 气泡点击处理器：将点击事件交给 HomeViewModel。
 */
class PortraitActionHandler(
    private val viewModel: HomeViewModel
) : (AgentBubbleV2Item) -> Unit {
    override fun invoke(bubble: AgentBubbleV2Item) {
        viewModel.dispatch(HomeAction.BubbleClicked(bubble))
    }
}

/**
 * 将查询结果行按列读取后交给映射器。
 */
class HomeSceneRowMapper(
    private val mapper: HomeSceneItemCellUpdater
) : (c_2) -> Any? {
    override fun invoke(cursor: c_2): Any? {
        // Positions 0 to 11 feed the updater's parameters in order. Each read followed by !!
        // throws a NullPointerException when it yields null.
        return mapper.invoke(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getString(3)!!,
            cursor.getLong(4),
            cursor.b(5)!!,
            cursor.getLong(6)!!,
            cursor.getLong(7)!!,
            cursor.getLong(8),
            cursor.getString(9)!!,
            cursor.getLong(10),
            cursor.getLong(11)!!
        )
    }
}
