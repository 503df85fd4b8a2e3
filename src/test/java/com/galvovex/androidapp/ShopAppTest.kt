/*
 * Robolectric tests drive the app through real intents and check what its WebView loads. launch
 * asks the package manager which activity an intent resolves to and builds that one, so the
 * manifest's filters are tested too. loaded reads the last URL from the shadow WebView. The tests
 * cover the splash hand-off, view and share intents, link routing in the WebViewClient and back
 * navigation.
 */
package com.galvovex.androidapp

import android.app.Activity
import android.content.Intent
import android.content.Intent.*
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopAppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val start = "https://shop.example"
    private val cart = "$start/cart"

    /**
     * Because the package manager picks the activity, an intent that matches no filter fails at
     * the !! assertion.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) = Robolectric.buildActivity(
        Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name) as Class<Activity>,
        intent).setup().get()

    private fun Activity.webView() = findViewById<WebView>(R.id.webView)!!

    private fun loaded(intent: Intent) = shadowOf(launch(intent).webView()).lastLoadedUrl

    @Test
    fun launcherShowsSplashThenOpensShopStartPage() {
        Robolectric.buildActivity(SplashActivity::class.java).setup().destroy()
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // Advancing the main looper by 1500 ms runs the splash's delayed hand-off; before that,
        // nothing has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        val webView = launch(shadowOf(splash).nextStartedActivity).webView()
        assertEquals(start, shadowOf(webView).lastLoadedUrl)
        // nextStartedActivity consumes the queued intent, so an empty queue here means the splash
        // started just one activity.
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun openedShopLinkLoadsOtherHostGivesStartPage() {
        // The cart URL reaches MainActivity through the browsable view filter and loads as is;
        // another host falls back to start.
        assertEquals(cart, loaded(Intent(ACTION_VIEW, Uri.parse(cart)).addCategory(CATEGORY_BROWSABLE)))
        assertEquals(start, loaded(Intent(ACTION_VIEW, Uri.parse("https://a.example"), app, MainActivity::class.java)))
    }

    @Test
    fun sharedShopLinkLoadsOtherTextGivesStartPage() {
        // Only https shop links survive sharing; plain http, other hosts and non-URL text all give
        // the start page.
        for ((text, url) in listOf(cart to cart, "http://shop.example" to start, "https://a.example" to start, "hi" to start))
            assertEquals(url, loaded(Intent(ACTION_SEND).setType("text/plain").putExtra(EXTRA_TEXT, text)))
    }

    @Test
    fun navigationHandsPaymentToChooserLoadsShopLinksLeavesOthers() {
        val activity = launch()
        val web = shadowOf(activity.webView())
        // The proxy answers every WebResourceRequest method with the Uri, which fits getUrl.
        fun navigate(url: String) = web.webViewClient.shouldOverrideUrlLoading(activity.webView(), Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest)
        assertTrue(navigate("https://payconiq.com/PAY/2"))
        val chooser = shadowOf(activity).nextStartedActivity
        val view = chooser.getParcelableExtra(EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(ACTION_CHOOSER, ACTION_VIEW, "https://payconiq.com/PAY/2"), listOf(chooser.action, view.action, view.dataString))
        assertTrue(chooser.flags and FLAG_ACTIVITY_NEW_TASK != 0)
        // True for a shop link means the client loaded it itself, and false for another host
        // leaves the page to the WebView.
        assertTrue(navigate(cart) && web.lastLoadedUrl == cart && !navigate("https://a.example"))
    }

    @Test
    fun backWalksHistoryThenLeaves() {
        val activity = launch()
        val web = shadowOf(activity.webView())
        // With two history entries, the first back press should call goBack and the second should
        // finish the activity.
        for (page in listOf(start, cart)) web.pushEntryToHistory(page)
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
