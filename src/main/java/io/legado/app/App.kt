package io.legado.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.net.ApiService
import com.qqxx.calculator.cartoon.R
import io.legado.app.ad.AdSdkHelper
import io.legado.app.data.AppDatabase
import io.legado.app.ui.main.MainActivity
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The application: holds the database, the back end's ApiService (its base URL is the setting
 * R.string.api_base_url) and the running activities.
 */
class App : Application() {

    lateinit var mainActivity: MainActivity
    var simpleMainActivity: Activity? = null
    private val activities = ArrayList<Activity>()
    private var startedCount = 0

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        db = AppDatabase.createDatabase(this)
        apiService = Retrofit.Builder()
            .baseUrl(getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
        AdSdkHelper.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
            }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                startedCount--
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** The activities on screen now (started and not stopped). */
    fun getActivityCount(): Int = startedCount

    /**
     * Finishes the [count] most recent activities, leaving the main screen and [except] open.
     */
    fun finishActivity(count: Int, except: Activity?) {
        activities.filter { it !is MainActivity && it != except }.takeLast(count).forEach { it.finish() }
    }

    fun getChannel(context: Context): String = context.getString(R.string.channel)

    fun isAdEnabled(): Boolean = resources.getBoolean(R.bool.ad_enabled)

    fun isDebug(): Boolean = resources.getBoolean(R.bool.debug)

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    companion object {
        lateinit var INSTANCE: App

        lateinit var db: AppDatabase

        lateinit var apiService: ApiService
    }
}
