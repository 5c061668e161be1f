package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier15 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier15(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$ljIc39e5SPiFf5qPRtoTA9S9PL8(this.componentModule);
  }
}
