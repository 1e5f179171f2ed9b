package common

/**
 * Open base class for companion objects.
 */
open class CompanionBase
