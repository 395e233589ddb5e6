package com.quavilio.app.videodownloader.core.event

/**
 * Event with no value, mean that event just send  signal to trigger an action only
 */
class NoValueEvent : Event<Any>(Any())
