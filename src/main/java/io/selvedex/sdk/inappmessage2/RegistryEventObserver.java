package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.Registry;
import io.selvedex.sdk.domain.model.AnalyticsEvent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Carries the manager, event and a shared reference into the handler, so results it sets in the
 * reference are visible to whoever created this observer.
 */
public final class RegistryEventObserver implements IObserver {

  public final InAppMessageManager manager;
  public final AnalyticsEvent event;
  public final AtomicReference reference;

  public RegistryEventObserver(
      InAppMessageManager manager,
      AnalyticsEvent event,
      AtomicReference reference) {
    this.manager = manager;
    this.event = event;
    this.reference = reference;
  }

  @Override
  public void update(Object obj) {
    InAppMessageManager.onRegistryEventUpdate(
        manager, event, reference, (Registry) obj);
  }
}
