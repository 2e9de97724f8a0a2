/*
 * Shows an agreement page in an in-code WebView, using the "url" and "status" extras from the
 * intent. onCreate sets the title from status, builds the WebView and adds it to linear_layout;
 * onDestroy detaches and destroys it, relying on the lateinit webView that onCreate set.
 */
package com.example.lsq.developmentandproduction.activity2

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.widget.LinearLayout

import com.example.lsq.developmentandproduction.R
import kotlinx.android.synthetic.main.activity_agreement.*

class AgreementActivity : AppCompatActivity() {
    //用户协议   隐私协议
    var url = ""
    var status = ""
    lateinit var webView: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)

        url = intent.getStringExtra("url")
        status = intent.getStringExtra("status")
        tv_back.setOnClickListener {
            finish()
        }
        // Status "1" gives the user agreement title and "2" the privacy title; any other value
        // leaves the title from the layout.
        when (status) {
            "1" -> {
                //用户协议
                tv_title.text = "用户协议"


            }
            "2" -> {
                //隐私协议
                tv_title.text = "隐私协议"

            }
        }
        //        加载WebView
        webView = WebView(applicationContext)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        webView.layoutParams = params

        webView.loadUrl(url)
        webView.settings.defaultTextEncodingName = "UTF-8"
        linear_layout.addView(webView)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The view is detached from its parent before destroy so no destroyed WebView stays in the
        // hierarchy.
        linear_layout.removeAllViews()
        webView.destroy()
    }

    // Wraps a body fragment in a full page with a fixed, non-zoomable viewport, 15px text, and
    // images and videos capped at the page width.
    private fun getHtmlData(bodyHTML: String): String {
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" /><style>* {font-size:15px} img{max-width: 100%; width:auto; height: auto;} video{max-width: 100%; width:100%; height: auto;}</style></head>"
        return "$head<body>$bodyHTML</body></html>"
    }

}
