/*
 * Lets a presenter show an error message without knowing the view.
 */
package com.torlavio.mvpwraplib.view

interface IErrorMessageView {
    fun show(msg: String)
}
