/*
 * Base activity for the app. onCreate inflates contentViewId and, when changeStatusBarColorEnabled
 * is true, makes the status bar transparent with content drawn beneath it. onResume and onPause
 * keep isActive in step with the foreground state. onResume also records this activity as the
 * app's currentActivity, and onDestroy clears it. The remaining methods edit window flags and
 * system UI visibility bits for the status and navigation bars.
 */
package co.tellenia.activities

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import co.tellenia.app.TelleniaApp

abstract class TelleniaActivity : AppCompatActivity() {
    var isActive = false
        private set

    /**
     * From API 23 it uses reflection to look up a class and constant by name, then calls
     * setExtraFlags on the window. When dark, the flag is passed as both value and mask; otherwise
     * 0 is passed with that mask to clear it. Any exception, such as the class not existing on the
     * device, is swallowed, so the call then does nothing.
     */
    fun MIUISetStatusBarLightMode(window: Window?, dark: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (window != null) {
                val clazz = window.javaClass
                try {
                    var darkModeFlag: Int
                    val layoutParams =
                        Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field =
                        layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    darkModeFlag = field.getInt(layoutParams)
                    val extraFlagField = clazz.getMethod(
                        "setExtraFlags",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType as Class<*>
                    )
                    if (dark) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag)//黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag)//清除黑色字体
                    }
                } catch (e: Exception) {

                }

            }
        }
    }

    open fun changeStatusBarColorEnabled(): Boolean {
        return false
    }

    fun enableStatusBarForColorChanging() {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 21 the bar can only be made translucent. From 21 the translucent flag is
        // cleared and a transparent colour is drawn instead.
        if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(
                this,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                true
            )

        }
        // These flags let the layout extend behind the status bar, so content starts at the top of
        // the screen.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(
                this,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                false
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

    }

    fun getAcrtionBarHeight(): Int {
        val tv = TypedValue()
        // Converts the theme's actionBarSize dimension to pixels for the current display, or
        // returns 0 if the theme does not define it.
        return if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )
        } else 0
    }

    val activity: AppCompatActivity
        get() = this

    @LayoutRes
    protected abstract fun getContentViewId(): Int

    /**
     * This is not open, so it is always the light-status-bar flag, and updateStatusBarStyle always
     * passes true to MIUISetStatusBarLightMode.
     */
    protected val statusBarStyleFlag: Int
        get() = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    protected fun hideNavigationBar() {
        val decorView = getWindow().getDecorView()
        val uiOptions = decorView.systemUiVisibility
        var newUiOptions = uiOptions
        // The bits are OR-ed onto the current visibility, so flags already set elsewhere are kept.
        newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE
        decorView.systemUiVisibility = newUiOptions
    }

    fun hideStatusBar(show: Boolean) {
        // The mask limits the change to FLAG_FULLSCREEN: show true clears it and false sets it.
        window.setFlags(
            if (show) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getContentViewId())
        if (changeStatusBarColorEnabled()) {
            enableStatusBarForColorChanging()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared only if it still points here, so an activity resumed in the meantime stays
        // registered.
        if (TelleniaApp.getInstance().currentActivity == this) {
            TelleniaApp.getInstance().currentActivity = null
        }
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        TelleniaApp.getInstance().currentActivity = this

        if (shouldHideNavigationBar()) {
            hideNavigationBar()
        }
    }

    override fun onStart() {
        super.onStart()
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = color
        }
    }

    fun setWindowFlag(
        activity: Activity, bits: Int,
        on: Boolean
    ) {
        val win = activity.window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            // Clears only the given bits: for example, flags 0b1100 with bits 0b0100 gives 0b1000.
            // The params are assigned back so the window applies them.
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    protected open fun shouldHideNavigationBar(): Boolean {
        return false
    }

    open fun shouldUseAdManager(): Boolean {
        return false
    }

    fun updateStatusBarStyle() {
        val flag = statusBarStyleFlag
        MIUISetStatusBarLightMode(window,flag == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        // This replaces the whole visibility value rather than OR-ing, so bits set earlier, such
        // as by hideNavigationBar, survive only because they are listed here.
        window.decorView.systemUiVisibility =
            flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
