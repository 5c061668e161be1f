package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier7 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier7(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$RG6m_X4TNM6GePRQbLxMvmXuJKc(this.componentModule);
  }
}
