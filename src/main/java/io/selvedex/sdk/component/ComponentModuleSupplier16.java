package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier16 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier16(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$v6ux_RGw0knexW5gXm6qhcwcp9U(this.componentModule);
  }
}
