// Stand-in for the Mobile Ads SDK's component annotation: this project only places it.
package com;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface AdsComponent {
}
