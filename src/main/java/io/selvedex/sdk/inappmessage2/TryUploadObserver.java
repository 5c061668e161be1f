package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.EventBatcher;
import io.selvedex.sdk.component.IObserver;

/**
 * Stateless, shared observer; update casts its argument to EventBatcher and asks it to try
 * uploading.
 */
public final class TryUploadObserver implements IObserver {

  public static final TryUploadObserver INSTANCE = new TryUploadObserver();

  private TryUploadObserver() {}

  @Override
  public void update(Object obj) {
    ((EventBatcher) obj).tryUpload();
  }
}
