package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier13 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier13(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$dRyOZ_93QVizcCeZe1zTJjQrKcs(this.componentModule);
  }
}
