/*
 * Runs the agent editing work as a foreground service with a low-importance ongoing notification,
 * and stops itself when any one of three watchers trips. onStartCommand builds the notification
 * and calls startForeground. It then sets ForegroundServiceTimeBudget.timerRunning, starts the
 * timer only while the app is not visible, and launches the watchers under a single scenarioJob.
 * Every stop path goes through stopForegroundService. onDestroy stops the timer and cancels the
 * scope, which ends all watchers. TimeBudgetSwitch lets callers reset the budget or resume timing.
 */
package com.renvozo.picchi.business.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 智能修图前台服务
 *
 * 后台累计用时到达上限、无运行中项目或后台轮询暂停时，服务自行停止。
 *
 * @see ForegroundServiceTimeBudget
 */
class AgentEditForegroundService : Service() {

    companion object {
        private const val CHANNEL_ID = "MeituLow"
        private const val TAG = "AgentEditForegroundService"
        private const val ID_SERVICE = 100001

        /**
         * Set true in onCreate and set false in both stopForegroundService and onDestroy, so it
         * can read false slightly before the service is actually destroyed.
         */
        var serviceRunning = false
    }

    /**
     * The SupervisorJob keeps the scope alive if scenarioJob fails, so a later onStartCommand can
     * still launch fresh watchers.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Parent of the three watchers. It is kept so that repeated onStartCommand calls do not stack
     * duplicate collectors.
     */
    private var scenarioJob: Job? = null
    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        serviceRunning = true

        SafeLogger.info(TAG, "service created")
    }

    override fun onDestroy() {
        ForegroundServiceTimeBudget.stopTimer()
        scope.cancel()
        serviceRunning = false
        super.onDestroy()

        SafeLogger.info(TAG, "service destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SafeLogger.info(TAG, "开始启动前台服务")
        // onStartCommand can run once per startService call. Creating a channel whose ID already
        // exists only updates it, so repeating these steps is harmless.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(CHANNEL_ID, getString(R.string.push_notification_channel_low), NotificationManager.IMPORTANCE_LOW)
        manager.createNotificationChannel(channel)
        // Falls back to SplashActivity when the package manager returns no launch intent.
        val intent = (packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(this, SplashActivity::class.java)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        }
        val pendingIntent = PendingIntent.getActivity(this, 100001, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setSmallIcon(R.drawable.icon_app_notification_small)
            setContentTitle(getString(R.string.agent_edit_foreground_service_notification_title))
            setContentText(getString(R.string.agent_edit_foreground_service_notification_description))
            setContentIntent(pendingIntent)
            setAutoCancel(false)
            setOngoing(true)
            setOnlyAlertOnce(true)
            setCategory(Notification.CATEGORY_PROGRESS)

            setPriority(NotificationCompat.PRIORITY_LOW)
        }.build()
        // On API 34 and above an explicit data sync type is passed. From Q through 33 the types
        // declared in the manifest are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(ID_SERVICE, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(ID_SERVICE, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            startForeground(ID_SERVICE, notification)
        }
        // Set even while the app is visible, so that a later setTimeBudgetRunning(false) can start
        // the timer.
        ForegroundServiceTimeBudget.timerRunning = true

        // 应用处于后台时才开始计时
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            ForegroundServiceTimeBudget.startTimer()
        }

        // 仅当无 scenarioJob 或 scenarioJob 未运行时再创建
        if (scenarioJob == null || scenarioJob?.isActive == false) {
            scenarioJob = scope.launch {
                launch {
                    // 持续检查 foregroundFlagFlow，为 true 则自动停止服务
                    ForegroundServiceTimeBudget.foregroundFlagFlow.collect { flag ->
                        if (flag) {
                            stopForegroundService("后台服务累计用时到达 5 小时 50 分钟")
                        }
                    }
                }
                launch {
                    // 监听项目运行状态，无运行中项目时停止服务
                    val runningFlow = Picchi.mainCase.projectManager.projectsFlow.map { projects ->
                        // 有运行中场景，返回 true
                        projects.any { it.runningStatus == ProjectRunningStatus.RUNNING }
                    }.distinctUntilChanged()
                    // collectLatest cancels the pending delay if the status flips back. For
                    // example, if a project goes from running to idle and back to running within
                    // 300 ms, the delay is cancelled and the service is not stopped. After the 500
                    // ms, getRunningProjectIds makes a second check.
                    runningFlow.collectLatest { isRunning ->
                        if (!isRunning) {
                            // 延迟 500ms 后再次确认
                            delay(500)
                            val scenarios = Picchi.mainCase.getRunningProjectIds()
                            if (scenarios.isEmpty()) {
                                stopForegroundService("scenario ended: no running project")
                            }
                        }
                    }
                }
                launch {
                    // 每次会话更新时检查后台轮询是否可用，不可用则停止服务
                    Picchi.mainCase.projectManager.currentConversationsFlow.collect {
                        // Checked only when the conversations update, so a paused poller is noticed on the
                        // next update.
                        if (Picchi.readyFlow.value != true) {
                            stopForegroundService("background polling suspended")
                        }
                    }
                }
            }
        }

        SafeLogger.info(TAG, "前台服务启动完成：startId=${startId}")
        // If the process is killed, the system does not recreate the service. A caller must start
        // it again.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Swiping the task away clears the current project before the service stops.
        Picchi.mainCase.projectManager.clearCurrentProject()
        stopForegroundService("task removed: current project cleared")
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Called by the system when this foreground service type reaches its time limit.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        stopForegroundService("onTimeout")
        ForegroundServiceTimeBudget.getTracker().apply {
            // 记为已用满 5 小时 50 分钟
            snapshot = ForegroundServiceTimeBudget.Snapshot(bootCount, 21_000_000L)
            persist(snapshot)
        }
        // Setting the flag and dropping timerJob leave the budget in its exhausted state, without
        // a running timer to change it.
        ForegroundServiceTimeBudget.foregroundFlag.value = true
        ForegroundServiceTimeBudget.timerJob?.cancel()
        ForegroundServiceTimeBudget.timerJob = null

        SafeLogger.warn(TAG, "service timed out: startId=${startId}, fgsType=${fgsType}")
    }

    /**
     * The shared exit for every watcher, for onTaskRemoved and for onTimeout. stopSelf only
     * requests destruction, so the timer and serviceRunning are also cleared here rather than left
     * for onDestroy.
     */
    fun stopForegroundService(reason: String) {
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        ForegroundServiceTimeBudget.stopTimer()
        serviceRunning = false

        SafeLogger.info(TAG, "$reason；停止前台服务")
    }

    object TimeBudgetSwitch {
        /**
         * 为 true 时重置计时记录、清除超时标记并取消计时；为 false 时若计时已启用则开始计时
         */
        fun setTimeBudgetRunning(running: Boolean) {
            val manager = ForegroundServiceTimeBudget
            if (running) {
                manager.getTracker().apply {
                    // The snapshot is built from bootCount alone, unlike the fixed 21_000_000L in
                    // onTimeout, so the recorded usage starts over.
                    snapshot = ForegroundServiceTimeBudget.Snapshot(bootCount)
                    persist(snapshot)
                }
                manager.foregroundFlag.value = false
                manager.timerJob?.cancel()
                manager.timerJob = null
            } else if (manager.timerRunning) {
                manager.startTimer()
            }
        }
    }
}
