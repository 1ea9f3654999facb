// Stand-in for the Audience Network SDK's Ad: the common type of its ads; never fills an ad.
package com.facebook.ads;

/**
 * Declares no members in this stub, unlike the SDK's Ad interface, which declares destroy and
 * getPlacementId.
 */
public interface Ad {
}
