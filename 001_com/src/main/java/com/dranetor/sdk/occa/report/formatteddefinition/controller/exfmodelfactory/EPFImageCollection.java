package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import java.util.Hashtable;

/**
 * This class represents a collection of image structure in the EPF(embedded page format).
 */
class EPFImageCollection
{
    /* bitmap images */
    private final Hashtable<Integer, EPFImage> bitmapImages = new Hashtable<Integer, EPFImage>();
    
    /* EMF images */
    private final Hashtable<Integer, EPFImage> emfImages = new Hashtable<Integer, EPFImage>();
    
    /**
     * Constructor
     */
    EPFImageCollection()
    {
    }

    /**
     * Adds an image record into the Image repository.
     */
    public void addImage(EPFImage image)
    {
        if (image instanceof EP_MetafileImage)
        {
            emfImages.put(new Integer(image.getIndex()), image);
        }
        else if (image instanceof EP_BitmapImage)
        {
            bitmapImages.put(new Integer(image.getIndex()), image);
        }
        else
        {
            assert false : "unexpected image type";
        }
    }

    /**
     * Retrieves the nth EPFImage instance.
     */
    public EPFImage getNthImage(int nthImage)
    {
        EPFImage image = emfImages.get(new Integer(nthImage));
        if (image == null)
        {
            // No metafile for this index, so check the bitmap table.
            image = bitmapImages.get(new Integer(nthImage));
        }
        else
        {
            if (!((EPEnhancedMetafile) image).canBeRendered())
            {
                // this metafile can not be rendered,
                // so check to see if there is a bitmap
                // in the table that should render instead.
                EPFImage bitmapImage = bitmapImages.get(new Integer(nthImage));
                if ((bitmapImage != null))
                {
                    image = bitmapImage;
                }
            }
        }

        if (image == null)
        {
            // Still nothing found, so check the bitmap table again.
            EPFImage bitmapImage = bitmapImages.get(new Integer(nthImage));
            if (bitmapImage != null)
            {
                image = bitmapImage;
            }

        }

        return image;
    }

    /**
     * Prints out data fields in the class for debugging.
     */
    void printInfo()
    {
        System.out.println("EPFImageCollection.bitmapImages: " + bitmapImages.size());
        System.out.println("EPFImageCollection.emfImages: " + emfImages.size());
    }
}
