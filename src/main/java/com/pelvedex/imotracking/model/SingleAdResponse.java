/*
 * A response with one ad, used when a banner ad is requested.
 */
package com.pelvedex.imotracking.model;

public class SingleAdResponse extends ObjectResponse<SingleAd> {
}
