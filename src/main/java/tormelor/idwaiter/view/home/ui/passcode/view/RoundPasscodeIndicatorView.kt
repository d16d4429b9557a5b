/*
 * Shows one passcode digit as an ImageView whose background drawable switches between the active,
 * inactive and error states.
 */
package tormelor.idwaiter.view.home.ui.passcode.view

import android.widget.ImageView

import tormelor.idwaiter.R

class RoundPasscodeIndicatorView(
    private val imageView: ImageView
) : ISetupPasscodeView.IPasscodeIndicatorView {

    override fun setSelection(isSelected: Boolean) {
        if (isSelected) imageView.setBackgroundResource((R.drawable.passcode_indicator_active))
        else imageView.setBackgroundResource(R.drawable.passcode_indicator_inactive)
    }

    /**
     * Clearing the error falls back to the inactive drawable, not to the earlier selection, so a
     * selected indicator also looks unselected afterward.
     */
    override fun setError(isError: Boolean) {
        if (isError) imageView.setBackgroundResource((R.drawable.passcode_indicator_error))
        else imageView.setBackgroundResource(R.drawable.passcode_indicator_inactive)
    }
}
