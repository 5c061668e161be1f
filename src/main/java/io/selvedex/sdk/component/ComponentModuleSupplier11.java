package io.selvedex.sdk.component;

/**
 * Supplier that defers to a ComponentModule lambda, bound to one module instance.
 */
public final class ComponentModuleSupplier11 implements ObjectSupplier {

  public final ComponentModule componentModule;

  public ComponentModuleSupplier11(ComponentModule componentModule) {
    super();
    this.componentModule = componentModule;
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$UhpeGpArL09hjt9821y6iXakrE0(this.componentModule);
  }
}
