/*
 * Reads a line report object from the record stream: the common base fields, one flag byte whose
 * lowest bit marks the line as horizontal, then the object name; isHorizontal exposes that bit
 * afterwards.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFLineObject
  extends EPFReportObjectBase
{
  private boolean isHorizontal;
  
  EPFLineObject()
  {
    objectType = EPFReportObjectType.line;
  }
  
  boolean isHorizontal()
  {
    return isHorizontal;
  }
  
  boolean load(TSLVReader reader)
  {
    boolean[] isEnd = { false };
    super.loadBase(reader);
    
    byte tmpbyte = (byte)reader.readByte(isEnd);
    // If the stream ends before the flag byte, this returns true and isHorizontal stays false.
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    isHorizontal = ((tmpbyte & 0x1) != 0);
    
    isEnd[0] = super.loadObjectName(reader);
    
    return isEnd[0];
  }
  
  void printInfo()
  {
    super.printInfo();
    System.out.println("EPFLineObject.isHorizontal: " + isHorizontal);
  }
}
