/* Stand-in for the report engine SDK (outside library, not available here): a database connection of a report and the logon for it. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

public interface IConnectionInfo
{
    String getUserName();

    void setUserName(String userName);

    /**
     * @return the password, or null when none was given (the logon has to be asked for)
     */
    String getPassword();

    void setPassword(String password);

    ConnectionInfoKind getKind();

    /**
     * @return the attributes that describe the connection (server, database, ...)
     */
    PropertyBag getAttributes();

    /**
     * Tells whether the other logon is for the same connection.
     * @param other the logon to compare with
     * @param completeMatch false: the attributes that this logon sets must have the same values in the
     *        other one; true: kind and attributes must be equal and so must the user names
     */
    boolean isMatch(IConnectionInfo other, boolean completeMatch);
}
