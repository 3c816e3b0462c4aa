/*
 * Part of the stand-in for the Instamojo payment service (see InstamojoPay): how a payment's
 * answer reaches the app.
 */
package instamojo.library;

public interface InstapayListener {
    void onSuccess(String response);

    void onFailure(int code, String reason);
}
