// Stand-in for a StartApp ad: no ad network is reached here, so an ad never holds content.
package com.startapp.android.publish;

public class Ad {
}
