/*
 * Presenter contract for the full-size card screen; onCreate starts its setup.
 */
package tormelor.idwaiter.view.full_size_card.root.presenter

interface IFullSizeCardPresenter {
    fun onCreate()
}
