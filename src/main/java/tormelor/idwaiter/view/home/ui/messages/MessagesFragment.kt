/*
 * Builds the messages screen by wiring a MessagesView and a MessagesPresenter to each other, wraps
 * each with the base class's wrapToProxy, and asks the presenter to load the first page once the
 * view exists. The view's two callbacks pass page loads and deletions back into the presenter.
 * While the fragment is resumed, it listens to the shared notification counter and forwards each
 * new count to the presenter.
 */
package tormelor.idwaiter.view.home.ui.messages

import android.os.Bundle
import android.view.View

import tormelor.idwaiter.R
import tormelor.idwaiter.providers.message.GetMyMessagesUseCaseProvider
import tormelor.idwaiter.providers.message.LastViewedMessageDateRepositoryProvider
import tormelor.idwaiter.providers.message.ObservableNotificationCounterProvider
import tormelor.idwaiter.providers.message.RemoveMessagesUseCaseProvider
import tormelor.idwaiter.view.base_fragment.BaseFragment
import tormelor.idwaiter.view.home.root.model.IObservableNotificationCounter
import tormelor.idwaiter.view.home.root.model.NotificationCounter
import tormelor.idwaiter.view.home.ui.messages.model.MessageDisplayModelMapper
import tormelor.idwaiter.view.home.ui.messages.presenter.IMessagesPresenter
import tormelor.idwaiter.view.home.ui.messages.presenter.MessagesPresenter
import tormelor.idwaiter.view.home.ui.messages.view.IMessagesView
import tormelor.idwaiter.view.home.ui.messages.view.MessagesView

class MessagesFragment : BaseFragment(), IObservableNotificationCounter.INotificationCounterSubscriber {

    private val TAG = MessagesFragment::class.java.simpleName
    /**
     * Assigned only after the view is built; the view's lambdas read it when they are called, so
     * the view must not fire a callback before onViewCreated finishes.
     */
    private lateinit var presenter: IMessagesPresenter

    override val layout = R.layout.fragment_messages

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // currentPage and isReset come from the view and go unchanged to loadMoreMessages; the
        // second lambda forwards the selected models for deletion.
        val messagesView = wrapToProxy<IMessagesView>(
            MessagesView(
                rootView!!,
                { currentPage, isReset ->
                    presenter.loadMoreMessages(
                        currentPage,
                        isReset
                    )
                },
                { listToDelete ->
                    presenter.onDelete(
                        listToDelete
                    )
                }), buildViewFunctionCallStack(TAG)
        )
        // Every dependency comes from a provider that is given the application context, not the
        // fragment.
        presenter = wrapToProxy<IMessagesPresenter>(
            MessagesPresenter(
                messagesView,
                GetMyMessagesUseCaseProvider.get(requireContext().applicationContext),
                RemoveMessagesUseCaseProvider.get(requireContext().applicationContext),
                LastViewedMessageDateRepositoryProvider.get(
                    requireContext().applicationContext
                ),
                ObservableNotificationCounterProvider.get(),
                MessageDisplayModelMapper()
            ), buildPresenterFunctionCallStack(TAG)
        )
        // Loads page one with a reset and zeroes the counter, so it runs only after both objects
        // are wired.
        this.presenter.onCreate()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing here and unsubscribing in onPause limits counter updates to the time the
        // screen is resumed.
        ObservableNotificationCounterProvider.get().addSubscriber(this)
    }

    override fun onPause() {
        super.onPause()
        ObservableNotificationCounterProvider.get().removeSubscriber(this)
    }

    override fun onNotificationCounterUpdated(counter: NotificationCounter) {
        // Only the numeric value is passed on; the presenter decides whether it warrants a
        // refresh.
        presenter.newMessageCame(counter.value)
    }

}
