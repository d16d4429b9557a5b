/*
 * Hosts the four-digit passcode screen: onCreate finds the four indicator images, wraps each in a
 * RoundPasscodeIndicatorView, and builds a SetupPasscodeView from them plus the title text and two
 * callbacks. It then builds a PasscodePresenter over that view and the stored passcode repository,
 * and passes both objects through wrapToProxy before use. All keypad buttons share this activity
 * as their click listener. onClick turns each press into a presenter call, so the presenter
 * decides every state change and drives the view.
 */
package tormelor.idwaiter.view.home.ui.passcode

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import tormelor.idwaiter.R
import tormelor.idwaiter.providers.passcode.PasscodeRepositoryProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.home.ui.passcode.presenter.IPasscodePresenter
import tormelor.idwaiter.view.home.ui.passcode.presenter.PasscodePresenter
import tormelor.idwaiter.view.home.ui.passcode.view.ISetupPasscodeView
import tormelor.idwaiter.view.home.ui.passcode.view.RoundPasscodeIndicatorView
import tormelor.idwaiter.view.home.ui.passcode.view.SetupPasscodeView

class PasscodeActivity : BaseActivity(), View.OnClickListener {

    private val TAG = PasscodeActivity::class.java.simpleName

    /**
     * Late-initialised because the view built below needs a callback into the presenter, while the
     * presenter needs that view in its constructor.
     */
    private lateinit var presenter: IPasscodePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passcode)

        // Initialize views
        // Indicators
        val indicators = arrayOfNulls<ImageView>(4)
        indicators[0] = findViewById(R.id.iv_lock_code_1)
        indicators[1] = findViewById(R.id.iv_lock_code_2)
        indicators[2] = findViewById(R.id.iv_lock_code_3)
        indicators[3] = findViewById(R.id.iv_lock_code_4)

        val indicatorProviders = ArrayList<RoundPasscodeIndicatorView>(4)
        for (indicator in indicators) {
            indicatorProviders.add(RoundPasscodeIndicatorView(indicator!!))
        }

        // The back callback closes the screen through onBackPressed. The remove callback reads
        // presenter only when it is called, so it must not fire before presenter is assigned
        // below.
        val view: ISetupPasscodeView = SetupPasscodeView(
            this,
            indicatorProviders,
            findViewById(R.id.tv_passcode_action_title),
            { onBackPressed() },
            { presenter.onRemovePasscode() }
        ).wrapToProxy(
            buildViewFunctionCallStack(TAG))

        val repository = PasscodeRepositoryProvider.get(applicationContext)
        presenter = PasscodePresenter(view, repository).wrapToProxy(
            buildPresenterFunctionCallStack(TAG)
        )

        setupKeyBoard()
        // Reads the stored passcode and picks create or change mode; it runs after presenter is
        // assigned, because it may call back into the view.
        presenter.onCreate()
    }

    private fun setupKeyBoard() {
        findViewById<View>(R.id.btn_pass_code_0).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_1).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_2).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_3).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_4).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_5).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_6).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_7).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_8).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_9).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_delete).setOnClickListener(this)
        findViewById<View>(R.id.btn_pass_code_reset).setOnClickListener(this)
    }

    /**
     * Digit keys send their digit text from string resources rather than a literal. Delete and
     * reset go to their own presenter calls, and any other id is ignored because the when has no
     * else branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_pass_code_1 -> presenter.onKeyAdded(resources.getString(R.string.num_1))
            R.id.btn_pass_code_2 -> presenter.onKeyAdded(resources.getString(R.string.num_2))
            R.id.btn_pass_code_3 -> presenter.onKeyAdded(resources.getString(R.string.num_3))
            R.id.btn_pass_code_4 -> presenter.onKeyAdded(resources.getString(R.string.num_4))
            R.id.btn_pass_code_5 -> presenter.onKeyAdded(resources.getString(R.string.num_5))
            R.id.btn_pass_code_6 -> presenter.onKeyAdded(resources.getString(R.string.num_6))
            R.id.btn_pass_code_7 -> presenter.onKeyAdded(resources.getString(R.string.num_7))
            R.id.btn_pass_code_8 -> presenter.onKeyAdded(resources.getString(R.string.num_8))
            R.id.btn_pass_code_9 -> presenter.onKeyAdded(resources.getString(R.string.num_9))
            R.id.btn_pass_code_0 -> presenter.onKeyAdded(resources.getString(R.string.num_0))
            R.id.btn_pass_code_delete -> presenter.onDelete()
            R.id.btn_pass_code_reset -> presenter.onReset()
        }
    }
}
