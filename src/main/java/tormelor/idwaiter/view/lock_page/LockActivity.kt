/*
 * Shows a passcode lock screen: the layout's ten digit buttons and its delete and reset buttons
 * forward taps to a LockPresenter, which drives four round indicators through a LockView and
 * checks the entry against the passcode repository. The presenter receives finish() as its unlock
 * callback, so a correct passcode closes this activity. The view is built before the presenter
 * because the presenter takes it in its constructor, and the keyboard listeners are attached last,
 * once the presenter exists.
 */
package tormelor.idwaiter.view.lock_page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import tormelor.idwaiter.R
import tormelor.idwaiter.providers.passcode.PasscodeRepositoryProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.home.ui.passcode.view.RoundPasscodeIndicatorView
import tormelor.idwaiter.view.lock_page.presenter.ILockPresenter
import tormelor.idwaiter.view.lock_page.presenter.LockPresenter
import tormelor.idwaiter.view.lock_page.view.ILockView
import tormelor.idwaiter.view.lock_page.view.LockView

class LockActivity: BaseActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before any click listener is attached, so onClick never reaches it
     * uninitialized.
     */
    private lateinit var presenter: ILockPresenter;
    /**
     * Passed to the proxy builders for both the view and the presenter.
     */
    private val TAG = LockActivity::class.java.simpleName;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        // Order matters: the presenter fills indicator index n-1 after the nth key, so the first
        // ImageView lights on the first digit.
        val passIndicatorImageViewCollection = arrayListOf(
            findViewById<ImageView>(R.id.iv_lock_code_1),
            findViewById<ImageView>(R.id.iv_lock_code_2),
            findViewById<ImageView>(R.id.iv_lock_code_3),
            findViewById<ImageView>(R.id.iv_lock_code_4)
        );
        val passCodeIndicators = passIndicatorImageViewCollection.map { RoundPasscodeIndicatorView(it) };
        // The activity keeps no reference to the view; only the presenter holds it.
        val view: ILockView = LockView(this, passCodeIndicators).wrapToProxy(buildViewFunctionCallStack(TAG));
        val repository = PasscodeRepositoryProvider.get(applicationContext);
        presenter = LockPresenter(view, repository) {finish()}.wrapToProxy(buildPresenterFunctionCallStack(TAG));
        setupKeyBoard();
    }

    /**
     * Every button shares this activity as its listener, and onClick tells them apart by view id.
     */
    private fun setupKeyBoard(){
        findViewById<View>(R.id.btn_pass_code_0).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_1).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_2).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_3).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_4).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_5).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_6).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_7).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_8).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_9).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_delete).setOnClickListener(this);
        findViewById<View>(R.id.btn_pass_code_reset).setOnClickListener(this);
    }

    /**
     * Digit keys send their label from string resources, so the presenter appends whatever those
     * resources hold. Taps on any other id match no branch and do nothing.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_pass_code_0 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_0));
            }
            R.id.btn_pass_code_1 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_1));
            }
            R.id.btn_pass_code_2 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_2));
            }
            R.id.btn_pass_code_3 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_3));
            }
            R.id.btn_pass_code_4 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_4));
            }
            R.id.btn_pass_code_5 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_5));
            }
            R.id.btn_pass_code_6 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_6));
            }
            R.id.btn_pass_code_7 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_7));
            }
            R.id.btn_pass_code_8 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_8));
            }
            R.id.btn_pass_code_9 -> {
                presenter.onKeyAdded(resources.getString(R.string.num_9));
            }
            // Delete removes only the last entered key, while reset clears the whole entry and all
            // indicators.
            R.id.btn_pass_code_delete -> {
                presenter.onDelete();
            }
            R.id.btn_pass_code_reset -> {
                presenter.onReset();
            }
        }
    }

    /**
     * This does not call super, so Back never closes the lock screen. Instead it opens the home
     * screen as a new task and leaves this activity unfinished.
     */
    override fun onBackPressed() {
        val intent = Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        startActivity(intent);
    }
}
