package app.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public final class AssetBitmap
        extends BitmapDrawable
{
    public AssetBitmap()
    {
    }

    public AssetBitmap(Bitmap bitmap)
    {
        super(bitmap);
    }

    /**
     * Any failure to open or decode is rethrown as a bare IOException with message "error"; the
     * original cause is not kept. Without a context the path is read from the class path's assets.
     */
    public static AssetBitmap loadAsset(Context context, String path)
            throws IOException
    {
        try
        {
            AssetBitmap asset = new AssetBitmap(BitmapFactory.decodeStream(context != null ? context.getAssets().open(path)
                    : AssetBitmap.class.getResourceAsStream("/assets" + path)));
            return asset;
        }
        catch (Exception e)
        {
            throw new IOException("error");
        }
    }

    // Returns 1 when the width cannot be read.
    public final int getBitmapWidth()
    {
        int j = 1;
        int i = j;
        try {
            i = super.getBitmap().getWidth();
            return i;
        }
        catch (Exception e)
        {
            i = j;
        }
        return i;
    }

    /**
     * Unlike getBitmapWidth there is no fallback here, so any exception from the bitmap propagates
     * to the caller.
     */
    public final int getBitmapHeight()
    {
        return super.getBitmap().getHeight();
    }
}
