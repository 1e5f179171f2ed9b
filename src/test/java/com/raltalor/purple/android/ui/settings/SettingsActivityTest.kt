/*
 * Runs the settings screen under Robolectric and checks its two issue cleanup preferences against
 * an IssueCleanupManager built on the application. Each test opens the activity and reaches the
 * preferences by key. After clicks it idles the main looper, so dialogs and list redraws happen
 * before the asserts. The tests cover stored values, parsing of the typed count, dimming, saved
 * state and the refused context.
 */
package com.raltalor.purple.android.ui.settings

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import issuecleanup.IssueCleanupManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val manager = IssueCleanupManager(RuntimeEnvironment.getApplication())

    /**
     * The activity adds exactly one fragment, so single() fails if that ever changes.
     */
    private fun open(): PreferenceFragmentCompat {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        return activity.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
    }

    private val PreferenceFragmentCompat.switch get() = findPreference<IssueCleanupPreference>("issue_cleanup")!!

    private val PreferenceFragmentCompat.count
        get() = findPreference<IssueCleanupIssueCountPreference>("issue_cleanup_days")!!

    private fun PreferenceFragmentCompat.enterCount(text: String) {
        count.performClick()
        // Idling lets the dialog opened by the click be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(text)
        // The confirm button closes the dialog with a positive result, which writes the text to
        // the preference.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun screenOpensWithBothPreferencesAndStoredCount() {
        // Set before opening, so the summary can only show 12 if the screen reads it from the
        // manager.
        manager.amountDaysToKeep = 12
        val fragment = open()
        assertTrue(fragment.switch.isChecked)
        assertEquals("12", fragment.count.summary)
    }

    @Test
    fun switchIsKeptInManagerAcrossOpenings() {
        open().switch.performClick()
        assertFalse(manager.isIssueCleanupEnabled)
        // The switch's state must live only in the manager, never under its key in the default
        // shared preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("issue_cleanup"))
        assertFalse(open().switch.isChecked)
    }

    @Test
    fun typedCountDropsLeadingZerosAndEmptyEntryDisablesDependents() {
        val fragment = open()
        fragment.enterCount("007")
        assertEquals("7", fragment.count.summary)
        assertEquals(7, manager.amountDaysToKeep)
        // An empty entry keeps the stored 7 but makes the count disable its dependents.
        fragment.enterCount("")
        assertTrue(fragment.count.shouldDisableDependents())
        assertEquals(7, manager.amountDaysToKeep)
    }

    @Test
    fun countTextDimsWhileSwitchIsOff() {
        val fragment = open()
        fun alphas() = listOf(android.R.id.title, android.R.id.summary).map {
            // Adapter position 1 is taken to be the count's row, just below the switch.
            fragment.listView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(it)!!.alpha
        }
        fragment.switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0.3f, 0.3f), alphas())
        fragment.switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1f, 1f), alphas())
    }

    @Test
    fun nonPersistentCountSurvivesRecreation() {
        val count = open().count
        // Non-persistent, so the value can come back only through saved state, not through
        // storage.
        count.isPersistent = false
        count.value = "12"
        // Writing the bundle into a parcel and reading it back checks that the saved state
        // survives being parceled, as on process death.
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().also { count.saveHierarchyState(it) })
        parcel.setDataPosition(0)
        count.value = "5"
        count.restoreHierarchyState(parcel.readBundle(count.javaClass.classLoader)!!)
        assertEquals("12", count.value)
    }

    @Test
    fun preferencesRefuseContextOutsidePurpleBaseActivity() {
        val context = RuntimeEnvironment.getApplication()
        // Both preferences are built on the application context, which is no PurpleBaseActivity.
        for (create in listOf({ IssueCleanupPreference(context) }, { IssueCleanupIssueCountPreference(context) })) {
            val error = assertThrows(IllegalArgumentException::class.java) { create() }
            assertEquals("Cannot use outside of PurpleBaseActivity", error.message)
        }
    }
}
