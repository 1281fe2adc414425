/*
 * Defines a closed set of typed HTML attribute keys. Each public constant wraps one of the int
 * indices declared alongside it, 0 through 50, so code in this package can pass a typed key and
 * recover its index through value(). Equality and hashing depend only on that index, so two
 * instances with the same index are interchangeable as map keys and in comparisons. The class and
 * value() are package-private, so only code in this package can reach the raw index.
 */
package com.torvevia.report.htmlrender;

 /**
  * Being final, the class can have no subclass, so the instanceof test in equals matches exactly
  * this type and nothing can add state that equals would ignore.
  */
 final class HtmlPrintWriterProperty
 {
  /* Attribute value indices */
    public static final int
             _Accesskey = 0,
             _Align = 1,
             _Alt = 2,
             _Background = 3,
             _Bgcolor = 4,
             _Border = 5,
             _Bordercolor = 6,
             _Cellpadding = 7,
             _Cellspacing = 8,
             _Checked = 9,
             _Class  = 10,
             _Cols = 11,
             _Colspan = 12,
             _Disabled  = 13,
             _For = 14,
             _Height = 15,
             _Href = 16,
             _Id = 17,
             _Maxlength = 18,
             _Multiple = 19,
             _Name = 20,
             _Nowrap = 21,
             _Onchange = 22,
             _Onclick = 23,
             _ReadOnly = 24,
             _Rows = 25,
             _Rowspan = 26,
             _Rules = 27,
             _Selected = 28,
             _Size = 29,
             _Src = 30,
             _Style = 31,
             _Tabindex = 32,
             _Target = 33,
             _Title = 34,
             _Type = 35,
             _Valign = 36,
             _Value = 37,
             _Width = 38,
             _Wrap = 39,
             _ClassID = 40,
             _Codebase = 41,
             _FlashVar = 42,
             _Dir = 43,
             _Wmode = 44,
             _Scope = 45,
             _DataTable = 46,
             _IsMap = 47,
             _Url = 48,
             _FieldType = 49,
             _FieldUniqueValue = 50;

             /**
              * Holds the attribute index. Only the private constructor assigns it, so a constant's
              * index is fixed once the class is initialised. It stays 0 for instances made with
              * the no-argument constructor.
              */
             private int _value = 0;
             
   /**
    * Instances built here keep index 0, so equals and hashCode treat them as the same key as
    * accesskey.
    */
   HtmlPrintWriterProperty(){}
   

        /**
        * Object values
        */
             public static final HtmlPrintWriterProperty
                        accesskey = new HtmlPrintWriterProperty(_Accesskey),
             align = new HtmlPrintWriterProperty(_Align),
             alt = new HtmlPrintWriterProperty(_Alt),
             background = new HtmlPrintWriterProperty(_Background),
             bgcolor = new HtmlPrintWriterProperty(_Bgcolor),
             border = new HtmlPrintWriterProperty(_Border),
             bordercolor = new HtmlPrintWriterProperty(_Bordercolor),
             cellpadding = new HtmlPrintWriterProperty(_Cellpadding),
             cellspacing = new HtmlPrintWriterProperty(_Cellspacing),
             checked = new HtmlPrintWriterProperty(_Checked),
             classAttr = new HtmlPrintWriterProperty(_Class),
             cols = new HtmlPrintWriterProperty(_Cols),
             colspan = new HtmlPrintWriterProperty(_Colspan),
             disabled = new HtmlPrintWriterProperty(_Disabled),
             forAttr = new HtmlPrintWriterProperty(_For),
             height = new HtmlPrintWriterProperty(_Height),
             href = new HtmlPrintWriterProperty(_Href),
             id = new HtmlPrintWriterProperty(_Id),
             maxlength = new HtmlPrintWriterProperty(_Maxlength),
             multiple = new HtmlPrintWriterProperty(_Multiple),
             name = new HtmlPrintWriterProperty(_Name),
             nowrap = new HtmlPrintWriterProperty(_Nowrap),
             onchange = new HtmlPrintWriterProperty(_Onchange),
             onclick = new HtmlPrintWriterProperty(_Onclick),
             readOnly = new HtmlPrintWriterProperty(_ReadOnly),
             rows = new HtmlPrintWriterProperty(_Rows),
             rowspan = new HtmlPrintWriterProperty(_Rowspan),
             rules = new HtmlPrintWriterProperty(_Rules),
             selected = new HtmlPrintWriterProperty(_Selected),
             size = new HtmlPrintWriterProperty(_Size),
             src = new HtmlPrintWriterProperty(_Src),
             style = new HtmlPrintWriterProperty(_Style),
             tabindex = new HtmlPrintWriterProperty(_Tabindex),
             target = new HtmlPrintWriterProperty(_Target),
             title = new HtmlPrintWriterProperty(_Title),
             type = new HtmlPrintWriterProperty(_Type),
             valign = new HtmlPrintWriterProperty(_Valign),
             value = new HtmlPrintWriterProperty(_Value),
             width  = new HtmlPrintWriterProperty(_Width),
             wrap = new HtmlPrintWriterProperty(_Wrap),
             classID = new HtmlPrintWriterProperty(_ClassID), /* ActiveX Properties*/
             codeBase = new HtmlPrintWriterProperty(_Codebase), /* ActiveX Properties*/
             flashVar = new HtmlPrintWriterProperty(_FlashVar), /* ActiveX Properties*/
             dir = new HtmlPrintWriterProperty(_Dir),
             wmode = new HtmlPrintWriterProperty(_Wmode),
             scope = new HtmlPrintWriterProperty(_Scope),
             dataTable = new HtmlPrintWriterProperty(_DataTable),
             isMap = new HtmlPrintWriterProperty(_IsMap),
        /* do not have real html attribute names */
             url = new HtmlPrintWriterProperty(_Url), 
             fieldtype = new HtmlPrintWriterProperty(_FieldType),
             fieldUniqueValue = new HtmlPrintWriterProperty(_FieldUniqueValue);

   /************************************************************************
   *  Various overrides follow
   ************************************************************************/
   public int hashCode()
   {
       int hash = 17;
       // The hash is the fixed seed plus the index: 17 * 37 + index = 629 + index. For example,
       // width (38) gives 629 + 38 = 667, and distinct indices always give distinct hashes.
       hash = hash * 37 + _value;
       return hash;
   }

   public boolean equals(Object src)
                         throws ClassCastException
   {
     // A null argument returns false rather than throwing.
     if (src == null) return false;
     // an object of another type gives false
     if (!(src instanceof HtmlPrintWriterProperty))
             return false;
      // The instanceof test above guarantees this cast succeeds, so the declared
      // ClassCastException is not raised from here.
      HtmlPrintWriterProperty srcObj = (HtmlPrintWriterProperty) src;

      // Only the index is compared, not identity, so any two instances sharing an index are equal,
      // which keeps equals consistent with hashCode.
      if (srcObj.value() != this.value())
      return false;

      return true;
   }

   /**
    * This method should not be made public.
    */
   int value()
   {
       // Package-private accessor for the raw index, read by equals and available to other classes
       // in this package.
       return _value;
   }

   /* -------------------- PRIVATE CONSTRUCTOR -------------------- */
   private HtmlPrintWriterProperty(int value)
   {
      // Called only from the constant initialisers above, each with a distinct index from 0 to 50,
      // so every public constant is a different key.
      _value = value;
   }
};
