/*
 * Reads one placeholder's rectangle, relative to its section, and an optional tooltip from a
 * single record.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFPlaceHolder
{
  /**
   * A value of -1 in any of these means `load` has not reached that field.
   */
  protected int xOffsetInSection = -1;
  protected int yOffsetInSection = -1;
  protected int width = -1;
  protected int height = -1;

  protected String toolTip = null;

  boolean load(TSLVReader tslvReader)
  {
    boolean[] isEnd = new boolean[1];
    isEnd[0] = false;

    xOffsetInSection = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    yOffsetInSection = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    width = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    height = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    // The tooltip is present only when bytes remain in the record; otherwise it stays null.
    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      toolTip = tslvReader.readUTF8String(isEnd);
    }

    return isEnd[0];
  }

  void printInfo()
  {
    System.out.println("EPFPlaceHolder.xOffsetInSection: " + xOffsetInSection);
    System.out.println("EPFPlaceHolder.yOffsetInSection: " + yOffsetInSection);
    System.out.println("EPFPlaceHolder.width: " + width);
    System.out.println("EPFPlaceHolder.height: " + height);
    System.out.println("EPFPlaceHolder.toolTip: " + toolTip);
  }
}
