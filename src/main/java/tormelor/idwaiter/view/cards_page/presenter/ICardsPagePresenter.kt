/*
 * Presenter entry point; onCreate loads cards and hands them to the view.
 */
package tormelor.idwaiter.view.cards_page.presenter

interface ICardsPagePresenter {

    fun onCreate()

}
