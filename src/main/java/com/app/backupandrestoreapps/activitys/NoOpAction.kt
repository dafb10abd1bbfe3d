package com.app.backupandrestoreapps.activitys

/**
 * Single stateless instance for callers that need a callback doing nothing.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // nothing to do here
    }
}
