/*
 * Collects passcode keys one at a time and mirrors each entry on the view's indicators. Once four
 * keys are in, it checks the string against the repository. A match runs the unlock callback. A
 * mismatch clears the entry and shows an error, and the old indicators stay until the next key
 * clears them. The entered string and the counter change together, and the counter also gives each
 * indicator's index.
 */
package tormelor.idwaiter.view.lock_page.presenter

import tormelor.idwaiter.data.repository.passcode.IPasscodeRepository
import tormelor.idwaiter.view.lock_page.view.ILockView

class LockPresenter(private val view: ILockView, private val passCodeRepository: IPasscodeRepository, private val onUnlockApp: () -> Unit) : ILockPresenter {
    private var passCode = "";
    /**
     * Counts the keys entered, and the indicator for the latest key sits at this value minus one.
     */
    private var enteredPassCodeLengthCounter: Byte = 0;

    companion object {
        private const val PASS_CODE_LENGTH: Byte = 4;
    }

    override fun onKeyAdded(key: String) {
        // The first key after a reset or a wrong attempt clears the leftover indicators.
        if(enteredPassCodeLengthCounter == 0.toByte())
            view.resetPasscodeIndicators();
        if(enteredPassCodeLengthCounter <= PASS_CODE_LENGTH) {
            enteredPassCodeLengthCounter++;
            synchronized(this){
            if(enteredPassCodeLengthCounter <= PASS_CODE_LENGTH)
                view.addPasscodeIndicator(enteredPassCodeLengthCounter - 1);
            }
            passCode += key;
            verifyPassCode();
        }

    }

    @Suppress("Duplicates")
    private fun verifyPassCode(){
        if(enteredPassCodeLengthCounter == PASS_CODE_LENGTH){
            if(passCode.isEmpty()){
                enteredPassCodeLengthCounter = 0;
                view.resetPasscodeIndicators();
            }
            else{
                if(passCodeRepository.verifyPasscode(passCode)){
                    onUnlockApp();
                }
                else{
                    resetPassCode();
                    view.showWrongPasscodeErrorMessage();
                }
            }
        }
    }

    override fun onDelete() {
        if(enteredPassCodeLengthCounter > 0){
            passCode = passCode.substring(0, passCode.length - 1);
            // Pre-decrement: with three keys entered, the counter drops to 2 and indicator 2, the
            // third one, is removed.
            view.deletePasscodeIndicator((--enteredPassCodeLengthCounter).toInt())
        }
    }

    override fun onReset() {
        resetPassCode();
        view.resetPasscodeIndicators();
    }

    private fun resetPassCode(){
        passCode = "";
        enteredPassCodeLengthCounter = 0;
    }
}
