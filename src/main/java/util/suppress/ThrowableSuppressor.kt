package util.suppress

import java.lang.reflect.Method
import kotlin.random.Random
import util.random.FallbackRandom

/**
 * Gives access to [Throwable]'s suppression-related methods and to a [Random] implementation.
 *
 * See [JvmThrowableSuppressor] and [RandomThrowableSuppressor] for the subclasses.
 */
public open class ThrowableSuppressor {
    /**
     * @see Throwable.addSuppressed
     */
    public open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no one-argument addSuppressed was found, this call is skipped and the exception is
        // not recorded on the cause.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Creates the [Random] implementation to use.
     */
    public open fun createRandom(): Random = FallbackRandom()

    // Reflective handles to Throwable's suppression methods, null when a method is not found.
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            // Matches only the overload taking a single Throwable. Evaluated once, when
            // SuppressedMethods is first used.
            it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
        }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
