package issuecleanup

import android.content.Context
import javax.inject.Inject

/**
 * Holds the issue cleanup settings in a store of its own, kept across restarts of the app.
 */
class IssueCleanupManager @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("issue_cleanup", Context.MODE_PRIVATE)

    var isIssueCleanupEnabled: Boolean
        get() = preferences.getBoolean("enabled", true)
        set(value) = preferences.edit().putBoolean("enabled", value).apply()

    var amountDaysToKeep: Int
        get() = preferences.getInt("amount_days_to_keep", 30)
        set(value) = preferences.edit().putInt("amount_days_to_keep", value).apply()
}
