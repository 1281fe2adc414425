/*
 * Holds the common formatting of a report object as read from one record: flag bits, horizontal
 * alignment and, when the record is long enough, rotation, a style sheet name and a defaults
 * vector. load fills the fields in that fixed order and the getters expose them. The page factory
 * resolves the style sheet name from an index stored in the record.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;

class EPFObjectFormat
{
  private boolean visibility = false;
  private boolean splitAdornment = false;
  private boolean canGrow = false;
  private Alignment horAlignment = Alignment.useDefault;
  
  private short rotation = 0;
  private String styleSheetName = null;
  private int defaultsVector;
  private boolean takeActionEnabled = false;
  
  int getDefaultsVector()
  {
    return defaultsVector;
  }
  
  Alignment getHorAlignment()
  {
    return horAlignment;
  }
  
  short getRotation()
  {
    return rotation;
  }
  
  String getStyleSheetName()
  {
    return styleSheetName;
  }
  
  boolean isCanGrow()
  {
    return canGrow;
  }
  
  boolean isSplitAdornment()
  {
    return splitAdornment;
  }
  
  boolean isVisibility()
  {
    return visibility;
  }
  
  boolean isTakeActionEnabled()
  {
    return takeActionEnabled;
  }
  
  boolean load(EPFPageFactory pageFactory, TSLVReader reader)
  {
    boolean[] isEnd = { false };
    
    // Flag byte layout: 0x1 visible, 0x2 split adornment, 0x4 can grow, 0x20 take action. For
    // example, 0x25 turns on visible, can grow and take action and leaves split adornment off.
    int tmpbyte = reader.readByte(isEnd);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    visibility = ((tmpbyte & 0x1) != 0);
    splitAdornment = ((tmpbyte & 0x2) != 0);
    canGrow = ((tmpbyte & 0x4) != 0);
    
    takeActionEnabled = ((tmpbyte & 0x20) != 0);
    
    horAlignment = Alignment.from_int(reader.read8_16(isEnd));
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    // Each trailing field is optional and is read only if the current record still has unread
    // bytes, so a shorter record keeps the defaults: rotation 0, no style sheet name and defaults
    // vector 0.
    if (reader.unreadBytesForCurRec() > 0)
    {
      rotation = reader.read8_16(isEnd);
      if (isEnd[0] == true) {
        return isEnd[0];
      }
    }
    if (reader.unreadBytesForCurRec() > 0)
    {
      short styleSheetIndex = reader.readInt16(isEnd);
      if (isEnd[0] == true) {
        return isEnd[0];
      }
      // A negative index clears the name; an index the factory cannot resolve leaves the name as
      // it was.
      if (styleSheetIndex > -1)
      {
        EPFStyleSheetName epfStyleSheetName = pageFactory.getNthStyleSheetName(styleSheetIndex);
        if (epfStyleSheetName != null) {
          styleSheetName = epfStyleSheetName.getName();
        }
      }
      else
      {
        styleSheetName = null;
      }
    }
    if (reader.unreadBytesForCurRec() > 0)
    {
      defaultsVector = reader.readInt32(isEnd);
      if (isEnd[0] == true) {
        return isEnd[0];
      }
    }
    return isEnd[0];
  }
  
  void printInfo()
  {
    System.out.println("EPFObjectFormat.visibility: " + visibility);
    System.out.println("EPFObjectFormat.splitAdornment: " + splitAdornment);
    System.out.println("EPFObjectFormat.canGrow: " + canGrow);
    System.out.println("EPFObjectFormat.horAlignment: " + horAlignment.toString());
    System.out.println("EPFObjectFormat.rotation: " + rotation);
    System.out.println("EPFObjectFormat.styleSheetName: " + styleSheetName);
    System.out.println("EPFObjectFormat.defaultsVector: " + defaultsVector);
    System.out.println("EPFObjectFormat.takeActionEnabled: " + takeActionEnabled);
  }
}
