// Stand-in for the Kotlin Android Extensions compiler plugin (not served for Maven): one extension
// property per view id of res/layout/activity_agreement.xml that AgreementActivity uses.
package kotlinx.android.synthetic.main.activity_agreement

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.lsq.developmentandproduction.R

val Activity.tv_back: View get() = findViewById<View>(R.id.tv_back)!!
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val Activity.linear_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.linear_layout)!!
