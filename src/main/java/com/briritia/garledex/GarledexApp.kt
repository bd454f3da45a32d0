/*
 * Application class that runs startup wiring: it stores the application context in a companion,
 * builds Dagger components and injects the notification handler, then starts Firebase and
 * AppMetrica and loads the two stored service addresses into RetrofitUtils. The context must be
 * set before the components are built. Injection must finish before the Firebase token callback
 * reads the handler.
 */
package com.briritia.garledex

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LifecycleObserver
import androidx.multidex.MultiDexApplication
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler
import com.briritia.garledex.mvp.main.service.firebase.error.FirebaseManagerError
import com.briritia.garledex.mvp.main.service.firebase.error.FirebaseTokenRetired
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import javax.inject.Inject

class GarledexApp: MultiDexApplication(),LifecycleObserver {

    companion object {
        /**
         * Reading this through the companion before onCreate assigns it throws
         * UninitializedPropertyAccessException, since it is lateinit.
         */
        private lateinit var context:Context

        fun getAppContext(): Context {
            return context
        }
        /**
         * Returns the same field as getAppContext(); the JvmName lets Java callers reach it as
         * appContext().
         */
        val appContext: Context @JvmName("appContext") get() = context
    }

    @Inject
    lateinit var myFirebaseNotificatonHandler: IFirebaseNotificatonHandler

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        DaggerUtils.buildComponents(context)
        DaggerUtils.appComponent.inject(this)
        FirebaseApp.initializeApp(this)
        // The token arrives asynchronously. A failed task only logs and returns, and a null token
        // is skipped, so the handler is never called in either case.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener{task ->
                if (!task.isSuccessful) {
                    Log.w("GarledexFirebaseService", "getInstanceId failed", task.exception)
                    return@addOnCompleteListener
                }
                val token = task.result?.token
                Log.d("GarledexFirebaseService", "New token onCreate: $token")
                token?.let { myFirebaseNotificatonHandler.onTokenRecieved(it) }
            }

        val config = YandexMetricaConfig
            .newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            .build()

        YandexMetrica.activate(applicationContext, config)

        YandexMetrica.enableActivityAutoTracking(this)
        checkCurrentBaseUrl()
    }

    // Replaces the stored "default" placeholder with the built-in server addresses
    private fun checkCurrentBaseUrl() {
        val default = "default"
        val mainUrl = "https://service-one.example/"
        val baseUrlKey = "base_url"
        // A stored value of "default" becomes the built-in address; any other value is kept.
        // Either way it is written back and becomes the Retrofit base URL.
        var baseUrl = Shared.getStringValue(this, baseUrlKey)
        if (baseUrl == default){
            baseUrl = mainUrl
        }
        Shared.setStringValue(this, baseUrlKey, baseUrl)
        RetrofitUtils.BASE_URL = baseUrl

        val dealerUrl = "https://service-two.example/"
        val baseUrlHbdKey = "base_url_hbd"
        // Same rule as above, applied to the second key and to BASE_URL_HBD.
        var baseUrlHbd = Shared.getStringValue(this, baseUrlHbdKey)
        if (baseUrlHbd == default){
            baseUrlHbd = dealerUrl
        }
        Shared.setStringValue(this, baseUrlHbdKey, baseUrlHbd)
        RetrofitUtils.BASE_URL_HBD = baseUrlHbd
    }

    /**
     * Only FirebaseTokenRetired shows a long toast; any other FirebaseManagerError falls through
     * the when and does nothing.
     */
    private val firebaseMessageErrorHandler: (FirebaseManagerError)->Unit = {
        when(it){
            is FirebaseTokenRetired -> Toast.makeText(this, R.string.firebase_token_was_retired, Toast.LENGTH_LONG).show()
        }
    }
}
