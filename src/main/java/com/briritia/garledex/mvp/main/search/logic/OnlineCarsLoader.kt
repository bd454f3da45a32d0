/*
 * Keeps a newest-first list of cars, polls for newer ones every four seconds while online, and
 * lets callers page in older ones through getNextCars. A CountDownTimer calls getCarsNew, which
 * skips the fetch when offline or when the list is empty. Otherwise getCarsNew runs getFreshCars
 * in a background coroutine and, under CARS_MUTEX, prepends the deduplicated results and reports
 * them through onFreshCarsLoaded. loadingNow keeps one poll in flight, and the job's completion
 * handler clears it and rearms the timer. Polling only begins once getNextCars has filled the
 * list.
 */
package com.briritia.garledex.mvp.main.search.logic

import android.os.CountDownTimer
import android.util.Log

import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.search.logic.helper.DuplicatesCarsFilter
import com.github.kittinunf.result.Result

import java.util.Hashtable
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex

import me.pelmetia.extension.launchUI

class OnlineCarsLoader : ICarsLoader {


    override var onFreshCarsLoaded:((List<Car>)->Unit)? = null

    /**
     * The front holds the newest car and the end the oldest; for [14, 13, 12], getLastId gives 14
     * and getFistId gives 12.
     */
    var cars = LinkedList<Car>()
    val repository = DaggerUtils.appComponent.filtersRepository()
    val preferencesRepository = DaggerUtils.appComponent.preferencesRepository()
    private val carMutext = Mutex()

    var getCarsJob: Job? = null
    private var loadingNow = AtomicBoolean()

    private fun setTimertForAskinNewCars() {
        updateTimer.start()
    }

    /**
     * Interval and total are both UPDATE_DELAY_MILLIS, so onFinish fires once per start, and
     * something must call start again for the next poll.
     */
    private val updateTimer = object : CountDownTimer(UPDATE_DELAY_MILLIS, UPDATE_DELAY_MILLIS) {
        override fun onFinish() {
            cancel()
            getCarsNew()
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    companion object {
        const val UPDATE_DELAY_MILLIS = 4000L
    }

    /**
     * The newest car's id anchors the fetch for newer cars; it is null when the list is empty.
     */
    private fun getLastId(): Int? {
        synchronized(CARS_MUTEX) {
            return cars.firstOrNull()?.id
        }
    }

    internal fun getFistId(): Int? {
        synchronized(CARS_MUTEX) {
            return cars.lastOrNull()?.id
        }
    }

    internal fun getFreshCars(): List<Car> {
        val lastId = getLastId()

        Log.d("TEST_LOADING", "READ LAST ID: $lastId")
        Log.d("LoadCard", "LoadCarsWithId: $lastId")

        // A null cars field becomes an empty list, which getCarsNew treats as nothing new.
        val list = repository.loadFreshCars(lastId).cars ?: emptyList()

        list.firstOrNull()?.let {
            preferencesRepository.writeLastMinId(it.id)
        }
        return list
    }

    /**
     * Going offline stops the timer and any running fetch; going online cancels first so that
     * start restarts the full countdown.
     */
    var isOnline = true
        set(value) {
            field = value
            Log.d("MYLOG", "IsOnline: $field")
            if (!value) {

                updateTimer.cancel()
                getCarsJob?.cancel()
            } else {
                updateTimer.cancel()
                updateTimer.start()
            }
        }

    private fun logDuplicateCars(cars: List<Car>) {
        cars.forEach { car ->

            carsHash[car.id]?.let {
                Log.d("TEST_LOADING", "!!!!!!!ERROR ${car.id} ${car.name}")
            }

            Log.d("TEST_LOADING", "new car: ${car.name}|${car.id} ${car.localTimeIntValue}")
        }
    }

    val carsHash = Hashtable<Int, Car>()

    val filterDuplicates = DuplicatesCarsFilter()

    val CARS_MUTEX = Any()
    /**
     * Callers hold CARS_MUTEX; getLastId locks it again, which works because JVM monitors are
     * reentrant.
     */
    internal fun onNewCarsRecieved(newCars: List<Car>) {
        Log.d("TEST_LOADING", "NEW CARS RECIEVED: ${newCars.size}")

        logDuplicateCars(newCars)

        val list = filterDuplicates.removeDuplicates(newCars)
        // Inserting at index 0 keeps newest-first order, so [14, 13] added to [12, 11] gives [14,
        // 13, 12, 11].
        cars.addAll(0, list)

        Log.d("TEST_LOADING", "NEW Last id: ${getLastId()}  ${newCars.firstOrNull()?.localTimeIntValue}")

        onFreshCarsLoaded?.invoke(list)


    }

    private fun getCarsNew() {
        if (!isOnline) {
            setTimertForAskinNewCars()
            return
        }

        if (cars.isEmpty()) {
            setTimertForAskinNewCars()
            return
        }

        // When a poll is already running, this returns without rearming, because that poll's
        // completion handler rearms the timer.
        if (!loadingNow.compareAndSet(false, true)) {
            // already loading cars
            return
        }


        Log.d("TEST_LOADING", "---------------START----------------")

        getCarsJob = launchUI {
            // Exceptions from the repository call become Result.Failure instead of escaping the
            // coroutine.
            val deffered = GlobalScope.async {
                Result.of<List<Car>, Exception> {
                    getFreshCars()
                }
            }
            val newCarsResult = deffered.await()
            when (newCarsResult) {
                is Result.Success -> {
                    val newCars = newCarsResult.value
                    if (newCars.isEmpty()) {
                        return@launchUI
                    }
                    synchronized(CARS_MUTEX) {

                        onNewCarsRecieved(newCars)
                    }


                }

                is Result.Failure -> {
                }
            }
        }
        // This runs after success, an empty result, failure or cancellation, so loadingNow is
        // cleared and polling continues.
        getCarsJob?.invokeOnCompletion {
            Log.d("TEST_LOADING", "-------------END----------------------")
            loadingNow.set(false)
            setTimertForAskinNewCars()
        }

    }

    override fun reset() {
        Log.d("MYLOG", "reset")
        synchronized(CARS_MUTEX) {
            getCarsJob?.cancel()
            cars.clear()
            // Reassigning runs the setter, which restarts the timer when online or keeps it
            // stopped when offline.
            isOnline = isOnline
            filterDuplicates.reset()
        }
    }

    override fun getFavoriteStatuses() = GlobalScope.async {
        Result.of<List<FavoriteStatusesModel>, Exception> { emptyList<FavoriteStatusesModel>() }
    }

    override fun getNextCars(sasIds: String): Deferred<Result<List<Car>, Exception>> = GlobalScope.async {
        Result.of {
            // With an empty list there is no older anchor, so the first page comes from
            // getFreshCars, which also records the newest id.
            val newCars = if (getFistId() == null) {
                Log.d("ContainsErr", "Fetch getNextCars()")
                getFreshCars()
            } else {
                repository.loadNextPage(getFistId() ?: 0).cars ?: emptyList()
            }

            synchronized(CARS_MUTEX) {
                return@of filterDuplicates.removeDuplicates(newCars).also {
                    // Older pages go at the end, which keeps the newest-first order.
                    cars.addAll(it)
                }
            }
        }
    }
}
