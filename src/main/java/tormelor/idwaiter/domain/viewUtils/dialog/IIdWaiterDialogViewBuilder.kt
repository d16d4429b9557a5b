/*
 * Contract for objects that build and return a configured Dialog.
 */
package tormelor.idwaiter.domain.viewUtils.dialog

import android.app.Dialog

interface IIdWaiterDialogViewBuilder {
    fun build(): Dialog
}
