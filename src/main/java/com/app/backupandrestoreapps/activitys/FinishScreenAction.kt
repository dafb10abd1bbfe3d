/*
 * A function object that closes the given profile edit screen when invoked.
 */
package com.app.backupandrestoreapps.activitys

class FinishScreenAction(private val screen: ProfileEditScreen) : (() -> Unit) {
    override fun invoke() {
        screen.finish()
    }
}
