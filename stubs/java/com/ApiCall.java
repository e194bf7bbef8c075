// Stand-in for the Play services api-call holder: only the call type this project names.
package com;

/** Holds the type of a call made through a client. */
public final class ApiCall {

    private ApiCall() {
    }

    /**
     * A call that gives a result of type R once run on a client of type A.
     */
    public interface Method<R extends ApiResult, A extends ApiDefinition.AnyClient> {
    }
}
