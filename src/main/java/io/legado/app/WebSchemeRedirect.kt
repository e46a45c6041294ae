/*
 * Routes a scheme string from web pages or banners to an action in the app. handleScheme sends
 * strings ending in .apk down a download-then-install path and parses anything else into a Uri for
 * handleUri. handleUri looks the Uri up in a UriMatcher that the companion's init fills from
 * SchemeRoute, using one code per route ordinal. It then opens the matching screen or, for Uris
 * that match no route, an in-app web page. APK installs use a FileProvider content Uri from
 * Android N onward and a plain file Uri on older versions.
 */
package io.legado.app

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.qqxx.calculator.cartoon.R
import app.util.ui.toast.ToastUtils
import io.legado.app.config.AppConfig
import io.legado.app.ui.AppWebActivity
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.main.booklist.BookListDetailActivity
import io.legado.app.ui.welcome.WelcomeActvity1
import io.legado.app.utils.ApkUtils
import io.legado.app.utils.AppSettings
import io.legado.app.utils.DebugLog
import io.legado.app.utils.download.DownloadHelper
import io.legado.app.utils.download.DownloadListener
import io.legado.app.utils.Md5Util
import io.legado.app.utils.NoProguard
import org.jetbrains.anko.startActivity
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

/**
 * Web 页面 URL Scheme 跳转
 */
class WebSchemeRedirect private constructor() : NoProguard {

    /**
     * URL Scheme 路由
     */
    enum class SchemeRoute(private val path: String?) {
        /**
         * NONE has no path and is never registered, so it is only the fallback when the matcher
         * finds nothing.
         */
        NONE(null),
        MAIN("/main"),
        TASK("/task"),
        INDEX("/index"),
        MINE("/mine"),
        BOOK_DETAIL("/bookDetail"),
        BOOK_LIST_DETAIL("/bookListDetail");

        /**
         * 协议
         */
        private val authority = OPENURL_AUTHORITY

        /**
         * path，对应操作
         */
        internal fun getPath(): String {
            // A null path, which only NONE has, becomes an empty string.
            return path ?: ""
        }

        internal fun getAuthority(): String {
            return authority
        }

    }

    companion object {
        /**
         * Filled once by the init block below and afterwards only read through match.
         */
        private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)
        /**
         * This is the host every route registers under, and each SchemeRoute copies it into its
         * own authority field.
         */
        private var OPENURL_AUTHORITY = "app"

        init {
            // 把每个 URL 路径放入 UriMatcher 中
            for (route in SchemeRoute.values()) {
                if (route != SchemeRoute.NONE) {
                    // The ordinal is used as the match code, so handleUri turns a match back into
                    // its route by indexing SchemeRoute.values().
                    addUri(route.getAuthority(), route.getPath(), route.ordinal)
                }
            }
        }

        /**
         * url 与 画面参数映射，配合UriMatcher 使用
         */
        private fun addUri(authority: String?, path: String?, code: Int) {
            var path = path
            // UriMatcher paths are stored without the leading slash, so "/bookDetail" is
            // registered as "bookDetail". An empty path would throw on path[0], and NONE, the only
            // route without a path, is skipped in init.
            if (path != null && path[0] == '/') {
                path = path.substring(1)
            }
            URI_MATCHER.addURI(authority, path, code)
        }

        /**
         * 处理scheme
         *
         * @return 是否成功处理了该 scheme
         */
        fun handleScheme(context: Activity, scheme: String?, sourcePlatform: Boolean, colorPrimary: Int = R.color.white): Boolean {
            // Null or empty input is reported as not handled, so the caller can fall back.
            if (TextUtils.isEmpty(scheme))
                return false
            // A link ending in .apk never reaches the matcher: it is downloaded and installed, and
            // it always counts as handled.
            if (scheme!!.endsWith(".apk")) {
                downloadApk(scheme)
                return true
            }
            val uri = Uri.parse(scheme)
            // This call passes no extra bundle, is not from a web client and does not finish the
            // caller.
            return handleUri(context, uri, null, sourcePlatform, false, false, colorPrimary)
        }

        /**
         * The target file goes under the app's external files dir, or the internal files dir when
         * that is missing, and is named by the MD5 of the link, so the same link always maps to
         * the same file.
         */
        private fun downloadApk(scheme: String) {
            var path: String
            try {
                val externalDir = App.INSTANCE.getExternalFilesDir(null)
                if (externalDir != null) {
                    path = externalDir.absolutePath + AppDirs.downloadPath()
                } else {
                    // Throwing here sends the missing-dir case into the same internal-dir fallback
                    // as any other failure.
                    throw NullPointerException()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                path = App.INSTANCE.filesDir.absolutePath + AppDirs.downloadPath()
            }

            var fileName: String = ""
            try {
                val md5Str = Md5Util.md5(scheme)
                fileName = "$md5Str.apk"
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            DebugLog.logInfo("hhh---, path: $path$fileName")
            val file = File("$path$fileName")
            // An earlier download is reused only while it still checks out as a valid APK.
            // Otherwise the link is fetched again into the same path and installed from the
            // callback.
            if (file.exists() && ApkUtils.isValidApk(App.INSTANCE, file.path)) {
                installApk(file)
            } else {
                DownloadHelper.download(scheme, file, DownloadCallback(file))
            }
        }

        /**
         * 下载回调
         */
        class DownloadCallback(private val file: File) : DownloadListener() {
            override fun onStart() {
                ToastUtils.show("开始下载...")
            }

            /**
             * This callback overrides only start and success, so installation begins only after
             * the download reports success.
             */
            override fun onSuccess() {
                ToastUtils.show("下载成功！")
                installApk(file)
            }
        }

        /**
         * 安装应用
         */
        private fun installApk(file: File) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 安装
                launchInstaller(App.INSTANCE, file)
            } else {
                val intent = Intent()
                // NEW_TASK is required because the Application context, not an Activity, starts
                // the installer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Intent.ACTION_VIEW
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                App.INSTANCE.startActivity(intent)
            }
        }

        /**
         * 安装应用
         */
        private fun launchInstaller(context: Context, file: File) {
            // The authority must match a FileProvider declared as the package name plus
            // ".fileProvider", and the file must lie in a path that provider shares.
            val uri = FileProvider.getUriForFile(
                    context, App.INSTANCE.packageName + ".fileProvider", file)

            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            val pm = context.packageManager
            // Read and write access is granted to every activity able to handle the install
            // intent, on top of the read flag set on the intent itself.
            val resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(intent)
        }

        /**
         * 处理Uri
         */
        @JvmOverloads
        fun handleUri(context: Activity, uri: Uri, bundle: Bundle?, sourcePlatform: Boolean,
                                isFromWebClient: Boolean, isFinish: Boolean = false, colorPrimary: Int = R.color.white): Boolean {
            DebugLog.logInfo("hhh---, bundle = $bundle")
            val data = bundle ?: Bundle()

            val match = URI_MATCHER.match(uri)

            // Codes outside the enum range, including UriMatcher.NO_MATCH (-1), fall back to NONE.
            // For example, a Uri with host app and path /bookDetail matches code 5, which is
            // BOOK_DETAIL.
            val route = if (match >= 0 && match < SchemeRoute.values().size) {
                SchemeRoute.values()[match]
            } else {
                SchemeRoute.NONE
            }

            DebugLog.logInfo("hhh---, route = $route")

            when (route) {
                SchemeRoute.INDEX -> {
                    // INDEX switches the existing main activity to page 0. TASK and MINE are
                    // registered but have no branch of their own, so they take the else path like
                    // unmatched Uris.
                    App.INSTANCE.mainActivity.startPage(0)
                }
                SchemeRoute.MAIN -> {
                    // With no stored device id the welcome screen opens instead of the main screen
                    // coming back.
                    if (TextUtils.isEmpty(AppSettings.getDeviceId())) {
                        val intent = Intent()
                        intent.setClass(context, WelcomeActvity1::class.java)
                        context.startActivity(intent)
                    } else {
                        // Otherwise the task holding the main activity is moved to the front, and
                        // this throws if that activity is missing.
                        val activity = App.INSTANCE.simpleMainActivity ?: throw NullPointerException()
                        bringToFront(context, activity)
                    }
                }
                SchemeRoute.BOOK_DETAIL -> {
                    val bookName = uri.getQueryParameter("name")
                    val authorId = uri.getQueryParameter("author")
                    // Missing name or author query parameters become empty strings before the book
                    // page opens on the main activity.
                    App.INSTANCE.finishActivity(1, null)
                    BookInfoLauncher.openBookInfo(App.INSTANCE.mainActivity, bookName?: "", authorId?: "")
                }
                SchemeRoute.BOOK_LIST_DETAIL -> {
                    val promotionInfoId = uri.getQueryParameter("id") ?: ""
                    // The id query parameter is passed on as the "id" extra, and it is empty when
                    // absent.
                    context.startActivity<BookListDetailActivity>("id" to promotionInfoId)
                }
                else -> {
                    // Unmatched Uris are handled only for source-platform callers, and other
                    // callers get false so they can deal with the link themselves.
                    if (!sourcePlatform) {
                        return false
                    }
                    val url = uri.toString()
                    // A link on the app's own scheme and host that no route matched is treated as
                    // needing a newer version: the user is told so and the link counts as handled.
                    if (url.startsWith(AppConfig.appScheme() + "://app/")) {
                        ToastUtils.show("请安装新版后重试")
                        return true
                    }
                    if (!isFromWebClient) {
                        // Before the main screen exists (a tap on the splash picture) there is
                        // nothing to bring to the front.
                        App.INSTANCE.simpleMainActivity?.let { bringToFront(context, it) }
                    }
                    try {
                        // Only the constructor's validity check matters here, so a protocol that
                        // java.net.URL does not know also lands in the catch and returns false.
                        URL(url) // throws for a malformed url
                        AppWebActivity.start(context, url, colorPrimary)
                        // 打开内嵌的webView
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        return false
                    }
                }
            }
            // Every matched route, and every web page that opens, reports true.
            return true
        }

        /**
         * 提前到最前面
         */
        private fun bringToFront(context: Context, activity: Activity) {
            // This moves the whole task holding that activity to the front, not just the activity.
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.moveTaskToFront(activity.taskId, 0)
        }

        // 正则 用于查找 id
        private val ID_PATTERN = Pattern.compile("/(\\d+)")
    }
}
