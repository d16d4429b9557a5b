/*
 * Opens a full-size view of one card. It inflates the layout, then hands the found child views and
 * the window manager to FullSizeCardView. It reads the card from the intent and gives the card and
 * the view to FullSizeCardPresenter. Each is wrapped by wrapToProxy with a call stack named by
 * TAG. The view must exist before the presenter, which takes it in its constructor, and
 * presenter.onCreate runs only after both are built.
 */
package tormelor.idwaiter.view.full_size_card.root

import android.os.Bundle
import android.widget.ImageView

import com.google.gson.Gson

import tormelor.idwaiter.R
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.full_size_card.root.presenter.FullSizeCardPresenter
import tormelor.idwaiter.view.full_size_card.root.presenter.IFullSizeCardPresenter
import tormelor.idwaiter.view.full_size_card.root.view.FullSizeCardView
import tormelor.idwaiter.view.full_size_card.root.view.IFullSizeCardView

class FullSizeCardActivity : BaseActivity() {

    private val TAG = FullSizeCardActivity::class.java.simpleName

    private lateinit var presenter: IFullSizeCardPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_size_card)

        val view: IFullSizeCardView = wrapToProxy(FullSizeCardView(
            this,
            findViewById(R.id.iv_toolbar_left),
            findViewById(R.id.fv_card_flip),
            findViewById(R.id.v_full_size_card_flip_click_place),
            findViewById(R.id.cl_card_front_side),
            findViewById(R.id.cl_card_back_side),
            findViewById(R.id.iv_card_front_side_background),
            findViewById(R.id.iv_card_back_side_background),
            findViewById(R.id.cv_card_front_side),
            findViewById(R.id.cv_card_back_side),
            findViewById(R.id.tv_full_screen_card_side),
            findViewById(R.id.iv_full_size_card_flip),
            windowManager
        ), buildViewFunctionCallStack(TAG))

        // Expects the card as JSON under the "json_card" extra; with no extras at all, the !!
        // throws.
        val card = Gson().fromJson(intent.extras!!.getString("json_card"), MyCard::class.java)

        presenter = wrapToProxy(FullSizeCardPresenter(view, card), buildPresenterFunctionCallStack(TAG))

        presenter.onCreate()

        // The toolbar's left icon acts as the back button.
        findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener {
            onBackPressed()
        }
    }
}
