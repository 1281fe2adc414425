/*
 * Provides a fixed set of typed CSS property keys. Each public constant wraps one int index from 0
 * to 34, and equals and hashCode rely solely on that index. Code in the same package reads the
 * index through the package-private value(), while other code can only compare or hash the
 * constants.
 */
package com.torvevia.report.htmlrender;

/**
 * This class is used to represent a set of constants
 * used to set CSS style properties for various elements
 * in the HTML document.
 */
final class HtmlPrintWriterStyle
{
   /* Predefined value indices */
   public static final int
             _BackgroundColor = 0,
             _BackgroundImage = 1,
             _BorderCollapse = 2,
             _BorderColor = 3,
             _BorderStyle = 4,
             _BorderWidth = 5,
             _Color = 6,
             _FontFamily = 7,
             _FontSize = 8,
             _FontStyle = 9,
             _FontWeight = 10,
             _Height = 11,
             _LineHeight = 12,
             _PaddingBottom = 13,
             _PaddingLeft = 14,
             _PaddingRight = 15,
             _PaddingTop = 16,
             _Position = 17,
             _TextDecoration = 18,
             _Width = 19,
             _BorderTopWidth		 = 20,
             _BorderBottomWidth     = 21,
             _BorderLeftWidth		 = 22,
             _BorderRightWidth		 = 23,
             _Cursor				 = 24,
             _Margin				 = 25,
             _Display				 = 26,
             _Overflow				 = 27,
             _Left                   = 28,
             _Right                  = 29,
             _LetterSpacing          = 30,
             _Visibility             = 31,
             _WhiteSpace             = 32,
             _Float                  = 33,
             _Top					 = 34;
             
             /**
              * Index of the style property. Only the private constructor assigns it, so it is
              * fixed for every constant and stays 0 for objects from the no-argument constructor.
              */
             private int _value = 0;

   /**
    * Objects made here carry index 0, so they compare equal to, and hash like, backgroundColor.
    */
   HtmlPrintWriterStyle(){}


   /* Object values */
   public static final HtmlPrintWriterStyle
             backgroundColor = new HtmlPrintWriterStyle(_BackgroundColor),
             backgroundImage = new HtmlPrintWriterStyle(_BackgroundImage),
             borderCollapse = new HtmlPrintWriterStyle(_BorderCollapse),
             borderColor = new HtmlPrintWriterStyle(_BorderColor),
             borderStyle = new HtmlPrintWriterStyle(_BorderStyle),
             borderWidth = new HtmlPrintWriterStyle(_BorderWidth),
             color = new HtmlPrintWriterStyle(_Color),
             fontFamily = new HtmlPrintWriterStyle(_FontFamily),
             fontSize = new HtmlPrintWriterStyle(_FontSize),
             fontStyle = new HtmlPrintWriterStyle(_FontStyle),
             fontWeight = new HtmlPrintWriterStyle(_FontWeight),
             height = new HtmlPrintWriterStyle(_Height),
             lineHeight = new HtmlPrintWriterStyle(_LineHeight),
             paddingBottom = new HtmlPrintWriterStyle(_PaddingBottom),
             paddingLeft = new HtmlPrintWriterStyle(_PaddingLeft),
             paddingRight = new HtmlPrintWriterStyle(_PaddingRight),
             paddingTop = new HtmlPrintWriterStyle(_PaddingTop),
             position = new HtmlPrintWriterStyle(_Position),
             textDecoration = new HtmlPrintWriterStyle(_TextDecoration),
             width = new HtmlPrintWriterStyle(_Width),
             borderTopWidth = new HtmlPrintWriterStyle(_BorderTopWidth),
             borderBottomWidth = new HtmlPrintWriterStyle(_BorderBottomWidth),
             borderLeftWidth = new HtmlPrintWriterStyle(_BorderLeftWidth),
             borderRightWidth = new HtmlPrintWriterStyle(_BorderRightWidth),
             cursor = new HtmlPrintWriterStyle(_Cursor),
             margin = new HtmlPrintWriterStyle(_Margin),
			  display = new HtmlPrintWriterStyle(_Display),
			  overflow = new HtmlPrintWriterStyle(_Overflow),
			  left = new HtmlPrintWriterStyle(_Left),
			  right = new HtmlPrintWriterStyle(_Right),
			  letterSpacing = new HtmlPrintWriterStyle(_LetterSpacing),
			  visibility = new HtmlPrintWriterStyle(_Visibility),
			  whiteSpace = new HtmlPrintWriterStyle(_WhiteSpace),
			  Float = new HtmlPrintWriterStyle(_Float),
			  top = new HtmlPrintWriterStyle(_Top);
             

   /************************************************************************
   *  Various overrides follow
   ************************************************************************/
   public int hashCode()
   {
       int hash = 17;
       // The hash is 17 * 37 + index = 629 + index. For example, top (34) hashes to 663, and no
       // two different indices collide.
       hash = hash * 37 + _value;
       return hash;
   }

   public boolean equals(Object src)
                         throws ClassCastException
   {
      // Null never equals a style key.
      if (src == null) return false;
      // an object of another type gives false
      if (!(src instanceof HtmlPrintWriterStyle))
             return false;
      // The instanceof test guards this cast, so it cannot throw despite the throws clause.
      HtmlPrintWriterStyle srcObj = (HtmlPrintWriterStyle) src;

      // Equality rests on the index alone, matching hashCode, so equal keys always hash alike.
      if (srcObj.value() != this.value())
         return false;

      return true;
   }

   /**
    * This method should not be made public.
    */
   int value()
   {
      // Read by equals and by other code in this package that needs the numeric index.
      return _value;
   }

   /* -------------------- PRIVATE CONSTRUCTOR -------------------- */
   private HtmlPrintWriterStyle(int value)
   {
      // Each constant initialiser passes a distinct index, 0 through 34, so every public constant
      // is a separate key. hashCode and equals read only this field.
      _value = value;
   }
};
