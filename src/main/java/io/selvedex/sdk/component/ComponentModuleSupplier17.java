package io.selvedex.sdk.component;

/**
 * Stateless supplier, so a single shared instance serves all callers.
 */
public final class ComponentModuleSupplier17 implements ObjectSupplier {

  public static final ComponentModuleSupplier17 INSTANCE = new ComponentModuleSupplier17();

  private ComponentModuleSupplier17() {
    super();
  }

  @Override
  public final Object get() {
    return ComponentModule._lambda$jiRjLTngNjPiuG51H71Bj0tc9gM();
  }
}
