/*
 * Marker type for the AdMob helper; it adds no members to AdHelper.
 */
package com.quavilio.app.videodownloader.core.ads.mediation

interface AdMobAdHelper : AdHelper
