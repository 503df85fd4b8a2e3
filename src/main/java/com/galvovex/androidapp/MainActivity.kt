/*
 * Hosts the shop website in a WebView and decides which links stay in it. onCreate sets up the
 * WebView. It installs a client that sends payment links to an external app picker through
 * handlePayconiq and reloads shop-host links in place. It then loads the first page, trying the
 * launching intent's data URI, then an https link shared as text, then the start page. Back
 * presses step through the WebView's history before the activity itself handles back.
 */
package com.galvovex.androidapp

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.luxcaddyweb.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before anything else reads it; onBackPressed depends on that.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * The activity handles back, normally closing itself, only once the WebView has no earlier
     * page left.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        binding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            // With multiple-window support off, links asking for a new window are loaded in this
            // same WebView.
            setSupportMultipleWindows(false)
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.e("TAG", "[SHOPAPP] Initial Load: $url")
            }

           // handlePayconiq runs first on every navigation, so a matching link opens the chooser
           // and returns true. shop.example links are reloaded here and also return true. Every
           // other host returns false, and the WebView loads it itself.
           override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
               Log.e("TAG", "[SHOPAPP] shouldOverrideUrlLoading: ${request?.url}")
                if (handlePayconiq(request?.url)) return true
                if (request?.url!!.host != null
                    && request.url.host.equals("shop.example")) {
                    view.loadUrl(request.url.toString())
                    return true
                }
                return false
            }

        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
        }

        // Set by either intent branch that loads a URL, so the start page loads only when neither
        // matched.
        var resolvedIntent = false
        Log.d("DEBUG_INTENT", intent.toString())
        // Open a shop link passed as data or as shared text, otherwise the start page
        intent?.let {
            val data = it.data
            Log.d("DEBUG_INTENT", "Data: $data")
            // The elvis branch runs only when data is null, because the if inside let yields a
            // non-null Unit; a data URI with another host loads nothing and shared text is then
            // not checked.
            data?.let { uri ->
                if (uri.host != null && uri.host == "shop.example") {
                    resolvedIntent = true
                    binding.webView.loadUrl(uri.toString())
                }
            } ?: run {
                val extra = it.getStringExtra(Intent.EXTRA_TEXT)
                Log.d("DEBUG_INTENT", "Extra: $extra")
                extra?.let { extra ->
                    val extraUri = Uri.parse(extra)
                    if (extraUri.scheme == "https" && extraUri.host == "shop.example") {
                        resolvedIntent = true
                        binding.webView.loadUrl(extra)
                    }
                }
            }
        }

        if (!resolvedIntent)
            binding.webView.loadUrl("https://shop.example")
    }

    /**
     * A null uri becomes the string "null", which fails the prefix check and returns false.
     */
    protected fun handlePayconiq(uri: Uri?) : Boolean {
        val url = uri.toString()
        if (url.startsWith("https://payconiq.com/PAY")) {
            Log.i("TAG", "[SHOPAPP] Found matching url")
            val appIntent = Intent(Intent.ACTION_VIEW)
            appIntent.setData(Uri.parse(url))

            val chooserIntent = Intent.createChooser(appIntent, "Open with")

            if (chooserIntent != null) {
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(chooserIntent)
            } else {
                startActivity(appIntent)
            }
            // Returning true tells the WebView client that the link was handled here and must not
            // be loaded.
            return true
        } else {
            return false
        }
    }
}
