/*
 * Fetches a resource in two phases. load downloads the whole resource for a label into a byte
 * array through the Downloader and stores the Downloader's return value as the status. Only when
 * that status passes the mask test does load hand a stream over those bytes to the subclass's
 * decode. The object from createStatus travels through both phases and is returned. Exceptions
 * from decode are reported and mapped to status codes rather than thrown to the caller.
 */
package com.cyvotia.app381412.resource;

import com.cyvotia.app381412.download.Downloader;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.listener.ResultListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * A ResourceLoader acquires resources through a {@link Downloader}. This
 * implementation spools the data into memory and expects subclasses to
 * implement the decoding methods.
 */

public abstract class ResourceLoader {
  
  private Downloader source;
  
  public ResourceLoader(Downloader source) {
    this.source = source;
  }
  
  public final Status load(Labeled ref, ResultListener listener) {
    
    // Created first so that every path returns the subclass's own Status type, which BitmapLoader
    // relies on for its cast.
    Status status = this.createStatus();
   
    final String urlStr = ref.getLabel();
    InputStream is = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    byte[] data;
    
    try {
      // spool it to a local buffer
      LoggerModule.getLogger().debug("Writing data to memory buffer");
      // download
      int retStatus = source.download(urlStr, baos, listener);
      // An exception from download propagates out of load after the finally block has closed the
      // buffer.
      status.setStatus(retStatus);
      data = baos.toByteArray();      
      LoggerModule.getLogger().debug("Data written to memory buffer");
    } finally {
      try {
        baos.close();
      } catch (IOException e) {
        ErrorReporter.report(e);
      }
    }
    
    // Example: 16777217 & 0x11000000 gives 16777216, so decode runs; 268435457 gives 268435456 and
    // is skipped, as is any code with both mask bits set. A skipped code is returned exactly as
    // the Downloader gave it.
    if( (status.getStatus() & 0x11000000) == 16777216) {
      // decode only if the download succeeded
      is = new ByteArrayInputStream(data);
      
      try {
        // decode that bastard
        this.decode(status, ref, is);
      } catch (SAXException e) {
        // SAXException and DOMException share 268435729, while a ParserConfigurationException gets
        // 268439569.
        status.setStatus(268435729);
        ErrorReporter.report(e);
      } catch (ParserConfigurationException e) {
        status.setStatus(268439569);
        ErrorReporter.report(e);
      } catch (DOMException e) {
        status.setStatus(268435729);
        ErrorReporter.report(e);
      } catch (Exception e) {
        // Any other exception from decode, including IOException and runtime exceptions, is
        // reported with the label and mapped to 268435473.
        ErrorReporter.reportError("Connection failure " + 
            ref.getLabel(), e);
        status.setStatus(268435473);
      } finally {
        try {
          // is cannot be null here, because it is assigned just before the try.
          is.close();
        } catch (IOException e) {
          ErrorReporter.report(e);
        }
      }
    }
               
    return status;
  }
  
  public abstract void decode(Status status, Labeled ref, InputStream is)
      throws SAXException, ParserConfigurationException, IOException;
  
  public abstract Status createStatus();

  
}
