package com.bumptech.glide.r.l;

/**
 * Tracks whether a pooled object is recycled (Glide's StateVerifier keeps its setter
 * package-private, so the pools here use this one).
 */
public final class StateVerifier {
  private volatile boolean isReleased;

  /** Throws if the object was released to its pool. */
  public void throwIfRecycled() {
    if (isReleased) {
      throw new IllegalStateException("Already released");
    }
  }

  /** Sets or clears the recycled flag. */
  public void setRecycled(boolean isRecycled) {
    this.isReleased = isRecycled;
  }
}
