package com.raltalor.purple.android.content.manager.database

/**
 * A package bundle; [installedVersion] is null while it is not installed.
 */
data class PackageBundle(val name: String, val installedVersion: String?)
