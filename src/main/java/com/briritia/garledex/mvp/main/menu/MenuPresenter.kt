/*
 * Drives the main menu screen. Each time a view attaches, two self-restarting countdown timers
 * begin to reload user info and re-check authorization, and detaching cancels both. Interactor and
 * login calls run inside launchUI, and each result is folded into a success branch and a failure
 * branch that call methods on viewState. An account-repository listener is added on first attach
 * and removed in onDestroy; it forwards pushed user info to the interactor. Notifications can be
 * paused by subscribing a handler to the Firebase notification handler.
 */
package com.briritia.garledex.mvp.main.menu

import android.os.CountDownTimer
import com.briritia.garledex.R
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.loginUtils.ILoginUtils
import com.briritia.garledex.data.models.PopupsRes
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler
import com.briritia.garledex.mvp.main.service.firebase.model.FirebaseMessageWrapper
import com.briritia.garledex.mvp.main.service.firebase.model.NotificationMessage
import com.github.kittinunf.result.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.MvpPresenter
import javax.inject.Inject
import okhttp3.ResponseBody

@InjectViewState
class MenuPresenter:MvpPresenter<MenuContract.View>() {

    @Inject
    lateinit var firebaseNotificationHandler: IFirebaseNotificatonHandler
    @Inject
    lateinit var interactor: MenuContract.Interactor
    var loginUtils: ILoginUtils = DaggerUtils.appComponent.loginUtils()

    init {
        // Injection runs in init so the lateinit fields are set before any lifecycle callback or
        // timer reads them.
        DaggerUtils.menuComponent.inject(this)
    }

    /**
     * Kept in a field so that unsubscribe gets the same lambda instance that subscribe registered.
     */
    private val onFirebaseMessageRecieved: (FirebaseMessageWrapper<NotificationMessage>) -> Unit = {
        it.isHandled = true
    }

    // While paused, incoming messages are consumed here by marking them handled
    fun pauseNotifications(pause: Boolean) {
        if (pause) {
            firebaseNotificationHandler.onNewMessageRecieved.subscribe(onFirebaseMessageRecieved)
        } else {
            firebaseNotificationHandler.onNewMessageRecieved.unsubscribe(onFirebaseMessageRecieved)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Paired with the removal in onDestroy, so pushed user info reaches the interactor for the
        // presenter's whole lifetime, not only while a view is attached.
        DaggerUtils.appComponent.accountRepository().addOnRecieveUserInfoListener(this::onReceiveNewUserSettings)
    }

    private fun onReceiveNewUserSettings(userInfoResponseModel: UserInfoResponseModel) {
        interactor.saveNewUserInfo(userInfoResponseModel)
    }

    /**
     * Interval equals total duration, so onTick does nothing useful; onFinish reloads and calls
     * start() again. The result is a reload every UPDATE_USER_INFO ms (15 s) while a view is
     * attached.
     */
    val updateUserInfo=object: CountDownTimer(UPDATE_USER_INFO, UPDATE_USER_INFO) {
        override fun onFinish() {
            getUserInfo()
            start()
        }
        override fun onTick(millisUntilFinished: Long) {}
    }

    /**
     * Same restart pattern as updateUserInfo, with a 180_000 ms (3 minute) period between auth
     * checks.
     */
    val updateCheckAuth=object: CountDownTimer(UPDATE_CHECK_AUTH, UPDATE_CHECK_AUTH) {
        override fun onFinish() {
            checkAuth()
            start()
        }
        override fun onTick(millisUntilFinished: Long) {}
    }

    override fun attachView(view: MenuContract.View?) {
        super.attachView(view)
        // Detach cancels both timers, so every attach begins a full new period before the first
        // reload.
        updateUserInfo.start()
        updateCheckAuth.start()
        interactor.resetNewAdsCounter()
    }


    override fun detachView(view: MenuContract.View?) {
        super.detachView(view)
        updateUserInfo.cancel()
        updateCheckAuth.cancel()
    }

    fun getUserInfo(){
        // A NullPointerException from getUserData is reported as unauthorized; any other error is
        // shown as a message.
        launchUI {
            val deffered=interactor.getUserData()
            deffered.await().fold({ data ->
                       viewState.updateData(data)
                   },
                   { error ->
                       when (error) {
                           is NullPointerException -> viewState.onUnauthorized()
                           else -> viewState.showMessage(error)
                       }
                   })
        }
    }

    fun getSoundEnabled():Boolean{
        return interactor.getEnableSound()
    }


    override fun onDestroy() {
        super.onDestroy()
        DaggerUtils.appComponent.accountRepository().removeOnRecieveUserInfoListener(this::onReceiveNewUserSettings)
    }

    fun checkAuth(){
        launchUI{
            // Result.of turns any Exception from checkAuth into the failure branch, so errors
            // reach showMessage instead of escaping the coroutine.
            GlobalScope.async { Result.of<CheckAuthRes, Exception> { interactor.checkAuth() } }.await().fold({ data ->
                viewState.onCheckAuthResponse(data)
            }, { error ->
                viewState.showMessage(error)
            })
        }
    }

    fun logout(){
        doLogout()
    }

    fun startNotificationServiceIfNeeded(){
    }

    fun getQuestion(){
        launchUI {
            // A failure leaves the view untouched; only a success opens the question screen.
            GlobalScope.async { Result.of<QuestionModel, Exception> { interactor.getQuestion() } }.await().fold({
                viewState.showQuestionActivity(it)
            },{

            })
        }
    }

    fun getPopups(){
        launchUI {
            GlobalScope.async { Result.of<PopupsRes, Exception> { interactor.getPopups() } }.await().fold({
                viewState.showPopup(it)
            },{

            })
        }
    }

    fun closePopup(type: Int){
        launchUI {
            // The response body is ignored in both branches; only the request is sent.
            GlobalScope.async { Result.of<ResponseBody, Exception> { interactor.closePopup(type) } }.await().fold({

            },{

            })
        }
    }


    private fun doLogout() {
        // The progress bar appears before the coroutine starts. invokeOnCompletion hides it after
        // success, failure or cancellation alike.
        viewState.showProgressBar(true, R.string.logout_progress)
        launchUI {
            loginUtils.logout().await().fold({
                viewState.onLogoutComplete()
            }, {
                viewState.showMessage(it)
            })
        }.invokeOnCompletion { viewState.showProgressBar(false, null) }
    }

    companion object {
        private const val UPDATE_CHECK_AUTH: Long = 180_000
        private const val UPDATE_USER_INFO: Long = 15_000

    }
}
