/*
 * Defines the contract for a passcode setup screen: mode switches that change the prompt,
 * per-position indicator updates, result dialogs, and revealing the remove option. Each digit
 * indicator has its own nested contract.
 */
package tormelor.idwaiter.view.home.ui.passcode.view

interface ISetupPasscodeView {
    fun showCreateMode()
    fun showChangeMode()
    fun showConfirmMode()

    fun addPasscodeIndicator(position: Int)
    fun deletePasscodeIndicator(position: Int)
    fun resetPasscodeIndicators()

    fun showWrongPasscodeErrorMessage()
    fun showWrongOldPasscodeErrorMessage()
    fun showPasscodeCreateSuccessView()
    fun showPasscodeRemoveSuccessView()

    fun removePasscodeEnabled()


    /**
     * One indicator per passcode digit; selection and error both drive its look.
     */
    interface IPasscodeIndicatorView {
        fun setSelection(isSelected: Boolean)
        fun setError(isError: Boolean)
    }

}
