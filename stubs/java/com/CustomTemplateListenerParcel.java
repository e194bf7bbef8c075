// Stand-in for the Mobile Ads SDK's custom template listener parcel: only handed on here.
package com;

public class CustomTemplateListenerParcel {
}
