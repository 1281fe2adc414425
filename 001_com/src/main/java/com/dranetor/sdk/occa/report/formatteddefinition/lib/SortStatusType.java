/*
 * Represents a column's sort status as one of four shared instances wrapping the codes 0 to 3.
 * from_int turns a code into its instance, and value() turns an instance back into its code.
 * Equality and hashing go by the code alone, so an object built by the public constructor still
 * equals the shared constant with the same code.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Sort status of a column.
 */
public class SortStatusType
{
    /**
     * NotSortable
     */
    private static final int _notSortable = 0;
    /**
     * Ascending Sort
     */
    private static final int _ascendingSort = 1;
    /**
     * Descending Sort
     */
    private static final int _descendingSort = 2;
    /**
     * Inactive Sort
     */
    private static final int _inactiveSort = 3;
    /**
     * Stays 0 when the public no-arg constructor is used.
     */
    private int _value = 0;
    /**
     * Sort not possible on this column
     */
    public static final SortStatusType notSortable = new SortStatusType( _notSortable );
    /**
     * Sortable Ascending on this column
     */
    public static final SortStatusType ascendingSort = new SortStatusType( _ascendingSort );
    /**
     * Sortable Descending on this column
     */
    public static final SortStatusType descendingSort = new SortStatusType( _descendingSort );
    /**
     * Inactive sort order on this column.
     */
    public static final SortStatusType inactiveSort = new SortStatusType( _inactiveSort );

    /**
     * Creates a new object with code 0. It equals notSortable and has the same hash, but it is not
     * ==.
     */
    public SortStatusType()
    {
    }

    /**
     * Constructor
     */
    private SortStatusType( int v )
    {
        this._value = v;
    }

    public final static SortStatusType from_int( int i )
        throws IndexOutOfBoundsException
    {
        // Returns the shared instances, so from_int(2) is the descendingSort object itself.
        switch ( i )
        {
            case _notSortable:
                return notSortable;
            case _ascendingSort:
                return ascendingSort;
            case _descendingSort:
                return descendingSort;
            case _inactiveSort:
                return inactiveSort;
        }
        // Reached for any code other than 0 to 3.
        throw new IndexOutOfBoundsException(
            "Error in SortStatusType.from_int: Invalid index ---- [CRWEB00000051]" );
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        int hash = 17;
        // Depends only on the code, matching equals. For descendingSort this is 17 * 37 + 2 = 631.
        hash = hash * 37 + _value;
        return hash;
    }
    public boolean equals( Object obj )
    {
        // Any object that is not a SortStatusType, including null, gives false.
        return obj instanceof SortStatusType
            && ( ( SortStatusType ) obj )._value == this._value;
    }

    public int value()
    {
        return _value;
    }

}
