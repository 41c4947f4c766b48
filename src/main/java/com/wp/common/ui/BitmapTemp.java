/*
 * Holds a single Bitmap in a static field, shared process-wide, that any caller can set and read
 * back.
 */
package com.wp.common.ui;

import android.graphics.Bitmap;

public class BitmapTemp
{
    private static Bitmap mInsertPicture;

    public static Bitmap getmInsertPicture()
    {
        return mInsertPicture;
    }

    public static void setmInsertPicture(Bitmap mInsertPicture)
    {
        BitmapTemp.mInsertPicture = mInsertPicture;
    }
}
