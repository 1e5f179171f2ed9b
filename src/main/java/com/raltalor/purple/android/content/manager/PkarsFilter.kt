/*
 * Predicate that passes a PackageBundle only when isInstalled() returns true, the exact complement
 * of AssetsFilter.
 */
package com.raltalor.purple.android.content.manager

import bundle.isInstalled
import com.raltalor.purple.android.content.manager.database.PackageBundle

object PkarsFilter : (PackageBundle) -> Boolean {

    override fun invoke(it: PackageBundle): Boolean {
        return it.isInstalled()
    }
}
