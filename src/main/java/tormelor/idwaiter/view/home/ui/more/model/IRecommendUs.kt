/*
 * Single-action contract the presenter calls to share a recommendation of the app.
 */
package tormelor.idwaiter.view.home.ui.more.model

interface IRecommendUs {
    fun recommend()
}
