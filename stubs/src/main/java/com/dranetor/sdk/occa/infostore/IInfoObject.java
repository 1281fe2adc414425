/* Stand-in for the enterprise server SDK (outside library, not available here): an object that the server stores (a report, an instance, an application's settings). */
package com.dranetor.sdk.occa.infostore;

public interface IInfoObject
{
    /** The object's cluster-unique ID. */
    String getCUID();
}
