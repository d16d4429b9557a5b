/*
 * Declares the operations a lock screen view needs for passcode indicators and wrong-passcode
 * errors.
 */
package tormelor.idwaiter.view.lock_page.view

interface ILockView {
    fun resetPasscodeIndicators()

    fun addPasscodeIndicator(position: Int)

    fun deletePasscodeIndicator(position: Int)

    fun showWrongPasscodeErrorMessage()
}
