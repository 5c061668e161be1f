package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier10 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier10(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$T3wwB8WN_XwPkiWnq7aOSm3jH6M(this.componentModule);
  }
}
