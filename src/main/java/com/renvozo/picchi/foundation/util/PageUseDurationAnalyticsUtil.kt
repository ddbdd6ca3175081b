/*
 * Measures how long the user stays on a main page and logs it as page_leave when they move on.
 * enterPage stamps the page and a System.nanoTime start, and reportPageLeave consumes that state
 * and logs only qualifying moves. onAlbumPageEntered picks the page the album was opened for,
 * using a one-shot pendingPage, the entry source or albumPickerSnapshot, then reports the leave
 * and restarts timing there. All state lives in this object's volatile fields and atomic
 * reference, shared by every caller.
 */
package com.renvozo.picchi.foundation.util

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import app.navigation.AppRoute
import java.util.concurrent.atomic.AtomicReference

/**
 * 主页面停留时长埋点：记录主页面的进入时间，离开时上报 `page_leave`。
 *
 * 主页面：首页、作品集、修图页（画板）。
 */
object PageUseDurationAnalyticsUtil {

    // ---------- 内部类型 ----------

    enum class Page(val raw: String) {
        HOME("home"),
        ALBUM("album"),
        CANVAS("canvas"),
        LORA("lora"),
        SIDEBAR("sidebar"),
        EFFECT_PAGE("effect_page"),
        LOGIN("login"),
        SAVE("save")
    }

    /**
     * 打开 AlbumPicker 时的页面状态快照，供 [onAlbumPageEntered] 判定目标页面。
     */
    data class AlbumPickerSnapshot(
        val isMainOnHome: Boolean,
        val isMainOnCanvas: Boolean,
        val showingSupplement: Boolean,
        /** overlay 顶层 route，可为 null。 */
        val overlayRoute: String?,
    )

    // ---------- 常量 ----------

    /** 主页面集合，仅这些页面的停留时长会被上报。 */
    val mainPages = setOf(Page.HOME, Page.ALBUM, Page.CANVAS)

    /** 允许作为 `to_page` 的页面集合。 */
    val trackedPages = setOf(
        Page.LORA,
        Page.SIDEBAR,
        Page.ALBUM,
        Page.EFFECT_PAGE,
        Page.LOGIN,
        Page.CANVAS,
        Page.SAVE,
        Page.HOME,
    )

    // ---------- 状态 ----------

    @Volatile var currentPage: Page? = null
    /**
     * Zero means nothing is being timed; reportPageLeave resets it together with currentPage.
     */
    @Volatile var pageEnterNanos: Long = 0L
    /**
     * When non-null it overrides every other rule in onAlbumPageEntered, which clears it after one
     * use.
     */
    @Volatile var pendingPage: Page? = null

    val albumPickerSnapshot = AtomicReference<AlbumPickerSnapshot?>(null)

    // ---------- 上报 ----------

    /**
     * 记录页面进入时间点。
     */
    fun enterPage(page: Page) {
        currentPage = page
        pageEnterNanos = System.nanoTime()
    }

    /**
     * 根据当前主 Tab 记录停留起点。
     */
    fun enterMainPage(onHome: Boolean) {
        enterPage(if (onHome) Page.HOME else Page.CANVAS)
    }

    /**
     * 处理 AlbumPage 进入后的计时重锚点：判定目标页，上报停留并重新计时。
     */
    fun onAlbumPageEntered(enterFrom: AlbumEnterFrom) {
        // The call only re-anchors timing while the album is the timed page; otherwise it does
        // nothing.
        if (currentPage != Page.ALBUM) return

        val pending = pendingPage
        val toPage: Page =
            when {
                pending != null -> {
                    pendingPage = null
                    pending
                }
                enterFrom == AlbumEnterFrom.EDIT_PAGE_LORA ||
                    enterFrom == AlbumEnterFrom.SETTING_PAGE_LORA ||
                    enterFrom == AlbumEnterFrom.LORA_SHEET_MODEL_MANAGEMENT_ALBUM -> Page.LORA
                enterFrom == AlbumEnterFrom.SAVE_PAGE ||
                    enterFrom == AlbumEnterFrom.SAVE_FEATURE_CARD -> Page.SAVE
                else -> {
                    val snap = albumPickerSnapshot.get()
                    val overlayRoute = snap?.overlayRoute.orEmpty()
                    // Overlay route checks run before the main-tab flags, so a supplement or save
                    // overlay wins even when the main tab is on canvas; for example,
                    // isMainOnCanvas true with an empty overlay route gives CANVAS.
                    when {
                        snap == null -> Page.HOME
                        overlayRoute.contains("InspirationsSupplement") ||
                            overlayRoute.contains("inspirations_supplement") -> Page.EFFECT_PAGE
                        overlayRoute == AppRoute.Save.route || overlayRoute.startsWith("save") -> Page.SAVE
                        snap.isMainOnCanvas -> Page.CANVAS
                        snap.isMainOnHome && snap.showingSupplement -> Page.EFFECT_PAGE
                        else -> Page.HOME
                    }
                }
            }
        // reportPageLeave clears currentPage, so enterPage must run after it; if toPage is ALBUM,
        // which only pendingPage can give, no event is logged because from equals to.
        reportPageLeave(toPage)
        enterPage(toPage)
    }

    /**
     * 离开当前页时调用：若当前页为主页面且目标页在统计范围内，计算停留时长并上报 `page_leave`。
     */
    fun reportPageLeave(toPage: Page) {
        val from = currentPage ?: return
        val enterNanos = pageEnterNanos
        currentPage = null
        pageEnterNanos = 0L
        if (from in mainPages && toPage in trackedPages && from != toPage) {
            // Integer division truncates, so entering at 5_000_000_000 ns and leaving at
            // 7_500_900_000 ns gives 2500 ms; the floor at zero keeps negative durations out.
            val durationMs = ((System.nanoTime() - enterNanos) / 1_000_000L).coerceAtLeast(0L)
            val eventId = "page_leave"
            EventLogHelper.logEvent(
                AnalyticsUtil,
                eventId,
                "eventId",
                eventId,
                mapOf(
                    "duration" to durationMs.toString(),
                    "from_page" to from.raw,
                    "to_page" to toPage.raw
                ),
            )
        }
    }
}
