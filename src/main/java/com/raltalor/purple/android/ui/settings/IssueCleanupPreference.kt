/*
 * A switch preference whose checked state is stored through the injected SettingsManagerDataStore
 * instead of default shared preferences. Construction throws IllegalArgumentException unless the
 * context resolves to a PurpleBaseActivity, whose activity component fills both injected fields.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import com.raltalor.purple.android.PurpleBaseActivity
import issuecleanup.IssueCleanupManager
import util.getActivity
import javax.inject.Inject

class IssueCleanupPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.preference.R.attr.switchPreferenceCompatStyle,
    defStyleRes: Int = 0
) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {

    @Inject
    lateinit var settingsManagerDataStore: SettingsManagerDataStore

    @Inject
    lateinit var issueCleanupManager: IssueCleanupManager

    init {
        injectDependencies(context)
        // Assigned after injection, since this lateinit field is only initialized by the inject
        // call on the previous line.
        preferenceDataStore = settingsManagerDataStore
    }

    /**
     * Injects the dependencies through the component of the hosting [PurpleBaseActivity].
     *
     * If the Context of this preference is not a [PurpleBaseActivity], an [IllegalArgumentException] is thrown.
     */
    private fun injectDependencies(context: Context) {
        // getActivity resolves the hosting activity from the context, and only a
        // PurpleBaseActivity offers the component used for injection.
        when (val activity = getActivity(context)) {
            is PurpleBaseActivity -> {
                activity.activityComponent.inject(this)
            }
            else -> {
                throw IllegalArgumentException("Cannot use outside of PurpleBaseActivity")
            }
        }
    }
}
