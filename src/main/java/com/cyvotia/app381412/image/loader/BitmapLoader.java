/*
 * Turns bytes that a ResourceLoader has downloaded into a Bitmap, stores it in the BitmapResult
 * from createStatus and sets the status code. Labels ending in jpg, in any case, are read through
 * FullySkippingInputStream before BitmapFactory decodes them; all other labels are decoded
 * directly.
 */
package com.cyvotia.app381412.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app381412.download.Downloader;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.io.FullySkippingInputStream;
import com.cyvotia.app381412.resource.Labeled;
import com.cyvotia.app381412.resource.ResourceLoader;
import com.cyvotia.app381412.resource.Status;

import java.io.InputStream;

public final class BitmapLoader extends ResourceLoader {

  public BitmapLoader(Downloader source) {
    super(source);
  }

  /**
   * The status must come from createStatus, or the cast fails. Lowercasing the label lets
   * ".JPG" match too.
   */
  @Override
  public final void decode(Status status, Labeled ref, InputStream is) {
    BitmapResult br = (BitmapResult) status;
    
    Bitmap btmp = null;  
    
    String label = ref.getLabel();
    // A null label makes toLowerCase throw NullPointerException, which ResourceLoader.load catches
    // and maps to 268435473.
    label = label.toLowerCase();
    
    try {
      
      // A label ending in jpeg does not match here and is decoded directly.
      if (label.endsWith("jpg")) {
        is = new FullySkippingInputStream(is);
        btmp = BitmapFactory.decodeStream(is);          
      } else {
        btmp = BitmapFactory.decodeStream(is);
      }
      
      if(btmp != null) {
        // all good
        br.setBitmap(btmp);              
        status.setStatus(16777217);     
      } else {
        // BitmapFactory returns null rather than throwing for data it cannot decode; that case
        // ends here with 268435457 and no bitmap set.
        status.setStatus(268435457);
      }
    
    } catch (OutOfMemoryError e) {
      ErrorReporter.report(e);
      // Only OutOfMemoryError is caught here; exceptions are left to the catch blocks in
      // ResourceLoader.load.
      status.setStatus(268435472);              
    }     
  }
 
  @Override
  public final Status createStatus() {      
    return new BitmapResult();
  }
}
