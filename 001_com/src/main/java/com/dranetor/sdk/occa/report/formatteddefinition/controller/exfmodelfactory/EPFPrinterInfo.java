/*
 * Reads a report's printer settings from one record and maps them onto a model `PrinterInfo`.
 * `load` reads three UTF-8 strings (driver, printer, port), then orientation, paper size, paper
 * length and paper width as unsigned 16-bit values. It stops early and returns true if the reader
 * reports the end. An optional flags byte follows only when the record has bytes left, and it
 * supplies the two default-printer booleans. `getPrinterInfo` copies every field across.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PaperSize;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PrinterInfo;

class EPFPrinterInfo
{
  private String driverName = null;
  private String printerName = null;
  private String portName = null;
  /**
   * Kept as `useDefault` until `load` reads an orientation, and the same holds for paper size.
   */
  private PaperOrientation paperOrientation = PaperOrientation.useDefault;
  private PaperSize paperSize = PaperSize.useDefault;
  private short paperLength = 0;
  private short paperWidth = 0;
  /**
   * Both booleans stay false when the record has no trailing flags byte.
   */
  private boolean useDefaultPrinter;
  private boolean useDefaultPrinterSettings;

  String getDriverName()
  {
    return driverName;
  }

  short getPaperLength()
  {
    return paperLength;
  }

  PaperOrientation getPaperOrientation()
  {
    return paperOrientation;
  }

  PaperSize getPaperSize()
  {
    return paperSize;
  }

  short getPaperWidth()
  {
    return paperWidth;
  }

  String getPortName()
  {
    return portName;
  }

  /**
   * The stored paper length is passed to the model as the paper height. The model object is filled
   * from whatever `load` left in the fields.
   */
  PrinterInfo getPrinterInfo()
  {
    PrinterInfo printerInfo = new PrinterInfo();
    if (printerInfo == null)
    {
      return null;
    }
    printerInfo.setDriver(driverName);
    printerInfo.setName(printerName);
    printerInfo.setPort(portName);
    printerInfo.setPaperOrientation(paperOrientation);
    printerInfo.setPaperSize(paperSize);
    printerInfo.setPaperHeight(paperLength);
    printerInfo.setPaperWidth(paperWidth);
    printerInfo.setUseDefaultPrinter(useDefaultPrinter);
    printerInfo.setUseDefaultPrinterSettings(useDefaultPrinterSettings);

    return printerInfo;
  }

  String getPrinterName()
  {
    return printerName;
  }

  public boolean isUseDefaultPrinter()
  {
    return useDefaultPrinter;
  }

  public boolean isUseDefaultPrinterSettings()
  {
    return useDefaultPrinterSettings;
  }

  boolean load(TSLVReader tslvReader)
  {
    boolean[] isEnd = new boolean[1];
    isEnd[0] = false;
    byte flags = 0;

    driverName = tslvReader.readUTF8String(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    printerName = tslvReader.readUTF8String(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    portName = tslvReader.readUTF8String(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    paperOrientation = PaperOrientation.from_int(tslvReader.readUInt16(isEnd));
    if (isEnd[0])
    {
      return isEnd[0];
    }

    paperSize = PaperSize.from_int(tslvReader.readUInt16(isEnd));
    if (isEnd[0])
    {
      return isEnd[0];
    }

    paperLength = (short)tslvReader.readUInt16(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    paperWidth = (short)tslvReader.readUInt16(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      flags = (byte)tslvReader.readByte(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }

      // For example, flags = 3 sets both booleans, while flags = 2 sets only
      // `useDefaultPrinterSettings`.
      useDefaultPrinter = ((flags & 1) != 0);
      useDefaultPrinterSettings = ((flags & 2) != 0);
    }

    return isEnd[0];
  }

  void printInfo()
  {
    System.out.println("EPFPrinterInfo.driverName: " + driverName);
    System.out.println("EPFPrinterInfo.printerName: " + printerName);
    System.out.println("EPFPrinterInfo.portName: " + portName);
    System.out.println("EPFPrinterInfo.paperOrientation: " + paperOrientation.toString());
    System.out.println("EPFPrinterInfo.paperSize: " + paperSize.toString());
    System.out.println("EPFPrinterInfo.paperLenth: " + paperLength);
    System.out.println("EPFPrinterInfo.paperWidth: " + paperWidth);
    System.out.println("EPFPrinterInfo.useDefaultPrinter: " + useDefaultPrinter);
    System.out.println("EPFPrinterInfo.useDefaultPrinterSettings: " + useDefaultPrinterSettings);
  }

}
