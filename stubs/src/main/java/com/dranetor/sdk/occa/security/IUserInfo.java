/* Stand-in for the enterprise server SDK (outside library, not available here): what the server knows of the user of a session. */
package com.dranetor.sdk.occa.security;

import java.util.TimeZone;

public interface IUserInfo
{
    /** The time zone the user views dates in. */
    TimeZone getTimeZone();
}
