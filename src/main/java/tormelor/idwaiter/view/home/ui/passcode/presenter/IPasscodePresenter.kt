/*
 * Calls the passcode screen makes on its presenter, from setup and keypad input.
 */
package tormelor.idwaiter.view.home.ui.passcode.presenter

interface IPasscodePresenter {
    fun onCreate()
    fun onKeyAdded(key: String)
    fun onDelete()
    fun onReset()
    fun onRemovePasscode()
}
