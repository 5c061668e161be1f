package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier3 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier3(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$C5JlG03RMocvVPZ8BuHweVMNcl8(this.componentModule);
  }
}
