// Stand-in for the Mobile Ads SDK's publisher ad listener: this project only hands it on.
package com;

public interface ElapsedTimeService {
}
