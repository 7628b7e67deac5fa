/*
 * Holds two integer status codes, 200 and 300, as public constants.
 */
package app.account.repository;

public final class AccountCodes {
    public static final int STATUS_PENDING = 300;

    public static final int STATUS_SUCCESS = 200;
}
