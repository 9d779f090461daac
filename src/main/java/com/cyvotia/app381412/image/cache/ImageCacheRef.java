/*
 * Represents one cached image keyed by URL. Only a scaled thumbnail stays in memory, while the
 * full image and a "_thumb" copy are written as PNG files next to the path that getFile returns.
 * loadFromProvider downloads through the provider's BitmapLoader, saves the full image, then
 * scales and saves the thumbnail before recycling the full bitmap. checkCacheStatus rebuilds the
 * thumbnail from disk, either by reading the thumb file or by scaling the full image. isLoaded and
 * getDrawable depend on the thumbnail field; clean recycles it and can delete the thumb file. The
 * provider must be set before loadFromProvider runs, because that method dereferences it.
 */
package com.cyvotia.app381412.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.cache.remote.RemoteCachePersistable;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.image.loader.BitmapResult;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.ui.SafeBitmapDrawable;
import com.cyvotia.app381412.util.BitmapUtils;
import com.cyvotia.app381412.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

  /**
   * Target thumbnail size, 100 by 100 unless the factory or a setter changes it; it is read only
   * when a thumbnail is scaled.
   */
  private int thumbWidth = 100;
  private int thumbHeight = 100;

  private Bitmap thumbnail;
  /**
   * Built lazily from the thumbnail by getDrawable and cleared by clean.
   */
  private SafeBitmapDrawable drawable;
  private ImageCache provider;
  /**
   * Width and height of the last full-size image decoded from disk or downloaded; stays null until
   * one of those happens.
   */
  private IntPair dimensions;

  /**
   * Decodes the full-size file, not the thumbnail, into a new drawable on each call. Returns null
   * when the file is missing or decoding failed.
   */
  public final SafeBitmapDrawable loadDrawable(Context context) {
    Bitmap btmp = this.loadImage(context);
    SafeBitmapDrawable drg = null;
    if (btmp != null) {
      drg = new SafeBitmapDrawable(
          App.getInstance().getDisplayModule().getResources(), btmp);
    }
    return drg;
  }
  
  public final SafeBitmapDrawable getDrawable() {
    // Returns null until checkCacheStatus or loadFromProvider has produced a thumbnail; after that
    // the same drawable is returned on each call.
    if (this.drawable == null && this.thumbnail != null) {
      this.drawable = new SafeBitmapDrawable(
          App.getInstance().getDisplayModule().getResources(), thumbnail);
    } 
    return this.drawable;
  }

  /**
   * Returns null when the file is absent or decoding threw IOException or OutOfMemoryError; those
   * errors are reported, not rethrown. On success, dimensions are refreshed from the decoded
   * bitmap.
   */
  private final Bitmap loadImage(Context context) {
    File file = this.getFile(context);
    Bitmap btmp = null;
    if (file.exists()) {
      try {
        LoggerModule.getLogger().debug("Loading image from disk");
        btmp = BitmapUtils.decodeFile(file);
        this.updateDimensions(btmp);
        return btmp;
      } catch (IOException e) {
        ErrorReporter.report(e);
      } catch (OutOfMemoryError e) {
        ErrorReporter.report(e);
      }
    }
    return btmp;
  }

  /**
   * Persists only the thumbnail, since the full image is written by loadFromProvider through
   * saveFile. Returns false when no thumbnail is in memory.
   */
  @Override
  public final synchronized boolean save(Context context) throws IOException {
    return this.writeThumbnail(context);
  }

  private File thumbnailFile(Context context) {
    // Example: if getFile gives /cache/abc, the thumbnail is stored at /cache/abc_thumb.
    return new File(this.getFile(context).getAbsolutePath() + "_thumb");
  }

  private boolean writeThumbnail(Context context) throws IOException {
    boolean saved = true;
    // only attempt if we have a thumbnail
    if (this.thumbnail != null) {
      File file = this.thumbnailFile(context);
      // An existing thumb file is left untouched and still counts as saved, so a changed thumbnail
      // size only takes effect after clean deletes the file.
      if (!file.exists()) {
        OutputStream out = null;
        try { // for closing out
          if (this.thumbnail != null) {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 90 does not change the output.
            this.thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
          } else {
            LoggerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
            saved = false;
          }
        } finally {
          // Closing in finally releases the file handle even when compress throws.
          if (out != null) {
            out.close();
          }
        }
      }
    } else {
      saved = false;
    }
    return saved;
  }

  // save file for this cache (not thumb)
  private boolean saveFile(Context context, Bitmap btmp) throws IOException {
    boolean saved = true;
    File file = this.getFile(context);
    // An existing file is never overwritten and returns true whatever btmp is; a missing file with
    // a null bitmap returns false.
    if (!file.exists()) {
      if (btmp != null) {
        OutputStream out = null;
        try {
          out = new FileOutputStream(file);
          btmp
              .compress(Bitmap.CompressFormat.PNG,
                  90, out);
        } finally {
          if (out != null) {
            out.close();
          }
        }
      } else {
        saved = false;
      }
    }
    return saved;
  }

  @Override
  public final boolean isLoaded() {
    // Counts as loaded only when a thumbnail is in memory and not recycled; the full image on disk
    // is not considered.
    if (this.thumbnail != null
        && !this.thumbnail.isRecycled()) {
      return true;
    }
    return false;
  }

  @Override
  public final synchronized boolean clean(Context context, boolean clearFile) {
    // Recycling frees the bitmap memory now; nulling the field makes isLoaded return false and
    // lets a later load replace it.
    if (this.thumbnail != null) {
      this.thumbnail.recycle();
      this.thumbnail = null;
    }

    // The drawable wraps the recycled thumbnail, so it is dropped too, otherwise getDrawable would
    // keep returning it.
    this.drawable = null;

    // With clearFile false the thumb file stays, so a later checkCacheStatus can rebuild the
    // thumbnail from disk.
    if (clearFile) {
      File thumbFile = this.thumbnailFile(context);
      if (thumbFile.exists()) {
        thumbFile.delete();
      }
    }
    return super.clean(context, clearFile);
  }
  
  /**
   * Loads the thumbnail from disk, creating it from the cached image
   * when no thumbnail file exists yet.
   * 
   * @return the resulting status code
   */
  @Override
  protected final int checkCacheStatus(Context context) {
    File file = this.thumbnailFile(context);
    // Starts at 16777233 and changes only when no thumbnail can be produced or an error is caught.
    int status = 16777233;
    Bitmap btmp = null;

    try {
      // The full image is decoded even when the thumb file exists, which also refreshes
      // dimensions; the finally block recycles it either way.
      btmp = this.loadImage(context);
      try {
        if (file.exists()) {
          this.thumbnail = BitmapUtils.decodeFile(file);
        } else {
          if (btmp != null) {
            // compute scaled version and cache it
            this.thumbnail = BitmapUtils.scaleBitmap(btmp,
                this.thumbWidth, this.thumbHeight);
            this.writeThumbnail(context);
          } else {
            // Neither a thumb file nor a decodable full image exists, so the status becomes
            // 268435457 and the thumbnail field keeps its previous value.
            status = 268435457;
          }
        }
      } finally {
        // The full-size bitmap is recycled even when an exception escapes, so only the thumbnail
        // stays in memory.
        if (btmp != null)
          btmp.recycle();
        btmp = null;
      }
    } catch (IOException e) {
      // The IOException comes from decoding or writing the thumb file and maps to 268435473, the
      // same code loadFromProvider uses when a write fails.
      status = 268435473;
      ErrorReporter.report(e);
    } catch (OutOfMemoryError e) {
      // Running out of memory while decoding or scaling gives 268435472, the same code
      // BitmapLoader uses in this case.
      status = 268435472;
      ErrorReporter.report(e);
    }
    
    return status;
  }
  
  @Override
  protected final int loadFromProvider(Context context, ResultListener listener) {    
    Bitmap btmp = null;
    int status;  

    // With no BitmapLoader on the provider, nothing is fetched and the method returns 268435713.
    if (this.provider.getBitmapLoader() != null) {
      LoggerModule.getLogger().debug("Loading image from provider");
      BitmapResult br = (BitmapResult) this.provider.getBitmapLoader().load(this, listener);
      // The loader's status is returned unchanged unless writing fails; a null bitmap leaves the
      // files and the thumbnail untouched.
      status = br.getStatus();
      if (br.getBitmap() != null) {  
        try {
          btmp = br.getBitmap();
          if(btmp != null) {            
            this.updateDimensions(btmp);
            try {
              // The full image is saved before the thumbnail is scaled and saved. An IOException
              // from saveFile skips the thumbnail entirely.
              this.saveFile(context, btmp);
              this.thumbnail = BitmapUtils.scaleBitmap(btmp, 
                  this.thumbWidth, this.thumbHeight);
              this.writeThumbnail(context);
            } catch (IOException e) {
              status = 268435473;
              ErrorReporter.report(e);
            }
          }
        } finally {
          // Only the scaled thumbnail is kept; the downloaded full-size bitmap is recycled even on
          // error.
          if (btmp != null)
            btmp.recycle();
          btmp = null;
        }                
      }     
    } else {
      status = 268435713;
    }    
    
    return status;
  }

  /**
   * @param provider
   *            the provider to set
   */
  protected final void setProvider(ImageCache provider) {
    this.provider = provider;
  }

  /**
   * @param thumbnailWidth
   *            the thumbnailWidth to set
   */
  public final void setThumbWidth(int thumbnailWidth) {
    this.thumbWidth = thumbnailWidth;
  }

  /**
   * @param thumbnailheight
   *            the thumbnailheight to set
   */
  public final void setThumbHeight(int thumbnailheight) {
    this.thumbHeight = thumbnailheight;
  }

  /**
   * @return the dimension
   */
  public final IntPair getDimensions() {
    // Never returns null. Before any image has been decoded, the caller gets a fresh IntPair,
    // which updateDimensions later fills in place.
    if (this.dimensions == null)
      this.dimensions = new IntPair();
    return this.dimensions;
  }

  private final void updateDimensions(Bitmap btmp) {
    // A null bitmap leaves the previous dimensions as they were.
    if (btmp != null) {
      if (this.dimensions == null)
        this.dimensions = new IntPair();
      this.dimensions.first = btmp.getWidth();
      this.dimensions.second = btmp.getHeight();
    }
  }
}
