package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.Registry;
import io.selvedex.sdk.domain.model.Condition;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Binds a shared flag and condition to the manager's handler; the update argument must be a
 * Registry or the cast throws.
 */
public final class ConditionObserver implements IObserver {

  public final AtomicBoolean flag;
  public final Condition condition;

  public ConditionObserver(AtomicBoolean flag, Condition condition) {
    this.flag = flag;
    this.condition = condition;
  }

  @Override
  public void update(Object obj) {
    InAppMessageManager.onConditionUpdate(
        flag, condition, (Registry) obj);
  }
}
