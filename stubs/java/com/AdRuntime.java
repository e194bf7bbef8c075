// Stand-in for the Mobile Ads SDK's runtime for native ad managers: only handed on here.
package com;

public interface AdRuntime {
}
