package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier5 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier5(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$IU8VZHazo21varA317_hUjwjbVo(this.componentModule);
  }
}
