package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier1 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier1(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$42MS6QDQUp_TcC63kdJIcVD_GvY(this.componentModule);
  }
}
