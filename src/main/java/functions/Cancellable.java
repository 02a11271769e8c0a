/*
 * Contract for anything that can be stopped with one argument-free cancel call.
 */
package functions;

public interface Cancellable {

    public void cancel();
}
