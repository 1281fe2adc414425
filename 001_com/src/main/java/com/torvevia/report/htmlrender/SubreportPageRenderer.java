package com.torvevia.report.htmlrender;

/**
 * Render subreports using HTML based on the HTMl 4 schema.
 *
 */
class SubreportPageRenderer
      extends PageRenderer
{
   @Override
   int getRenderedPageHeight()
      {
      return 0;
   }
}
