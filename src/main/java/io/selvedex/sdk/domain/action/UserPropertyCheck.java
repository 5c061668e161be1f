/*
 * Turns each user property entry into a key/value Condition and asks the SDK operations whether it
 * holds.
 */
package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.model.Condition;
import io.selvedex.sdk.domain.model.UserProperty;

import java.util.Map;

/**
 * Keeps the user properties and tells whether one differs from what the user already had.
 */
public final class UserPropertyCheck {
    private final SdkOperations operations;

    public UserPropertyCheck(SdkOperations operations) {
        this.operations = operations;
    }

    /**
     * Visits every entry without stopping early and returns true if any condition fails; an empty
     * map gives false.
     */
    public Boolean check(UserProperty userProperty) {
        boolean changed = false;
        for (Map.Entry<String, Object> property : userProperty.properties.entrySet()) {
            if (!operations.checkCondition(new Condition(property.getKey(), property.getValue()))) {
                changed = true;
            }
        }
        return changed;
    }
}
