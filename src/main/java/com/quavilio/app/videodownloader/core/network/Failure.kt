/*
 * Result carrying a failure Reason; its Nothing type lets it stand for any Result<T>.
 */
package com.quavilio.app.videodownloader.core.network

class Failure(val errorData: Reason) : Result<Nothing>()
