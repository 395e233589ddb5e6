/*
 * Declares an empty class with no fields or methods.
 */
package com.quavilio.app.videodownloader.base.entities.network

class NetVideoAndNetVideoLink
