/*
 * Runs the passcode state machine behind the keypad. onCreate picks CREATE_PASSCODE when the
 * repository holds an empty passcode and CHANGE_PASSCODE otherwise. In the create flow, keys
 * collect in tempPassCode until four arrive; the first four become newPassCode and the view
 * switches to confirm mode, and a second matching four are saved. In the change flow, the first
 * four keys are checked against the repository as the old passcode, and only after that check
 * passes do keys go into the same create-and-confirm path. The counters, partial strings and
 * confirmed flag are shared by all methods and reset by onReset, resetPassCode and
 * resetOldPassCode.
 */
package tormelor.idwaiter.view.home.ui.passcode.presenter

import tormelor.idwaiter.data.repository.passcode.IPasscodeRepository
import tormelor.idwaiter.view.home.ui.passcode.PasscodeFlow
import tormelor.idwaiter.view.home.ui.passcode.view.ISetupPasscodeView

class PasscodePresenter constructor(
    private val view: ISetupPasscodeView,
    private val passCodeRepository: IPasscodeRepository
) : IPasscodePresenter {
    companion object {
        private const val PASS_CODE_LENGTH: Byte = 4
    }

    private var passcodeFlow = PasscodeFlow.CREATE_PASSCODE

    /**
     * Old-passcode stage, used only in CHANGE_PASSCODE until the repository accepts the entry.
     */
    private var enteredOldPassCodeLengthCounter: Byte = 0
    private var oldPasscodeConfirmed = false
    private var oldPasscode: String = ""

    /**
     * tempPassCode holds the entry in progress, and newPassCode holds the first complete entry
     * while it waits for confirmation; newPassCode is empty otherwise.
     */
    private var enteredPassCodeLengthCounter: Byte = 0
    private var newPassCode: String = ""
    private var tempPassCode: String = ""

    override fun onCreate() {
        // Throws if load returns null; an empty string means no passcode is stored yet.
        val value = passCodeRepository.load()!!
        if (value.isEmpty()) {
            // create new
            passcodeFlow = PasscodeFlow.CREATE_PASSCODE
            view.showCreateMode()
        } else {
            // change or remove
            passcodeFlow = PasscodeFlow.CHANGE_PASSCODE
            view.showChangeMode()
        }
    }

    override fun onKeyAdded(key: String) {
        when (passcodeFlow) {
            PasscodeFlow.CREATE_PASSCODE -> onPasscodeEntered(key)
            PasscodeFlow.CHANGE_PASSCODE -> {
                if (!oldPasscodeConfirmed) {
                    onOldPasscodeEntered(key)
                } else {
                    onPasscodeEntered(key)
                }
            }
        }
    }

    private fun onOldPasscodeEntered(key: String) {
        if (enteredOldPassCodeLengthCounter.toInt() == 0) {
            view.resetPasscodeIndicators()
        }

        // The inner check stops the indicator index from passing 3: the fourth key adds index 3.
        // verifyOldPassCode then sets the counter back to 0 on every branch.
        if (enteredOldPassCodeLengthCounter <= PASS_CODE_LENGTH) {
            enteredOldPassCodeLengthCounter++

            synchronized(this) {
                if (enteredOldPassCodeLengthCounter <= PASS_CODE_LENGTH) {
                    view.addPasscodeIndicator(enteredOldPassCodeLengthCounter - 1)
                }
            }

            oldPasscode += key
            verifyOldPassCode()
        }
    }

    private fun onPasscodeEntered(key: String) {
        if (enteredPassCodeLengthCounter.toInt() == 0) {
            view.resetPasscodeIndicators()
        }

        if (enteredPassCodeLengthCounter <= PASS_CODE_LENGTH) {
            enteredPassCodeLengthCounter++

            synchronized(this) {
                if (enteredPassCodeLengthCounter <= PASS_CODE_LENGTH) {
                    view.addPasscodeIndicator(enteredPassCodeLengthCounter - 1)
                }
            }

            // Example: keys 1, 2, 3, 4 raise the counter to 4 and fill indicators 0 to 3, so
            // verifyPassCode sees four digits and moves "1234" into newPassCode. Entering 1, 2, 3,
            // 5 next fails the comparison, and resetPassCode starts creation over.
            tempPassCode += key
            verifyPassCode()
        }
    }

    override fun onDelete() {
        // Removes the last digit of whichever entry has digits and clears the indicator at the
        // decremented count; for example, a counter of 3 clears index 2 and leaves the counter at
        // 2.
        if (enteredPassCodeLengthCounter > 0) {
            tempPassCode = tempPassCode.substring(0, tempPassCode.length - 1)
            view.deletePasscodeIndicator((--enteredPassCodeLengthCounter).toInt())
        }

        if (enteredOldPassCodeLengthCounter > 0) {
            oldPasscode = oldPasscode.substring(0, oldPasscode.length - 1)
            view.deletePasscodeIndicator((--enteredOldPassCodeLengthCounter).toInt())
        }
    }

    /**
     * Clears both partial entries but keeps newPassCode and oldPasscodeConfirmed, so a reset
     * during confirmation stays in the confirm stage.
     */
    override fun onReset() {
        oldPasscode = ""
        enteredOldPassCodeLengthCounter = 0

        tempPassCode = ""
        enteredPassCodeLengthCounter = 0
        view.resetPasscodeIndicators()
    }

    override fun onRemovePasscode() {
        passCodeRepository.clear()
        view.showPasscodeRemoveSuccessView()
    }

    private fun resetPassCode() {
        newPassCode = ""
        tempPassCode = ""
        view.showCreateMode()
        enteredPassCodeLengthCounter = 0
    }

    private fun resetOldPassCode() {
        oldPasscode = ""
        view.showChangeMode()
        enteredOldPassCodeLengthCounter = 0
    }

    private fun verifyPassCode() {
        if (enteredPassCodeLengthCounter == PASS_CODE_LENGTH) {
            if (newPassCode.isEmpty()) {
                newPassCode = tempPassCode
                tempPassCode = ""
                enteredPassCodeLengthCounter = 0
                view.showConfirmMode()
                view.resetPasscodeIndicators()
            } else {
                if (newPassCode == tempPassCode) {
                    passCodeRepository.save(newPassCode)
                    view.showPasscodeCreateSuccessView()
                } else {
                    resetPassCode()
                    view.showWrongPasscodeErrorMessage()
                }
            }
        }
    }

    private fun verifyOldPassCode() {
        if (enteredOldPassCodeLengthCounter == PASS_CODE_LENGTH) {
            if (oldPasscode.isEmpty()) {
                enteredOldPassCodeLengthCounter = 0
                view.showChangeMode()
                view.resetPasscodeIndicators()
            } else {
                // A match moves the change flow into creating the new passcode and lets the view
                // offer removal. A mismatch clears the old entry for another try.
                oldPasscodeConfirmed = passCodeRepository.verifyPasscode(oldPasscode)
                if (oldPasscodeConfirmed) {
                    enteredOldPassCodeLengthCounter = 0
                    view.showCreateMode()
                    view.resetPasscodeIndicators()
                    view.removePasscodeEnabled()
                } else {
                    resetOldPassCode()
                    view.showWrongOldPasscodeErrorMessage()
                }
            }
        }
    }
}
