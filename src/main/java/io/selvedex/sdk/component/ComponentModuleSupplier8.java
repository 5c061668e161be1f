package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier8 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier8(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$Rw13fPHFWKovxL5KGuKtWn43ILE(this.componentModule);
  }
}
