package io.selvedex.sdk.inappmessage2;

import android.content.Context;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.domain.model.AnalyticsEvent;

/**
 * Pairs the manager with one event so the handler gets both once a Context arrives.
 */
public final class ContextObserver implements IObserver {
  public final InAppMessageManager manager;
  public final AnalyticsEvent event;

  public ContextObserver(InAppMessageManager manager, AnalyticsEvent event) {
    this.manager = manager;
    this.event = event;
  }

  @Override
  public void update(Object obj) {
    InAppMessageManager.onContextUpdate(
        manager, event, (Context) obj);
  }
}
