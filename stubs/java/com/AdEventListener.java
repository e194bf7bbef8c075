// Stand-in for the Mobile Ads SDK's app event listener: this project only hands it on.
package com;

public interface AdEventListener {
}
