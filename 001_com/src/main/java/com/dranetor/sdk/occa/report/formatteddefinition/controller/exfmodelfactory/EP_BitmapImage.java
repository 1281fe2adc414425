/*
 * Abstract bitmap kind of EPFImage that adds no members of its own.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

abstract class EP_BitmapImage extends EPFImage{
}
