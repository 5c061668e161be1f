package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier14 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier14(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$emaZUpycqRKOu0Rm2Zw63p7qzX8(this.componentModule);
  }
}
