package com.sellano.xssc.app.ui.exchangecash

/**
 * Function object that prints a Throwable's stack trace, for use as an error handler.
 */
private object PrintStackTrace : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {
    p1.printStackTrace()
  }
}
