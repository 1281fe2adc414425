/*
 * Reads one group's identity from a record: a group level, one path index per level, a name, and
 * an optional group name path. load fills the fields in record order, and getGroupInfo copies all
 * four into a new model GroupInfo.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupInfo;

class EPFTotallerNodeID
{
    private int groupLevel;
    private int[] groupPath;
    private String groupName;
    /**
     * Not set in the constructor, so it stays null until load finds it in the record or
     * setGroupNamePath is called.
     */
    private String m_sGroupNamePath;

    EPFTotallerNodeID() {
		groupLevel = 0;
		groupPath = null;
		groupName = null;
    }

	GroupInfo getGroupInfo()
	{
		GroupInfo groupInfo = new GroupInfo();
		if (groupInfo == null)
		{
			return null;
		}
		groupInfo.setGroupLevel(groupLevel);
		groupInfo.setGroupPath(groupPath);
		groupInfo.setName(groupName);
		groupInfo.setGroupNamePath(m_sGroupNamePath);
		return groupInfo;
	}

    int getGroupLevel() {
        return groupLevel;
    }
    String getGroupNamePath() {
           return m_sGroupNamePath;
    }
    int[] getGroupPath() {
        return groupPath;
    }
    String getName() {
        return groupName;
    }
    /**
     * The level decides how many path entries follow. For example, level 2 allocates a two-element
     * path and reads two 16/32-bit values into it, stopping early if the reader reports end of
     * data.
     */
    boolean load(TSLVReader tslvReader) {
        boolean[] isEnd = {false};

        groupLevel = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];

        groupPath = new int[groupLevel];
        for (int i = 0; i < groupLevel; i++) {
			groupPath[i] = tslvReader.read16_32(isEnd);
			if (isEnd[0])
				return isEnd[0];
        }
        // The name has no end check of its own. The name path is read only when bytes remain, so a
        // record without it leaves the field unchanged.
        groupName = tslvReader.readUTF8String(isEnd);
        if (tslvReader.unreadBytesForCurRec() > 0)
           m_sGroupNamePath = tslvReader.readUTF8String(isEnd);
        return isEnd[0];
    }

    void printInfo()
    {
        System.out.println("EPFTotallerNodeID.groupLevel: " + groupLevel);
        System.out.println("EPFTotallerNodeID.groupPath: " + groupPath.toString());
        System.out.println("EPFTotallerNodeID.groupName: " + groupName);
    }

    void setGroupLevel(int newGroupLevel) {
        groupLevel = newGroupLevel;
    }

    void setGroupNamePath(String newGroupNamePath) {
        m_sGroupNamePath = newGroupNamePath;
    }

    void setGroupPath(int[] newGroupPath) {
        groupPath = newGroupPath;
    }

    void setName(String newName) {
        groupName = newName;
    }

}
