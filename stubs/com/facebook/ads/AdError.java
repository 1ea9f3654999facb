// Stand-in for the Audience Network SDK's AdError: the no-fill error that every stand-in load reports.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
