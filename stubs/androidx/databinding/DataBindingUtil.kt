// Stand-in for data binding's runtime, which no registry here serves: it sets the layout and
// hands back the binding made from the activity's content.
package androidx.databinding

import android.app.Activity
import android.view.View

object DataBindingUtil {
    inline fun <reified T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        return T::class.java.getConstructor(View::class.java)
            .newInstance(activity.findViewById<View>(android.R.id.content))
    }
}
