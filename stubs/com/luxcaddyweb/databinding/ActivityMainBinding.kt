// Stand-in for the binding that data binding's compiler would make from activity_main.xml.
package com.luxcaddyweb.databinding

import android.view.View
import android.webkit.WebView

import com.galvovex.androidapp.R

class ActivityMainBinding(root: View) {
    val webView: WebView = root.findViewById<WebView>(R.id.webView)!!
}
