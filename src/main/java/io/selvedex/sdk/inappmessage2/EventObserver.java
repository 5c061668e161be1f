package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.EventBatcher;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.domain.model.Event;

/**
 * Binds one event to the batcher handler; the argument must be an EventBatcher.
 */
public final class EventObserver implements IObserver {

  public final Event event;

  public EventObserver (Event event) {
    this.event = event;
  }

  @Override
  public void update(Object obj) {
    InAppMessageManager.onEventBatcherUpdate(
        event, (EventBatcher) obj);
  }
}
