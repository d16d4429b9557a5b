/*
 * Names the two flows the passcode presenter can run.
 */
package tormelor.idwaiter.view.home.ui.passcode

enum class PasscodeFlow {
    CREATE_PASSCODE,
    CHANGE_PASSCODE,
}
