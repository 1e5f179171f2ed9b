/*
 * Predicate that passes a PackageBundle only when isInstalled() returns false; usable anywhere a
 * (PackageBundle) -> Boolean is expected.
 */
package com.raltalor.purple.android.content.manager

import bundle.isInstalled
import com.raltalor.purple.android.content.manager.database.PackageBundle

object AssetsFilter : (PackageBundle) -> Boolean {

    override fun invoke(it: PackageBundle): Boolean {
        return !it.isInstalled()
    }
}
