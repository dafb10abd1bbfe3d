/*
 * A single shared function object whose invocation does nothing at all.
 */
package com.app.backupandrestoreapps.activitys

object NoOpScreenAction : (() -> Unit) {
    override fun invoke() {
    }
}
