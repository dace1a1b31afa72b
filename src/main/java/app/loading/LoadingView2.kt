/*
 * A contract to start a loading indicator, cancellable or not, and to stop it.
 */
package app.loading

interface LoadingView2 {
    fun startLoading(canCancel:Boolean)
    fun stopLoading()
}
