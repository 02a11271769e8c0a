/*
 * A closed set of three states, so a when over LoadingState can be exhaustive without an else
 * branch.
 */
package state

/**
 * What a view model's request is doing, posted through BaseViewModel.state: Loading(true) when a
 * request starts, Loading(false) when it ends, then Success with the result or Error with the
 * message to show.
 */
sealed class LoadingState {
    data class Loading(val show: Boolean) : LoadingState()

    data class Success(val data: Any?) : LoadingState()

    data class Error(val message: String?) : LoadingState()
}
