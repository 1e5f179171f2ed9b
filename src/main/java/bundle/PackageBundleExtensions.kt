/*
 * Adds a check that a package bundle has an installed version.
 */
package bundle

import com.raltalor.purple.android.content.manager.database.PackageBundle

fun PackageBundle.isInstalled(): Boolean = installedVersion != null
