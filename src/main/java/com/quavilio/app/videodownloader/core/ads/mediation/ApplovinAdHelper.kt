/*
 * Marker type for the Applovin helper; it adds no members to AdHelper.
 */
package com.quavilio.app.videodownloader.core.ads.mediation

interface ApplovinAdHelper : AdHelper
