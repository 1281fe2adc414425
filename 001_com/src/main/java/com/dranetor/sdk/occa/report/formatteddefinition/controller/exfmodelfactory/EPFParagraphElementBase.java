/*
 * Shared base for paragraph elements. `load` reads a font-color index and resolves it through the
 * page factory. `getParagraphElementProperties` copies that font color and the element kind onto a
 * model element built elsewhere. `load` must run before the copy, because the font color starts as
 * null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;

class EPFParagraphElementBase
{
  private EPFFontColor fontColor = null;
  /**
   * Starts as unknown. It is protected, so code in the same package or a subclass can set it
   * before `getParagraphElementProperties` copies it.
   */
  protected ParagraphElementKind elementKind = ParagraphElementKind.unknown;

  ParagraphElementKind getElementKind()
  {
    return elementKind;
  }

  EPFFontColor getFontColor()
  {
    return fontColor;
  }

  /**
   * In this class it always returns null.
   */
  ParagraphElement getParagraphElement() throws Exception
  {
    return null;
  }

  void getParagraphElementProperties(ParagraphElement instance) throws Exception
  {
    instance.setFontColor(fontColor.getFontColor());
    instance.setKind(elementKind);
  }

  boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader)
  {
    boolean[] isEnd = new boolean[1];
    isEnd[0] = false;
    short index = 0;

    index = tslvReader.read8_16(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    fontColor = pageFactory.getNthFontColor(index);
    return isEnd[0];
  }

  void printInfo()
  {
    System.out.println("EPFParagraphElementBase.fontColor: " + fontColor);
    System.out.println("EPFParagraphElementBase.elementKind: " + elementKind.toString());
  }
}
