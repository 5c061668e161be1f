package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier9 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier9(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$SCjmkPCsNVqInnXc_aVxAmvEYys(this.componentModule);
  }
}
