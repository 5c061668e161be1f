package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier12 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier12(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$bJRaGA3Z9WqrMCpNsi8LrzpuO3w(this.componentModule);
  }
}
