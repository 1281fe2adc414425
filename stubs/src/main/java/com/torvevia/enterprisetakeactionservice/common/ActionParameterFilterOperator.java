/* Stand-in for the enterprise take-action service (outside library, not served here): how an action parameter filters its field. */
package com.torvevia.enterprisetakeactionservice.common;

public enum ActionParameterFilterOperator
{
    /** The field equals the low value. */
    Equals,
    /** The field lies between the low and the high value. */
    Between
}
