/*
 * Checks, with one installed and one uninstalled bundle, that each passes exactly one filter.
 * PkarsFilter keeps only the installed one, and AssetsFilter keeps only the other.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.PackageBundle
import org.junit.Assert.assertEquals
import org.junit.Test

class BundleFiltersTest {

    @Test
    fun eachBundlePassesExactlyOneFilter() {
        val installed = PackageBundle("installed", "1.0")
        val notInstalled = PackageBundle("not installed", null)
        val bundles = listOf(installed, notInstalled)
        assertEquals(listOf(installed), bundles.filter(PkarsFilter))
        assertEquals(listOf(notInstalled), bundles.filter(AssetsFilter))
    }
}
