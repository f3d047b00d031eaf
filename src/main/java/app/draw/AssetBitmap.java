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
            return new AssetBitmap(BitmapFactory.decodeStream(context != null ? context.getAssets().open(path)
                    : AssetBitmap.class.getResourceAsStream("/assets" + path)));
        }
        catch (Exception e)
        {
            throw new IOException("error");
        }
    }

    // Returns 1 when the width cannot be read.
    public final int getBitmapWidth()
    {
        try {
            return super.getBitmap().getWidth();
        }
        catch (Exception e)
        {
            return 1;
        }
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
