package com.cyvotia.app381412.resource;

/**
 * Something identified by a label, such as the address of a resource.
 */
public interface Labeled {
  
  /**
   * ResourceLoader.load passes this value to the downloader as the URL.
   */
  public String getLabel();  
  
}
