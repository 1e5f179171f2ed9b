/*
 * Shows the settings screen. The activity places a preference fragment filled from the settings
 * resource, and that fragment opens a number dialog for the issue cleanup day count. The dialog
 * finds its preference through the key argument and its target fragment. It fills the field from
 * the preference's value and writes the typed text back only when confirmed.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import com.raltalor.purple.android.PurpleBaseActivity
import resources.R

/**
 * The app's start: the settings screen with the issue cleanup preferences.
 */
class SettingsActivity : PurpleBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.settings, rootKey)
        }

        // The count is the only DialogPreference here; androidx shows no dialog for a custom one.
        override fun onDisplayPreferenceDialog(preference: Preference) {
            val dialog = IssueCountDialogFragment.newInstance(preference.key)
            // The dialog looks up its preference by key on its target fragment, so this link must
            // be set before the dialog is shown.
            @Suppress("DEPRECATION")
            dialog.setTargetFragment(this, 0)
            dialog.show(parentFragmentManager, null)
        }
    }

    /**
     * Asks for the days of issues to keep in a number field.
     */
    class IssueCountDialogFragment : PreferenceDialogFragmentCompat() {

        private lateinit var editText: EditText

        /**
         * The android.R.id.edit id lets the field be found inside the dialog, as the tests do.
         */
        override fun onCreateDialogView(context: Context) = EditText(context).apply {
            id = android.R.id.edit
            inputType = InputType.TYPE_CLASS_NUMBER
            setText((preference as IssueCleanupIssueCountPreference).value)
            editText = this
        }

        override fun onDialogClosed(positiveResult: Boolean) {
            // A cancelled or dismissed dialog leaves the stored value as it was.
            if (positiveResult) {
                (preference as IssueCleanupIssueCountPreference).value = editText.text.toString()
            }
        }

        companion object {
            fun newInstance(key: String) = IssueCountDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_KEY, key) }
            }
        }
    }
}
