package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier6 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier6(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$QrwY9V_DubwpkA3YXGYoNcCTl_g(this.componentModule);
  }
}
