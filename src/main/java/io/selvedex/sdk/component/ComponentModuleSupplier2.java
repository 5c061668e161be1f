package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier2 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier2(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$6U5YZaLAsby_BEtL5_6QxZ0l4rc(this.componentModule);
  }
}
