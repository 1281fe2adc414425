/* Stand-in for the enterprise server SDK (outside library, not available here): the store of the server's objects, queried in its SQL-like language. */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IInfoStore
{
    /**
     * Answers a query of the form
     * SELECT [TOP n] properties FROM table [WHERE condition [AND condition ...]] [ORDER BY property [ASC|DESC]],
     * where a condition is property = value or property LIKE 'pattern' (% any text, _ one character).
     */
    IInfoObjects query(String query) throws SDKException;
}
