/*
 * Empty parameter object for use cases that take no input.
 */
package com.quavilio.app.videodownloader.domain.usecases

class None : UseCaseParameters
