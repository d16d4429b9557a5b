/*
 * Keypad events that the lock screen forwards to its presenter.
 */
package tormelor.idwaiter.view.lock_page.presenter

interface ILockPresenter {
    fun onKeyAdded(key: String)
    fun onDelete()
    fun onReset()
}
