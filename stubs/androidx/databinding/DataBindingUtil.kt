// Stand-in for data binding's runtime, which is not served here: sets the layout, makes the binding.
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
