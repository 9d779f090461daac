package com.cyvotia.app381412.resource;

/**
 * Trivial POJO. This contains an integer status code and some optional data
 * depending on the implementation.
 */
public interface Status {  
  
  /**
   * Overwrites the code; the last writer wins.
   */
  public void setStatus(int status);
  
  public int getStatus();
}
