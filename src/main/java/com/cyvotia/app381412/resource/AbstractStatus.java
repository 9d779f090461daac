/*
 * Holds the integer code for Status implementations, starting at 268435456 until load or decode
 * sets it.
 */
package com.cyvotia.app381412.resource;

public abstract class AbstractStatus implements Status {
  
  private int status = 268435456;
  
  @Override
  public final int getStatus() {
    return this.status;
  }
  
  @Override
  public final void setStatus(int status) {
    this.status = status;
  }
}
