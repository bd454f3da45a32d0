/*
 * Runs as a foreground service that polls for new cars on a timer while the start intent's
 * ENABLE_SOUND flag is true, and stops itself when it is false. Each tick launches a coroutine
 * that fetches cars for the cached minimum id, stores the first returned car's id as the new
 * minimum, and shows a notification with the count. When no id was stored yet, the first fetch
 * only records an id without notifying.
 */
package com.briritia.garledex.mvp.main.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.Car
import com.github.kittinunf.result.Result
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewCarsService : Service() {
    /**
     * A cancelled Timer cannot schedule again, so startTimer() replaces it each time.
     */
    lateinit var timer: Timer
    var tTask: TimerTask? = null
    private var minCarId : Int? = null
    private var loadingJob: Job? = null

    val newCarsList = ArrayList<Car>()
    private var notificationEnable = false

    companion object {
        val LOG_TAG = "myLogs"
        val ENABLE_SOUND = "enableSound"
        val INTERVAL = 10000L
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(LOG_TAG, "MyService onCreate")
        timer = Timer()
        startInForeground()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(LOG_TAG, "MyService onStartCommand")

        startNotificationServideIfNeeded(intent)

        Log.d(LOG_TAG, "MyService onStartCommand: $notificationEnable")

        // If the process is killed, the last intent is redelivered on restart, so the enable flag
        // is restored.
        return Service.START_REDELIVER_INTENT
    }

    fun startNotificationServideIfNeeded(intent: Intent?) {
        // A null intent keeps the previous flag value.
        intent?.let {
            val temp = it.getBooleanExtra(ENABLE_SOUND, false)
            notificationEnable = temp
        }

        if (notificationEnable) {
            startTimer()
        } else {
            stopTimer()
            stopSelf()
        }
    }

    private fun startInForeground() {
        val text = getString(R.string.no_new_ads)
        // The service must call startForeground soon after it starts; the notification first
        // reports that there are no new ads.
        startForeground(2, NotificationUtil.buildForegroundNotification(this, text))
    }

    private fun startTimer() {
        Log.d("myLog", "startTimer")
        // Cancelling the old timer first keeps a single polling task; with INTERVAL 10000 the
        // first run is 10 s after start, then every 10 s.
        timer.cancel()

        timer = Timer()
        tTask = MyTimer()
        timer.schedule(tTask, INTERVAL, INTERVAL)
    }

    private fun stopTimer() {
        Log.d("myLog", "stopTimer")
        timer.cancel()
    }

    override fun onDestroy() {
        Log.d(LOG_TAG, "Service on destroy")
        timer.cancel()
        super.onDestroy()
    }

    override fun onBind(arg0: Intent): IBinder? {
        Log.d(LOG_TAG, "MyService onBind")
        return null
    }

    /**
     * Runs on the Timer's own background thread.
     */
    inner class MyTimer : TimerTask() {
        override fun run() {
           askServerForNewCars()
        }
    }

    private fun askServerForNewCars() {
        askServerForNewCars(this) {}
    }

    private fun askServerForNewCars(
        context: Context,
        onFinish: () -> Unit
    ) {
        Log.d(LOG_TAG, "askServerForNewCars")
        // Once set, minCarId is reused instead of being read again; if it is still null, the fetch
        // below runs with ignoreResult true, so it only records an id.
        if (minCarId == null) minCarId = NotificationUtil.interactor.getMinId()
        loadNewCars(context, minCarId, onFinish, minCarId == null)
    }

    private fun loadNewCars(
        context: Context,
        minId: Int?,
        onFinish: () -> Unit,
        ignoreResult: Boolean
    ) {
        // Cancelling the previous job means a slow request is dropped when the next tick starts a
        // new one.
        loadingJob?.cancel()
        loadingJob = GlobalScope.launch {
            Log.d(LOG_TAG, "ask car: minId: $minId")
            val request = NotificationUtil.interactor.getCars(minId).await()

            when (request) {
                is Result.Success -> {
                    val list = request.value.cars
                    if (!list.isNullOrEmpty()) {
                        writeNewMinId(list)
                        if (!ignoreResult) NotificationUtil.showNotification(
                            context,
                            list.size
                        )
                    }
                }
                is Result.Failure -> request.error
            }
        }.apply { invokeOnCompletion { onFinish() } }
    }

    private fun writeNewMinId(cats: List<Car>?) {
        // Only the first car's id is kept, and it becomes both the stored and the cached minimum
        // id.
        val lastId = cats?.firstOrNull()
        if (lastId != null) {
            Log.d(LOG_TAG, "Write last min id" + lastId.id)
            NotificationUtil.interactor.writeLastMinId(lastId.id)
            minCarId = lastId.id
        }
    }

    private fun logNewCarsList(list: List<Car>) {
        newCarsList.addAll(0, list)
        Log.d("myLog", "-------------------: size: ${newCarsList.size}")

        newCarsList.forEach {
            Log.d("myLog", "${it.id}: ${it.name}")
        }
    }
}
