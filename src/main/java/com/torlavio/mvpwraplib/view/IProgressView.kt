/*
 * Lets a presenter show or hide progress without knowing the view.
 */
package com.torlavio.mvpwraplib.view

interface IProgressView {
    fun show()
    fun hide()
}
