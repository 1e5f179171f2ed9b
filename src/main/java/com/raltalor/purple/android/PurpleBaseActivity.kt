/*
 * Gives each activity that extends the base a Dagger component. The component is built with that
 * activity bound as its Context and can inject the two issue cleanup preferences.
 */
package com.raltalor.purple.android

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.raltalor.purple.android.ui.settings.IssueCleanupIssueCountPreference
import com.raltalor.purple.android.ui.settings.IssueCleanupPreference
import dagger.BindsInstance
import dagger.Component

/**
 * Base of the app's activities; its [activityComponent] injects the views that it hosts.
 */
open class PurpleBaseActivity : AppCompatActivity() {

    /**
     * Lazy, so the component is built once per activity, on its first use.
     */
    val activityComponent: ActivityComponent by lazy {
        DaggerActivityComponent.factory().create(this)
    }
}

@Component
interface ActivityComponent {

    fun inject(preference: IssueCleanupPreference)

    fun inject(preference: IssueCleanupIssueCountPreference)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): ActivityComponent
    }
}
