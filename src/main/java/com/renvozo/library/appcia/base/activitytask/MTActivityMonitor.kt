/*
 * Records activity lifecycle events, custom page transitions and running jobs in bounded in-memory
 * histories, and passes every lifecycle callback on to listeners registered here. After initialize
 * registers this object with the Application, each callback first appends a timestamped line to
 * the activity history and then calls every extra listener. The start and stop callbacks also feed
 * confirmedBackgroundState, which answers foreground and background-duration queries. Each history
 * list has its own lock: readers such as getActivityHistory copy entries under that lock, and
 * writers drop the oldest entry once the list exceeds its cap.
 */
package com.renvozo.library.appcia.base.activitytask

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.freeReflection.ReflectionHelper
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.base.utils.MtFormatUtil
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet

object MTActivityMonitor : Application.ActivityLifecycleCallbacks {

    /**
     * Cap shared by the activity history and the page history; adding the 51st entry drops the
     * oldest, so each keeps at most 50 lines.
     */
    private const val MAX_PAGE_RECORD_LENS = 50
    /**
     * Cap applied only when a new name is added to mJobs; beginning a name that is already present
     * just moves it to the end and never evicts.
     */
    private const val JOBS_LIST_MAX_NUM = 10
    private const val TAG = "AM"
    private const val INIT_ITEM_STRING_BUILDER_LEN = 64
    private const val INIT_LIST_STRING_BUILDER_LEN = 512
    private const val LIMIT_PAGE_NAME_LEN = 256
    private const val LIMIT_PAGE_PARAMS_STRING_LEN = 256
    private const val JOB_NAME_MAX_LEN = 64

    /**
     * Action values recognised by recordCustomPage and recordJobs; recordCustomPage still logs any
     * other action to page history but leaves mCurrentPage unchanged, while recordJobs only logs
     * it.
     */
    const val PAGE_BEGIN_ACTION: String = "onBegin"
    const val PAGE_END_ACTION: String = "onEnd"

    const val APP_STATE_UNKNOWN = -1
    const val APP_STATE_TOP = 2

    /**
     * The volatile flag, checked and set under sLock, makes initialize register the callbacks at
     * most once even when called from several threads.
     */
    @Volatile
    private var isInitialized = false
    private val confirmedBackgroundState = ConfirmedBackgroundState()
    /**
     * Holds the last value read by fetchAppProcessState, and stays APP_STATE_UNKNOWN until that
     * call runs.
     */
    var appStartState: Int = APP_STATE_UNKNOWN
    /**
     * Starts at object creation time and moves forward only when confirmedBackgroundState reports
     * a stop as entering the background.
     */
    var enterBackgroundElapsedRealTime = SystemClock.elapsedRealtime()

    fun confirmedBackgroundDurationAt(signalElapsedRealtimeMs: Long): Long? {
        return confirmedBackgroundState.confirmedBackgroundDurationAt(signalElapsedRealtimeMs)
    }

    /**
     * Only the first caller gets past the flag, and registration happens after the lock is
     * released. With getAppProcessState true, the reflective process-state read runs through
     * safeCallAppCIABackgroundThread rather than on the calling thread.
     */
    fun initialize(application: Application, getAppProcessState: Boolean = true) {
        synchronized(sLock) {
            if (isInitialized) return
            isInitialized = true
        }

        application.registerActivityLifecycleCallbacks(this)
        AppCIALog.d1(TAG, "mt-a-m init")
        if (getAppProcessState) {
            safeCallAppCIABackgroundThread { fetchAppProcessState() }
        }
    }

    /**
     * 通过反射读取进程状态，并更新前后台状态
     */
    fun fetchAppProcessState(): Int {
        // Short-circuit: unsealAll is tried only when no earlier unseal has succeeded; if it fails
        // too, neither confirmedBackgroundState nor appStartState is touched.
        if (!ReflectionHelper.isUnsealSuccess && !ReflectionHelper.unsealAll()) {
            return APP_STATE_UNKNOWN
        }

        val state = getLastProcessState()
        // confirmedBackgroundState learns only whether the state equals APP_STATE_TOP, while
        // appStartState keeps the raw value, including APP_STATE_UNKNOWN when the read failed.
        confirmedBackgroundState.updateFromProcessState(state == APP_STATE_TOP)
        appStartState = state
        return state
    }

    /**
     * Extra listeners are called after the monitor has updated its own state for each callback; a
     * CopyOnWriteArraySet lets register and unregister run during a dispatch without disturbing
     * that iteration.
     */
    private val activityLifecycleCallbacks = CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        addHistory(activity, "onCreated")
        activityLifecycleCallbacks.forEach {
            it.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        addHistory(activity, "onStarted")
        confirmedBackgroundState.onActivityStarted()
        activityLifecycleCallbacks.forEach {
            it.onActivityStarted(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        addHistory(activity, "onResumed")
        currentActivity = WeakReference(activity)
        // Once any activity has resumed, a cleared WeakReference makes getCurrentActivityName
        // return an empty string instead of the startApp marker.
        mDefaultActivityFlag = ""
        activityLifecycleCallbacks.forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        addHistory(activity, "onPaused")
        activityLifecycleCallbacks.forEach {
            it.onActivityPaused(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        addHistory(activity, "onStopped")

        // One timestamp serves both the background decision and enterBackgroundElapsedRealTime, so
        // the two agree exactly.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val backgrounded = confirmedBackgroundState.onActivityStopped(
            activity.isChangingConfigurations,
            elapsedRealtime
        )
        if (backgrounded) {
            enterBackgroundElapsedRealTime = elapsedRealtime
        }

        activityLifecycleCallbacks.forEach {
            it.onActivityStopped(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        addHistory(activity, "onSaveInstanceState")
        activityLifecycleCallbacks.forEach {
            it.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        addHistory(activity, "onDestroyed")
        activityLifecycleCallbacks.forEach {
            it.onActivityDestroyed(activity)
        }
    }

    var currentActivity: WeakReference<Activity> = WeakReference(null)
        private set


    /**
     * Reused by addHistory, which fills it before taking mActivityHistoryLock; only the resulting
     * String is stored in the list.
     */
    private val mCacheStringBuilder = StringBuilder(INIT_ITEM_STRING_BUILDER_LEN)
    /**
     * Reused by recordCustomPage, which touches it only while holding mPageHistoryLock.
     */
    private val mCachePageStringBuilder = StringBuilder(INIT_ITEM_STRING_BUILDER_LEN)
    private val sLock = Any()

    private val mActivityHistoryLock = Any()
    private val mPageHistoryLock = Any()
    private val mJobsLock = Any()
    /**
     * Returned by getCurrentActivityName before any activity has resumed; the first resume clears
     * it.
     */
    private var mDefaultActivityFlag = "startApp"
    private var mActivityHistory = LinkedList<String>()
    private var mPageHistory = LinkedList<String>()
    private var mCurrentPage = ""
    private val mJobs = LinkedList<String>()

    /**
     * Copies the entries under the lock, one per line, each followed by a newline; an empty
     * history gives an empty string.
     */
    fun getActivityHistory(): String {
        val sb = StringBuilder(INIT_LIST_STRING_BUILDER_LEN)
        synchronized(mActivityHistoryLock) {
            for (item in mActivityHistory) {
                sb.append("$item\n")
            }
        }

        return sb.toString()
    }

    fun getPageHistory(): String {
        val sb = StringBuilder(INIT_LIST_STRING_BUILDER_LEN)
        synchronized(mPageHistoryLock) {
            for (item in mPageHistory) {
                sb.append("$item\n")
            }
        }

        return sb.toString()
    }

    /**
     * 当前展示ActivityName
     */
    fun getCurrentActivityName(): String {
        val activity = currentActivity.get()
        if (activity == null) {
            return mDefaultActivityFlag
        }
        // canonicalName is null for anonymous and local classes, hence the fallback.
        return activity.javaClass.canonicalName ?: "unknown"
    }

    val currentPage: String
        get() {
            // Read under the same lock that recordCustomPage writes it with.
            synchronized(mPageHistoryLock) {
                return mCurrentPage
            }
        }

    /**
     * 当前jobs
     */
    fun getCurrentJobs(): String {
        synchronized(mJobsLock) {
            // Serialised under mJobsLock so the JSON shows one consistent order, oldest begin
            // first.
            return GsonHelper.toString(mJobs)
        }
    }

    private fun addHistory(
        activity: Activity, content: String
    ) {
        // Each entry is the formatted time, the class name and the event name, separated by single
        // spaces.
        mCacheStringBuilder.setLength(0)
        val currentTime = System.currentTimeMillis()
        val builder = mCacheStringBuilder.append(MtFormatUtil.formatTime(currentTime))
            .append(" ")
            .append(activity.javaClass.canonicalName)
            .append(" ")
            .append(content)

        synchronized(mActivityHistoryLock) {
            mActivityHistory.add(builder.toString())
            if (mActivityHistory.size > MAX_PAGE_RECORD_LENS) {
                mActivityHistory.removeFirst()
            }
        }
    }

    fun isApplicationForeground(): Boolean {
        val snapshot = confirmedBackgroundState.snapshot()
        return snapshot.isForeground
    }

    private fun getLastProcessState(): Int {
        // Below Android Q the field is not read at all and the state is reported as unknown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return APP_STATE_UNKNOWN
        }

        // Unlike fetchAppProcessState, this does not call unsealAll itself.
        if (!ReflectionHelper.isUnsealSuccess) {
            return APP_STATE_UNKNOWN
        }

        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThreadMethod = activityThreadClass.getMethod("currentActivityThread")
            // currentActivityThread is static, hence the null receiver; a null result means there
            // is no instance to read the field from.
            val activityThread = activityThreadMethod.invoke(null) ?: return APP_STATE_UNKNOWN
            activityThreadClass.declaredFields
            val f = activityThreadClass.getDeclaredField("mLastProcessState")
            f.isAccessible = true
            // Any reflection failure, such as a missing field, is logged and becomes
            // APP_STATE_UNKNOWN.
            return f.getInt(activityThread)
        } catch (e: Throwable) {
            AppCIALog.d1("au", e.toString())
        }

        return APP_STATE_UNKNOWN
    }

    /**
     * 记录当前页面
     */
    fun recordCustomPage(page: String, action: String, params: Map<String, String>) {
        //限制rom级别的page名称不要太大，传了也没啥意义
        val page =
            if (page.length > LIMIT_PAGE_NAME_LEN) page.substring(0, LIMIT_PAGE_NAME_LEN) else page
        synchronized(mPageHistoryLock) {
            if (action == PAGE_BEGIN_ACTION) {
                mCurrentPage = page
            } else if (action == PAGE_END_ACTION) {
                // An end clears the current page only when it names that page. Example: begin A,
                // begin B, end A leaves B current.
                if (TextUtils.equals(mCurrentPage, page)) {
                    mCurrentPage = ""
                }
            }
            //限制rom级别的PageParams.toString不要太大
            val paramsStr = if (params.isNotEmpty()) {
                // Params are serialised to JSON and cut to 256 characters, so the stored text may
                // stop mid-token; an empty map stores an empty string, which leaves a trailing
                // space in the line.
                GsonHelper.toString(params).run {
                    if (this.length > LIMIT_PAGE_PARAMS_STRING_LEN) {
                        this.substring(0, LIMIT_PAGE_PARAMS_STRING_LEN)
                    } else this
                }
            } else {
                ""
            }

            mCachePageStringBuilder.setLength(0)
            val builder = mCachePageStringBuilder.append(MtFormatUtil.formatTime(System.currentTimeMillis()))
                .append(" ")
                .append(page)
                .append(" ")
                .append(action)
                .append(" ")
                .append(paramsStr)
            mPageHistory.addLast(builder.toString())

            if (mPageHistory.size > MAX_PAGE_RECORD_LENS) {
                mPageHistory.removeFirst()
            }
        }
    }

    /**
     * 记录当前任务
     */
    fun recordJobs(
        job: String,
        action: String,
        params: Map<String, String> = emptyMap(),
    ) {
        // Names are cut to 64 characters before matching, so two long names sharing their first 64
        // characters count as the same job.
        val jobName = if (job.length > JOB_NAME_MAX_LEN) job.substring(0, JOB_NAME_MAX_LEN) else job

        when (action) {
            PAGE_BEGIN_ACTION -> {
                synchronized(mJobsLock) {
                    // A job already present is moved to the end instead of added again, so the
                    // list has no duplicates and is ordered by most recent begin.
                    val index = mJobs.indexOf(jobName)
                    if (index >= 0) {
                        mJobs.removeAt(index)
                        mJobs.addLast(jobName)
                    } else {
                        mJobs.addLast(jobName)
                        // Example: with 10 jobs held, beginning an 11th new name evicts the
                        // oldest, leaving 10.
                        if (mJobs.size > JOBS_LIST_MAX_NUM) {
                            val remove = mJobs.pollFirst()
                            AppCIALog.d1(TAG, "jobs remove old: $remove")
                        }
                    }
                }
            }

            PAGE_END_ACTION -> {
                synchronized(mJobsLock) {
                    // Removes the first matching entry; ending a job that was never begun or was
                    // already evicted does nothing.
                    mJobs.remove(jobName)
                }
            }

            else -> {
                AppCIALog.d1(TAG, "unknown action=$action")
            }
        }
    }

    fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        if (activityLifecycleCallbacks.contains(callback)) return
        activityLifecycleCallbacks.add(callback)
    }

    fun unRegisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        if (activityLifecycleCallbacks.contains(callback)) {
            activityLifecycleCallbacks.remove(callback)
        }
    }
}
