package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.inappmessage.FullscreenDialog;

/**
 * Forwards dialog updates to the manager; the argument must be a FullscreenDialog.
 */
public final class DialogObserver implements IObserver {

  public final InAppMessageManager manager;

  public DialogObserver(InAppMessageManager manager) {
    this.manager = manager;
  }

  @Override
  public void update(Object obj) {
    InAppMessageManager.onDialogUpdate(
        manager, (FullscreenDialog) obj);
  }
}
