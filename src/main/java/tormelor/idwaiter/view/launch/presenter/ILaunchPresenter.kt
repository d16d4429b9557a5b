/*
 * Single callback the launch screen forwards on each resume.
 */
package tormelor.idwaiter.view.launch.presenter

interface ILaunchPresenter {

    fun onResume()

}
