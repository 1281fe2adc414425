/* Stand-in for the report engine SDK (outside library, not available here): the path of a group in the group tree. */
package com.dranetor.sdk.occa.report.data;

public interface IGroupPath
{
    /**
     * Reads the path from its string form, replacing what it held: a level path such as "0-2-1"
     * (the index of the group on each level) or a name path such as "/Country[USA]/City[Boston]"
     * (the group field and the group value on each level); "*" stands for any group.
     */
    void fromString(String path);

    int size();

    boolean isEmpty();

    /**
     * @return the item on a level: the group index (an Integer) in a level path, the group value in a name path, "*" for any group
     */
    Object get(int level);

    /**
     * @return the group value on a level (the same as get)
     */
    Object getValueItem(int level);

    /**
     * @return the group field on a level of a name path, null in a level path
     */
    Object getQualifierItem(int level);

    /**
     * @return the group indexes of a level path
     */
    int[] toIntArray();
}
