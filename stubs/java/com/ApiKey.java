// Stand-in for the Play services api key: an api and its options, compared by value.
package com;

import java.util.Arrays;

/**
 * Identifies an api together with the options it was created with.
 *
 * @param <O> the api's options type.
 */
public final class ApiKey<O extends ApiDefinition.Options> {

    private final ApiDefinition<O> api;
    private final O options;

    public ApiKey(ApiDefinition<O> api, O options) {
        this.api = api;
        this.options = options;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey<?> other = (ApiKey<?>) obj;
        return ObjectUtils.equal(api, other.api) && ObjectUtils.equal(options, other.options);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {api, options});
    }
}
