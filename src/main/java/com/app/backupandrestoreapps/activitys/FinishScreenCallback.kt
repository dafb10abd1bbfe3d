/*
 * A second function object that finishes the given profile edit screen when called.
 */
package com.app.backupandrestoreapps.activitys

class FinishScreenCallback(private val screen: ProfileEditScreen) : (() -> Unit) {
    override fun invoke() {
        screen.finish()
    }
}
