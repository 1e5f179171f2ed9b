package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Returns the [Activity] behind [context], unwrapping [ContextWrapper]s, or null if there is none.
 */
fun getActivity(context: Context?): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> getActivity(context.baseContext)
    else -> null
}
