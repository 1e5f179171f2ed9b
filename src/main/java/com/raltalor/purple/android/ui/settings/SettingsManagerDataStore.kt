package com.raltalor.purple.android.ui.settings

import androidx.preference.PreferenceDataStore
import issuecleanup.IssueCleanupManager
import javax.inject.Inject

/**
 * Keeps the issue cleanup switch (the one boolean) and the days to keep (the one int) in
 * [IssueCleanupManager].
 */
class SettingsManagerDataStore @Inject constructor(
    private val issueCleanupManager: IssueCleanupManager
) : PreferenceDataStore() {

    override fun putBoolean(key: String?, value: Boolean) {
        issueCleanupManager.isIssueCleanupEnabled = value
    }

    override fun getBoolean(key: String?, defValue: Boolean) = issueCleanupManager.isIssueCleanupEnabled

    override fun putInt(key: String?, value: Int) {
        issueCleanupManager.amountDaysToKeep = value
    }

    override fun getInt(key: String?, defValue: Int) = issueCleanupManager.amountDaysToKeep
}
