/*
 * Minimal Labeled holding a fixed label, so a plain string can be passed to ResourceLoader.load.
 */
package com.cyvotia.app381412.resource;

public final class LabeledItem implements Labeled {
  private String label;

  public LabeledItem(String label) {
    this.label = label;
  }

  @Override
  public final String getLabel() {
    return this.label;
  }  
}
