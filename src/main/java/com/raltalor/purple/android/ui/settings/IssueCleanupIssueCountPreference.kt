/*
 * A dialog preference that holds a whole-number count as text and persists it as an Int through
 * the injected SettingsManagerDataStore. Construction injects dependencies from the hosting
 * activity, installs the data store, and seeds the value from
 * issueCleanupManager.amountDaysToKeep. Every assignment to value strips leading zeros, updates
 * the summary, persists non-blank input and notifies dependents when the disabled state flips.
 * When a dependency disables it, the preference stays enabled and only dims its title and summary.
 * Non-persistent instances carry the value across recreation in a parcelled SavedState.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.widget.TextView
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.raltalor.purple.android.PurpleBaseActivity
import common.CompanionBase
import issuecleanup.IssueCleanupManager
import resources.R
import util.getActivity
import javax.inject.Inject

class IssueCleanupIssueCountPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.dialogPreferenceStyle,
    defStyleRes: Int = 0
) : DialogPreference(context, attrs, defStyleAttr, defStyleRes) {

    private var titleView : TextView? = null

    private var summaryView: TextView? = null

    @Inject
    lateinit var settingsManagerDataStore: SettingsManagerDataStore

    @Inject
    lateinit var issueCleanupManager: IssueCleanupManager

    var value: String = ""
        set(value) {
            // Captured before the field changes so the comparison below detects only real
            // transitions between blank and non-blank.
            val wasDisabled = shouldDisableDependents()
            // For example "007" becomes "7", while "000" becomes "", which is blank, so nothing is
            // persisted and dependents become disabled.
            field = value.trimStart('0')
            summary = field
            if (field.isNotBlank()) persistInt(field.toInt())
            val isDisabled = shouldDisableDependents()
            if (isDisabled != wasDisabled) {
                notifyDependencyChange(isDisabled)
            }
        }

    init {
        // Must run first, because both lateinit fields used on the next lines are only assigned by
        // the inject call.
        injectDependencies(context)
        // Routes the getPersisted and persist calls of this preference to the injected store
        // instead of default shared preferences.
        preferenceDataStore = settingsManagerDataStore
        val initialIssueCount = issueCleanupManager.amountDaysToKeep.toString()
        value = initialIssueCount
        summary = initialIssueCount
    }

    /**
     * Injects the dependencies through the component of the hosting [PurpleBaseActivity].
     *
     * If the Context of this [Preference] is not a [PurpleBaseActivity], an [IllegalArgumentException] is thrown.
     */
    private fun injectDependencies(context: Context) {
        when (val activity = getActivity(context)) {
            is PurpleBaseActivity -> {
                activity.activityComponent.inject(this)
            }

            else -> {
                throw IllegalArgumentException("Cannot use outside of PurpleBaseActivity")
            }
        }
    }

    private fun updateTextAlpha(isEnabled: Boolean) {
        // Alpha 0.3 gives the disabled look, while the views themselves keep receiving input.
        titleView?.alpha = if (isEnabled) 1f else 0.3f
        summaryView?.alpha = if (isEnabled) 1f else 0.3f
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Cached for later alpha updates; both stay null until the first bind, so updateTextAlpha
        // uses safe calls.
        titleView = holder.itemView.findViewById(android.R.id.title)
        summaryView = holder.itemView.findViewById(android.R.id.summary)
        updateTextAlpha(isEnabled)
    }

    override fun onDependencyChanged(dependency: Preference, disableDependent: Boolean) {
        super.onDependencyChanged(dependency, disableDependent)
        // Not disabling this preference, but changing the text color to look disabled
        updateTextAlpha(!disableDependent)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            value = state.value
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // A persistent preference reloads its value from the store, so only the base state is
        // saved; otherwise the value is wrapped in SavedState.
        return if (isPersistent) {
            super.onSaveInstanceState()
        } else {
            // The SavedState constructor takes a non-null Parcelable, so a null base state is
            // replaced by the empty state.
            val state = SavedState(super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE)
            state.value = value
            state
        }
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // Reads the stored Int, falling back to the default, and routes it through the setter; a
        // stored 30 becomes "30".
        value = getPersistedInt(defaultValue as Int).toString()
        super.onSetInitialValue(defaultValue)
    }

    override fun shouldDisableDependents(): Boolean {
        // A blank value disables dependents even when the base class would not.
        return value.isBlank() || super.shouldDisableDependents()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Int? {
        // The XML default is read as a string and parsed, giving null when the attribute is
        // absent.
        return a.getString(index)?.toInt()
    }

    companion object : CompanionBase()

    /**
     * The value is written after the base state, and the parcel constructor reads it back in that
     * same order.
     */
    private class SavedState : Preference.BaseSavedState {

        var value = ""

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel?) : super(source) {
            value = source?.readString().orEmpty()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(value)
        }

        companion object {
            /**
             * Exposed as a static field so the Parcelable machinery can find it by reflection.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }
}
