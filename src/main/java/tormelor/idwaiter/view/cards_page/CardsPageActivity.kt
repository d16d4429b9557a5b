/*
 * Screen that shows a list of cards, wiring a view and a presenter over the toolbar, list and
 * search widgets. onCreate finds the widgets, builds CardsPageView with a card-click callback and
 * wraps it through a call-stack handler tagged with the class name. It then builds
 * CardsPagePresenter from the card-list and club-loading use cases and a display-model mapper,
 * wraps it the same way, and starts it. Tapping a card serialises it to JSON and opens
 * FullSizeCardActivity.
 */
package tormelor.idwaiter.view.cards_page

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import tormelor.idwaiter.R
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.clubs.LoadMyClubsUseCaseProvider
import tormelor.idwaiter.providers.clubs.card.GetCardsListUseCaseProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.cards_page.model.IMyCardDisplayModelMapper
import tormelor.idwaiter.view.cards_page.model.MyCardDisplayModelMapper
import tormelor.idwaiter.view.cards_page.presenter.CardsPagePresenter
import tormelor.idwaiter.view.cards_page.presenter.ICardsPagePresenter
import tormelor.idwaiter.view.cards_page.view.CardsPageView
import tormelor.idwaiter.view.cards_page.view.ICardsPageView
import tormelor.idwaiter.view.full_size_card.root.FullSizeCardActivity

class CardsPageActivity : BaseActivity() {

    /**
     * Used as the log tag for both call-stack builders.
     */
    private val TAG = CardsPageActivity::class.java.simpleName

    private lateinit var presenter: ICardsPagePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cards_page)

        val toolbarLeft = findViewById<ImageView>(R.id.iv_toolbar_left)
        val toolbarTitle = findViewById<TextView>(R.id.tv_toolbar_title)
        val toolbarRight = findViewById<ImageView>(R.id.iv_toolbar_right)
        val cardsList = findViewById<RecyclerView>(R.id.rv_cards_list)
        val searchView = findViewById<SearchView>(R.id.sv_toolbar_search_view)

        // The view only reports which card was tapped; navigation stays in the activity.
        val onCardClick: (MyCard) -> Unit = { card ->
            launchToFullSizeCardPage(card)
        }

        val view: ICardsPageView = CardsPageView(
                this,
                toolbarLeft,
                toolbarTitle,
                toolbarRight,
                cardsList,
                searchView,
                onCardClick).let {
            // The presenter receives this proxy rather than the raw view, so every call it makes
            // on the view passes through the handler.
            wrapToProxy<ICardsPageView>(it, buildViewFunctionCallStack(TAG))
        }

        val getCardListUseCase = GetCardsListUseCaseProvider.get(applicationContext)
        val loadMyClubsUseCase = LoadMyClubsUseCaseProvider.get(applicationContext)
        val displayModelMapper: IMyCardDisplayModelMapper = MyCardDisplayModelMapper()

        presenter = CardsPagePresenter(
                view,
                getCardListUseCase,
                loadMyClubsUseCase,
                displayModelMapper
        ).let {
            wrapToProxy<ICardsPagePresenter>(it, buildPresenterFunctionCallStack(TAG))
        }

        toolbarLeft.setOnClickListener {
            onBackPressed()
        }

        // Called last, once the view, the presenter and the back listener are all in place.
        presenter.onCreate()
    }

    private fun launchToFullSizeCardPage(card: MyCard) {
        ActivityLauncherProvider.get().launchActivity(
                Intent(
                        baseContext,
                        FullSizeCardActivity::class.java
                ).apply {
                    // The card travels as a Gson JSON string under the json_card extra key, so the
                    // opened screen must decode it under that same key.
                    putExtra("json_card", Gson().toJson(card))
                }
        )
    }
}
