package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.model.Condition;
import io.selvedex.sdk.domain.model.UserProperty;

import java.util.Map;

/**
 * Tells whether a user property differs from the one the user already has.
 */
public final class UserPropertyCheck {
    private final SdkOperations operations;

    public UserPropertyCheck(SdkOperations operations) {
        this.operations = operations;
    }

    public Boolean check(UserProperty userProperty) {
        for (Map.Entry<String, Object> property : userProperty.properties.entrySet()) {
            if (!operations.checkCondition(new Condition(property.getKey(), property.getValue()))) {
                return true;
            }
        }
        return false;
    }
}
